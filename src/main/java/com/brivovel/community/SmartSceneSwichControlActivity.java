/*
 * Shows two lists for the device passed in the intent: devices of the indoor unit and the scenes
 * in use. Loading is a chain of two HTTP requests. The first request (reqId 1) asks for the unit's
 * devices, and its reply fills the device list. Only then is the second request (reqId 2) sent,
 * and its reply fills the scene list. Both adapters share the passed-in deviceInfo.
 */
package com.brivovel.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivovel.community.adapter.SceneSwichAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsSceneList;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SceneList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:	智能家居控制
 * 
 */
public class SmartSceneSwichControlActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {
	private Context context;
	private ListView lv_device;
	private ListView lv_sence;
	private SceneSwichAdapter senceAdapter;
	private SceneSwichAdapter deviceAdapter;
	private C2BHttpRequest c2bHttpRequest;
	private List<SceneList> senceInfos;
	private ArrayList<SmartControl> deviceInfos;
	/**
	 * Read from the intent extra "deviceInfo" in onCreate and handed to both adapters.
	 */
	private SmartControl deviceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_switch);
		deviceInfo = (SmartControl) getIntent().getSerializableExtra(
				"deviceInfo");
		lv_sence = (ListView) findViewById(R.id.lv_sence);
		lv_device = (ListView) findViewById(R.id.lv_device);
		findViewById(R.id.regis_back).setOnClickListener(this);
		context = this;
		// Passing this as the listener routes every reply to OnResponse, tagged with the reqId
		// given to getHttpResponse.
		c2bHttpRequest = new C2BHttpRequest(this, this);
		inResume();
		deviceInfos = new ArrayList<SmartControl>();
		senceInfos = new ArrayList<SceneList>();
		// The two adapters use different constructor forms; the scene adapter takes an extra
		// argument of 0.
		senceAdapter = new SceneSwichAdapter(this, senceInfos, deviceInfo,0);
		deviceAdapter = new SceneSwichAdapter(this, deviceInfos, deviceInfo);
		lv_device.setAdapter(deviceAdapter);
		lv_sence.setAdapter(senceAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;

		default:
			break;
		}

	}

	private int isOpen = 0;

	/**
	 * Builds a signed request: TIMESTAMP is the current time in milliseconds as text, and FKEY is
	 * computed by getKey from the unit id and that timestamp.
	 */
	public void inResume() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		String TIMESTAMP = System.currentTimeMillis() + "";
		// Prefixing "" turns a null stored id into the text "null" before it reaches getKey.
		String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID, TIMESTAMP);
		c2bHttpRequest
				.getHttpResponse(
						"http://203.0.113.10:8080/hxejuke/appIndoorUnit/getIndoorUnitCell.do?INDOORUNITID="
								+ INDOORUNITID + "&FKEY=" + FKEY
								+ "&TIMESTAMP=" + TIMESTAMP,
						1);

	}

	/**
	 * A null json is ignored, so a failed first request also means the scene request is never
	 * sent.
	 */
	@Override
	public void OnResponse(String json, int reqId) {
		if (json != null) {
			switch (reqId) {
			case 1:
				RsSmartControlList deviceList = DataPaser.json2Bean(json,
						RsSmartControlList.class);
				// Code "101" is the success code; any other code shows the server's message
				// instead.
				if ("101".equals(deviceList.getCode())) {
					for (SmartControl bean : deviceList.getData()) {
						// Only types A, A1, A2 and H1 are added; a device of type "B", for
						// example, is skipped.
						String type = bean.getTYPE();
						if (type.equals("A") || type.equals("A1")
								|| type.equals("A2") || type.equals("H1"))
							deviceInfos.add(bean);
					}
					deviceAdapter.setDeviceInfos(deviceInfos);
					deviceAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.showMessage(context, deviceList.getMsg());
				}

				// The scene request runs after any non-null device reply, even one without code
				// 101. It uses a fresh timestamp and key for that reason.
				String INDOORUNITID = PrefrenceUtils.getStringUser(
						"INDOORUNITID", getApplicationContext());
				String TIMESTAMP = System.currentTimeMillis() + "";
				String FKEY = c2bHttpRequest.getKey("" + INDOORUNITID,
						TIMESTAMP);
				c2bHttpRequest
						.getHttpResponse(
								"http://203.0.113.10:8080/hxejuke/appIndoorUnit/getScene.do?INDOORUNITID="
										+ INDOORUNITID + "&ISUSED=A" + "&FKEY="
										+ FKEY + "&TIMESTAMP=" + TIMESTAMP,
								2);
				break;
			case 2:
				RsSceneList sencelist = DataPaser.json2Bean(json,
						RsSceneList.class);
				if ("101".equals(sencelist.getCode())) {
					// The scene data replaces the current list rather than being appended to it.
					senceInfos = sencelist.getData();
					senceAdapter.setSenceInfos(senceInfos);
					senceAdapter.notifyDataSetChanged();

				} else {
					ToastUtil.showMessage(this, sencelist.getMsg());
				}
				break;
			default:
				break;
			}

		}
	}

}
