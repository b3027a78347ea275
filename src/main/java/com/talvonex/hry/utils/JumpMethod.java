package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.ui.WebActivity;

public class JumpMethod {
    /** Opens WebActivity on url with name as title and jsonInfo; the other values pick no other route here. */
    public static void jump(Activity activity, String view_type, String is_need_login, String SkipUIIdentifier,
                            String url, String name, String SkipUIIdentifier2, String s1, String s2, String s3,
                            String s4, String s5, String s6, String s7, String s8, String s9,
                            String show_type_str, HomeData data, String jsonInfo) {
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("url", url).putExtra("title", name).putExtra("jsonInfo", jsonInfo));
    }
}
