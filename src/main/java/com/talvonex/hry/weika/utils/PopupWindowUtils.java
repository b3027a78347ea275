package com.talvonex.hry.weika.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup of the given view, as wide as the screen; a focusable one closes on an outside tap. */
public class PopupWindowUtils extends PopupWindow {

    public PopupWindowUtils(Activity activity, View contentView, boolean focusable) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        setOutsideTouchable(focusable);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
