/*
 * Splash screen that waits two seconds, then opens the guide screen on the first launch or the
 * login screen after that, and closes itself.
 */
package com.brivovel.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.statusbar.StatusBarUtil;

public class WelcomeActivity extends BaseActivity {

	protected static final String tag = "MainActivity";
	private RelativeLayout rel_layout;
	private PackageManager packageManager;
	private Context mContext;
	private String mClientVersionName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.welcome_activity_layout);
		StatusBarUtil.transparentStatusBar(this);
		loadMain();
	}



	/** 进入主页面 */
	private void loadMain() {
		// The no-argument Handler binds to the looper of onCreate's thread, so the delayed
		// callback runs on the UI thread.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Skips navigation if the user has already left during the two-second wait.
				if (isFinishing()) {
					return;
				}
				// "is_first" defaults to true and is set to false before the guide opens, so the
				// guide appears only once.
				Boolean isFirst = (Boolean) PrefrenceUtils.get(WelcomeActivity.this, "is_first", true);
				if(isFirst){
					PrefrenceUtils.put(WelcomeActivity.this, "is_first", false);
					Intent intent = new Intent(getApplicationContext(), Guide_Activity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getBaseContext(), Login_Activity.class);
					startActivity(intent);
				}
				// Finishing removes the splash screen, so Back does not return to it.
				finish();
			}
		}.sendEmptyMessageDelayed(0, 2000); // 延迟2秒发送消息
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};
}
