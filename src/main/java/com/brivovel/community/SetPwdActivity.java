/*
 * Reuses the password-reset screen, but fills the phone field from the stored MOBILE value and
 * disables it, so only the logged-in number can be used.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.widget.EditText;

import com.brivovel.util.PrefrenceUtils;

/**
 * 修改密码：与找回密码同一流程（短信验证码、两次新密码、resetPassword.do），手机号固定为当前登录账号
 */
public class SetPwdActivity extends ResetPwd_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText cetPhone = (EditText) findViewById(R.id.cet_phone);
        cetPhone.setText(PrefrenceUtils.getStringUser_("MOBILE", this));
        cetPhone.setEnabled(false);
    }
}
