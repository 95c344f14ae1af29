/*
 * Shows the user's avatar and most recent car plate, links to the parking screens, and takes one
 * AMap location fix whose address and coordinates are saved in user preferences. onCreate builds
 * the views, requests the car list (id 1) and starts the location client, and onDestroy releases
 * that client. OnResponse renders the last car in the list, choosing the plate background from its
 * colour string.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.community.vo.CarInfoVo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * @Description:智慧停车
 */
public class SmartParkingActivity extends MBaseActivity implements View.OnClickListener,HttpListener {
	private ImageView ivBack;
	private C2BHttpRequest c2BHttpRequest;
	private TextView tvCarNum;
	private CarInfoVo carVo;
	private CircleImageView civHead;
	/**
	 * Created in getLocal during onCreate and released in onDestroy.
	 */
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * A fix with error code 0 saves the address and the latitude and longitude as strings under
	 * PARK_ADDRESS, LATITUDE and LONGITUDE; a failed fix is only logged, so earlier saved values
	 * stay.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				// 解析定位结果
				if (loc.getErrorCode() == 0) {
					double locationType = loc.getLocationType();
					double latitude= loc.getLatitude();
					double lonitude = loc.getLongitude();

					PrefrenceUtils.saveUser("PARK_ADDRESS", loc.getAddress(), SmartParkingActivity.this);
					PrefrenceUtils.saveUser("LATITUDE", String.valueOf(latitude), SmartParkingActivity.this);
					PrefrenceUtils.saveUser("LONGITUDE", String.valueOf(lonitude), SmartParkingActivity.this);

				} else {
					Log.e("AmapError","location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:"+ loc.getErrorInfo());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_parking_layout);
		c2BHttpRequest = new C2BHttpRequest(this,this);
		initView();
		initData();
		getLocal();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData runs on every resume, including the first one right after onCreate, which
		// refreshes the avatar and plate.
		if(tvCarNum != null){
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.onDestroy();
	}

	private void getLocal() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		mLocationClient.setLocationOption(mLocationOption);
		// Asks for a single fix instead of continuous updates.
		mLocationOption.setOnceLocation(true);
		mLocationClient.startLocation();
	}

	private void initView(){
		ivBack = (ImageView) findViewById(R.id.regis_back);
		tvCarNum = (TextView) findViewById(R.id.tv_car_num);
		civHead = (CircleImageView) findViewById(R.id.civ_head);
		findViewById(R.id.ll_find).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);
		findViewById(R.id.ll_zd).setOnClickListener(this);
		findViewById(R.id.ll_visitors).setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	private void initData(){

		String photo = PrefrenceUtils.getStringUser_("photo", SmartParkingActivity.this);
		// With no stored photo name nothing is loaded, and the view keeps its layout image.
		if(!TextUtils.isEmpty(photo)){
			Glide.with(this).load("http://203.0.113.1:8080/images/"+ photo).into(civHead);
		}

		String COMMUNITYID = PrefrenceUtils.getStringUser_("COMMUNITYID", this);
		String USERID = PrefrenceUtils.getStringUser_("userId", this);
		String TIMESTAMP = System.currentTimeMillis() + "";
		// 加密
		String FKEY = c2BHttpRequest.getKey(USERID + "", TIMESTAMP);
		String localurl = "http://203.0.113.1:8080/hxejuke/"
				+ "appcity/getMyCar.do?USERID=" + USERID
				+ "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + FKEY
				+ "&TIMESTAMP=" + TIMESTAMP;

		c2BHttpRequest.getHttpResponse(localurl, 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.regis_back:
				finish();
				break;
			case R.id.ll_find:
				startActivity(new Intent(this,ParkingLotActivity.class));
				break;
			case R.id.ll_add:
				startActivity(new Intent(this,MyCarActivity.class));
				break;
			case R.id.ll_visitors:
				startActivity(new Intent(this,ParkVisitorsActivity.class));
				break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			// reqId is not checked, because initData is the only sender and always uses id 1.
			carVo = DataPaser.json2Bean(result, CarInfoVo.class);

			if (carVo != null && carVo.getData().size() > 0) {
				// The last entry is shown; for example, with three cars the one at index 2 is
				// displayed.
				tvCarNum.setText(carVo.getData().get(carVo.getData().size() - 1)
						.getLPR());
					// White text suits the coloured plates; the white plate case switches to black
					// so the text stays readable.
					tvCarNum.setTextColor(getResources().getColor(R.color.white));
					// A colour outside these four keeps the current background and the white text.
					switch (carVo.getData().get(carVo.getData().size() - 1)
							.getLPRCOLOR()) {
						case "blue":
							tvCarNum.setBackground(getResources().getDrawable(
									R.drawable.blue_plate));
							break;
						case "yellow":
							tvCarNum.setBackground(getResources().getDrawable(
									R.drawable.yellow_plate));
							break;
						case "black":
							tvCarNum.setBackground(getResources().getDrawable(
									R.drawable.black_plate));
							break;
						case "white":
							tvCarNum.setBackground(getResources().getDrawable(
									R.drawable.white_plate));
							tvCarNum.setTextColor(getResources().getColor(R.color.black));
							break;
					}
			}
		}
	}

}
