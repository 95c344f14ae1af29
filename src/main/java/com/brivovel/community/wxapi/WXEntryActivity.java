/*
 * Receives WeChat SDK callbacks. Each Intent, at creation or on redelivery, goes to
 * IWXAPI.handleIntent, which calls onReq or onResp on this activity. On a successful SendAuth
 * response, the authorization code and state go out as a local broadcast with action
 * BROADCASTVAR_WINXINLGGIN. The activity finishes after any response or any Intent the SDK
 * rejects.
 */
package com.brivovel.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: 授权成功后把 code 广播给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the Intent just delivered to the already running activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A rejected Intent produces no callback, so the activity closes at once instead of
        // staying open with nothing to show.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed, cancelled and non-auth responses send no broadcast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("BROADCASTVAR_WINXINLGGIN");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            intent.putExtra("state", ((SendAuth.Resp) resp).state);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
