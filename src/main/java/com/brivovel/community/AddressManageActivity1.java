/*
 * Shows the current user's delivery addresses in a list, fetched from the server on every resume
 * and after a delayed pull-to-refresh. Tapping a row opens AddressEditActivity with that address,
 * the add button opens it with no address, and a long press opens a CommonHintDialog whose
 * callback, getChoiceData, sends a delete request. Both requests report back through OnResponse,
 * which uses connectType to tell them apart: 1 for the list load and 2 for a delete. A successful
 * delete triggers a fresh list load. listVo holds the last parsed list, and the click, long-press
 * and delete handlers all index its data by row position.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brivovel.community.adapter.AddressManageAdapter1;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.view.CommonHintDialog;
import com.brivovel.community.vo.AddressListVo;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * 收货地址管理
 */
public class AddressManageActivity1 extends BaseActivity implements View.OnClickListener,
		HttpListener, CommonHintDialog.onCheckedChanged {

	public ListView lv_address_manage;
	private SwipeRefreshLayout main_srl_view;
	/**
	 * One request helper is shared by both requests; passing this as the listener routes every
	 * reply to OnResponse.
	 */
	C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
	private ImageView iv_isDefault;
	/**
	 * Row positions from the list view index into this object's data, so they only match while the
	 * adapter was built from this same response.
	 */
	private AddressListVo listVo;
	private AddressManageAdapter1 addressManageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.address_manage1_activity_layout);
		initView();
	}

	protected void initView() {
		main_srl_view = (SwipeRefreshLayout) findViewById(R.id.main_srl_view);
		iv_isDefault = (ImageView) findViewById(R.id.isdefault);
		// A pull waits 2000 ms, then stops the spinner and reloads; the spinner is cleared before
		// the request is sent, not when the response arrives.
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				main_srl_view.postDelayed(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// isDestroyed needs API 17, which is why the NewApi lint warning is
						// suppressed on this method.
						if (!isDestroyed()) {// 防止记载数据崩溃
							main_srl_view.setRefreshing(false);
							initData();
						}
					}
				}, 2000);
			}
		});
		// 设置刷新动画的颜色
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

		lv_address_manage = (ListView) findViewById(R.id.lv_address);
		findViewById(R.id.tv_add_address).setOnClickListener(this);
		findViewById(R.id.regis_back).setOnClickListener(this);

		lv_address_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(AddressManageActivity1.this,
						AddressEditActivity.class);
				intent.putExtra("address", listVo.getData().get(position));
				// Request code 1 is used for both edit and add; the list is reloaded on return
				// through onResume.
				startActivityForResult(intent, 1);
			}
		});
		lv_address_manage
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						CommonHintDialog dialog = new CommonHintDialog(
								AddressManageActivity1.this, R.style.dialog, 2);
						dialog.setPosition(position);
						dialog.setOnCheckedChanged(AddressManageActivity1.this);
						dialog.show();
						// Returning true consumes the long press so the ordinary item click does
						// not also fire.
						return true;
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here covers both the first display and the return from the edit screen.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String mUserID = PrefrenceUtils.getStringUser("userId", this);
		String timeStamp = System.currentTimeMillis() + "";
		// The FKEY signature is built from the user id and the same timestamp that is sent as
		// TIMESTAMP, so the two values must come from one call.
		String keys = c2BHttpRequest.getKey(mUserID + "", timeStamp);
		c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/getAdrrByUserId.do" + "?USERID="
						+ mUserID + "&OPERID=" + PrefrenceUtils.getStringUser("OPERID", this)
						+ "&FKEY=" + keys + "&TIMESTAMP=" + timeStamp,
				1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regis_back:
				finish();
				break;
			case R.id.tv_add_address:
				Intent intent = new Intent(this, AddressEditActivity.class);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnResponse(String result, int connectType) {
		// A null result is ignored, leaving the list as it was.
		if (result != null) {
			switch (connectType) {
				case 1:
					listVo = DataPaser.json2Bean(result, AddressListVo.class);
					if (listVo != null) {
						// "101" is the success code; any other code clears the list and shows the
						// server's message.
						if (listVo.getCode().equals("101")) {
							addressManageAdapter = new AddressManageAdapter1(this, listVo
									.getData());
							lv_address_manage.setAdapter(addressManageAdapter);
						} else {
							lv_address_manage.setAdapter(null);
							ToastUtil.showMessage(getApplicationContext(),
									listVo.getMsg());
						}
					}
					break;
				case 2:
					BaseModel baseModel = DataPaser.json2Bean(result,
							BaseModel.class);
					if (baseModel != null) {
						if ("101".equals(baseModel.getCode())) {
							// After a successful delete the list is fetched again, so the removed
							// row disappears once that second response arrives.
							this.initData();
							ToastUtil.showMessage(this, baseModel.getMsg());
						} else {
							ToastUtil.showMessage(this, baseModel.getMsg());
						}
					}
					break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {// 删除地址
		// The record id (RID) is taken from the long-pressed row; for deletes the key is signed
		// from RID rather than from the user id.
		int RID = listVo.getData().get(position).getRID();
		String timeStamp = System.currentTimeMillis() + "";
		String keys = c2BHttpRequest.getKey(RID + "", timeStamp);
		c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/deleteRecevieAdrr.do" + "?RID=" + RID
						+ "&FKEY=" + keys + "&TIMESTAMP=" + timeStamp,
				2);
	}

}
