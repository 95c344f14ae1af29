/*
 * Hosts the smart-home screen as a fragment with four child pages in a ViewPager: scene, remote
 * control, video monitoring and security, at indices 0 to 3. Taps on the tab headers and swipes on
 * the pager both go through setSelect, which moves the orange highlight and shows or hides the
 * toolbar icons for the current tab. Opening the settings screen needs a password that the server
 * checks under request id 1; the static isSetMM flag then skips the prompt on later taps. Logging
 * out of the camera account runs on a background task, then clears the cached token and refreshes
 * the monitor page. AddDevices must be called by the host with an activity result to update a
 * camera's video level in the monitor list.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.app.App;
import com.brivovel.community.adapter.ViewPagerAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.fragment.MonitorFragment;
import com.brivovel.community.fragment.SmartHomeRemoteFragment;
import com.brivovel.community.fragment.SmartHomeSceneFragment;
import com.brivovel.community.fragment.SmartHomeSecurityFragment;
import com.brivovel.community.model.CoolTouch;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.videogo.widget.WaitDialog;
import com.brivovel.widget.h.TabPageIndicator2;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居
 */
@SuppressLint("NewApi")
public class SmartHome extends Fragment implements View.OnClickListener, HttpListener, TabPageIndicator2.OnTabReselectedListener {
	CoolTouch.AccessToken accessTokenRemote;
	private View mView;
	private LinearLayout layoutScene;//情景
	private LinearLayout layoutRemote;//遥控
	private LinearLayout layoutVideo;//视频
	private LinearLayout layoutSecurity;//安防
	private ImageView ivScene,ivRemote,ivVideo,ivSecurity;
	private TextView tvScene,tvRemote,tvVideo,tvSecurity;
	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Child pages in the order added in initView; the index of each page is the tab index used by
	 * onClick, setSelect and setTab.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	private SmartHomeSceneFragment smartHomeSceneFragment;
	private SmartHomeRemoteFragment smartHomeControlFragment;// 遥控器
	private SmartHomeSecurityFragment smartHomeSecurityFragment;//安防
	private ImageView regisBack;//退出
	private ImageView remoteAdd;//添加遥控设备
	private RequestParams params;
	private Intent intent;
	/**
	 * Static, so it is shared by every instance; once the server accepts the password it stays
	 * true until the process ends, and the settings button then skips the prompt.
	 */
	public static boolean isSetMM = false; //是否有权限设置家居社区
	private FragmentActivity mContext;
	/**
	 * Camera SDK access token read once in initView; null or "" keeps the logout icon hidden on
	 * the video tab, and LogoutTask sets it to "".
	 */
	private String accessToken;
	private Dialog portraitlDialog;
	private C2BHttpRequest c2BHttpRequest;
	private MonitorFragment monitorFragment;
	private TextView title;
	private TextView tv_count,tv_price;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached, so initView and the child pages are set up only once per
		// fragment instance; later calls return the same view.
		if(mView==null){
			mContext = getActivity();
			// Replies to requests sent through this object come back to OnResponse, tagged with
			// the request id passed to getHttpResponse.
			c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
			mView=inflater.inflate(R.layout.smart_home_laout, container, false);
			initView();
		}
		return mView;
	}

	public void refresh() {

	}

	private void initView() {
		regisBack = (ImageView)mView.findViewById(R.id.regis_back);
		remoteAdd = (ImageView)mView.findViewById(R.id.remote_add);
		viewPager=(ViewPager)mView.findViewById(R.id.pager);
		mView.findViewById(R.id.smart_set).setOnClickListener(this);
		layoutScene = (LinearLayout)mView.findViewById(R.id.layout_scene);
		layoutRemote = (LinearLayout)mView.findViewById(R.id.layout_remote);
		layoutVideo = (LinearLayout)mView.findViewById(R.id.layout_video);
		layoutSecurity = (LinearLayout)mView.findViewById(R.id.layout_security);
		ivScene = (ImageView)mView.findViewById(R.id.iv_scene);
		ivRemote = (ImageView)mView.findViewById(R.id.iv_remote);
		ivVideo = (ImageView)mView.findViewById(R.id.iv_video);
		ivSecurity = (ImageView)mView.findViewById(R.id.iv_security);
		tvScene = (TextView)mView.findViewById(R.id.tv_scene);
		tvRemote = (TextView)mView.findViewById(R.id.tv_remote);
		tvVideo = (TextView)mView.findViewById(R.id.tv_video);
		tvSecurity = (TextView)mView.findViewById(R.id.tv_security);
		layoutScene.setOnClickListener(this);
		layoutRemote.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutSecurity.setOnClickListener(this);
		regisBack.setOnClickListener(this);
		remoteAdd.setOnClickListener(this);
		smartHomeSceneFragment = SmartHomeSceneFragment.newInstance();
		smartHomeControlFragment = new SmartHomeRemoteFragment();
		monitorFragment = new MonitorFragment();
		smartHomeSecurityFragment = new SmartHomeSecurityFragment();


		fragmentList.add(smartHomeSceneFragment);
		fragmentList.add(smartHomeControlFragment);
		fragmentList.add(monitorFragment);
		fragmentList.add(smartHomeSecurityFragment);
		
		// Uses the child fragment manager because the pages are nested inside this fragment rather
		// than the activity.
		viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, getActivity());
		viewPager.setAdapter(viewPagerAdapter);

		//监听页面移动的变化
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Runs on every scroll callback, so a swipe moves the tab highlight and toolbar
				// icons to match; setCurrentItem inside setSelect gets the index already shown, so
				// the page stays where it is.
				setSelect(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
		// Read before setSelect(0) so that accessToken is set by the time the video tab is
		// checked.
		EZAccessToken token = App.getOpenSDK().getEZAccessToken();
		accessToken = token.getAccessToken();
		// Starts on the scene tab, which hides both the add and logout icons.
		setSelect(0);

	}



	@Override
	public void OnResponse(String result, int reqId) {
		// Only request id 1, the settings password check, is handled; a null or unparseable reply
		// is dropped without a message.
		switch (reqId) {
		case 1:
			if (result != null) {
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				if (baseModel != null) {
					// Code "101" means the password was accepted: open settings and remember it;
					// any other code shows the server's message.
					if ("101".equals(baseModel.getCode())) {//密码验证成功
						startActivity(new Intent(mContext, SmartSetActivity.class));
						isSetMM = true;
					}else{
						ToastUtil.showMessage(getActivity(), baseModel.getMsg());
					}
				} 
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_scene://情景
			setSelect(0);
			break;
		case R.id.layout_remote://遥控
			setSelect(1);
			break;
		case R.id.layout_video://视频
			setSelect(2);
			break;
		case R.id.layout_security://安防
			setSelect(3);
			break;
		case R.id.regis_back://退出
			popLogoutDialog();
			break;
		case R.id.remote_add://遥控器添加
			showAddDialog();
			break;
		// Once the password has been accepted, open settings directly; otherwise prompt for the
		// password and send it to the server.
		case R.id.smart_set:
			if(isSetMM){
				startActivity(new Intent(mContext, SmartSetActivity.class));
			}else{
				final EditText et = new EditText(getActivity());
				et.setHint("请输入密码");
				et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				new AlertDialog.Builder(getActivity()).setTitle("家居管理密码").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = et.getText().toString();
						// An empty password is rejected here and no request is sent.
						if (input.equals("")) {
							Toast.makeText(getActivity(), "输入密码不能为空！" + input, Toast.LENGTH_LONG).show();
						}else{
							//验证密码
							String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getActivity());
							// The request is signed: the key is derived from the indoor unit id
							// and the current time in milliseconds, and both key and timestamp go
							// in the query; the password is encoded with C2BHttpRequest.encode.
							String timestamp = (System.currentTimeMillis()) + "";
							String key = c2BHttpRequest.getKey("" + INDOORUNITID, timestamp);
							String urlString = "http://203.0.113.10:8080/community/appIndoorUnit/checkSetMM.do?RID=" + INDOORUNITID + "&SETMM=" + C2BHttpRequest.encode(input) + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
							// Id 1 sends the reply to case 1 in OnResponse.
							c2BHttpRequest.getHttpResponse(urlString, 1);
						}
					}
				}).setNegativeButton("取消", null).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks ConnectivityManager for the Wi-Fi network info and returns whether it is connected;
	 * showAddDialog calls it before device activation.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); //获取WiFi连接的信息
		return wifiNetworkInfo.isConnected();//判断WiFi是否连接
	}

	/**
	 * 切换tab
	 * @param i
	 */
	private void setSelect(int i) {
		// The add icon shows only on the remote tab (1). The logout icon shows only on the video
		// tab (2) and only with a non-empty token; on tab 2 with no token it keeps its current
		// visibility.
		if (i==1){
			remoteAdd.setVisibility(View.VISIBLE);
		}else{
			remoteAdd.setVisibility(View.GONE);
		}
		if (i == 2){
			if(accessToken != null && !accessToken.equals("")){
				regisBack.setVisibility(View.VISIBLE);
			}
		}else{
			regisBack.setVisibility(View.GONE);
		}
		// Highlights the tab first, then moves the pager; an index outside 0 to 3 leaves every tab
		// unhighlighted.
		setTab(i);
		viewPager.setCurrentItem(i);
	}
	
	private void setTab(int i) {
		// Resets all four tabs to their normal icon and white text, then the switch gives only the
		// selected tab its pressed icon and orange text.
		ivScene.setBackground(getResources().getDrawable(R.drawable.scene_n));
		ivRemote.setBackground(getResources().getDrawable(R.drawable.remote_n));
		ivVideo.setBackground(getResources().getDrawable(R.drawable.video_n));
		ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_n));
		tvScene.setTextColor(getResources().getColor(R.color.white));
		tvRemote.setTextColor(getResources().getColor(R.color.white));
		tvVideo.setTextColor(getResources().getColor(R.color.white));
		tvSecurity.setTextColor(getResources().getColor(R.color.white));
		switch (i) {
		case 0:
			ivScene.setBackground(getResources().getDrawable(R.drawable.scene_p));
			tvScene.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 1:
			ivRemote.setBackground(getResources().getDrawable(R.drawable.remote_p));
			tvRemote.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 2:
			ivVideo.setBackground(getResources().getDrawable(R.drawable.video_p));
			tvVideo.setTextColor(getResources().getColor(R.color.orange));
			break;
		case 3:
			ivSecurity.setBackground(getResources().getDrawable(R.drawable.security_p));
			tvSecurity.setTextColor(getResources().getColor(R.color.orange));
			break;
		}
	}

	/**
	 * Asks for confirmation; confirm starts LogoutTask and cancel only closes the dialog.
	 */
	private void popLogoutDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.exit);
		builder.setMessage(R.string.exit_tip);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 注销摄像头
				new LogoutTask().execute();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	 public void AddDevices(int requestCode, int resultCode, Intent intent){
		 // Acts only on request code 100 with result code 101; a missing serial, or a camera
		 // number or video level of -1 (the default when the extra is absent), changes nothing.
		 if (resultCode == 101 && requestCode == 100) {
			 String deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
			 int cameraNo = intent.getIntExtra("com.videogo.EXTRA_CAMERA_NO", -1);
			 int videoLevel = intent.getIntExtra("video_level", -1);
			 if (!TextUtils.isEmpty(deviceSerial) && videoLevel != -1 && cameraNo != -1 && monitorFragment.mAdapter.getDeviceInfoList() != null) {
				 // Finds the device by serial, then the camera by number, and stores the new
				 // level. For example, serial "A1", camera 1 and level 2 set camera 1 of device
				 // "A1" to level 2 and redraw the list.
				 for (EZDeviceInfo deviceInfo : monitorFragment.mAdapter.getDeviceInfoList()) {
					 if (deviceInfo.getDeviceSerial().equals(deviceSerial)) {
						 if (deviceInfo.getCameraInfoList() != null) {
							 for (EZCameraInfo cameraInfo : deviceInfo.getCameraInfoList()) {
								 if (cameraInfo.getCameraNo() == cameraNo) {
									 cameraInfo.setVideoLevel(videoLevel);
									 monitorFragment.mAdapter.notifyDataSetChanged();
								 }
							 }
						 }
					 }
				 }
			 }
		 }
	 }
	/**
	 * 注销萤石云账号
	 */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Not cancelable, so the user can't dismiss it while logout runs.
		 */
		private Dialog mWaitDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWaitDialog = new WaitDialog(SmartHome.this.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
			mWaitDialog.setCancelable(false);
			mWaitDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The SDK logout runs on the background thread, off the UI thread.
			App.getOpenSDK().logout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after logout; clearing the token keeps setSelect(2) from
			// showing the logout icon again, and the monitor page is refreshed.
			mWaitDialog.dismiss();

			regisBack.setVisibility(View.GONE);
			accessToken = "";
			monitorFragment.refresh();
		}
	}

	private void showAddDialog() {
		// Reuses a three-button selection layout: the first two buttons are relabelled for
		// activation and QR sharing, and touches outside the dialog don't close it.
		portraitlDialog = new Dialog(getActivity(), R.style.DialogStyle);
		portraitlDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		portraitlDialog.setContentView(R.layout.image_way_select);

		Button btn_takePhoto = (Button) portraitlDialog.findViewById(R.id.btn_take_photo);
		btn_takePhoto.setText("激活设备");
		btn_takePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Device activation needs Wi-Fi; without it only a toast is shown. The dialog is
				// dismissed in both cases.
				if (isWifiConnected(getActivity())) {
					startActivity(new Intent(getActivity(), SearchCoolTouchDevicesActivity.class));
				}else{
					Toast.makeText(getActivity(),"请先连接WIFI",Toast.LENGTH_LONG).show();
				}
				portraitlDialog.dismiss();
			}
		});

		Button btn_pick_photo = (Button) portraitlDialog.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setText("分享二维码扫描");
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CTQRCodeActivity.class));
				portraitlDialog.dismiss();
			}
		});

		Button bt_cancel = (Button) portraitlDialog.findViewById(R.id.btn_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				portraitlDialog.dismiss();
			}
		});
		portraitlDialog.setCanceledOnTouchOutside(false);
		portraitlDialog.show();
	}

	@Override
	public void onTabReselected(int position) {
		// Reselecting a tab only writes an empty log line.
		Log.i("", "");
	}

}
