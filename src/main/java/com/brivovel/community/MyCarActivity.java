/*
 * Lists the user's cars for their community, fetched by a GET request signed with a key and
 * timestamp and shown through MyCarAdapter. The list loads in onCreate and again on
 * pull-to-refresh. It also reloads on resume once the user has opened AddCarActivity to add or
 * edit a car. Tapping a car opens AddCarActivity with that car, and a long press shows a delete
 * confirmation dialog.
 */
package com.brivovel.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.adapter.MyCarAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.CarInfoVo;
import com.brivovel.community.vo.CarResponse;
import com.brivovel.util.DataPaser;
import com.brivovel.util.OkHttpUtil;
import com.brivovel.util.PrefrenceUtils;

public class MyCarActivity extends BaseActivity implements View.OnClickListener,HttpListener {

	private SwipeRefreshLayout srlcar;
	private ListView lvcar;
	private TextView addcar;
	private ImageView ivback;
	private MyCarAdapter adapter;
	private C2BHttpRequest c2BHttpRequest;
	private CarInfoVo carVo;
	/**
	 * Starts false so the first onResume doesn't repeat the request sent in onCreate. It is set
	 * true before AddCarActivity opens and stays true, so every later resume reloads.
	 */
	private boolean reloadOnResume;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		c2BHttpRequest=new C2BHttpRequest(this, this);
		reloadOnResume=false;
		initView();
		initData();
		initEvent();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(reloadOnResume){
			initData();
		}
		
	}
	private void initView() {
		srlcar=(SwipeRefreshLayout) findViewById(R.id.srl_car);
		lvcar=(ListView) findViewById(R.id.lv_car);
		addcar=(TextView) findViewById(R.id.add_car);
		ivback=(ImageView) findViewById(R.id.iv_back);
		ivback.setOnClickListener(this);
		addcar.setOnClickListener(this);
	}
	private void initData() {
		// USERID, COMMUNITYID, FKEY and TIMESTAMP all go in the query string; the key is computed
		// from the user id and this timestamp.
		String COMMUNITYID=PrefrenceUtils.getStringUser_("COMMUNITYID", MyCarActivity.this);
		String USERID = PrefrenceUtils.getStringUser_("userId", MyCarActivity.this);
		String timestamp = System.currentTimeMillis() + "";
		String key=c2BHttpRequest.getKey(USERID+"", timestamp);
		// Request id 1 sends the reply to the first case of OnResponse.
		c2BHttpRequest.getHttpResponse("http://203.0.113.1:8080/hxejuke/"+"appcity/getMyCar.do?USERID="+USERID+"&COMMUNITYID="+COMMUNITYID+"&FKEY="+key+"&TIMESTAMP="+timestamp, 1);
	
		
	}
	private void initEvent() {
		srlcar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The reload starts after a 2-second delay, and the spinner stops as soon as the
				// request is sent, not when the reply arrives.
				srlcar.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initData();
						srlcar.setRefreshing(false);
					}
				}, 2000);
				
			}
		});
		lvcar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// adapter is set only after a successful load, and that load is what puts items in
				// the list.
				CarInfoVo.Car car=adapter.getItem(position);
				Intent intent=new Intent(MyCarActivity.this,AddCarActivity.class);
				intent.putExtra("CAR", car);
				startActivity(intent);
				reloadOnResume=true;
			}
		});
		lvcar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(MyCarActivity.this);
				builder.setTitle("确认删除该车辆吗?");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
		});
		
	}
	private void deleteCar(int carIndex){
		// Sends a DELETE for the given car index; a result of 0 shows a success toast and reloads
		// the list, and any other result shows the reply's description.
		new OkHttpUtil().delete("http://www.1park.cn/ParkingCloud/Rest/Vehicle/"+carIndex, new OkHttpUtil.HttpCallBack() {
			
			@Override
			public void onSusscess(String data) {
				if(data!=null){
					CarResponse response=DataPaser.json2Bean(data, CarResponse.class);
					if(response!=null){
						if(response.getResult()==0){
							Toast.makeText(MyCarActivity.this, "删除车辆信息成功", Toast.LENGTH_SHORT).show();
							initData();
						}else{
							Toast.makeText(MyCarActivity.this, response.getDesc(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_car:
			reloadOnResume=true;
			startActivity(new Intent(MyCarActivity.this, AddCarActivity.class));break;
		case R.id.iv_back:finish();break;

		default:
			break;
		}
		
	}

	

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			Log.e("1234", result);
			switch (reqId) {
			case 1:
				// Only code 101 installs a new adapter built from the reply; any other reply
				// leaves the current list on screen.
				carVo=DataPaser.json2Bean(result, CarInfoVo.class);
				if(carVo!=null&&"101".equals(carVo.getCode())){
					adapter=new MyCarAdapter(MyCarActivity.this, carVo.getData());
					lvcar.setAdapter(adapter);
				}
				break;
	
			default:
				break;
			}
		}
		
	}

	

}
