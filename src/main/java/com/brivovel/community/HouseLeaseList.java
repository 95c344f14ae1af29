package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
        lvLease.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new BaseAdapter() {
            public int getCount() {
                return list.size();
            }

            public Object getItem(int position) {
                return list.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.house_lease_item, parent, false);
                }
                HouseLease lease = list.get(position);
                ((TextView) convertView.findViewById(R.id.tv_lease_title)).setText(lease.getTITLE());
                ((TextView) convertView.findViewById(R.id.tv_lease_rent)).setText(lease.getRENT() + "元/月");
                ((TextView) convertView.findViewById(R.id.tv_lease_info)).setText(lease.getHOUSETYPE() + "  " + lease.getUNITAREA() + "㎡");
                ((TextView) convertView.findViewById(R.id.tv_lease_phone)).setText("联系电话：" + lease.getPHONE());
                ((TextView) convertView.findViewById(R.id.tv_lease_date)).setText(lease.getCREDATE());
                return convertView;
            }
        };
        lvLease.setAdapter(adapter);
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getHouseLease.do?COMMUNITYID=" + COMMUNITYID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsHouseLease rs = DataPaser.json2Bean(result, RsHouseLease.class);
        if (rs != null && "101".equals(rs.getCode()) && rs.getData() != null) {
            list.clear();
            list.addAll(rs.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
