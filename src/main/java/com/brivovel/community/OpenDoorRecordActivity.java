/*
 * Loads the current user's door-opening records once, in onCreate, and shows them through
 * OpenDoorRecordAdapter. Unlike the screens that refill a shared list, OnResponse builds a new
 * adapter from each reply's data.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brivovel.community.adapter.OpenDoorRecordAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.OpenDoorAccess;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * 开门记录
 */
public class OpenDoorRecordActivity extends BaseActivity implements HttpListener {
    private ListView lvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_record);
        lvRecord = (ListView) findViewById(R.id.lv_open_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(USERID, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getOpenDoorRecord.do?USERID=" + USERID
                + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result, failed parse, non-101 code or null data all end silently. Only a present
        // but empty list produces the toast, and then no adapter is set, so the list stays blank.
        if (result != null) {
            OpenDoorAccess access = DataPaser.json2Bean(result, OpenDoorAccess.class);
            if (access != null && "101".equals(access.getCode()) && access.getData() != null) {
                if (access.getData().size() > 0) {
                    lvRecord.setAdapter(new OpenDoorRecordAdapter(this, access.getData()));
                } else {
                    Toast.makeText(this, "暂无开门记录", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
