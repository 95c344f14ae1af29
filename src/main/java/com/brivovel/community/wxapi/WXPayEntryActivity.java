/*
 * Receives WeChat Pay results and relays each response's errCode to receivers of
 * PayActivity.PAYWINXIN through LocalBroadcastManager, then closes. Intents reach handleIntent
 * both at creation and on redelivery.
 */
package com.brivovel.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.brivovel.community.PayActivity;
import com.brivovel.community.pay.weixin.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把结果 errCode 广播给 PayActivity(0 成功，-2 取消)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id from pay.weixin.Constants and the two-argument factory, without the
        // signature flag the login entry passes.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // The boolean result of handleIntent is not checked, so a rejected Intent leaves the
        // activity open until a response arrives.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is broadcast, success or not, so receivers must tell outcomes apart by
        // errCode alone.
        Intent intent = new Intent(PayActivity.PAYWINXIN);
        intent.putExtra("errCode", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
