// Stand-in for the Alibaba Baichuan trade SDK: the outcome of an Alipay payment.
package com.alibaba.baichuan.trade.biz.alipay;

public interface AlipayCallback {
    void a(AliPayResult payResult);

    void a(int code, String msg);
}
