/*
 * Shows the user's houses. They are reloaded in onResume, so the list is fresh each time the
 * screen returns, including after HousingAuthorityActivity, which the right-hand title button
 * opens. Each reply becomes one text row per house in a new ArrayAdapter.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.RsHousing;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房屋：用户绑定的房屋列表（小区、楼栋、单元、房号），可去认证新房屋
 */
public class HousingList extends BaseActivity implements HttpListener, View.OnClickListener {

    private C2BHttpRequest c2BHttpRequest;
    private ListView lvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_list);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的房屋");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("认证房屋");
        tvRight.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lvList = (ListView) findViewById(R.id.lv_list);
        // The empty view shows whenever the adapter has no rows, including after a failed reply.
        lvList.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getHousing.do?USERID=" + userId
                + "&FKEY=" + c2BHttpRequest.getKey(userId, timestamp) + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            openActivity(HousingAuthorityActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsHousing rsHousing = DataPaser.json2Bean(result, RsHousing.class);
        // A reply that cannot be parsed changes nothing, so the rows from the last load stay.
        if (rsHousing == null) {
            return;
        }
        List<String> rows = new ArrayList<String>();
        if ("101".equals(rsHousing.getCode()) && rsHousing.getData() != null) {
            for (RsHousing.Housing housing : rsHousing.getData()) {
                // Each row has two lines: the community name, then the building, cell and house
                // number. A null CELLNAME becomes empty; for example, 1栋, null and 302 give 1栋
                // 302室 with two spaces.
                rows.add(housing.getCOMMUNITYNAME() + "\n" + housing.getBLOCKNAME() + " "
                        + (housing.getCELLNAME() == null ? "" : housing.getCELLNAME()) + " " + housing.getUNITNO() + "室");
            }
        } else {
            // On failure the server message is shown and rows stays empty, so the previous rows
            // are replaced by none and the empty view appears.
            ToastUtil.showMessage(this, rsHousing.getMsg());
        }
        lvList.setAdapter(new ArrayAdapter<String>(this, R.layout.me_list_item, rows));
    }
}
