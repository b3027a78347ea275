package com.talvonex.hry.utils;

import android.content.Context;

public class Token {
    /** The signed-in user's token, "" when none. */
    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }
}
