/*
 * Looks up the indoor unit for the user's stored UNITID and shows its number and call order. When
 * the user confirms, it saves the unit's rid as INDOORUNITID in the user preferences. onCreate
 * sends one signed request, and OnResponse fills the shared unit field that the confirm click
 * reads. Confirming before a successful response therefore only shows a not-found toast.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.FindUtil;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * 室内机授权：显示住房的室内机，确认后保存 INDOORUNITID
 */
public class IndoorUnitActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private C2BHttpRequest c2bHttpRequest;
    private TextView tv_unitno, tv_callorder;
    /**
     * Set only by a successful response. It stays null while the request is pending and after any
     * failure.
     */
    private FindUtil.Unit unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indoor_unit_layout);
        tv_unitno = (TextView) findViewById(R.id.tv_unitno);
        tv_callorder = (TextView) findViewById(R.id.tv_callorder);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        c2bHttpRequest = new C2BHttpRequest(this, this);
        String UNITID = PrefrenceUtils.getStringUser("UNITID", this);
        // The same timestamp string is passed to getKey and sent as TIMESTAMP, so the key and the
        // sent time always belong together.
        String timestamp = System.currentTimeMillis() + "";
        String key = c2bHttpRequest.getKey(UNITID, timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getIndoorUnit.do?UNITID=" + UNITID
                + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result == null) {
            return;
        }
        FindUtil findUtil = DataPaser.json2Bean(result, FindUtil.class);
        if (findUtil == null) {
            return;
        }
        // Code "101" with a unit present is the only success path. Any other reply shows the
        // server message, including "101" without a unit.
        if ("101".equals(findUtil.getCode()) && findUtil.getUnit() != null) {
            unit = findUtil.getUnit();
            tv_unitno.setText("室内机：" + unit.getUnitNo());
            tv_callorder.setText("呼叫顺序：" + unit.getCallOrderStr());
        } else {
            ToastUtil.showMessage(this, findUtil.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.btn_confirm:
                if (unit == null) {
                    ToastUtil.showMessage(this, "未找到室内机");
                    return;
                }
                // SmartHomeControlActivity.indoorUnit reads this INDOORUNITID key to address its
                // requests.
                PrefrenceUtils.saveUser("INDOORUNITID", unit.getRid(), this);
                ToastUtil.showMessage(this, "授权成功");
                finish();
                break;
        }
    }
}
