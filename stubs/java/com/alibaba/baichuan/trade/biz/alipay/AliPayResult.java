// Stand-in for the Alibaba Baichuan trade SDK: a payment result.
package com.alibaba.baichuan.trade.biz.alipay;

public class AliPayResult {
}
