/*
 * Shows the user's wallet balance and lets them choose a top-up amount to pay. onCreate fetches
 * the balance as request 1, using the stored userId with a key and timestamp, and OnResponse
 * parses the reply into Wallet and shows BALANCE. setlect highlights one of six amounts, updates
 * the pay button text and stores the amount in pic. Tapping pay passes pic as "price" to
 * PayActivity and sets isRefresh, so each later onResume fetches the balance again.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

public class WalletActivity extends BaseActivity implements View.OnClickListener, HttpListener {
	private TextView tvpay;
	private TextView tv1000; //1000
	private TextView tv500;  //500
	private TextView tv200; // 200
	private TextView tv100; // 100
	private TextView tv50; // 50
	private TextView tv20; // 20
	private RelativeLayout relconsumerecord;
	private RelativeLayout relrecord;
	private TextView tvVal;
	private ImageView ivback;
	private C2BHttpRequest c2BHttpRequest;
	/**
	 * Amount string sent as "price"; the default "20" matches setlect(0) in onCreate.
	 */
	private String pic="20";
	/**
	 * False until pay is first tapped, then stays true, so every later resume refetches.
	 */
	private boolean isRefresh=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initData();
		setlect(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The guard skips the onResume that follows onCreate, which has already fetched once.
		if (isRefresh) {
			initData();
		}
	}

	private void initData() {
		String USERID = PrefrenceUtils.getStringUser_("userId", this);
		String timestamp = "" + System.currentTimeMillis();
		// String concatenation turns a null userId into "null" rather than throwing.
		String key = c2BHttpRequest.getKey("" + USERID, timestamp);
		// Values are appended unencoded; OnResponse does not check the id 1 given here.
		c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getMyWallet.do" + "?USERID=" + USERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
	}


	private void initView() {

		tvpay = (TextView) findViewById(R.id.tv_pay);
		tv1000 = (TextView) findViewById(R.id.tv_1000);
		tv500 = (TextView) findViewById(R.id.tv_500);
		tv200 = (TextView) findViewById(R.id.tv_200);
		tv100 = (TextView) findViewById(R.id.tv_100);
		tv50 = (TextView) findViewById(R.id.tv_50);
		tv20 = (TextView) findViewById(R.id.tv_20);
		relconsumerecord = (RelativeLayout) findViewById(R.id.rel_consume_record);
		relrecord = (RelativeLayout) findViewById(R.id.rel_record);
		tvVal = (TextView) findViewById(R.id.tv_val);
		ivback = (ImageView) findViewById(R.id.iv_back);

		tvpay.setOnClickListener(this);
		tv1000.setOnClickListener(this);
		tv500.setOnClickListener(this);
		tv200.setOnClickListener(this);
		tv100.setOnClickListener(this);
		tv50.setOnClickListener(this);
		tv20.setOnClickListener(this);
		relconsumerecord.setOnClickListener(this);
		relrecord.setOnClickListener(this);
		ivback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_20:
				setlect(0);
				break;
			case R.id.tv_50:
				setlect(1);
				break;
			case R.id.tv_100:
				setlect(2);
				break;
			case R.id.tv_200:
				setlect(3);
				break;
			case R.id.tv_500:
				setlect(4);
				break;
			case R.id.tv_1000:
				setlect(5);
				break;
			case R.id.rel_consume_record://消费记录
				startActivity(new Intent(this, ConsumeRecordActivity.class));
				break;
			case R.id.tv_pay: //支付
				Intent intent = new Intent(this, PayActivity.class);
				// Fixed index 4 is passed with every payment launch.
				intent.putExtra("index", 4);
				intent.putExtra("price", pic);
				startActivity(intent);
				isRefresh = true;
				break;
			case R.id.rel_record: //提现记录
				startActivity(new Intent(this, RecordActivity.class));
				break;

		}
	}

	//按位置选中充值金额：0-20，1-50，2-100，3-200，4-500，5-1000
	private void setlect(int position) {
		// Clears all six highlights first so exactly one stays blue; a position outside 0 to 5
		// leaves all gray and keeps the old text and pic.
		resetTv();

		switch (position) {
			case 0:
				tv20.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 20元");
				pic = "20";
				break;
			case 1:
				tv50.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 50元");
				pic = "50";
				break;
			case 2:
				tv100.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 100元");
				pic = "100";
				break;
			case 3:
				tv200.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 200元");
				pic = "200";
				break;
			case 4:
				tv500.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 500元");
				pic = "500";
				break;
			case 5:
				tv1000.setBackground(getResources().getDrawable(R.drawable.blue_wallet_tv));
				tvpay.setText("立即充值: 1000元");
				pic = "1000";
				break;
		}


	}

	private void resetTv() {
		tv20.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
		tv50.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
		tv100.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
		tv200.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
		tv500.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
		tv1000.setBackground(getResources().getDrawable(R.drawable.gray_wallet_tv));
	}

	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {
			// Logs the full response at error level on every reply.
			Log.e("1234", result);
			Wallet wallet = DataPaser.json2Bean(result, Wallet.class);

			// Only code "101" updates the balance; a parse failure or any other code keeps the
			// previous text.
			if (wallet != null && wallet.getCode().equals("101")) {
				// Two decimals in the device's default locale, e.g. 12.5 shows "12.50".
				tvVal.setText(String.format("%.2f", wallet.getMap().getBALANCE()));

			}

		}
	}

	/**
	 * Bean filled by DataPaser from the reply JSON; map carries the USERID and BALANCE fields.
	 */
	class Wallet extends BaseModel {

		private MapBean map;

		public void setMap(MapBean map) {
			this.map = map;
		}

		public MapBean getMap() {
			return map;
		}

		public class MapBean {

			private int USERID;
			private double BALANCE;

			public void setUSERID(int USERID) {
				this.USERID = USERID;
			}

			public void setBALANCE(double BALANCE) {
				this.BALANCE = BALANCE;
			}

			public int getUSERID() {
				return USERID;
			}

			public double getBALANCE() {
				return BALANCE;
			}
		}
	}
}
