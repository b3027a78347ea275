/*
 * Shows a long toast through utilcode's application context, so no activity is needed.
 */
package com.talvonex.hry.permission;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    public static void showLongToast(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_LONG).show();
    }
}
