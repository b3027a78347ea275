/*
 * Logs under the tag hry; String.valueOf turns a null message into the text null, since Log
 * refuses a null message.
 */
package com.talvonex.hry.utils;

import android.util.Log;

/** Log helper over android.util.Log. */
public class L {
    private static final String TAG = "hry";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        // t must be non-null; its message may be null.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void printObjectString(String tag, String flag, String result) {
        Log.d(tag, flag + " : " + result);
    }
}
