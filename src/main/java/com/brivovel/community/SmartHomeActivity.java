/*
 * Shows the alarm records for the user's indoor unit. onCreate sets up the list and sends one
 * signed request (id 1) with the indoor unit and unit ids from the stored user preferences. When
 * the reply has code "101", OnResponse fills the list with a new RecordAdapter. Any other reply
 * leaves the list empty and shows no message.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivovel.community.adapter.RecordAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsRecord;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/** 家居安防 */
public class SmartHomeActivity extends BaseActivity implements HttpListener {

	private C2BHttpRequest c2bHttpRequest;
	private RecordAdapter recordAdapter;
	private ListView lv_record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_home_security_layout);
		lv_record = (ListView) findViewById(R.id.lv_record);
		
		c2bHttpRequest = new C2BHttpRequest(this, this);
		
		initData();
		
		findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", this);
		String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
		String timestamp = (System.currentTimeMillis()) + "";
		// The signing key is derived from the indoor unit id and the current millisecond
		// timestamp, and both go in the query.
		String key = c2bHttpRequest.getKey("" + INDOORUNITID, timestamp);
		String urlString = "http://203.0.113.10:8080/community/appIndoorUnit/getIndoorUnitCellAlarm.do?INDOORUNITID="+INDOORUNITID+"&UNITID="+UNITID+"&FKEY=" + key + "&TIMESTAMP=" + timestamp;
		c2bHttpRequest.getHttpResponse(urlString, 1);
	}

	
	@Override
	public void OnResponse(String result, int reqId) {
		if (result != null) {

			switch (reqId) {
			case 1:
				RsRecord rsRecord = DataPaser.json2Bean(result, RsRecord.class);

				// A new adapter is built for each successful reply; on failure the list keeps
				// whatever it had.
				if (rsRecord != null && "101".equals(rsRecord.getCode())) {
					recordAdapter = new RecordAdapter(rsRecord.getData(), this);
					lv_record.setAdapter(recordAdapter);
					recordAdapter.notifyDataSetChanged();
				} 
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
