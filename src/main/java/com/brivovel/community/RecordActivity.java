/*
 * Fetches the user's wallet top-up history from getWalletAddRecord and lists it. initData builds
 * the GET URL from USERID, a key from getKey over that id and the current time, and the timestamp,
 * then sends it once on create. OnResponse parses the reply into RecordVo and binds its data to
 * the ListView through WalletRecordAdapter.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivovel.community.adapter.WalletRecordAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RecordVo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

public class RecordActivity extends BaseActivity implements HttpListener {
    private ListView lvRecord;
    private WalletRecordAdapter adapter;
    private ImageView ivBack;
    private C2BHttpRequest c2BHttpRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Created before initData, which needs it to build the key and send the request.
        c2BHttpRequest = new C2BHttpRequest(this, this);
        initView();
        initData();
    }

    private void initView() {
        lvRecord = (ListView) findViewById(R.id.lv_record);
        ivBack= (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActivity.this.finish();
            }
        });
    }

    private void initData() {
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey("" + USERID, timestamp);
        String url = "http://203.0.113.10:8080/hxejuke/"
                + "appcity/getWalletAddRecord.do?USERID=" + USERID
                + "&FKEY=" + key
                + "&TIMESTAMP=" + timestamp;
        c2BHttpRequest.getHttpResponse(url, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {

        if (result != null) {
            RecordVo recordVo = DataPaser.json2Bean(result, RecordVo.class);
            // Only code "101" is handled; any other code leaves the list empty with no message.
            if(recordVo.getCode().equals("101")){

                // The adapter is set only when records exist; an empty list shows a toast instead.
                if(recordVo.getData().size()>0){
                    adapter=new WalletRecordAdapter(this,recordVo.getData());
                    lvRecord.setAdapter(adapter);
                }else {
                    Toast.makeText(this,"您还没充值记录哦",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
