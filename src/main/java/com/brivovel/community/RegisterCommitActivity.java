/*
 * Collects a phone number, password and SMS verification code on the second registration screen,
 * checks them locally, then drives a chain of server requests that create and fill in the account.
 * The UserInfo passed in under "USERINFO" supplies the user name, real name, profile fields and
 * avatar path. Every request goes through one C2BHttpRequest, and OnResponse dispatches on its
 * request id: 1 sends the SMS, 2 registers, 3 logs in, 4 submits the profile and 5 uploads the
 * avatar. A "101" reply on steps 2 to 4 starts the next step, and on step 5 it closes the
 * registration screens. A six-digit code made here is both sent by SMS and compared with the typed
 * code, and a 60-second TimeCount keeps the send button disabled between sends.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.base.MyActivityManager;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsSUserVO;
import com.brivovel.community.vo.UserInfo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.Util;
import com.brivovel.util.statusbar.StatusBarUtil;
import com.brivovel.widget.ClearEditText;

import java.io.File;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as both the click listener for its own views and the HttpListener for c2BHttpRequest, so
 * every UI event and server reply arrives through onClick or OnResponse.
 */
public class RegisterCommitActivity extends BaseActivity implements HttpListener, View.OnClickListener{
    // 注册第二页
    private C2BHttpRequest c2BHttpRequest;
    private ImageView ivBack, ivPwd, ivConfirmPwd;
    /**
     * Created anew on each send and cancelled in onDestroy, so its callbacks stop touching
     * btnSendCode once the screen is gone.
     */
    private TimeCount time;
    private EditText etPwd, etConfirmPwd;
    private ClearEditText cetPhone, cetCode;
    private Button btnSendCode;
    private TextView btnCommit;
    private boolean isSend;//是否获取过验证码
    /**
     * Last code made by sendVerificationCode; it stays 0 until the first send, which is why the
     * commit path checks isSend before comparing it with the typed code.
     */
    private int currentCode;

