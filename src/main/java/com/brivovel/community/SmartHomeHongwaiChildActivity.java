/*
 * Shows the child devices of one cell, whose id arrives in the launching intent as "CELLID", and
 * opens a detail screen for entries of type "D". onCreate gives the adapter the same smartControls
 * list that OnResponse later refills in place. Every onResume first closes any leftover add popup
 * and then calls inResume, whose server reply returns to OnResponse under request id 1. The cell
 * id is kept in a static field, so it outlives this instance and each new creation overwrites it.
 */
package com.brivovel.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.adapter.SmartHongwaiChildAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.AddIRScenePopuWindow;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外子设备界面
 */
public class SmartHomeHongwaiChildActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    /**
     * One list object is shared with the adapter and the click handler, so positions in the
     * adapter index straight into it; OnResponse refills it rather than replacing it.
     */
    private List<SmartControl> smartControls;
    private Context context;
    private SmartHongwaiChildAdapter deviceAdapter;
    private C2BHttpRequest c2bHttpRequest;
    private String NAME;

    /**
     * Set in onCreate and read when building the request URL in inResume; being static, it keeps
     * the last created instance's value.
     */
    public static String currentCellid;
    /**
     * Held so onResume can dismiss the popup and drop the reference.
     */
    private AddIRScenePopuWindow addIRScenePopuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.smart_home_hongwai_child);

        ListView listView = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        smartControls = new ArrayList<>();
        c2bHttpRequest = new C2BHttpRequest(this, this);
        // If the extra is absent this is null, and string concatenation puts the text "null" into
        // the request URL.
        currentCellid = getIntent().getStringExtra("CELLID");
        deviceAdapter = new SmartHongwaiChildAdapter(context, smartControls);
        listView.setAdapter(deviceAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SmartControl smartControl = smartControls.get(position);
                // Only type "D" opens a screen; every other type is ignored.
                switch (smartControl.getTYPE()) {
                    case "D":
                        startDeviceAcitity(DeviceKnowTVActivity.class, smartControl);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Packs the tapped entry under the key "smartControl" and starts the given activity class with
     * it.
     */
    private void startDeviceAcitity(Class<?> cls, SmartControl smartControl) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra("smartControl", smartControl);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A popup opened from the add button before leaving the screen is closed and forgotten
        // here, so the reloaded list is not covered by a stale popup.
        if(addIRScenePopuWindow!=null){
            if(addIRScenePopuWindow.isShowing()){
                addIRScenePopuWindow.dismiss();
            }
            addIRScenePopuWindow=null;
        }
        // Runs on the first resume after onCreate as well, so this is the only place the list is
        // loaded.
        inResume();

    }

    /**
     * The current time in milliseconds, as text, is sent as TIMESTAMP and also fed with the stored
     * unit id into getKey, so FKEY matches that exact timestamp.
     */
    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", context);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2bHttpRequest.getKey(INDOORUNITID + "", timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/getEt.do?INDOORUNITID=" + INDOORUNITID + "&CELLID=" +currentCellid+
                "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is ignored and the list keeps its previous entries.
        if (result != null) {

            switch (reqId) {
                case 1:
                    // The shared list is emptied before the code is checked, so on a failure reply
                    // it stays empty and only the message is shown.
                    smartControls.clear();
                    RsSmartControlList baseModel = DataPaser.json2Bean(result, RsSmartControlList.class);
                    if ("101".equals(baseModel.getCode())) {
                        for (SmartControl smartControl : baseModel.getData()) {
                            smartControls.add(smartControl);
                        }
                        deviceAdapter.setDeviceInfos(smartControls);
                    } else {
                        ToastUtil.showMessage(context, baseModel.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.add:
                // Anchored to the add button; kept in the field so onResume can dismiss it.
                addIRScenePopuWindow = new AddIRScenePopuWindow(this, v);
                break;
            default:
                break;
        }
    }
}
