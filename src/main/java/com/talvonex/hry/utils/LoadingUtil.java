/*
 * Shows or hides the loading dialog of a BaseAutoLayoutActivity; for any other activity both
 * methods do nothing, so callers need no type check.
 */
package com.talvonex.hry.utils;

import android.app.Activity;

import com.talvonex.hry.dao.BaseAutoLayoutActivity;

/** The screen's loading dialog (BaseAutoLayoutActivity's). */
public class LoadingUtil {
    private final Activity mActivity;

    public LoadingUtil(Activity activity) {
        mActivity = activity;
    }

    public void showLoadingGif() {
        if (mActivity instanceof BaseAutoLayoutActivity) {
            ((BaseAutoLayoutActivity) mActivity).showLoadingDialog();
        }
    }

    public void dismissLoadingGif() {
        if (mActivity instanceof BaseAutoLayoutActivity) {
            ((BaseAutoLayoutActivity) mActivity).dismissLoadingDialog();
        }
    }
}
