/*
 * Creates a WeChat API handle from the app ID stored in the settings and gives it the launching
 * intent, which calls back onResp on this activity. A pay response is posted on the default
 * EventBus as a WXPayEvent carrying its errCode, and the activity finishes after any response.
 */
package com.talvonex.hry.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvonex.hry.event.WXPayEvent;
import com.talvonex.hry.utils.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/** WeChat hands pay results to this screen: it posts them as a WXPayEvent and closes. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, SPUtils.getPrefString(this, "WeChatAppID", ""));
        // When the SDK does not handle the intent no callback will come, so the screen closes at
        // once instead of staying open empty.
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance receives the new intent here; setIntent makes later
        // getIntent calls return it too.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are posted; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WXPayEvent(resp.errCode));
        }
        finish();
    }
}
