/*
 * Lists the infrared devices from the indoor unit's getIR.do request and opens
 * SmartHomeHongwaiChildActivity for a tapped one. The tapped item's UID is passed under the extra
 * name "CELLID". irs and the adapter's names are appended together, so a list position selects the
 * matching SmartIR.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsSmartIRList;
import com.brivovel.community.vo.SmartIR;
import com.brivovel.util.DataPaser;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外转发器列表：点开后为其下的红外设备
 */
public class SmartHomeHongwaiActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private List<SmartIR> irs = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_home_hongwai);
        findViewById(R.id.regis_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.message_listView1);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SmartHomeHongwaiActivity.this, SmartHomeHongwaiChildActivity.class);
                intent.putExtra("CELLID", irs.get(position).getUID());
                startActivity(intent);
            }
        });
        SmartHomeControlActivity.indoorUnit(new C2BHttpRequest(this, this), this, "getIR.do", "", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result skips parsing. A non-101 reply shows the server's message and leaves the
        // list as it is.
        RsSmartIRList list = result == null ? null : DataPaser.json2Bean(result, RsSmartIRList.class);
        if (list == null) {
            return;
        }
        if ("101".equals(list.getCode())) {
            // Every entry is kept, with no type filter, unlike the switch screens that use
            // isSwitch.
            for (SmartIR ir : list.getData()) {
                irs.add(ir);
                adapter.add(ir.getDEVICENAME());
            }
        } else {
            ToastUtil.showMessage(this, list.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regis_back) {
            finish();
        }
    }
}
