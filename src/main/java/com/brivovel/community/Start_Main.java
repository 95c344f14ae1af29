/*
 * Hosts the app's main screen: it swaps fragments in one container from three separate sets of
 * navigation controls, checks the server for a newer build, and runs hands-free Bluetooth door
 * opening. onCreate builds the views and fragments, then sends request 1 (the upgrade check).
 * OnResponse handles that result and only then sends request 2 (the door device list), whose
 * non-empty result starts the auto-open service and a background scan. Scan hits above a signal
 * threshold feed openDoor, which shares the counters doorNum, openAttempts and firstOpenCount with
 * the scan callback. The index field, set on every fragment switch, tells onResume which fragment
 * to refresh.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.elog.ELog;
import com.intelligoo.sdk.AutoOpenService;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallBackSort;
import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.adapter.BlueToothAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.fragment.CommunityFragment;
import com.brivovel.community.fragment.MsgFragment;
import com.brivovel.community.fragment.ServiceFragment;
import com.brivovel.community.service.MainService;
import com.brivovel.community.vo.BlueToothDeviceBean;
import com.brivovel.community.vo.ReUpdateVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.DownloadUtils;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.brivovel.yzx.service.ConnectionService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives clicks from every navigation control, and HTTP results through OnResponse, keyed by the
 * request id passed when each request is sent.
 */
@SuppressLint("NewApi")
public class Start_Main extends BaseActivity implements View.OnClickListener, HttpListener {
	private Fragment mainActivity;
	private Fragment sale_Activity;
	private Fragment smartHome;
	private Fragment me_Activity;
	private ImageView ivHome;
	private ImageView ivZb;
	private ImageView ivMsg;
	private ImageView ivMe;
	private TextView tvHome;
	private TextView tvZb;
	private TextView tvMsg;
	private TextView tvMe;
	private LinearLayout llHome;
	private LinearLayout llZb;
	private LinearLayout llMsg;
	private LinearLayout llMe;
	/**
	 * addOrShowFragment hides this fragment before showing another, so initTab must set it before
	 * any switch happens.
	 */
	private Fragment currentFragment;//最后一个点击的Fragment

	private ImageView ivIconMsg, ivIconService, ivIconContrl, ivIconCommunity, ivIconMy;
	private Fragment serviceFragment, communityFragment, msgFragment;
	private C2BHttpRequest c2BHttpRequest;
	private BlueToothDeviceBean deviceList;
	private BlueToothAdapter adapter;
	private Intent autoService;
	/**
	 * Countdown of in-range scan hits. initAutoOpenDoor decrements it before each openDoor call,
	 * and openDoor only opens once it drops below 1, then resets it to 3.
	 */
	private int doorNum = 3;
	/**
	 * Counts every openDoor call, whether or not a door command is sent; it appears only in log
	 * text.
	 */
	private int openAttempts = 0;
	/**
	 * Stays zero until the first door command is accepted, so the very first in-range hit opens
	 * without waiting for the countdown.
	 */
	private int firstOpenCount = 0;

	private LinearLayout llTabHome, llTabService, llTabYun, llTabNever, llTabMy;
	private ImageView ivTabHome, ivTabService, ivTabYun, ivTabNever, ivTabMy;
	private TextView tvTabHome, tvTabService, tvTabNever, tvTabMy;

