/*
 * Lists the smart-linkage rules of the indoor unit stored in preferences, opens
 * SmartLinkageAddActivity for a tapped rule, and deletes a rule after a long-press dialog.
 * Requests go through C2BHttpRequest with id 1 for loading the list and id 2 for deleting, and
 * OnResponse branches on that id. rsLinkage holds the loaded list, which the item click, the
 * delete request and the local removal after deletion all index into. The position field carries
 * the chosen row from getChoiceData to the delete response.
 */
package com.brivovel.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.adapter.LinkageAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.view.CommonHintDialog;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.LinkageMaster;
import com.brivovel.community.vo.RsLinkage;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/*
 * 智能家居-智能联动
 */
public class SmartLinkageMainActivity extends BaseActivity implements
		HttpListener, View.OnClickListener, CommonHintDialog.onCheckedChanged {
	private ListView listView;
	private Context context;
	private C2BHttpRequest c2bHttpRequest;
	/**
	 * Row of the rule whose deletion is pending; it is set in getChoiceData and read when response
	 * 2 arrives, so the same row is removed locally.
	 */
	private int position;
	private LinkageAdapter linkageAdapter;
	RsLinkage rsLinkage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.smart_home_linkage);
		listView = (ListView) findViewById(R.id.message_listView1);
		findViewById(R.id.regis_back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);

		// Responses come back through OnResponse, tagged with the id passed to getHttpResponse.
		c2bHttpRequest = new C2BHttpRequest(this, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position matches rsLinkage's data index because the adapter is built
				// from that same list.
				LinkageMaster data = rsLinkage.getData().get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				// The add button starts the same activity with no bundle, while a tapped row
				// passes its rule as the serializable extra "data".
				openActivity(SmartLinkageAddActivity.class,bundle);
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is given the row position, and getChoiceData is registered as its
				// callback.
				CommonHintDialog hintDialog = new CommonHintDialog(SmartLinkageMainActivity.this, R.style.dialog,5);
				hintDialog.setPosition(position);
				hintDialog
						.setOnCheckedChanged(SmartLinkageMainActivity.this);
				hintDialog.show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}

	private void initData() {

		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());

		String TIMESTAMP = System.currentTimeMillis() + "";
		// 加密
		String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", TIMESTAMP);
		String localurl = "http://203.0.113.1:8080/hxejuke/"
				+ "appIndoorUnit/getLinkage.do?INDOORUNITID=" + INDOORUNITID
				+ "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
		c2bHttpRequest.getHttpResponse(localurl, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the list every time the screen resumes,
		// including after SmartLinkageAddActivity closes.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			setClass(getApplicationContext(), SmartLinkageAddActivity.class);
			break;
		case R.id.regis_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(String data, int code) {
		if (data != null) {
			switch (code) {
			case 1:
				RsLinkage list = DataPaser.json2Bean(data, RsLinkage.class);
				
				// Only code "101" replaces the data; a parse failure or any other code leaves the
				// shown list untouched.
				if (list != null && "101".equals(list.getCode())) {
					rsLinkage = list;
					// An empty result shows a toast and still gets a new adapter, so earlier rows
					// are cleared.
					if (rsLinkage.getData().size() == 0) {
						ToastUtil.showMessage1(SmartLinkageMainActivity.this, "当前没有消息数据！",
								300);
					}
					linkageAdapter = new LinkageAdapter(getApplicationContext(),
							rsLinkage.getData());
					listView.setAdapter(linkageAdapter);
				} 
				break;
			case 2:
				BaseModel model = DataPaser.json2Bean(data, BaseModel.class);
				if (model != null) {
					if("101".equals(model.getCode())){
						ToastUtil.showMessage(this, model.getMsg());
						// The row is removed locally instead of refetching, which assumes
						// rsLinkage and position have not changed since the request was sent.
						rsLinkage.getData().remove(position);
						linkageAdapter.setDeviceInfos(rsLinkage.getData());
						linkageAdapter.notifyDataSetChanged();
					}else{
						ToastUtil.showMessage(this, model.getMsg());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void getChoiceData(int position) {
		this.position = position;
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID",
				getApplicationContext());
		// The rule is identified to the server by its master NAME, URL-encoded for the query
		// string.
		String NAME = rsLinkage.getData().get(position).getMaster().getNAME();
		String TIMESTAMP = System.currentTimeMillis() + "";
		// 加密
		String FKEY = c2bHttpRequest.getKey(INDOORUNITID + "", TIMESTAMP);
		String localurl = "http://203.0.113.1:8080/hxejuke/"
				+ "appIndoorUnit/delLinkage.do?INDOORUNITID="
				+ INDOORUNITID + "&NAME=" + C2BHttpRequest.encode(NAME) + "&FKEY=" + FKEY
				+ "&TIMESTAMP=" + TIMESTAMP;
		c2bHttpRequest.getHttpResponse(localurl, 2);

	}

}
