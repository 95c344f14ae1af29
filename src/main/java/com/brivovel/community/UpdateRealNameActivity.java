/*
 * Lets the user change their real name after confirming a six-digit code sent by SMS, with the
 * code generated and checked on the device. onCreate binds the views, fills them from the UserInfo
 * passed in the intent, and then attaches listeners. Tapping the get-code view calls
 * sendVerificationCode, which stores the code in currentCode and sends request id 1. It also sets
 * isGet and starts a 60-second TimeCount that keeps the view disabled. Save only posts the full
 * profile, as request id 2, when a code was requested and the typed code equals currentCode.
 * OnResponse routes each reply by request id.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.UserInfo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.widget.ClearEditText;

public class UpdateRealNameActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {
	private ImageView ivBack;
	private TextView tvSave;
	private ClearEditText cetRealName;
	private TextView tvPhone;
	private ClearEditText cetVerifyCode;
	private UserInfo userInfo;
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Created anew on each code request, and cancelled in onDestroy so its ticks stop updating
	 * views once the activity is destroyed.
	 */
	private TimeCount time;
	private TextView tvGetVerify;
	private String verifyCode;
	/**
	 * Holds the last code made by sendVerificationCode and stays 0 until the first request. A new
	 * request replaces it, so only the most recent code is accepted.
	 */
	private int currentCode;
	/**
	 * Becomes true on the first code request and is not reset anywhere here.
	 */
	private boolean isGet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_real_name);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initView();
		iniData();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// Null until the get-code view has been tapped at least once.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvGetVerify = (TextView) findViewById(R.id.tv_get_verify);
		cetRealName = (ClearEditText) findViewById(R.id.cet_real_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		cetVerifyCode = (ClearEditText) findViewById(R.id.cet_verify_code);
	}

	private void iniData() {
		Intent intent = getIntent();
		// The caller must supply this extra with a non-null real name, because later lines call
		// methods on it without checks.
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		cetRealName.setText(userInfo.getRealName());
		tvPhone.setText(userInfo.getUserPhone());
	}

	private void initEvent() {
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvGetVerify.setOnClickListener(this);
		cetRealName.setSelection(userInfo.getRealName().length());
		// Added after iniData has filled the field, so the prefill itself does not make Save
		// appear.
		cetRealName.addTextChangedListener(mTextWatcher);
	}

	// 监听输入框文字的改变
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Save shows only for a non-empty name that differs from the stored one. For example,
			// with "Li" stored, typing "Lin" shows it and deleting back to "Li" hides it again.
			if (!userInfo.getRealName().equals(cetRealName.getText().toString())
					&& !cetRealName.getText().toString().equals("")) {
				tvSave.setVisibility(View.VISIBLE);
			} else {
				tvSave.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_get_verify:     //获取短信验证码
			if(!TextUtils.isEmpty(tvPhone.getText().toString().trim())){
				sendVerificationCode(tvPhone.getText().toString().trim());
				// Sending, flagging and disabling happen together, so the view cannot start a
				// second countdown until onFinish re-enables it.
				isGet=true;
				// 60000 ms total with 1000 ms steps gives about one onTick per second.
				time = new TimeCount(60000, 1000);
				time.start();
				tvGetVerify.setClickable(false);
			}else {
				Toast.makeText(UpdateRealNameActivity.this, "电话号码不能为空",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_save:  //保存信息
			// Guards again here although the watcher already hides Save for an empty name.
			if(cetRealName.getText().toString().equals("")){
				Toast.makeText(UpdateRealNameActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			verifyCode=cetVerifyCode.getText().toString();
			if(isGet){
				if(!verifyCode.equals("")){
					// Compares the raw, untrimmed text with the code's decimal form: 482913
					// matches only "482913", and " 482913" fails.
					if(verifyCode.equals(String.valueOf(currentCode))){
						RequestParams params = new RequestParams();
						String timeStamp = System.currentTimeMillis() + "";
						// The same timeStamp goes into getKey and into TIMESTAMP, so both values
						// sent with the request come from one reading of the clock.
						String keyes = c2bHttpRequest.getKey(userInfo
								.getUserId(), timeStamp);
						// Every profile field is resent from userInfo unchanged; only REALNAME
						// comes from the input.
						params.addBodyParameter("USERID",userInfo.getUserId());
						params.addBodyParameter("USERNAME",userInfo.getUserName());
						params.addBodyParameter("HEADIMGURL",userInfo.getHeadImgUrl());
						params.addBodyParameter("SEX",userInfo.getSex());
						params.addBodyParameter("BIRTHDATE",userInfo.getBirthday());
						params.addBodyParameter("EDUCATION",userInfo.getSchool());
						params.addBodyParameter("JOB",userInfo.getJob());
						params.addBodyParameter("SIGNATURE",userInfo.getSignature());
						params.addBodyParameter("REALNAME",cetRealName.getText().toString());
						params.addBodyParameter("FKEY", keyes);
						params.addBodyParameter("TIMESTAMP", timeStamp);
						// Request id 2 sends the reply to the profile branch of OnResponse.
						c2bHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/perfectAppUser",params, 2);
					}else {
						Toast.makeText(UpdateRealNameActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(UpdateRealNameActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(UpdateRealNameActivity.this, "请获取验证码",Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}

	}
	
	 /**发送验证码*/
	public void sendVerificationCode(String user_phone){
		int RandomCode = getRandomVerificationCode();//随机验证码
		currentCode = RandomCode;
		// Request id 1 routes the reply to the SMS branch; the phone number and the code are put
		// into the query string.
		c2bHttpRequest.getHttpResponse("http://sms.253.com/msg/send?un=YOUR_SMS_ACCOUNT&pw=YOUR_SMS_PASSWORD&phone="+user_phone+"&msg=云上社区的验证码:"+RandomCode+"&rd=1",1);	
	}
	
	/**六位随机数*/
	private int getRandomVerificationCode(){
		
		// nextInt(900000) yields 0 to 899999, so the result runs from 100000 to 999999 and always
		// has six digits.
		return 100000 + new SecureRandom().nextInt(900000);
	}


	@Override
	public void OnResponse(String result, int reqId) {
		String[] parts ;
		// A null reply is dropped without any message.
		if(result!=null){
            if(reqId==1){
            	parts = result.split(",");
            	
            	// Takes the first character of the second comma field, so "abc,0" gives "0". A
            	// reply with no second field, or an empty one, gives "" and is reported as a
            	// failure.
            	String state = parts.length > 1 && parts[1].length() > 0 ? parts[1].substring(0, 1) : "";
            	if("0".equals(state)){
            		Toast.makeText(UpdateRealNameActivity.this, "验证码发送成功",Toast.LENGTH_SHORT).show();
            	}else{
            		Toast.makeText(UpdateRealNameActivity.this, "验证码发送失败",Toast.LENGTH_SHORT).show();
            	}
            }else if(reqId==2){
    			BaseModel baseModel= DataPaser.json2Bean(result, BaseModel.class);
		        // "101" marks success; the new name comes from the input and the other saved
		        // fields from userInfo.
		        if(baseModel.getCode().equals("101")){
		        	PrefrenceUtils.saveUser("REALNAME", cetRealName.getText().toString(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("USERNAME", userInfo.getUserName(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("SEX", userInfo.getSex(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("BIRTHDATE", userInfo.getBirthday(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("EDUCATION", userInfo.getSchool(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("JOB", userInfo.getJob(), UpdateRealNameActivity.this);
		        	PrefrenceUtils.saveUser("SIGNATURE", userInfo.getSignature(), UpdateRealNameActivity.this);
		        	finish();
		        	Toast.makeText(UpdateRealNameActivity.this, baseModel.getMsg(),Toast.LENGTH_SHORT).show();
		        }else {
					Toast.makeText(this, baseModel.getMsg(),Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		
	}
	
	/**
	 * Drives the label of the get-code view through the countdown.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the view so a new code can be requested.
			tvGetVerify.setClickable(true); // 重新获得点击
			tvGetVerify.setText("重新获取");
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms shows "59秒".
			tvGetVerify.setText(millisUntilFinished / 1000 + "秒"); // 显示倒计时
		}
	}
}
