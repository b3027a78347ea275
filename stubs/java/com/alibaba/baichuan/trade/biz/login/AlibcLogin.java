// Stand-in for the Alibaba Baichuan trade SDK: sign-in, which never succeeds here (no Taobao app).
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session mSession = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "no trade app");
    }

    public Session getSession() {
        return mSession;
    }

    public static class Session {
        public String openId;
        public String topAccessToken;
        public String nick;
    }
}
