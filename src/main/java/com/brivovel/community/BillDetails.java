/*
 * Shows the line items of one bill, picked by the "uuid" extra, and offers a pay button for it.
 * onCreate reads the extras and builds the views. Both onResume and the pull-to-refresh gesture
 * call initData, and the HTTP helper hands the JSON reply to OnResponse. OnResponse fills the list
 * and decides whether the pay button shows. Tapping pay passes the same index, price and uuid on
 * to PayActivity.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.adapter.BillDetailsAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsMsg;
import com.brivovel.community.vo.RsPaymentDetail;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

@SuppressLint("NewApi")
public class BillDetails extends MBaseActivity implements View.OnClickListener
		,HttpListener{
	private C2BHttpRequest c2BHttpRequest;
	private TextView tv_price;
	private ListView message_listView1;
	private String price;
	private TextView title;
	private TextView tv_pay;
	private BillDetails mContext;
	private String uuid;
	private int index;
	RsMsg rsPropertypaymentListResultVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_details_laout);
		// -1 is the fallback when the caller passed no "index"; here it is only forwarded to
		// PayActivity.
		index=this.getIntent().getIntExtra("index", -1);
		mContext=this;
		uuid = this.getIntent().getStringExtra("uuid");
		initView();
		// Created after initView but before onResume, which is the first caller of initData that
		// needs it.
		c2BHttpRequest=new C2BHttpRequest(this,this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the bill again each time the screen comes
		// back, for example on returning from PayActivity.
		initData();
	};
	private void initData() {
		String timestamp=""+System.currentTimeMillis();
		// The helper computes the key from the bill uuid and this timestamp, and the query sends
		// the same timestamp, so both must come from this one value.
		String fkey=c2BHttpRequest.getKey(""+uuid, timestamp);
		String pathString="http://203.0.113.10:8080/hxejuke/appcity/getMyBillDetail.do?"+"BILLUUID="+uuid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp;
		// Request id 1 comes back to OnResponse, which does not branch on it.
		c2BHttpRequest.getHttpResponse(pathString,1);
	}

	private void initView() {
		price = this.getIntent().getStringExtra("price");
		title = (TextView) findViewById(R.id.title);
		tv_price = (TextView) findViewById(R.id.price);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		// The price comes from the launching intent, not from the detail reply, so it shows before
		// any data arrives.
		tv_price.setText(price);
		title.setText(PrefrenceUtils.getStringUser("HOUSING", this));
		message_listView1 = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		main_srl_view=(SwipeRefreshLayout) this.findViewById(R.id.main_srl_view);
		main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				main_srl_view.postDelayed(new Runnable() {
					public void run() {
						// The 2 second delayed task can run after the activity is gone; this check
						// stops it from touching the view or sending a request then.
						if (!isDestroyed()) {
							main_srl_view.setRefreshing(false);
							initData();
						}
					}
				}, 2000);
			}
		});
		main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
				R.color.black);
		main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);
	}
	private SwipeRefreshLayout main_srl_view;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regis_back:
			finish();
			break;
		// This case can only be reached once OnResponse has attached the click listener for a bill
		// not in state "P".
		case R.id.tv_pay:
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("price", price);
			intent.putExtra("uuid", uuid);
			this.startActivity(intent);
			break;
			

		default:
			break;
		}

	}
	@Override
	public void OnResponse(String result, int reqId) {
		 RsPaymentDetail rsPropertypaymentListResultVO = DataPaser.json2Bean(result,
				 RsPaymentDetail.class);
		if (rsPropertypaymentListResultVO != null) {
			// Only a "101" code counts as usable data; any other code, or a null parse, is ignored
			// without feedback.
			if ("101".equals(rsPropertypaymentListResultVO.getCode())) {
				if (rsPropertypaymentListResultVO.getData().size() == 0) {
					ToastUtil.showMessage1(mContext, "当前没有消息数据！", 300);

				} else {
					// The first item's state decides for the whole bill: "P" hides the pay button,
					// and any other value shows it and wires its click.
					if(rsPropertypaymentListResultVO.getData().get(0).getBILLSTATE().equals("P")){
						tv_pay.setVisibility(View.GONE);
					}else{
						tv_pay.setVisibility(View.VISIBLE);
						tv_pay.setOnClickListener(this);
					}
					
					// Each reply sets a new adapter in place of the old one, so a refresh redraws
					// the list from scratch.
					message_listView1.setAdapter(new BillDetailsAdapter(mContext,
							rsPropertypaymentListResultVO.getData()));
				}
			}
		}
		
	}
}
