// Stand-in for the Alibaba Baichuan trade SDK: how a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;

    public AlibcShowParams(OpenType openType) {
        this.openType = openType;
    }
}
