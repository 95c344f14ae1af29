/*
 * Consumption record screen. On creation it requests the wallet record list for the stored userId,
 * with an FKEY computed from that id and a timestamp. When the reply arrives, it keeps only
 * entries whose REDUCE field is set and shows them in the list.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.adapter.WalletRecordAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RecordVo;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录：钱包记录中的消费(REDUCE)条目
 */
public class ConsumeRecordActivity extends BaseActivity implements HttpListener {
    private ListView lvRecord;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ((TextView) findViewById(R.id.tv_title)).setText("消费记录");
        lvRecord = (ListView) findViewById(R.id.lv_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        c2BHttpRequest = new C2BHttpRequest(this, this);
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        // Prefixing an empty string turns a null user id into the text null. The key is computed
        // from the user id and the same timestamp that goes into the URL.
        String key = c2BHttpRequest.getKey("" + USERID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getWalletAddRecord.do?USERID="
                + USERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RecordVo recordVo = DataPaser.json2Bean(result, RecordVo.class);
        // If the reply is missing or cannot be parsed, has a code other than 101, or has no data,
        // the method returns silently and the list is not changed.
        if (recordVo == null || !"101".equals(recordVo.getCode()) || recordVo.getData() == null) {
            return;
        }
        List<RecordVo.Record> list = new ArrayList<>();
        for (RecordVo.Record record : recordVo.getData()) {
            // Only entries with a REDUCE value count as consumption; for example, three records of
            // which one has REDUCE set give a one-row list.
            if (record.getREDUCE() != null) {
                list.add(record);
            }
        }
        // When no entry passes the filter, no adapter is set and a toast reports that there are no
        // records.
        if (list.isEmpty()) {
            DisplayToast("您还没消费记录哦");
        } else {
            lvRecord.setAdapter(new WalletRecordAdapter(this, list));
        }
    }
}