    /**
     * pwd1 and phone2 are fields rather than locals because the register reply (request 2) reuses
     * them to log in with the new account.
     */
    private String pwd1;
    /**
     * Number the last code was sent to, compared at commit time with the number then in the field.
     */
    private String phone;
    private String phone2;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_commit);
        // The launching intent must supply this extra; the register, profile and avatar steps all
        // read from it.
        userInfo = (UserInfo) getIntent().getSerializableExtra("USERINFO");
        // The activity is passed as the listener, so each reply comes back through OnResponse with
        // the request id given to that call.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stays null if no code was ever requested.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }


    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPwd = (ImageView) findViewById(R.id.iv_pwd);
        ivConfirmPwd = (ImageView) findViewById(R.id.iv_confirm_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        cetPhone = (ClearEditText) findViewById(R.id.cet_phone);
        cetCode = (ClearEditText) findViewById(R.id.cet_code);
        btnSendCode = (Button) findViewById(R.id.btn_get_code);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        ivBack.setOnClickListener(this);
        ivPwd.setOnClickListener(this);
        ivConfirmPwd.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @SuppressLint({"NewApi", "ShowToast"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pwd:
                // Compares the whole input type, so the field flips between exactly these two
                // values and the eye icon is swapped to match.
                if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ) {
                    ivPwd.setBackgroundResource(R.drawable.yanjing_kai);
                    // 设置为可见的密码
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    ivPwd.setBackgroundResource(R.drawable.yanjing_guan);
                    // 设置密码隐藏
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.iv_confirm_pwd:
                // Same toggle for the confirmation field.
                if (etConfirmPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ) {
                    ivConfirmPwd.setBackgroundResource(R.drawable.yanjing_kai);
                    // 设置为可见的密码
                    etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    ivConfirmPwd.setBackgroundResource(R.drawable.yanjing_guan);
                    // 设置密码隐藏
                    etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_get_code:// 1.获取手机号码 2.判断是否为空及是否合法 3.给手机发送验证码 4.启动定时器
                phone = cetPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the length is checked, so any 11-character input is accepted and sent.
                if (phone.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is generated and stored before the SMS reply arrives, and isSend is set
                // whatever that reply says; request 1's reply only shows a toast.
                sendVerificationCode(phone);
                isSend = true;
                // 60000 ms with 1000 ms ticks, so the label counts down about once a second before
                // onFinish makes the button clickable again.
                time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                time.start();// 开始计时
                btnSendCode.setClickable(false);
                btnSendCode.setBackground(getResources().getDrawable(R.drawable.send_btn_bg));
                break;
            case R.id.btn_commit:
                pwd1 = etPwd.getText().toString();
                String pwd2 = etConfirmPwd.getText().toString();
                phone2 = cetPhone.getText().toString();
                String code = cetCode.getText().toString();// 验证码
                // Checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(pwd1)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone2)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is checked before the match and the character rule, e.g. "abc123" is
                // rejected for length even though ispsd would accept it.
                if (pwd1.length() < 8){
                    Toast.makeText(this, "密码长度不能小于8", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!pwd1.equals(pwd2)) {
                    Toast.makeText(this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ispsd(pwd1)) {
                    Toast.makeText(this, "密码只能由数字和字母组成", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without this guard the untouched currentCode of 0 would match a typed "0";
                // passing it also guarantees phone was set before the comparison below.
                if (!isSend) {
                    Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 验证码不能为空时判断验证码是否正确
                if (!String.valueOf(currentCode).equals(code)) {
                    Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // phone is the number the code went to and phone2 is what the field holds now, so
                // a number edited after sending is caught here.
                if(!phone.equals(phone2)){
                    Toast.makeText(this, "获取验证码手机号和提交号码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 提交注册
                RequestParams params = new RequestParams();
                // The same timestamp string is sent as TIMESTAMP and passed to getKey with the
                // user name, so both must come from this one call.
                String timestamp = System.currentTimeMillis() + "";
                String fKey = c2BHttpRequest.getKey(userInfo.getUserName(), timestamp);
                params.addBodyParameter("FKEY", fKey);
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("USERNAME", userInfo.getUserName());
                params.addBodyParameter("PASSWORD", pwd1);
                params.addBodyParameter("MOBILE", phone2);
                params.addBodyParameter("REALNAME", userInfo.getRealName());
                // Request id 2 routes the reply to the register branch of OnResponse.
                c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/register.do", params, 2);
                break;
        }
    }

    /**
     * 提交用户信息
     */
    public void commitUserInfo(UserInfo usermodel) {
        // Sends the profile fields with request id 4; in this file it is called only after the
        // login reply has set the user id, which is also the input to getKey here.
        RequestParams params = new RequestParams();
        String timestamp = System.currentTimeMillis() + "";
        String fKey = c2BHttpRequest.getKey(usermodel.getUserId(), timestamp);
        params.addBodyParameter("USERID", usermodel.getUserId());
        params.addBodyParameter("USERNAME", usermodel.getUserName());
        params.addBodyParameter("HEADIMGURL", usermodel.getHeadImgUrl());
        params.addBodyParameter("SEX", usermodel.getSex());
        params.addBodyParameter("BIRTHDATE", usermodel.getBirthday());
        params.addBodyParameter("EDUCATION", usermodel.getSchool());
        params.addBodyParameter("JOB", usermodel.getJob());
        params.addBodyParameter("SIGNATURE", usermodel.getSignature());
        params.addBodyParameter("REALNAME", usermodel.getRealName());
        params.addBodyParameter("FKEY", fKey);
        params.addBodyParameter("TIMESTAMP", timestamp);
        c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/perfectAppUser", params, 4);
    }

    /**
     * 参数回调
     */
    @Override
    public void OnResponse(String result, int reqId) {
        // A null result ends handling with no toast, for every request id.
        if (result != null) {
            Log.e("1234", result);
            BaseModel baseModel;
            switch (reqId) {
                case 1:// 获取验证码
                    // The SMS reply is split on commas and only the first character of its second
                    // field is read: "x,0..." gives "0" and the success toast, while a reply with
                    // no comma or an empty second field gives "" and the failure toast.
                    String[] parts = result.split(",");
                    String code = parts.length > 1 && parts[1].length() > 0 ? parts[1].substring(0, 1) : "";
                    if ("0".equals(code)) {
                        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:// 用户注册回调
                    baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if (baseModel != null) {
                        // 注册成功之后直接登录 然后弹出提示信息
                        if (baseModel.getCode().equals("101")) {
                            RequestParams params = new RequestParams();
                            String timestamp = System.currentTimeMillis() + "";
                            // Login keys the request on the phone number, whereas registration
                            // keys it on the user name.
                            String fKey = c2BHttpRequest.getKey(phone2, timestamp);
                            params.addBodyParameter("FKEY", fKey);
                            params.addBodyParameter("TIMESTAMP", timestamp);
                            params.addBodyParameter("MOBILE", phone2);
                            params.addBodyParameter("PASSWORD", pwd1);
                            params.addBodyParameter("PLATFORM", "0");
                            c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/login.do", params, 3);
                        } else {
                            ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                        }
                    }
                    break;
                case 3:// 用户登录回调
                    RsSUserVO rsSUserVO = DataPaser.json2Bean(result, RsSUserVO.class);
                    // The returned rid becomes the user id used by the profile and avatar steps.
                    if (rsSUserVO.getCode().equals("101")) {
                        // 注册完成可以做相应的处理
                        userInfo.setUserId(rsSUserVO.getRid() + "");
                        commitUserInfo(userInfo);// 提交用户信息
                    }
                    break;
                case 4:// 提交用户信息回调
                    baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    // headImgUrl is used as a local file path for the avatar upload.
                    if (baseModel.getCode().equals("101"))
                        sendProt(new File(userInfo.getHeadImgUrl()),userInfo.getUserId());
                    break;
                case 5:// 上传头像回调
                    baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    // Only a successful avatar upload tells the user registration is done; the
                    // earlier registration screen is closed through MyActivityManager and then
                    // this one.
                    if (baseModel.getCode().equals("101")) {
                        // 头像上传成功
                        Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                        MyActivityManager.getInstance().killActivity(MyRegister_Activity.class);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * 获取验证码
     */
    public void sendVerificationCode(String user_phone) {
        // The local shadows the field, so the field must be assigned as well, since the commit
        // check compares against it.
        int currentCode = getRandomVerificationCode();
        this.currentCode = currentCode;
        String httpUrl = "http://sms.253.com/msg/send?un=YOUR_SMS_ACCOUNT&pw=YOUR_SMS_PASSWORD&phone="
                + user_phone + "&msg=云上社区的验证码:" + currentCode + "&rd=1";
        // Request id 1 makes OnResponse read the comma-separated SMS reply instead of parsing
        // JSON.
        c2BHttpRequest.getHttpResponse(httpUrl, 1);

    }


    /**
     * 获取6位数验证码
     */
    private int getRandomVerificationCode() {
        // nextDouble is in [0, 1), so d*9+1 lies in [1, 10) and the product in [100000, 1000000);
        // truncation gives 100000..999999, e.g. d = 0.5 gives 5.5 * 100000 = 550000.
        return (int) ((new SecureRandom().nextDouble() * 9 + 1) * 100000);

    }

    /**
     * 设置状态栏颜色，子类可重写该方法
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 1);
    }

    /**
     * 校验密码是否为字母与数字的组合(只含字母和数字)
     */
    public static boolean ispsd(String psd) {
        // Both lookaheads must hold and every character must be an ASCII letter or digit:
        // "abc12345" matches, while "12345678" (no letter), "abc_1234" (underscore) and "" do not.
        Pattern p = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]+$");
        Matcher m = p.matcher(psd);
        return m.matches();
    }

    /**
     * Inner class, so its callbacks can reach the activity's btnSendCode directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        @SuppressLint({"ResourceAsColor", "NewApi"})
        public void onFinish() {// 计时完毕时触发
            btnSendCode.setClickable(true);
            btnSendCode.setText("重新获取");
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 59400 ms left shows "(59s)可重发".
            btnSendCode.setText("(" + millisUntilFinished / 1000 + "s)可重发");
        }

    }

    /**
     * 上传头像
     */
    @SuppressLint("NewApi")
    private void sendProt(final File file,final String userID)
    {
        // The loading dialog is shown on the calling thread before the request is built on a new
        // background thread; the reply returns through OnResponse with id 5.
        Util.showLoadDialog(this, "请求中,请稍候...");
        new Thread()
        {
            @Override
            public void run()
            {
                RequestParams params = new RequestParams();
                String timestamp = System.currentTimeMillis() + "";
                String fKey = c2BHttpRequest.getKey(userID, timestamp);
                params.addBodyParameter("FKEY", fKey);
                params.addBodyParameter("TIMESTAMP", timestamp);
                params.addBodyParameter("file", file, "image/jpg");
                params.addBodyParameter("USERID", userID);
                c2BHttpRequest.setShow(false);
                c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/addUserHeader.do", params, 5);
            }
        }.start();
    }
}
