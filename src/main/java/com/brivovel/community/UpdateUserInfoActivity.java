/*
 * Edits either the username or the signature, chosen by the "index" extra: 1 uses the
 * ClearEditText, and any other value uses the plain EditText. One TextWatcher serves both fields
 * and shows Save only when the active field is non-empty and differs from the stored value. Save
 * writes the edit into the UserInfo from the intent and posts the whole profile. A reply code of
 * "101" saves that object to preferences, closes the screen and shows a message that depends on
 * the mode.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.UserInfo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.widget.ClearEditText;

/**
 * 修改用户名和个性签名的界面
 * 
 */
public class UpdateUserInfoActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvSave;
	private ClearEditText etUpdate;
	private EditText etSintrue;
	private UserInfo userInfo;
	private String title;
	private int index;
	private C2BHttpRequest c2bHttpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_info);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// A missing extra defaults to 1, which is username mode.
		index = intent.getIntExtra("index", 1);
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		tvTitle.setText(title);
		// Only one of the two fields is visible at a time; the other keeps no text from userInfo.
		if (index == 1) {
			etUpdate.setText(userInfo.getUserName());
			etUpdate.setSelection(userInfo.getUserName().length());
			etUpdate.setVisibility(View.VISIBLE);
			etSintrue.setVisibility(View.GONE);
		} else {
			etUpdate.setVisibility(View.GONE);
			etSintrue.setVisibility(View.VISIBLE);
			etSintrue.setText(userInfo.getSignature());
			etSintrue.setSelection(userInfo.getSignature().length());
		}
		// Both fields share one watcher, which checks index to decide which field to compare. The
		// listeners are added after setText, so the prefill does not show Save.
		etUpdate.addTextChangedListener(mTextWatcher);
		etSintrue.addTextChangedListener(mTextWatcher);

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSave = (TextView) findViewById(R.id.tv_save);
		etUpdate = (ClearEditText) findViewById(R.id.et_update);
		etSintrue = (EditText) findViewById(R.id.et_sintrue);
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			if (index == 1) {
				// userInfo is changed in place, and both the request body and the later preference
				// writes read from this same object.
				userInfo.setUserName(etUpdate.getText().toString());
				if(etUpdate.getText().toString().equals("")){
					Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				Log.e("1234", etUpdate.getText().toString());
			} else {
				if(etSintrue.getText().toString().equals("")){
					Toast.makeText(this, "签名不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				userInfo.setSignature(etSintrue.getText().toString());
				Log.e("1234", etUpdate.getText().toString());
			}
			RequestParams params = new RequestParams();
			String timeStamp = System.currentTimeMillis() + "";
			// Concatenating with "" turns the user id into the string that getKey takes, and the
			// same timeStamp is sent as TIMESTAMP.
			String key = c2bHttpRequest.getKey(userInfo.getUserId() + "",
					timeStamp);
			params.addBodyParameter("USERID", userInfo.getUserId());
			params.addBodyParameter("USERNAME", userInfo.getUserName());
			params.addBodyParameter("HEADIMGURL", userInfo.getHeadImgUrl());
			params.addBodyParameter("SEX", userInfo.getSex());
			params.addBodyParameter("BIRTHDATE", userInfo.getBirthday());
			params.addBodyParameter("EDUCATION", userInfo.getSchool());
			params.addBodyParameter("JOB", userInfo.getJob());
			params.addBodyParameter("SIGNATURE", userInfo.getSignature());
			// REALNAME is resent unchanged so the server receives every profile field on each
			// save.
			params.addBodyParameter("REALNAME", userInfo.getRealName());
			params.addBodyParameter("FKEY", key);
			params.addBodyParameter("TIMESTAMP", timeStamp);
			// Only one kind of request is made here, so OnResponse does not check reqId.
			c2bHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/perfectAppUser", params,
					1);
			break;
		default:
			break;
		}

	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			BaseModel baseModel = DataPaser
					.json2Bean(result, BaseModel.class);
			// Putting the literal first means a null code falls to the else branch instead of
			// throwing.
			if ("101".equals(baseModel.getCode())) {
				PrefrenceUtils.saveUser("REALNAME", userInfo.getRealName(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("USERNAME", userInfo.getUserName(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("SEX", userInfo.getSex(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("BIRTHDATE", userInfo.getBirthday(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("EDUCATION", userInfo.getSchool(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("JOB", userInfo.getJob(),
						UpdateUserInfoActivity.this);
				PrefrenceUtils.saveUser("SIGNATURE", userInfo.getSignature(),
						UpdateUserInfoActivity.this);
				finish();
				// index still holds the mode here, so the message matches the field that was
				// edited.
				if (index == 1) {
					Toast.makeText(UpdateUserInfoActivity.this, "修改用户名成功!", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(UpdateUserInfoActivity.this, "修改个性签名成功!", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
			Log.e("1234", result);
		}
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
			// In username mode Save follows the same rule as in signature mode: the text must
			// differ from the stored value and must not be empty.
			if (index == 1) {
				if (!userInfo.getUserName().equals(
						etUpdate.getText().toString())
						&& !etUpdate.getText().toString().equals("")) {
					tvSave.setVisibility(View.VISIBLE);
				} else {
					tvSave.setVisibility(View.GONE);
				}
			} else {
				if (!userInfo.getSignature().equals(
						etSintrue.getText().toString())
						&& !etSintrue.getText().toString().equals("")) {
					tvSave.setVisibility(View.VISIBLE);
				} else {
					tvSave.setVisibility(View.GONE);
				}
				// Only shows a warning, on every change once the text is longer than 50; the text
				// is not cut and Save stays available.
				if (etSintrue.getText().toString().length() > 50) {
					Toast.makeText(UpdateUserInfoActivity.this, "最多只能输入50个字符",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

}