	/**
	 * Holds 1 to 4 for mainActivity, sale_Activity, smartHome and me_Activity, and 0 for any other
	 * fragment, in which case onResume refreshes nothing.
	 */
	private int index=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_main);
		c2BHttpRequest = new C2BHttpRequest(this, this);// 初始化网络类
		c2BHttpRequest.setShow(false);// 是否显示转轮
		// initView must run before goTomonitorFragment, because it creates the fragments and,
		// through initTab, sets currentFragment.
		initView();
		initData();
		startService(new Intent(this, ConnectionService.class));
		startService(new Intent(this, MainService.class));

		Util.addAlias(this);
		goTomonitorFragment();

	}

	private void initData() {
		String timestamp = System.currentTimeMillis() + "";
		// The key is built from the fixed type "3" and the timestamp sent beside it, so both must
		// come from this one value.
		String key = c2BHttpRequest.getKey("3", timestamp);

		// With no stored OPERID the parameter is left out; either way the response arrives as
		// request 1.
		String OPERID = PrefrenceUtils.getStringUser_("OPERID", this);
		if (!TextUtils.isEmpty(OPERID)) {
			c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getUpgrade.do" + "?TYPE=" + "3" + "&OPERID=" + OPERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
		} else {
			c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getUpgrade.do" + "?TYPE=" + "3" + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
		}
	}

	/**
	 * 初始化蓝牙数据
	 */
	private void initBuleToothData() {
		// Called from OnResponse after request 1. With an empty COMMUNITYID nothing is sent, so no
		// door list is fetched and auto-open never starts.
		String COMMUNITYID = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
		String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
		String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
		String timestamp = System.currentTimeMillis() + "";
		String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
		RequestParams params = new RequestParams();// 实例化参数对象
		if (!TextUtils.isEmpty(COMMUNITYID)) {
			params.addBodyParameter("COMMUNITYID", COMMUNITYID);
			// A missing BLOCKID or CELLID is sent as "0" rather than omitted; for example, a user
			// with only a community stored sends BLOCKID=0 and CELLID=0.
			if (Util.hasValue(BLOCKID)) {
				params.addBodyParameter("BLOCKID", BLOCKID);
			} else {
				params.addBodyParameter("BLOCKID", "0");
			}
			if (Util.hasValue(CELLID)) {
				params.addBodyParameter("CELLID", CELLID);
			} else {
				params.addBodyParameter("CELLID", "0");
			}

			params.addBodyParameter("FKEY", key);
			params.addBodyParameter("TIMESTAMP", timestamp);
			c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getBlueTooth", params, 2);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, so this activity and its
		// fragments stay alive; returning true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Wires three independent navigation sets: the tab bar (ll_tabbar_*), the bottom bar (ll_home,
	 * ll_zb, ll_msg, ll_me) and the home icons (iv_home_*). Each set has its own select and reset
	 * method.
	 */
	private void initView() {
		llTabHome = (LinearLayout) findViewById(R.id.ll_tabbar_home);
		llTabHome.setOnClickListener(this);
		ivTabHome = (ImageView) findViewById(R.id.iv_tab_home);
		tvTabHome = (TextView) findViewById(R.id.tv_tab_home);

		llTabService = (LinearLayout) findViewById(R.id.ll_tabbar_service);
		llTabService.setOnClickListener(this);
		ivTabService = (ImageView) findViewById(R.id.iv_tab_service);
		tvTabService = (TextView) findViewById(R.id.tv_tab_service);

		llTabYun = (LinearLayout) findViewById(R.id.ll_tabbar_yun);
		llTabYun.setOnClickListener(this);
		ivTabYun = (ImageView) findViewById(R.id.iv_tab_yun);

		llTabNever = (LinearLayout) findViewById(R.id.ll_tabbar_never);
		llTabNever.setOnClickListener(this);
		ivTabNever = (ImageView) findViewById(R.id.iv_tab_never);
		tvTabNever = (TextView) findViewById(R.id.tv_tab_never);

		llTabMy = (LinearLayout) findViewById(R.id.ll_tabbar_my);
		llTabMy.setOnClickListener(this);
		ivTabMy = (ImageView) findViewById(R.id.iv_tab_my);
		tvTabMy = (TextView) findViewById(R.id.tv_tab_my);



		llHome = (LinearLayout) findViewById(R.id.ll_home);
		llZb = (LinearLayout) findViewById(R.id.ll_zb);
		llMsg = (LinearLayout) findViewById(R.id.ll_msg);
		llMe = (LinearLayout) findViewById(R.id.ll_me);
		ivHome = (ImageView) findViewById(R.id.iv_home);
		ivZb = (ImageView) findViewById(R.id.iv_zb);
		ivMsg = (ImageView) findViewById(R.id.iv_msg);
		ivMe = (ImageView) findViewById(R.id.iv_me);


		ivIconMsg = (ImageView) findViewById(R.id.iv_home_msg);
		ivIconService = (ImageView) findViewById(R.id.iv_home_service);
		ivIconContrl = (ImageView) findViewById(R.id.iv_home_control);
		ivIconCommunity = (ImageView) findViewById(R.id.iv_home_community);
		ivIconMy = (ImageView) findViewById(R.id.iv_home_my);

		ivIconMsg.setOnClickListener(this);
		ivIconService.setOnClickListener(this);
		ivIconContrl.setOnClickListener(this);
		ivIconCommunity.setOnClickListener(this);
		ivIconMy.setOnClickListener(this);



		tvHome = (TextView) findViewById(R.id.tv_home);
		tvZb = (TextView) findViewById(R.id.tv_zb);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvMe = (TextView) findViewById(R.id.tv_me);


		llHome.setOnClickListener(this);
		llZb.setOnClickListener(this);
		llMsg.setOnClickListener(this);
		llMe.setOnClickListener(this);

		// Every fragment is created once here and reused; switching only hides and shows it.
		mainActivity = new MainActivity();
		sale_Activity = new Sale_Activity();
		smartHome = new SmartHome();
		me_Activity = new Me_Activity();

		serviceFragment = new ServiceFragment();
		communityFragment = new CommunityFragment();
		msgFragment = new MsgFragment();
		// Must follow fragment creation, since it adds mainActivity as the first visible fragment.
		initTab();

	}

	private void initTab() {
		if (mainActivity == null) {
			mainActivity = new MainActivity();
		}
		// currentFragment is assigned only when mainActivity is added here, so a second call
		// leaves it unchanged.
		if (!mainActivity.isAdded()) {// 判断Fragment是否已经被添加
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, mainActivity).commit();
			currentFragment = mainActivity;
		}

	}

	/**
	 * index is updated even when addOrShowFragment returns early because the fragment is already
	 * showing.
	 */
	private void clickLayout(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		addOrShowFragment(transaction, fragment);
		// For example, switching to communityFragment sets index to 0, so onResume then refreshes
		// nothing.
		index = fragment == mainActivity ? 1 : fragment == sale_Activity ? 2 : fragment == smartHome ? 3 : fragment == me_Activity ? 4 : 0;

	}

	/***
	 * 隐藏当前的Fregment，显示需要点击的Fragment
	 *
	 * @param transaction
	 * @param fragment
	 */
	private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		// Re-selecting the shown fragment does nothing, which keeps it from being added twice.
		if (currentFragment == fragment) {
			return;
		}
		// A fragment is added on its first visit and only shown afterwards, so it keeps its state
		// between switches.
		if (!fragment.isAdded()) { // 如果当前fragment未被added，则添加到Fragment管理器中
			transaction.hide(currentFragment).add(R.id.fragment, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		currentFragment = fragment;
	}

	/**
	 * Refreshes only the fragment recorded in index. Each cast relies on the field holding the
	 * class assigned in initView.
	 */
	protected void onResume() {
		super.onResume();

		if (index == 1 && mainActivity != null) {
			((MainActivity) mainActivity).refresh();
		}

		if (index == 2 && sale_Activity != null) {
			((Sale_Activity) sale_Activity).refresh();
		}

		if (index == 3 && smartHome != null) {
			((SmartHome) smartHome).refresh();
		}

		if (index == 4 && me_Activity != null) {
			((Me_Activity) me_Activity).refresh();
		}

	}
	/**
	 * Two ids do not switch fragments: ll_tabbar_yun and, through setSelectNew(2), the control
	 * icon both open OpenDoorControlActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_home:
				setSelect(0);
			break;
			case R.id.ll_zb:
				setSelect(1);
			break;
			case R.id.ll_msg:
				setSelect(2);
				break;
			case R.id.ll_me:
				setSelect(3);
				break;
			case R.id.ll_tabbar_home:
				ELog.e("点击主页");
				setSelectNew1(0);
				break;

			case R.id.ll_tabbar_service:
				ELog.e("点击服务");
				setSelectNew1(1);
				break;
			case R.id.ll_tabbar_never:
				ELog.e("点击周边");
				setSelectNew1(2);
				break;

			case R.id.ll_tabbar_my:
				ELog.e("点击我的");
				setSelectNew1(3);
				break;

			case R.id.ll_tabbar_yun:
				ELog.e("点击云");
				startActivity(new Intent(this, OpenDoorControlActivity.class));
				// Zero animation resources make the new activity appear without a transition.
				overridePendingTransition(0, 0);
				break;


			case R.id.iv_home_msg:
				setSelectNew(0);
				break;

			case R.id.iv_home_service:
				setSelectNew(1);
				break;

			case R.id.iv_home_control:
				setSelectNew(2);
				break;

			case R.id.iv_home_community:
				setSelectNew(3);
				break;

			case R.id.iv_home_my:
				setSelectNew(4);
				break;

		}
	}

	/**
	 * Null results are ignored, so after a null request-1 result request 2 is never sent.
	 */
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			switch (reqId) {
				case 1:
					ReUpdateVO rsAppUpdateListResultVO = DataPaser.json2Bean(result, ReUpdateVO.class);
					// "101" is the success code checked for both requests. Other codes skip the
					// dialog but still go on to fetch the door list.
					if (rsAppUpdateListResultVO != null && "101".equals(rsAppUpdateListResultVO.getCode())) {
						String VERSIONNUMBER = rsAppUpdateListResultVO.getData().getVERSIONNUMBER();
						// The server version is compared with getVersion's versionCode. For
						// example, "12" parses to 12.0 and prompts when the installed code is 11.
						double number = Double.parseDouble(VERSIONNUMBER);

						if (number > getVersion(getApplicationContext())) {
							final String  url =  rsAppUpdateListResultVO.getData().getURL();
							new AlertDialog.Builder(Start_Main.this)
									.setTitle("系统提示")
									.setMessage("有最新版本是否更新？")
									.setNegativeButton("取消", null)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The server sends a relative path, which is appended
											// to a fixed image path on the same host.
											downLoadApk("http://203.0.113.10:8080/images/" + url);
										}
									}).show();
						}
					}
					// Runs whether or not an update was offered, chaining the door-list request
					// after the upgrade check.
					initBuleToothData();
					break;
				case 2:
					deviceList = DataPaser.json2Bean(result, BlueToothDeviceBean.class);
					if (deviceList != null) {
						if ("101".equals(deviceList.getCode())) {
							// Auto-open starts only when at least one device is returned.
							if (deviceList.getData().size() > 0) {
								autoService = new Intent(Start_Main.this, AutoOpenService.class);
								startService(autoService);
								// The cast holds only if getData returns an ArrayList.
								adapter = new BlueToothAdapter(this, (ArrayList<BlueToothDeviceBean.BlueToothDevice>) deviceList.getData());
								initAutoOpenDoor(deviceList);
							}
						}
					}
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Does nothing when external storage is not mounted. Otherwise it removes any earlier file of
	 * the same name, tells the user the download runs in the notification bar, and hands the
	 * download to DownloadUtils.
	 */
	private void downLoadApk(String downloadurl) {
		// 判断sdcard存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "jiemi.apk");
			// 如果存在文件就删除重新下载
			if (file.exists()) {
				file.delete();
			}
			Toast.makeText(Start_Main.this, "通知栏下载中", Toast.LENGTH_SHORT).show();

			DownloadUtils downloadUtils= new DownloadUtils(Start_Main.this);
			downloadUtils.downloadAPK(downloadurl, "jiemi.apk");
		}

	}
	/**
	 * Returns the installed versionCode as a double, or 0 if the package lookup fails. In that
	 * case any positive server version counts as newer.
	 */
	public static double getVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * When the launching intent carries success=true, the screen starts on the smartHome fragment
	 * with index 3, so onResume refreshes it.
	 */
	private void goTomonitorFragment() {
		boolean success = getIntent().getBooleanExtra("success", false);
		if (success) {
			setSelect(2);
			clickLayout(smartHome);
			index = 3;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 goes to me_Activity; every other code is passed to smartHome.
		if (requestCode == 10) {
			((Me_Activity) me_Activity).onMeActivityResult(requestCode, resultCode, data);

		} else {
			((SmartHome) smartHome).AddDevices(requestCode, resultCode, data);
		}
	}

	/**
	 * Sends a door command on the first accepted call, or when doorNum has counted down below 1.
	 * Trace: the first hit takes doorNum from 3 to 2 and opens, because firstOpenCount is 0, then
	 * resets doorNum to 3. Later hits take it to 2, 1 and 0, and only the third of them opens and
	 * resets it.
	 */
	private void openDoor(final LibDevModel devices) {

		openAttempts = openAttempts + 1;
		Log.e("1234", "第" + openAttempts + "次进入蓝牙开门");
		LibInterface.ManagerCallback openDoorCallback = new LibInterface.ManagerCallback() {
			@Override
			public void setResult(final int result, Bundle bundle) {
				// The callback result is posted to the UI thread so the Toasts are shown there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == 0) {
							Toast.makeText(Start_Main.this, "蓝牙开门成功", Toast.LENGTH_SHORT).show();
							Log.e("1234", "第" + openAttempts + "蓝牙开门成功");
						} else if (result == 0x30) {
							Toast.makeText(getApplicationContext(), "开门超时", Toast.LENGTH_SHORT).show();
						} else {
							Log.e("error", "开门失败----->错误码:" + result);
						}
					}
				});
			}
		};
		if (firstOpenCount == 0) {
			int rst = LibDevModel.openDoor(this, devices, openDoorCallback);
			// -107 is treated as an open already in progress. Returning before the reset keeps
			// firstOpenCount at 0, so the next hit retries this branch.
			if (rst != 0 && rst != -107) {
				Log.e("error", "开门失败----->错误码:" + rst);
			} else if (rst == -107) {
				Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any other error code still counts as an attempt: the countdown resets and
			// firstOpenCount advances.
			doorNum = 3;
			firstOpenCount++;
		}
		if (doorNum < 1) {
			int rst = LibDevModel.openDoor(this, devices, openDoorCallback);
			if (rst != 0 && rst != -107) {
				Log.e("error", "开门失败----->错误码:" + rst);
			} else if (rst == -107) {
				Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
				return;
			}
			doorNum = 3;
		}
	}

	/**
	 * Registers a background scan whose results are matched against the server list by device
	 * serial.
	 */
	private void initAutoOpenDoor(final BlueToothDeviceBean list) {

		ScanCallBackSort scancallBack = new ScanCallBackSort() {

			@Override
			public void onScanResultAtOnce(String devSn, int rssi) {
			}

			@Override
			public void onScanResult(ArrayList<Map<String, Integer>> rssiDictList) {
				if (list.getData().size() != 0 && rssiDictList != null && rssiDictList.size() != 0) {
					// Keyed by serial; a serial listed twice keeps its last entry.
					Map<String, BlueToothDeviceBean.BlueToothDevice> devDomMap = new HashMap<String, BlueToothDeviceBean.BlueToothDevice>();
					for (BlueToothDeviceBean.BlueToothDevice devBean : list.getData()) {
						devDomMap.put(devBean.getDevSn(), devBean);
					}
					// 信号强度不低于该值的已知设备才自动开门
					int limit = -75;
					for (Map<String, Integer> devRssiDict : rssiDictList) {
						for (String devSn : devRssiDict.keySet()) {
							if (devDomMap.containsKey(devSn)) {
								// RSSI values are negative, so -70 passes the -75 limit and -80
								// does not.
								if (devRssiDict.get(devSn) >= limit) {
									BlueToothDeviceBean.BlueToothDevice devDom = devDomMap.get(devSn);
									LibDevModel libDev = BlueToothAdapter.getLibDev(devDom);
									// Decremented before openDoor so the countdown includes this
									// hit. A serial present in several maps of one result counts
									// once per map.
									doorNum = doorNum - 1;
									openDoor(libDev);
								}
							}
						}
					}
				}
			}

		};
		AutoOpenService.startBackgroudMode(this, scancallBack);
	}

	/**
	 * Restores all four bottom-bar items, then highlights one and switches fragment; a value
	 * outside 0 to 3 only resets.
	 */
	private void setSelect(int i) {
		reset();
		switch (i) {
			case 0:
				ivHome.setBackground(getResources().getDrawable(R.drawable.main_shouye_hig));
				tvHome.setTextColor(getResources().getColor(R.color.theme));
				clickLayout(mainActivity);
				break;
			case 1:
				ivZb.setBackground(getResources().getDrawable(R.drawable.main_zhoubian_hig));
				tvZb.setTextColor(getResources().getColor(R.color.theme));
				clickLayout(sale_Activity);
				break;
			case 2:
				ivMsg.setBackground(getResources().getDrawable(R.drawable.main_xiaoxi_hig));
				tvMsg.setTextColor(getResources().getColor(R.color.theme));
				clickLayout(smartHome);
				break;
			case 3:
				ivMe.setBackground(getResources().getDrawable(R.drawable.main_wode_hig));
				tvMe.setTextColor(getResources().getColor(R.color.theme));
				clickLayout(me_Activity);
				break;
		}
	}

	/**
	 * Same pattern for the tab bar. ll_tabbar_yun has no case here because it launches an
	 * activity.
	 */
	private void setSelectNew1(int i) {
		resetNew1();
		switch (i) {
			case 0:
				ivTabHome.setImageResource(R.drawable.ic_icons_home_p);
				tvTabHome.setTextColor(getResources().getColor(R.color.color_tabbar_item_p));
				clickLayout(mainActivity);
				break;

			case 1:
				ivTabService.setImageResource(R.drawable.ic_tabbar_service_p);
				tvTabService.setTextColor(getResources().getColor(R.color.color_tabbar_item_p));
				clickLayout(communityFragment);
				break;
			case 2:
				ivTabNever.setImageResource(R.drawable.ic_icons_never_p);
				tvTabNever.setTextColor(getResources().getColor(R.color.color_tabbar_item_p));

				clickLayout(sale_Activity);
				break;

			case 3:
				ivTabMy.setImageResource(R.drawable.ic_icons_my_p);
				tvTabMy.setTextColor(getResources().getColor(R.color.color_tabbar_item_p));
				clickLayout(me_Activity);
				break;


		}
	}
	/**
	 * Case 2 highlights the control icon and launches an activity without switching fragment, so
	 * currentFragment and index stay as they were.
	 */
	private void setSelectNew(int i) {
		resetNew();
		switch (i) {
			case 0:
				ivIconMsg.setImageResource(R.drawable.ic_home_msg_p);
				clickLayout(msgFragment);
				break;

			case 1:
				ivIconService.setImageResource(R.drawable.ic_home_service_p);
				clickLayout(serviceFragment);
				break;
			case 2:
				ivIconContrl.setImageResource(R.drawable.ic_home_control_p);
				startActivity(new Intent(this, OpenDoorControlActivity.class));
				overridePendingTransition(0, 0);
				break;

			case 3:
				ivIconCommunity.setImageResource(R.drawable.ic_home_community_p);
				clickLayout(communityFragment);
				break;
			case 4:
				ivIconMy.setImageResource(R.drawable.ic_home_my_p);
				clickLayout(me_Activity);
				break;


		}
	}

	/**
	 * Restores only the home-icon images; these icons have no text to recolor.
	 */
	private void resetNew() {

		ivIconMsg.setImageResource(R.drawable.ic_home_msg);
		ivIconService.setImageResource(R.drawable.ic_home_service);
		ivIconContrl.setImageResource(R.drawable.ic_home_control);
		ivIconCommunity.setImageResource(R.drawable.ic_home_community);
		ivIconMy.setImageResource(R.drawable.ic_home_my);
	}

	/**
	 * Restores only the tab bar, leaving the bottom bar and the home icons as they are.
	 */
	private void resetNew1() {

		ivTabHome.setImageResource(R.drawable.ic_icons_home);
		ivTabService.setImageResource(R.drawable.ic_tabbar_service);
		ivTabNever.setImageResource(R.drawable.ic_icons_never);
		ivTabMy.setImageResource(R.drawable.ic_icons_my);
		tvTabHome.setTextColor(getResources().getColor(R.color.color_tabbar_item));
		tvTabService.setTextColor(getResources().getColor(R.color.color_tabbar_item));
		tvTabNever.setTextColor(getResources().getColor(R.color.color_tabbar_item));
		tvTabMy.setTextColor(getResources().getColor(R.color.color_tabbar_item));
	}

	/**
	 * Restores only the bottom bar, both backgrounds and text colors.
	 */
	private void reset(){
		ivHome.setBackground(getResources().getDrawable(R.drawable.main_shouye_nor));
		ivZb.setBackground(getResources().getDrawable(R.drawable.main_zhoubian_nor));
		ivMsg.setBackground(getResources().getDrawable(R.drawable.main_xiaoxi_nor));
		ivMe.setBackground(getResources().getDrawable(R.drawable.main_wode_nor));
		tvHome.setTextColor(getResources().getColor(R.color.upgrade_gray));
		tvZb.setTextColor(getResources().getColor(R.color.upgrade_gray));
		tvMsg.setTextColor(getResources().getColor(R.color.upgrade_gray));
		tvMe.setTextColor(getResources().getColor(R.color.upgrade_gray));
	}
}
