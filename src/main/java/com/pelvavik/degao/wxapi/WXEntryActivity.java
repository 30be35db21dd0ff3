/*
 * Passes the intent that the WeChat SDK delivers here to the SDK's handleIntent, with this
 * activity as handler, and then finishes at once. The only answer passed on is a successful
 * sign-in, which goes out on EventBus as a WxLoginEvent carrying the authorization code. Requests
 * and every other answer are ignored.
 */
package com.pelvavik.degao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelvavik.degao.events.WxLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * 微信回调页面:授权成功后把code发给LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks are needed, because other answer types carry no code and a cancelled or
        // refused sign-in has a non-OK errCode.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxLoginEvent(((SendAuth.Resp) resp).code));
        }
    }
}
