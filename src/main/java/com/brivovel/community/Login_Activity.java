/*
 * Signs a user in by phone and password, by WeChat or by QQ, and on success stores the server's
 * user profile and housing data in preferences before opening Start_Main. Password login posts the
 * form with request id 1, and OnResponse hands the reply to putlogin(0). WeChat login sends an
 * auth request with a random state, then waits for a local broadcast carrying the code; the
 * chained requests 3, 4 and 5 then end in putlogin(1). Replies share the fields onResponseResult,
 * openId, account and pwd, so putlogin reads whatever the latest reply and the last login click
 * left there. The QQ path only sets the SDK token and logs the fetched profile.
 */
package com.brivovel.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.elog.ELog;
import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsHousing;
import com.brivovel.community.vo.RsSUserVO;
import com.brivovel.community.vo.WxCodeVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.brivovel.widget.ClearEditText;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 登录界面
 */
public class Login_Activity extends BaseActivity implements View.OnClickListener, HttpListener {
    private TextView tvRegister, tvRetrievePwd; // 注册，忘记密码
    private TextView btnLogin;// 登录
    private ClearEditText cetAccount, cetPwd; // 账号，密码
    private String account, pwd;// 手机号，密码

    private LinearLayout llWeixin, llQQ, llWeibo;// 微信,QQ,微博

    private C2BHttpRequest c2BHttpRequest;
    /**
     * WeChat openid from the token reply (request 3); it is used in the wxlogin query (request 4)
     * and is passed to WXRegister_Activity when the server rejects a WeChat login.
     */
    private String openId;
    private String wxState;// 本次微信授权请求的 state，回调时核对
    /**
     * Raw body of the latest non-null HTTP reply, kept so putlogin can parse it after OnResponse
     * dispatches on the request id.
     */
    private String onResponseResult = "";
    RsSUserVO rsSUserInfoResultVO;

