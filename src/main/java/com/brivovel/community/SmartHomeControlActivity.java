/*
 * Shows each switchable device of the user's indoor unit with a toggle, and broadcasts an on/off
 * command when a toggle is tapped. Two static helpers are shared with other smart-home screens:
 * isSwitch filters device types, and indoorUnit builds the signed request for a given action.
 * devices and states stay index-aligned: OnResponse fills both, bind reads states to draw each
 * toggle, and a tap writes the new value back before broadcasting. The optional deviceInfo extra
 * only sets the title.
 */
package com.brivovel.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.community.vo.SmartQuyu;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家居控制：室内机的开关设备，每个一个开关，切换时以 smart.control 广播(type 1)发指令；extra deviceInfo 为所在区域
 */
public class SmartHomeControlActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private List<SmartControl> devices = new ArrayList<>();
    /**
     * Keyed by row position. A missing key reads as false, so such a row draws switched off.
     */
    private SparseBooleanArray states = new SparseBooleanArray();
    private BaseAdapter adapter;

    /**
     * 可开关的设备(情景开关/灯控)的类型
     */
    public static boolean isSwitch(SmartControl device) {
        String type = device.getTYPE();
        // Exact, case-sensitive matches on four type strings; a null type matches none of them.
        return "A".equals(type) || "A1".equals(type) || "A2".equals(type) || "H1".equals(type);
    }

    /**
     * 本户室内机(INDOORUNITID)的 appIndoorUnit 请求，以它签名；params 接在它之后
     */
    public static void indoorUnit(C2BHttpRequest request, Context context, String action, String params, int reqId) {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String timestamp = System.currentTimeMillis() + "";
        // params is placed between INDOORUNITID and FKEY, so a non-empty value must begin with &
        // to form its own parameter, e.g. "&X=1". The key is computed only from INDOORUNITID and
        // the timestamp.
        request.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/" + action + "?INDOORUNITID=" + INDOORUNITID
                + params + "&FKEY=" + request.getKey(INDOORUNITID, timestamp) + "&TIMESTAMP=" + timestamp, reqId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_home_control);
        findViewById(R.id.regis_back).setOnClickListener(this);
        SmartQuyu quyu = (SmartQuyu) getIntent().getSerializableExtra("deviceInfo");
        if (quyu != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(quyu.getMaster().getSCENENAME());
        }
        adapter = new RowAdapter<SmartControl>(this, devices, R.layout.smart_home_control_item) {
            protected void bind(View row, SmartControl device, final int position) {
                setText(row, R.id.tv_name, device.getDEVICENAME());
                final ToggleButton state = (ToggleButton) row.findViewById(R.id.tb_state);
                // Rows are recycled, so each bind resets the toggle from states instead of keeping
                // the previous row's value.
                state.setChecked(states.get(position));
                state.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A ToggleButton flips before its click listener runs, so isChecked here
                        // is already the new value.
                        states.put(position, state.isChecked());
                        control(devices.get(position), state.isChecked());
                    }
                });
            }
        };
        ((ListView) findViewById(R.id.message_listView1)).setAdapter(adapter);
        indoorUnit(new C2BHttpRequest(this, this), this, "getIndoorUnitCell.do", "", 1);
    }

    private void control(SmartControl device, boolean on) {
        Intent intent = new Intent("smart.control");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("type", 1);
        intent.putExtra("uid", device.getUID());
        intent.putExtra("status", on ? 1 : 0);
        sendBroadcast(intent);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsSmartControlList list = result == null ? null : DataPaser.json2Bean(result, RsSmartControlList.class);
        if (list == null) {
            return;
        }
        if ("101".equals(list.getCode())) {
            // Cleared together, so a reload cannot leave stale states at reused positions.
            devices.clear();
            states.clear();
            for (SmartControl device : list.getData()) {
                if (isSwitch(device)) {
                    // Reading devices.size() before the add makes the key equal the row's
                    // position. Example: for a reply [A, X, H1] where only A and H1 pass, H1 gets
                    // key 1, and a DEVICESTATE of "1" stores true.
                    states.put(devices.size(), "1".equals(device.getDEVICESTATE()));
                    devices.add(device);
                }
            }
            adapter.notifyDataSetChanged();
            if (devices.isEmpty()) {
                ToastUtil.showMessage(this, "当前没有可控制的设备");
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
