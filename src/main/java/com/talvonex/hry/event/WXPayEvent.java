package com.talvonex.hry.event;

/** The WeChat pay result code (0 = paid), posted on EventBus. */
public class WXPayEvent {
    private final int respCode;

    public WXPayEvent(int respCode) {
        this.respCode = respCode;
    }

    public int getRespCode() {
        return respCode;
    }
}
