// Stand-in for the Alibaba Baichuan trade SDK: the outcome of a sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String userId, String userNick);

    void onFailure(int code, String msg);
}
