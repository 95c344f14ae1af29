package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.HouseLease;
import com.brivovel.community.vo.RsHouseLease;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分租管理：用户自己发布的房屋出租信息
 */
public class MyHouseLeaseList extends BaseActivity implements HttpListener {

    private ListView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText("分租管理");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvList = (ListView) findViewById(R.id.lv_list);
        lvList.setEmptyView(findViewById(R.id.tv_empty));
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getHouseLease.do?USERID=" + userId
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsHouseLease rsHouseLease = DataPaser.json2Bean(result, RsHouseLease.class);
        if (rsHouseLease == null) {
            return;
        }
        List<String> rows = new ArrayList<String>();
        if ("101".equals(rsHouseLease.getCode()) && rsHouseLease.getData() != null) {
            for (HouseLease lease : rsHouseLease.getData()) {
                rows.add(lease.getTITLE() + "\n" + lease.getRENT() + "元/月  " + lease.getHOUSETYPE() + "  "
                        + lease.getUNITAREA() + "㎡\n" + lease.getPHONE() + "  " + lease.getCREDATE());
            }
        } else {
            ToastUtil.showMessage(this, rsHouseLease.getMsg());
        }
        lvList.setAdapter(new ArrayAdapter<String>(this, R.layout.me_list_item, rows));
    }
}
