// Stand-in for the Alibaba Baichuan trade SDK: the ways a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
