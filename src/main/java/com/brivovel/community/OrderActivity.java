/*
 * Shows the user's orders with shop, time, total and a status label, and opens
 * OrderDetailsActivity for a tapped row. The list reloads in onResume, so status changes made
 * elsewhere appear on return. The tapped order comes from the same list the adapter draws, so row
 * positions and list indexes match.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.OrderList;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity implements HttpListener, AdapterView.OnItemClickListener {
    private ListView lv_order;
    private C2BHttpRequest c2BHttpRequest;
    private List<OrderList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_layout);
        lv_order = (ListView) findViewById(R.id.lv_order);
        lv_order.setAdapter(adapter);
        lv_order.setOnItemClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey("" + USERID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/getOrderList.do?USERID="
                + USERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // Parsed into the nested Orders class, which adds the data list to the code that BaseModel
        // provides.
        Orders orders = DataPaser.json2Bean(result, Orders.class);
        if (orders != null && "101".equals(orders.getCode()) && orders.data != null) {
            list.clear();
            list.addAll(orders.data);
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                DisplayToast("您还没有订单");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // The whole OrderList travels as a JSON string under "data" rather than as an id, so the
        // details screen gets the row exactly as listed.
        intent.putExtra("data", DataPaser.bean2Json(list.get(position)));
        startActivity(intent);
    }

    private BaseAdapter adapter = new RowAdapter<OrderList>(this, list, R.layout.order_list_item) {
        protected void bind(View row, OrderList order, int position) {
            OrderList.Master master = order.getMaster();
            String state = master.getSTATE();
            setText(row, R.id.shop_name, master.getSHOPNAME());
            setText(row, R.id.tv_date, master.getCRETIME());
            setText(row, R.id.tv_price, "￥" + master.getTOTALVAL());
            // WZF and NEW both show as unpaid, CNL as cancelled, and every other value, null
            // included, as paid. Example: state "NEW" shows 待支付.
            setText(row, R.id.tv_state, "WZF".equals(state) || "NEW".equals(state)
                    ? "待支付" : "CNL".equals(state) ? "已取消" : "已支付");
        }
    };

    /**
     * Static nested, so creating it needs no enclosing activity instance.
     */
    static class Orders extends BaseModel {
        List<OrderList> data;
    }
}
