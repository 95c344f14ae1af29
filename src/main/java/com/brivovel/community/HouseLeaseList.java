/*
 * Lists house lease entries through a RowAdapter over a shared list. The entries are requested
 * once in onCreate and the list is refilled on a successful reply. The URL parameter name and the
 * stored key for its value both come from query(), which is protected so that subclasses can
 * override it.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.HouseLease;
import com.brivovel.community.vo.RsHouseLease;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋租赁：本小区的出租信息
 */
public class HouseLeaseList extends BaseActivity implements HttpListener {
    private List<HouseLease> list = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_lease_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvLease = (ListView) findViewById(R.id.lv_lease);
        // The empty view stays visible until a successful reply puts rows into the list.
        lvLease.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new RowAdapter<HouseLease>(this, list, R.layout.house_lease_item) {
            protected void bind(View row, HouseLease lease, int position) {
                setText(row, R.id.tv_lease_title, lease.getTITLE());
                // For example, RENT 1500 shows as 1500元/月, and UNITAREA 80 shows as 80㎡ after the
                // house type and two spaces.
                setText(row, R.id.tv_lease_rent, lease.getRENT() + "元/月");
                setText(row, R.id.tv_lease_info, lease.getHOUSETYPE() + "  " + lease.getUNITAREA() + "㎡");
                setText(row, R.id.tv_lease_phone, "联系电话：" + lease.getPHONE());
                setText(row, R.id.tv_lease_date, lease.getCREDATE());
            }
        };
        lvLease.setAdapter(adapter);
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String[] query = query();
        // query()[1] names the stored value and query()[0] names the URL parameter; by default
        // both are COMMUNITYID, so the request carries COMMUNITYID=<stored value>.
        String value = PrefrenceUtils.getStringUser(query[1], this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        // The key is computed from this query value, not from a user id, together with this
        // timestamp.
        String FKEY = c2BHttpRequest.getKey(value, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getHouseLease.do?" + query[0] + "=" + value + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    /**
     * 查询参数名及其保存的键：按小区查询，分租管理按用户查询
     */
    protected String[] query() {
        return new String[]{"COMMUNITYID", "COMMUNITYID"};
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsHouseLease rs = DataPaser.json2Bean(result, RsHouseLease.class);
        // Any other reply leaves the previous rows in place.
        if (rs != null && "101".equals(rs.getCode()) && rs.getData() != null) {
            list.clear();
            list.addAll(rs.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
