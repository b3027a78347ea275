// Stand-in for the Alibaba Baichuan trade SDK: Alipay from a trade page, never paid here.
package com.alibaba.baichuan.trade.biz.alipay;

import android.webkit.WebView;

public class AlibcAlipay {
    private static final AlibcAlipay INSTANCE = new AlibcAlipay();

    public static AlibcAlipay getInstance() {
        return INSTANCE;
    }

    public void openAlipay(AlipayCallback callback, WebView webView, String url) {
        callback.a(6001, "not paid");
    }
}
