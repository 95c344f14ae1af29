/*
 * Screen for entering a plate number, plate colour and auto-pay switch, used to add a car or to
 * show an existing one passed in the "CAR" extra. onCreate reads the extra, binds views, fills
 * them and registers click listeners, in that order. Colour icons update both the plate preview
 * and carColor. The submit button validates the plate and, in add mode only, sends a GET request
 * with request id 1 through c2BHttpRequest. OnResponse parses the reply, shows its message and
 * closes the screen on code "101".
 */
package com.brivovel.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.view.SwitchButton;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.CarInfoVo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.widget.CustomAlertDialog;

public class AddCarActivity extends BaseActivity implements View.OnClickListener, HttpListener {

	private SwitchButton sbnon;
	private ImageView ivwhite;
	private ImageView ivblack;
	private ImageView ivyellow;
	private ImageView ivblue;
	private EditText etcarnum;
	private TextView tvaddcar;
	private C2BHttpRequest c2BHttpRequest;
	private ImageView ivback;
	/**
	 * Sent as LPRCOLOR; the colour icons in onClick are the only code that changes it, so it stays
	 * "blue" unless one is tapped.
	 */
	private String carColor = "blue";
	private TextView tvTitle;
	private String LPR = "";
	/**
	 * Recomputed from the switch on every submit, so this starting value is never sent.
	 */
	private int autoPay = 1;//默认开启
	private int balance = 0;//余额
	/**
	 * Null means add mode; non-null means the screen was opened to edit this car.
	 */
	private CarInfoVo.Car car;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		// Must run before initData, which branches on car; initView must also precede it because
		// initData writes to the views.
		getIntentData();
		initView();
		initData();
		initEvent();
	}

	private void getIntentData() {
		// Without the extra this is null, which selects add mode.
		car = (CarInfoVo.Car) getIntent().getSerializableExtra("CAR");
	}

	private void initView() {
		sbnon = (SwitchButton) findViewById(R.id.sb_non);
		etcarnum = (EditText) findViewById(R.id.et_car_num);
		ivwhite = (ImageView) findViewById(R.id.iv_white);
		ivblack = (ImageView) findViewById(R.id.iv_black);
		ivyellow = (ImageView) findViewById(R.id.iv_yellow);
		ivblue = (ImageView) findViewById(R.id.iv_blue);
		tvaddcar = (TextView) findViewById(R.id.tv_add_car);
		ivback = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_car_title);
	}

	private void initData() {
		// In add mode, turning the switch on shows a dialog whose OK and cancel handlers are both
		// empty, so the switch stays on either way.
		if (car == null) {
			tvTitle.setText("添加车辆");
			sbnon.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {

				@Override
				public void onSwitchStateChange(boolean isOn) {
					if (isOn) {
						CustomAlertDialog.getInstance().with(AddCarActivity.this)
								.setContent(getString(R.string.str_to_bind_payway_tip))
								.setRightBtnText(getString(R.string.str_to_bind_payway))
								.show(new CustomAlertDialog.OnOkOrCancelClickListener() {
									@Override
									protected void onOk() {
									}

									@Override
									protected void onCancel() {

									}
								});
					}
				}
			});
		}else {
			tvTitle.setText("编辑车辆");
			etcarnum.setText(car.getLPR());
			
			// Any colour other than the four listed keeps the layout's default plate background.
			switch (car.getLPRCOLOR()) {
			case "blue":
				etcarnum.setBackground(getResources().getDrawable(
						R.drawable.blue_plate));
				break;
			case "yellow":
				etcarnum.setBackground(getResources().getDrawable(
						R.drawable.yellow_plate));
				break;
			case "black":
				etcarnum.setBackground(getResources().getDrawable(
						R.drawable.black_plate));
				break;
			case "white":
				etcarnum.setBackground(getResources().getDrawable(
						R.drawable.white_plate));
				break;

			default:
				break;
			}
			// AUTOPAY 0 maps to the switch on; any other value maps to off.
			if (car.getAUTOPAY() == 0) {
				sbnon.setOn(true);
			
			}else {
				sbnon.setOn(false);

			}

		}
	}

	private void initEvent() {
		ivwhite.setOnClickListener(this);
		ivblack.setOnClickListener(this);
		ivyellow.setOnClickListener(this);
		ivblue.setOnClickListener(this);
		tvaddcar.setOnClickListener(this);
		ivback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_black:
			// Each colour case sets the background, text colour and carColor together, so the
			// preview matches the value sent; only the white plate uses black text.
			etcarnum.setBackground(getResources().getDrawable(
					R.drawable.black_plate));
			etcarnum.setTextColor(getResources().getColor(R.color.white));

			carColor = "black";
			break;
		case R.id.iv_blue:
			etcarnum.setBackground(getResources().getDrawable(
					R.drawable.blue_plate));
			etcarnum.setTextColor(getResources().getColor(R.color.white));
			carColor = "blue";
			break;
		case R.id.iv_white:
			etcarnum.setBackground(getResources().getDrawable(
					R.drawable.white_plate));
			etcarnum.setTextColor(getResources().getColor(R.color.black));
			carColor = "white";
			break;
		case R.id.iv_yellow:
			etcarnum.setBackground(getResources().getDrawable(
					R.drawable.yellow_plate));
			etcarnum.setTextColor(getResources().getColor(R.color.white));
			carColor = "yellow";
			break;

		case R.id.tv_add_car:
			// Trimmed before checking, so surrounding spaces don't count: "  ABC1234 " becomes 7
			// characters and passes, while 6 or 8 characters are rejected with a toast.
			LPR = etcarnum.getText().toString().trim();
			if (LPR.length() != 7) {
				Toast.makeText(this, "请输入正确的车牌", Toast.LENGTH_SHORT).show();
				return;
			}
			if (sbnon.isOn()) {
				autoPay = 1;
			} else {
				autoPay = 0;
			}
			// Only add mode sends a request; with a car set, a valid plate passes the check but
			// nothing is sent.
			if (car == null) {
				String USERID = PrefrenceUtils.getStringUser_("userId",this);
				String COMMUNITYID = PrefrenceUtils.getStringUser_("COMMUNITYID",this);
				String BLOCKID = PrefrenceUtils.getStringUser_("BLOCKID", this);
				String CELLID = PrefrenceUtils.getStringUser_("CELLID",this);
				String UNITID = PrefrenceUtils.getStringUser_("UNITID",this);
				String TIMESTAMP = System.currentTimeMillis() + "";
				// The same TIMESTAMP goes into the key and into the query, so the two sent values
				// belong together.
				String FKEY = c2BHttpRequest.getKey(USERID + "", TIMESTAMP);
				// An empty CELLID is sent as "0"; the other stored values go in as read, even if
				// empty.
				if (TextUtils.isEmpty(CELLID)) {
					CELLID = "0";
				}

				String httpStr = "http://203.0.113.10:8080"
						+ "/hxejuke/appcity/addMyCar.do?" + "USERID=" + USERID
						+ "&UNITID=" + UNITID + "&CELLID=" + CELLID
						+ "&BLOCKID=" + BLOCKID + "&" + "" + "COMMUNITYID="
						+ COMMUNITYID + "&LPR=" + LPR + "&LPRCOLOR="
						+ carColor + "&" + "FKEY=" + FKEY + "&" + "TIMESTAMP="
						+ TIMESTAMP + "";
				// Request id 1 routes the reply to case 1 in OnResponse.
				c2BHttpRequest.getHttpResponse(httpStr, 1);
			}
		
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String result, int reqId) {
		// A null result is ignored, with no message shown.
		if(result!=null) {
		Log.e("1234", result);
		switch (reqId) {
		case 1:
			// An unparsable reply gives null and nothing is shown; any parsed message is toasted,
			// but only code "101" closes the screen.
			BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
			if (baseModel != null) {
				Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
				if ("101".equals(baseModel.getCode())) {
					finish();
				}

			}
			break;

		default:
			break;
		}
		}
	}

}
