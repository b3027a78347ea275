/*
 * Passes each scroll change of the WebView to one registered callback, as the step since the last
 * change and the new vertical offset.
 */
package com.talvonex.hry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that reports its scrolling. */
public class ScrollWebView extends WebView {
    private OnScrollChangedCallback mCallback;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set it scrolls as a plain WebView. Scrolling vertically from t 100 to
        // 160 calls onScroll(0, 60), then onScrollY(160).
        if (mCallback != null) {
            mCallback.onScroll(l - oldl, t - oldt);
            mCallback.onScrollY(t);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);

        void onScrollY(int scrollY);
    }
}
