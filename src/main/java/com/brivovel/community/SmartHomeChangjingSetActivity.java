/*
 * Lists the switch-type devices of the user's indoor unit and opens SmartSceneSwichControlActivity
 * for the tapped one, passing it as the serializable extra "deviceInfo". It reuses
 * SmartHomeControlActivity's indoorUnit request and isSwitch filter, so it lists the same device
 * types as the control screen. devices and the adapter's names are appended in lockstep, which
 * keeps a tapped position pointing at the matching device.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景开关列表：点开后为其按键绑定情景
 */
public class SmartHomeChangjingSetActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private List<SmartControl> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_home_changjing_set);
        findViewById(R.id.regis_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.message_listView1);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", devices.get(position));
                openActivity(SmartSceneSwichControlActivity.class, bundle);
            }
        });
        // An empty params string sends only INDOORUNITID, FKEY and TIMESTAMP.
        SmartHomeControlActivity.indoorUnit(new C2BHttpRequest(this, this), this, "getIndoorUnitCell.do", "", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsSmartControlList list = result == null ? null : DataPaser.json2Bean(result, RsSmartControlList.class);
        if (list == null) {
            return;
        }
        if ("101".equals(list.getCode())) {
            // Only devices that pass isSwitch enter both lists, so list positions count switches
            // only.
            for (SmartControl device : list.getData()) {
                if (SmartHomeControlActivity.isSwitch(device)) {
                    devices.add(device);
                    adapter.add(device.getDEVICENAME());
                }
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
