/*
 * Empty JPushMessageReceiver subclass that keeps the library's default handling.
 */
package com.talvonex.hry.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
