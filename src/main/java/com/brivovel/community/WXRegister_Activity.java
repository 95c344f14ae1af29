/*
 * Registers an account linked to the OPENID from the launching intent, after the user verifies a
 * phone number by SMS. Tapping the send button creates a random six-digit code, keeps it in
 * currentCode, sends it through a GET request with id 1, and starts a 60-second TimeCount that
 * keeps the button unclickable. Tapping commit runs the field checks in a fixed order, each
 * stopping at its first failure with a toast, then posts the form as request id 2. OnResponse
 * branches on that id, and the register branch finishes the screen when the server returns code
 * "101".
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.statusbar.StatusBarUtil;
import com.brivovel.widget.ClearEditText;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WXRegister_Activity extends BaseActivity implements HttpListener, View.OnClickListener, Handler.Callback {
	private Button btnCommit;
	private EditText etPwd;
	private EditText etConfirmPwd;
	private String pwd1;
	private ClearEditText cetPhone;
	private ClearEditText cetRealName;
	private ClearEditText cetCode;
	/**
	 * Phone number read when commit is tapped; it must equal phone, the number the code was sent
	 * to.
	 */
	private String phone2;
	/**
	 * Set to true only after a send request has gone out and is never reset, so it also means
	 * phone holds a non-empty 11-character value.
	 */
	private boolean isSend;
	/**
	 * Number the last code was sent to, assigned on every send tap before validation.
	 */
	private String phone;
	/**
	 * Last generated code, 0 before any send; commit compares its decimal string with the typed
	 * text.
	 */
	private int currentCode; //当前验证码
	private TimeCount time;
	private Button btnSendCode;
	private ImageView ivBack;
	private ImageView ivPwd;
	private ImageView ivConfirmPwd;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Null if the intent carries no "OPENID" extra; used both to build FKEY and as a body field.
	 */
	private String OPENID;
	private String realName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxregister);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		OPENID= getIntent().getStringExtra("OPENID");
		initView();
		
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish no longer update the button after the screen
		// is gone.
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
		//获取数据
		cetPhone = (ClearEditText) findViewById(R.id.cet_phone);
		cetCode = (ClearEditText) findViewById(R.id.cet_code);
		cetRealName = (ClearEditText) findViewById(R.id.cet_real_name);
		btnSendCode = (Button) findViewById(R.id.btn_get_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);

		ivBack.setOnClickListener(this);
		ivPwd.setOnClickListener(this);
		ivConfirmPwd.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@SuppressLint({"NewApi", "ShowToast"})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_pwd://密码显示切换
				// Toggles by exact input-type match: only TEXT|PASSWORD counts as hidden, so any
				// other type is treated as shown and gets hidden on tap.
				if (etPwd.getInputType() == (InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					ivPwd.setBackgroundResource(R.drawable.yanjing_kai);
					//设置EditText文本为可见的
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					ivPwd.setBackgroundResource(R.drawable.yanjing_guan);
					//设置EditText文本为隐藏的
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.iv_confirm_pwd: //确认密码的显示隐藏
				if (etConfirmPwd.getInputType() == (InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					ivConfirmPwd.setBackgroundResource(R.drawable.yanjing_kai);
					//设置EditText文本为可见的
					etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT);

				} else {
					ivConfirmPwd.setBackgroundResource(R.drawable.yanjing_guan);
					//设置EditText文本为隐藏的
					etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT |
							InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.btn_get_code: //获取验证码
				phone = cetPhone.getText().toString();
				//判断号码是否为空
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
//				判断号码是否不合法
				if (phone.length() != 11) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				//请求发送验证码接口
				sendVerificationCode(phone);
				// Set after the request is issued, whatever its result, so commit is allowed even
				// if the SMS later fails.
				isSend = true;
				//60秒后按钮恢复可点击状态
				time = new TimeCount(60000, 1000);
				time.start();
				btnSendCode.setClickable(false);
				btnSendCode.setBackground(getResources().getDrawable(R.drawable.send_btn_bg));//改变按钮背景
				break;
			case R.id.btn_commit: //提交注册信息
				pwd1 = etPwd.getText().toString();
				String pwd2 = etConfirmPwd.getText().toString();
				phone2 = cetPhone.getText().toString();
				String code = cetCode.getText().toString();
				realName = cetRealName.getText().toString();

				//密码判断

				if (TextUtils.isEmpty(pwd1)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(pwd2)) {
					Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}

				//名称
				if (TextUtils.isEmpty(realName)) {
					Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}

				//手机号
				if (TextUtils.isEmpty(phone2)) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					break;
				}

				//是否获取过验证码
				if (!isSend) {
					Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
					break;
				}

				if (TextUtils.isEmpty(code)) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}

				// Checks run in this order, so a short password is reported before a mismatch or a
				// bad character set.
				if (pwd1.length() < 8) {
					Toast.makeText(this, "密码长度不能小于8", Toast.LENGTH_SHORT).show();
					break;
				}

				if (!pwd1.equals(pwd2)) {
					Toast.makeText(this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!ispsd(pwd1)) {
					Toast.makeText(this, "密码只能由数字和字母组成", Toast.LENGTH_SHORT).show();
					break;
				}
				// Exact string match, e.g. currentCode 482913 gives "482913"; surrounding spaces
				// or a code from an earlier send fail.
				if (!(String.valueOf(currentCode).equals(code))) {
					Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
					break;
				}
				// phone is non-null here because isSend is true only after phone was assigned and
				// validated.
				if (!phone.equals(phone2)) {  //判断输入手机号和接收验证码不一致提示
					Toast.makeText(this, "获取验证码手机号和提交号码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				commitWxRegister();
				break;
		}
	}

	//		处理验证码发送和注册提交的结果
	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			if (reqId == 1) {
				// Success is read from the first character of the second comma-separated field,
				// e.g. "x,0abc" gives "0" and counts as sent. Fewer than two fields or an empty
				// second field gives "" and counts as failure.
				String[] parts = result.split(",");
				String state = parts.length > 1 && parts[1].length() > 0 ? parts[1].substring(0, 1) : "";
				if ("0".equals(state)) {
					Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();

			}else if (reqId==2){
				// A null parse shows nothing; otherwise the server message is shown either way,
				// and only "101" also closes the screen.
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (null!=baseModel) {
					if (baseModel.getCode().equals("101")) {
						ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
						finish();
					}else {
						ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
					}
			}
		}
	}
	}


	//----------------------------微信登录注册------------------------------------------------------
	private void commitWxRegister() {
		RequestParams params = new RequestParams();

		//获取时间戳
		String timestamp = "" + System.currentTimeMillis();
		String key = c2BHttpRequest.getKey(OPENID, timestamp);
		params.addBodyParameter("FKEY", key);
		params.addBodyParameter("TIMESTAMP", timestamp);
		params.addBodyParameter("OPENID", OPENID);
		params.addBodyParameter("PASSWORD", pwd1);
		params.addBodyParameter("REALNAME", realName);
		params.addBodyParameter("MOBILE", phone2);
		// USERNAME is always sent empty.
		params.addBodyParameter("USERNAME","");
		// Request id 2 routes the reply to the register branch of OnResponse.
		c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/wxregister.do" ,params , 2);
	}

	//修改状态栏颜色
	@Override
	protected void setStatusBar(){
		StatusBarUtil.setColor(this,getResources().getColor(R.color.white),1);
	}


	//		判断密码只能有字母和数字
	public static boolean ispsd(String psd) {
		// Requires at least one ASCII letter and one digit and nothing else, e.g. "abc12345"
		// passes, "abcdefgh" and "abc_1234" fail.
		Pattern p = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]+$");
		Matcher m = p.matcher(psd);
		return m.matches();
	}

	/**
	 * Inner class so its callbacks can reach btnSendCode; onFinish re-enables the button but
	 * leaves the background set on send.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint({"ResourceAsColor", "NewApi"})
		@Override
		public void onFinish() {// 计时完毕时触发
			btnSendCode.setClickable(true);
			btnSendCode.setText("重新获取");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, e.g. 59400 ms shows "(59s)可重发".
			btnSendCode.setText("(" + millisUntilFinished / 1000 + "s)可重发");

		}
	}

	/**
	 * 发送验证码
	 *
	 * @param user_phone 接收验证码的手机号
	 */
	public void sendVerificationCode(String user_phone) {
		//		 1 生成6位随机验证码
		int RandomCode = getRandomVerificationCode();
		// Stored before the request, so a later commit checks against this code even if sending
		// fails.
		currentCode = RandomCode;
		// Request id 1 routes the reply to the SMS branch; phone and code go into the query string
		// unencoded.
		c2BHttpRequest.getHttpResponse("http://sms.253.com/msg/send?un=YOUR_SMS_ACCOUNT&pw=YOUR_SMS_PASSWORD&phone=" + user_phone+"&msg=云上社区的验证码:"+ RandomCode+"&rd=1",1);
	}

	private int getRandomVerificationCode() {
		// nextInt(900000) gives 0 to 899999, so the result is 100000 to 999999, always six digits.
		return 100000 + new SecureRandom().nextInt(900000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reports every message as unhandled.
		return false;
	}
}
