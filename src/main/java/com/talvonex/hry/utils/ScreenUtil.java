/*
 * Gives an Activity's status bar height, by way of StatusBarUtils, and its screen width in pixels
 * from the display metrics.
 */
package com.talvonex.hry.utils;

import android.app.Activity;

public class ScreenUtil {
    public static int getStateHeight(Activity activity) {
        return StatusBarUtils.getStateHeight(activity);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
