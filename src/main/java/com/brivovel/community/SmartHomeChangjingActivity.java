/*
 * Lists the user's scenes and lets them be opened, added or deleted. onResume reloads the list
 * each time (request id 1), so returning from the add or edit screen shows changes. Tapping a row
 * opens SmartQingjingAdd with that scene serialized in the bundle. A long press opens a
 * CommonHintDialog, which calls back getChoiceData with the row; that sends a delete request (id
 * 3). On success the row is removed locally, without reloading.
 */
package com.brivovel.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.adapter.SmartChangjingAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.view.CommonHintDialog;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsSceneList;
import com.brivovel.community.vo.SceneList;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景
 */
public class SmartHomeChangjingActivity extends BaseActivity implements HttpListener, View.OnClickListener,CommonHintDialog.onCheckedChanged {

	/**
	 * Replaced by the server's list on each successful load; the adapter is given the same list
	 * reference.
	 */
	private List<SceneList> deviceInfos;
	private SmartChangjingAdapter sceneAdapter;
	private C2BHttpRequest c2bHttpRequest;
	private Context context;
	/**
	 * Row of the scene being deleted, saved in getChoiceData so that the id 3 reply removes the
	 * same row.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_changjing_s_add);
		final ListView listView = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);
		deviceInfos = new ArrayList<>();
		c2bHttpRequest = new C2BHttpRequest(this, this);
		sceneAdapter = new SmartChangjingAdapter(context, deviceInfos);
		listView.setAdapter(sceneAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("deviceInfo", deviceInfos.get(position));
				openActivity(SmartQingjingAdd.class, bundle);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog gets the long-pressed row and reports a confirmed choice back to
				// getChoiceData.
				CommonHintDialog dialog = new CommonHintDialog(SmartHomeChangjingActivity.this,R.style.dialog, 7);
				dialog.setPosition(position);
				dialog.setOnCheckedChanged(SmartHomeChangjingActivity.this);
				dialog.show();
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		inResume();
	}

	/**
	 * Sends signed request id 1 for this indoor unit's scenes with ISUSED=A; the key is derived
	 * from the unit id and timestamp.
	 */
	public void inResume() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
		String timestamp = (System.currentTimeMillis()) + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);
		String urlStr = "http://203.0.113.10:8080/community/appIndoorUnit/getScene.do?INDOORUNITID=" + INDOORUNITID + "&ISUSED=A&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(urlStr, 1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			switch (reqId) {
			case 1://情景
				RsSceneList baseModel = DataPaser.json2Bean(result, RsSceneList.class);
				// An unparseable reply is dropped without a message.
				if (baseModel == null) break;
				if ("101".equals(baseModel.getCode())) {
					// Code "101" replaces the list; any other code shows the server message and
					// leaves the old list.
					deviceInfos = baseModel.getData();
					sceneAdapter.setDeviceInfos(deviceInfos);
					break;
				} else {
					ToastUtil.showMessage(this, baseModel.getMsg());
				}
				break;
			case 2:
				BaseModel baseModel1 = DataPaser.json2Bean(result, BaseModel.class);
				if (baseModel1 == null) break;
				if ("101".equals(baseModel1.getCode())) {
					// On success with id 2 the scene list is fetched again, not edited locally.
					inResume();
					break;
				} else {
					ToastUtil.showMessage(context, baseModel1.getMsg());
				}
				break;
			case 3:
				BaseModel deleteResult = DataPaser.json2Bean(result, BaseModel.class);
				if (deleteResult != null) {
					if ("101".equals(deleteResult.getCode())) {//删除成功
						ToastUtil.showMessage(this, deleteResult.getMsg());
						// Removes the row saved in position and redraws the list.
						deviceInfos.remove(position);
						sceneAdapter.setDeviceInfos(deviceInfos);
						sceneAdapter.notifyDataSetChanged();
					}else{
						ToastUtil.showMessage(this, deleteResult.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			openActivity(SmartQingjingAdd.class);
			break;
		case R.id.regis_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Stores the row, takes its scene name from the master record, encodes it and sends the delete
	 * request with id 3.
	 */
	@Override
	public void getChoiceData(int position) {
		this.position = position;
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
		String NAME = deviceInfos.get(position).getMaster().getSCENENAME();
		String timestamp = (System.currentTimeMillis()) + "";
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);
		String urlString = "http://203.0.113.10:8080/community/appIndoorUnit/delScene.do?INDOORUNITID="+INDOORUNITID+"&SCENENAME=" + C2BHttpRequest.encode(NAME) + "&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(urlString, 3);
	}
}