    /**
     * Created once in initEvent; QQLogin and onActivityResult both depend on it being set there.
     */
    private Tencent mTencent;
    private static final String APPID = "YOUR_QQ_APP_ID";
    private QQLoginListener mListener;
    UserInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // A stored ISLOGIN of "true" opens the main screen at once; this activity is not finished
        // here, so the setup below still runs.
        if (PrefrenceUtils.getStringUser_("ISLOGIN", Login_Activity.this).equals("true")) {
            startActivity(new Intent(Login_Activity.this, Start_Main.class));
        }
        initView();
        initEvent();
        c2BHttpRequest = new C2BHttpRequest(this, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCASTVAR_WINXINLGGIN");
        // Registered here and unregistered in onDestroy, so WeChat codes are only received while
        // this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCASTVAR_WINXINLGGIN")) {
                String code = intent.getStringExtra("code");
                // Accepts the code only when its state equals the one sent by the latest WeChat
                // tap; before any tap wxState is null, so every broadcast is ignored.
                if (code != null && !code.equals("") && wxState != null && wxState.equals(intent.getStringExtra("state"))) {
                    getToken(code);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void initView() {
        cetAccount = (ClearEditText) findViewById(R.id.cet_account);
        cetPwd = (ClearEditText) findViewById(R.id.cet_pwd);
        tvRetrievePwd = (TextView) findViewById(R.id.tv_retrieve_pwd);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        btnLogin = (TextView) findViewById(R.id.btn_login);

        llWeixin = (LinearLayout) findViewById(R.id.ll_login_weixin);
        llQQ = (LinearLayout) findViewById(R.id.ll_login_qq);
        llWeibo = (LinearLayout) findViewById(R.id.ll_login_weibo);

        // Prefills the fields from LOGIN_MOBILE and LOGIN_PWD, which putlogin writes after a
        // successful login.
        cetAccount.setText(PrefrenceUtils.getStringUser_("LOGIN_MOBILE", this));
        String pwd = PrefrenceUtils.getStringUser_("LOGIN_PWD", this);
        if (!"".equals(pwd)) {
            cetPwd.setText(pwd);
        }
        cetPwd.setFocusable(true);
        // Places the cursor at the end of any prefilled password.
        cetPwd.setSelection(cetPwd.getText().toString().length());
    }

    private void initEvent() {
        tvRetrievePwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        llWeixin.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        mListener = new QQLoginListener();
        if (mTencent == null) {
            mTencent = Tencent.createInstance(APPID, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:// 注册
                openActivity(MyRegister_Activity.class);
                break;
            case R.id.tv_retrieve_pwd:// 重置密码
                openActivity(ResetPwd_Activity.class);
                break;
            case R.id.btn_login:// 登录
                account = cetAccount.getText().toString().trim();
                pwd = cetPwd.getText().toString().trim();
                // 判断账户是否为空，密码是否为空
                if (account.equals("")) {
                    Toast.makeText(Login_Activity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (pwd.equals("")) {
                    Toast.makeText(Login_Activity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                RequestParams params = new RequestParams();
                String timeStamp = System.currentTimeMillis() + "";
                // FKEY is computed by getKey from the account and this exact timestamp, which is
                // also sent as TIMESTAMP, so both parameters must come from the same value.
                String fkey = c2BHttpRequest.getKey(account, timeStamp);
                params.addBodyParameter("FKEY", fkey);
                params.addBodyParameter("TIMESTAMP", timeStamp);
                params.addBodyParameter("MOBILE", account);
                params.addBodyParameter("PASSWORD", pwd);
                params.addBodyParameter("PLATFORM", "0");
                // Request id 1 routes the reply to putlogin(0) in OnResponse.
                c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/login.do", params, 1);
                break;

            case R.id.ll_login_weixin:
                Util.showLoadDialog(this, "微信登录中");
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                api.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A new random state is made on every tap, so a code issued for an earlier tap
                // fails the check in the receiver.
                wxState = UUID.randomUUID().toString();
                req.state = wxState;
                api.sendReq(req);
                break;
            case R.id.ll_login_qq:
                QQLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is dropped, and ids other than 1, 3, 4 and 5 are ignored; onResponseResult
        // is overwritten before dispatch.
        if (result != null) {
            onResponseResult = result;
            switch (reqId) {
                case 1:
                    putlogin(0);
                    break;
                case 3:
                    // Request 3 returns the token exchange result; its access token and openid
                    // build the profile request sent as id 4.
                    WxCodeVO wxCodeVO = DataPaser.json2Bean(result, WxCodeVO.class);
                    openId = wxCodeVO.getOpenid();
                    String getUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wxCodeVO.getAccess_token() + "&openid=" + openId;
                    c2BHttpRequest.getHttpResponse(getUserInfo, 4);
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String wxname = jsonObject.getString("nickname");
                        String timestamp = System.currentTimeMillis() + "";
                        // The key is computed on the raw nickname, while the query carries the
                        // encoded form so that characters that are not URL-safe survive.
                        String fkey = c2BHttpRequest.getKey(wxname, timestamp);
                        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/wxlogin.do?" + "OPENID=" + openId + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp + "&NICKNAME=" + C2BHttpRequest.encode(wxname), 5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    putlogin(1);
                    break;
            }
        }
    }

    private void getToken(String code) {
        // Swaps the one-time authorization code for an access token; the reply comes back as
        // request 3.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        c2BHttpRequest.getHttpResponse(url, 3);
    }

    /**
     * type 0 账号密码登录 1 微信登录
     *
     * @param type
     */
    private void putlogin(int type) {
        if (onResponseResult != null) {
            rsSUserInfoResultVO = DataPaser.json2Bean(onResponseResult, RsSUserVO.class);
            if (rsSUserInfoResultVO != null) {
                // Any code other than "101" goes to the failure branch below.
                if (rsSUserInfoResultVO.getCode().equals("101")) {
                    PrefrenceUtils.saveUser("PTNADDUP", rsSUserInfoResultVO.getMap().getPTNADDUP(), this);
                    PrefrenceUtils.saveUser("SERVICEPHONE", rsSUserInfoResultVO.getMap().getSERVICEPHONE(), this);
                    // 保存登录状态
                    PrefrenceUtils.saveUser("ISLOGIN", "true", this);

                    PrefrenceUtils.saveUser("REALNAME", rsSUserInfoResultVO.getMap().getREALNAME(), this);

                    PrefrenceUtils.saveUser("USERNAME", rsSUserInfoResultVO.getMap().getUSERNAME(), this);
                    PrefrenceUtils.saveUser("SEX", rsSUserInfoResultVO.getMap().getSEX(), this);
                    PrefrenceUtils.saveUser("BIRTHDATE", rsSUserInfoResultVO.getMap().getBIRTHDATE(), this);
                    PrefrenceUtils.saveUser("EDUCATION", rsSUserInfoResultVO.getMap().getEDUCATION(), this);
                    PrefrenceUtils.saveUser("JOB", rsSUserInfoResultVO.getMap().getJOB(), this);
                    PrefrenceUtils.saveUser("SIGNATURE", rsSUserInfoResultVO.getMap().getSIGNATURE(), this);
                    // 判断用户是否绑定小区
                    if (rsSUserInfoResultVO.getData().size() == 0) {
                        // 未绑定
                        PrefrenceUtils.saveUser("state", "1", this);
                    } else {
                        // 绑定
                        ELog.e("************");
                        RsHousing.Housing infoVO = rsSUserInfoResultVO.getData().get(0);
                        PrefrenceUtils.saveUser("HOUSING", infoVO.getCOMMUNITYNAME() + infoVO.getBLOCKNAME() +
                                (infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME()) + infoVO.getUNITNO() + "室", this);
                        // The leading +"" makes the community id and block number join as text, so
                        // "12" and "5" give "125" and are not added together.
                        PrefrenceUtils.saveUser("HOUSINGBYNO", infoVO.getCOMMUNITYID()+""
                                +infoVO.getBLOCKNO()+""
                                +(infoVO.getCELLNO() == null ? "" : infoVO.getCELLNO())
                                +infoVO.getUNITNO(),this);
                        PrefrenceUtils.saveUser("BLOCKNO", infoVO.getBLOCKNO()+"",this);
                        PrefrenceUtils.saveUser("OPERID", infoVO.getOPERID()+"",this);
                        PrefrenceUtils.saveUser("UNITAREA", infoVO.getUNITAREA()+"",this);
                        PrefrenceUtils.saveUser("UNITID", infoVO.getUNITID()+"",this);
                        PrefrenceUtils.saveUser("BLOCKID", infoVO.getBLOCKID()+"",this);
                        PrefrenceUtils.saveUser("COMMUNITYID", infoVO.getCOMMUNITYID()+"",this);
                        PrefrenceUtils.saveUser("CELLID", infoVO.getCELLID()+"",this);
                        PrefrenceUtils.saveUser("CELLNO", infoVO.getCELLNO() == null ? "" : infoVO.getCELLNO(),this);
                        PrefrenceUtils.saveUser("CELLNAME", infoVO.getCEllNAME() == null ? "" : infoVO.getCEllNAME(),this);
                        PrefrenceUtils.saveUser("state", "2", this);
                        /**
                         *
                         * 保存住房号码
                         */
                        PrefrenceUtils.saveUser("CALLINFO", infoVO.getCOMMUNITYID()
                                + infoVO.getBLOCKNO() + (infoVO.getCELLNO() == null ? "" : infoVO.getCELLNO())
                                + infoVO.getUNITNO(), Login_Activity.this);

                        PrefrenceUtils.saveUser("LOGINTOKEN", rsSUserInfoResultVO.getMap().getLOGINTOKEN()+"", Login_Activity.this);
                        PrefrenceUtils.saveUser("OPENID", rsSUserInfoResultVO.getMap().getOPENID()+"", Login_Activity.this);
                        // This broadcast and the LOGINTOKEN and OPENID values are only sent and
                        // saved when the user has a bound housing entry.
                        sendBroadcast(new Intent("YZXLOGIIN"));// 云之讯登录
                    }

                    // Password login takes the mobile from the typed account and the id from the
                    // top-level rid; WeChat login takes both from the returned map.
                    if (type == 0) {
                        PrefrenceUtils.saveUser("MOBILE", account, this);
                        PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getRid() + "", this);
                    } else {
                        PrefrenceUtils.saveUser("MOBILE", rsSUserInfoResultVO.getMap().getMOBILE(), this);
                        PrefrenceUtils.saveUser("userId", rsSUserInfoResultVO.getMap().getRID() + "", this);
                    }
                    PrefrenceUtils.saveUser("photo", rsSUserInfoResultVO.getMap().getHEADIMGURL() + "", this);
                    sendBroadcast(new Intent("JPush"));
                    ToastUtil.showMessage(Login_Activity.this, rsSUserInfoResultVO.getMsg());
                    Util.dismissLoadDialog();
                    // In the WeChat path account and pwd still hold whatever the last login-button
                    // click set.
                    PrefrenceUtils.saveUser("LOGIN_MOBILE", account, this);
                    PrefrenceUtils.saveUser("LOGIN_PWD", pwd, this);
                    startActivity(new Intent(Login_Activity.this, Start_Main.class));
                    // Finishing removes the login screen, so pressing back from Start_Main does
                    // not return to it.
                    finish();
                } else {
                    // A rejected password login shows the server message, while a rejected WeChat
                    // login opens registration with the openid.
                    if(type == 0){
                        ToastUtil.showMessage(Login_Activity.this, rsSUserInfoResultVO.getMsg());
                    }else{
                        Intent intent = new Intent(Login_Activity.this, WXRegister_Activity.class);
                        intent.putExtra("OPENID", openId);
                        startActivity(intent);
                    }
                }
            }
        }
    }


    /**
     * Starts the QQ login only when there is no valid session; with a valid one the tap does
     * nothing.
     */
    private void QQLogin() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mListener);
        }
    }

    /**
     * Only onComplete acts; on error or cancel the flow stops without a message.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onComplete(Object object) {
            initOpenIdAndToken(object);
            getUserInfo();
        }

        @Override
        public void onCancel() {
        }
    }


    private void initOpenIdAndToken(Object object) {
        // The QQ SDK hands the login result as a JSONObject; a missing key leaves the openid and
        // token unset.
        JSONObject jb = (JSONObject) object;
        try {
            String openID = jb.getString("openid");
            String access_token = jb.getString("access_token");
            String expires = jb.getString("expires_in");
            mTencent.setOpenId(openID);
            // expires_in is passed on as the string read from the result.
            mTencent.setAccessToken(access_token, expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a profile request from the token set in initOpenIdAndToken, so it must run after that
     * call; the nickname and avatar URL are only logged.
     */
    private void getUserInfo() {
        QQToken qqToken = mTencent.getQQToken();
        mInfo = new UserInfo(this, qqToken);
        mInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object object) {
                JSONObject jb = (JSONObject) object;
                try {
                    Log.e("1234", jb.getString("nickname"));
                    Log.e("1234", jb.getString("figureurl_qq_2"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the QQ SDK, which then delivers the login outcome to mListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }
}
