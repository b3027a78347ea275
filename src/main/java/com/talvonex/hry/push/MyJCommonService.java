/*
 * Empty subclass of the JPush common service that adds no behavior of its own.
 */
package com.talvonex.hry.push;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
