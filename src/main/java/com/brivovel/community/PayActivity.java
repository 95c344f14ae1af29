/*
 * Builds a WeChat payment request for one of three flows chosen by the "index" intent extra:
 * property fee (0), shop order (3) or wallet top-up (4). It then hands the request to WxPay.
 * initData must run before initView, because the screen text uses the index and price read from
 * the intent. The result comes back as a local PAYWINXIN broadcast. A successful wallet top-up
 * then calls addWallet on the server and closes in OnResponse; other results show a toast, and on
 * success clear the paid goods from the cart and close the order confirmation screen.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.adapter.ImageLoadUtils;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.base.MyActivityManager;
import com.brivovel.community.base.db.dao.ShopsCartDao;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.pay.weixin.WxPay;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.community.view.downview.CountdownView;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.Detail;
import com.brivovel.community.vo.OrderRequest;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * 支付页面<br>
 * 如果是物业支付index=0:则uuid不能为空，data为空<br>
 * 如果是商城支付index=3:则data不能为空，uuid为空
 */
@SuppressLint("NewApi")
public class PayActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	/**
	 * login_textView04 is the confirm button, and its label carries the price. bill_price is used
	 * by the property and top-up layout, tv_total_price by the shop layout.
	 */
	private TextView login_textView04,bill_price, title, tv_total_price, tvBill, tv_shangjia;//确认支付,标题,待缴账单金额
	/**
	 * Tapping it toggles selectIndex and swaps the checkbox drawable.
	 */
	private ImageView cb_setdefault;//微信支付，支付宝支付选择

	/**
	 * NAME, IMG, data, SHOPID, STATE and ORDERNO are filled only when index is 3. uuid is read in
	 * initView only when index is 0.
	 */
	private String NAME, IMG, uuid, data,SHOPID,STATE,ORDERNO;
	private Object[] imageLoadObj;
	/**
	 * Comes from the "index" extra and is -1 when that extra is absent; no branch here handles -1.
	 */
	private int index;
	private RelativeLayout bill_layout,rel_wx_pay;
	private LinearLayout o2o_layout;
	private CountdownView mVCountDownTime;

	/**
	 * 1 means WeChat pay is selected, which is the starting state. 0 makes the confirm button
	 * refuse with a toast.
	 */
	private int selectIndex = 1;
	/**
	 * Action the local receiver listens for; the broadcast is expected to carry an int "errCode"
	 * extra.
	 */
	public static final String PAYWINXIN = "BROADCASTVAR_PAYWINXIN";
	/**
	 * Taken as text from the "price" extra and used unparsed in labels, as VAL and as ADDBALANCE.
	 */
	private String orderPrice;

	public static final String WINXINLOGIN = "BROADCASTVAR_WINXINLGGIN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_layout);
		initData();
		initView();
	}

	protected void initView() {
		bill_layout = (RelativeLayout) findViewById(R.id.bill_layout);
		o2o_layout = (LinearLayout) findViewById(R.id.o2o_layout);

		title = (TextView) findViewById(R.id.title);
		tvBill = (TextView) findViewById(R.id.bill);
		me_image = (CircleImageView) findViewById(R.id.me_image);
		bill_price = (TextView) findViewById(R.id.bill_price);

		cb_setdefault = (ImageView) findViewById(R.id.cb_setdefault);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
		rel_wx_pay = (RelativeLayout) findViewById(R.id.rel_wx_pay);

		findViewById(R.id.regis_back).setOnClickListener(this);
		login_textView04 = (TextView) findViewById(R.id.login_textView04);
		login_textView04.setText("确认支付￥" + orderPrice);
		login_textView04.setOnClickListener(this);
		cb_setdefault.setOnClickListener(this);
		rel_wx_pay.setOnClickListener(this);

		String url = PrefrenceUtils.getStringUser("photo", PayActivity.this);
		// A stored "0" means no photo, so the avatar keeps its layout default.
		if (!url.equals("0")) {
			ImageLoadUtils.loadImage(imageLoadObj,
					"http://203.0.113.10:8080/images/" + url, me_image);
		}
		title.setText( PrefrenceUtils.getStringUser("HOUSING",PayActivity.this));//房屋地址

		mVCountDownTime = (CountdownView) findViewById(R.id.id_cv_home_count_down);

		// Index 0 and 4 switch to the single-bill layout; index 3 leaves the shop layout as the
		// layout file shows it.
		if (index == 0) {
			// Sent later as ORDERNUM for the property fee.
			uuid = getIntent().getStringExtra("uuid");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("￥" + orderPrice);
			tvBill.setText("物业缴费");
		} else if (index == 3) {
			ImageLoadUtils.loadImage(imageLoadObj,
					"http://203.0.113.10:8080/images/" + IMG,
					(ImageView) findViewById(R.id.head));
			tv_total_price.setText("￥" + orderPrice);
			tv_shangjia.setText(NAME);
		} else if (index == 4) { //充值余额
			tvBill.setText("充值余额");
			bill_layout.setVisibility(View.VISIBLE);
			o2o_layout.setVisibility(View.GONE);
			bill_price.setText("￥" + orderPrice);
		}
		mVCountDownTime
				.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						mVCountDownTime.stop();
					}
				});
		// 900000 ms = 15 × 60 × 1000. When it ends the view only stops; the page stays open.
		mVCountDownTime.start(900000); // 倒计时15分钟

	}

	protected void initData() {
		imageLoadObj = ImageLoadUtils.initImageLoad(this);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		index = getIntent().getIntExtra("index", -1);
		orderPrice = getIntent().getStringExtra("price");
		if (index == 3) {
			NAME = getIntent().getStringExtra("NAME");
			IMG = getIntent().getStringExtra("IMG");
			data = getIntent().getStringExtra("data");
			SHOPID = getIntent().getStringExtra("SHOPID");
			STATE = getIntent().getStringExtra("STATE");
			ORDERNO = getIntent().getStringExtra("ORDERNO");
		}
		/** 注册广播 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAYWINXIN);
		// Unregistered in onDestroy. The local manager delivers only broadcasts sent inside this
		// app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of Back is consumed, and it opens the exit dialog instead of closing
		// at once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			onExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Defaults to 2 when the extra is missing; 2 matches no case below, so nothing
			// happens.
			int errCode = intent.getIntExtra("errCode", 2);
			if (action.equals(PAYWINXIN)) {

				// On a successful top-up, the new balance is posted to addWallet with a key from
				// getKey over USERID and the timestamp. The reply reaches OnResponse with id 1,
				// which closes the page.
				if (WxPay.isWallet && errCode==0){  //如果是充值钱包
					String USERID = PrefrenceUtils.getStringUser_("userId", PayActivity.this);
					String MOBILE = PrefrenceUtils.getStringUser_("MOBILE", PayActivity.this);
					String USERNAME = PrefrenceUtils.getStringUser_("USERNAME", PayActivity.this);

					String timestamp = System.currentTimeMillis() + "";
					String key = c2BHttpRequest.getKey("" + USERID, timestamp);
					String url = "http://203.0.113.10:8080/hxejuke/"
							+ "appcity/addWallet.do?USERID=" + C2BHttpRequest.encode(USERID) + "&MOBILE=" + C2BHttpRequest.encode(MOBILE)
							+ "&USERNAME=" + C2BHttpRequest.encode(USERNAME)
							+ "&ADDBALANCE=" + orderPrice
							+ "&FKEY=" + key
							+ "&TIMESTAMP=" + timestamp;
					c2BHttpRequest.getHttpResponse(url, 1);
					Log.e("1234",
							"URL=" + "http://203.0.113.10:8080/hxejuke/"
									+ "appcity/addWallet.do?USERID=" + USERID + "&MOBILE=" + MOBILE + "&USERNAME=" + USERNAME
									+ "&ADDBALANCE=" + orderPrice
									+ "&TIMESTAMP=" + timestamp);
				}else {
					// Only 0 (success) and -2 (cancel) are handled; any other code is ignored and
					// the page stays open.
					switch (errCode) {
						case 0:
							ToastUtil.showMessage(getApplicationContext(), "支付成功");
							onFinish();
							break;

						case -2:
							ToastUtil.showMessage(getApplicationContext(), "取消支付");
							break;
					}
				}
			}
		}
	};
	@SuppressLint("NewApi")
	private void onExit() {
		// Positive button closes the page; the negative listener is empty, so it only dismisses
		// the dialog.
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("支付：");
		adb.setMessage("确定退出支付吗");
		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog ad = adb.create();
		ad.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_setdefault:

			if (selectIndex == 1) {
				selectIndex = 0;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_false));
			} else {
				selectIndex = 1;
				cb_setdefault.setBackground(getResources().getDrawable(
						R.drawable.checkbox_true));
			}

			break;

		case R.id.regis_back:
			onExit();
			break;
		case R.id.login_textView04:
			// Params are rebuilt on each tap, so fields from an earlier tap never carry over.
			params = new RequestParams();
			String USERID = PrefrenceUtils.getStringUser_("userId", PayActivity.this);
			params.addBodyParameter("USERID", USERID);

			// USERID has already been added, but returning here drops these params and sends
			// nothing.
			if (selectIndex == 0) {
				ToastUtil.showMessage(getApplicationContext(), "请选择支付方式");
				return;
			}
			String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",PayActivity.this);
			
			if (index == 0) {
				String timestamp = System.currentTimeMillis() + "";
				// Each flow signs a different value with the timestamp: COMMUNITYID here, SHOPID
				// for shop orders and USERID for top-ups.
				String key = c2BHttpRequest.getKey("" + COMMUNITYID, timestamp);
				params.addBodyParameter("FKEY", key);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("OPERID",PrefrenceUtils.getStringUser("OPERID", PayActivity.this));
				params.addBodyParameter("COMMUNITYID", COMMUNITYID);
				params.addBodyParameter("ORDERNUM", uuid);
				params.addBodyParameter("VAL", orderPrice);// 支付金额
				params.addBodyParameter("TYPE", "WY");
				params.addBodyParameter("PAYTYPE", "W");// 微信
				params.addBodyParameter("PLATFORM", "1");// 来源：1安卓
			} else if (index == 3) {
				// data holds the order as JSON. Its master part gets pay type "W" and the ORDERNO
				// and STATE extras, then it is serialised back into DATA. If parsing gives null,
				// only USERID is sent.
				orderRequest = DataPaser.json2Bean(data, OrderRequest.class);
				if (orderRequest != null) {
					orderRequest.getMaster().setPayType("W");// 微信支付
					orderRequest.getMaster().setORDERNO(ORDERNO);
					orderRequest.getMaster().setSTATE(STATE);
					String timestamp = System.currentTimeMillis() + "";
					String key = c2BHttpRequest.getKey("" + SHOPID, timestamp);
					params.addBodyParameter("FKEY", key);
					params.addBodyParameter("TIMESTAMP", timestamp);
					params.addBodyParameter("DATA",DataPaser.bean2Json(orderRequest));
					params.addBodyParameter("SHOPID", SHOPID);
					params.addBodyParameter("PLATFORM", "1");// 来源：1安卓
				}
			}
			else if (index == 4) { //充值
				String timestamp = System.currentTimeMillis() + "";
				String key = c2BHttpRequest.getKey("" + USERID, timestamp);
				params.addBodyParameter("FKEY", key);
				params.addBodyParameter("TIMESTAMP", timestamp);
				params.addBodyParameter("VAL", orderPrice);
				params.addBodyParameter("PLATFORM", "1");
				params.addBodyParameter("TYPE", "CZ");
			}
			// WxPay receives the params and the flow index; the payment result returns through the
			// PAYWINXIN broadcast.
			new WxPay(this, params, index);
			break;
		}
	}

	@Override
	public void destroy() {
		finish();
	}

	@Override
	public void OnResponse(String result, int connectType) {
		// The only request sent from this class is the addWallet call with id 1, so any reply is
		// read as the top-up result. Code "101" means success, and the page closes either way.
		// Duration 0 equals Toast.LENGTH_SHORT.
		if (result != null) {
			BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
			if(model != null && "101".equals(model.getCode())){
				Toast.makeText(this,"充值成功",0).show();
			}else {
				Toast.makeText(this,"充值失败",0).show();
			}
			finish();

		}

	}

    /**
     *  支付成功关闭页面
     */
    public void onFinish() {
        // orderRequest is set only by the index 3 branch of onClick, so cart rows are removed only
        // for shop orders, one deleteGood per detail's prodId.
        shopsCartDao = new ShopsCartDao(PayActivity.this);
        if (orderRequest != null) {
            for (Detail detail : orderRequest.getDetail()) {
                shopsCartDao.deleteGood(detail.getProdId());
            }
        }
        // Closes the order confirmation screen through MyActivityManager before finishing this
        // page.
        MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
        finish();
    }

	private CircleImageView me_image;

	private RequestParams params;

	/**
	 * Created in initData; both the confirm click and the receiver use it for getKey.
	 */
	C2BHttpRequest c2BHttpRequest = null;

	OrderRequest orderRequest;

	private ShopsCartDao shopsCartDao;
}
