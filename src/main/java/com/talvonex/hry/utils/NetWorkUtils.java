/*
 * Reports whether the device is on mobile data: false with no active network, and false for Wi-Fi
 * or any type other than TYPE_MOBILE.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /** True when the active network is mobile data. */
    public static boolean isMobileByType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
