/*
 * Shows one existing order passed in as JSON and lets the user pay for it again. onCreate parses
 * the "data" extra into an OrderList model. initView, which must run first, binds the views,
 * rebuilds ShopsCart rows from the order lines and sums the piece count and price. onResume then
 * fills the contact fields and, by the order state, turns the bottom button into a pay button or a
 * cancelled label and sets the state flag. A click on that button while the flag is 1 packs the
 * order into an OrderRequest and hands it to PayActivity.
 */
package com.brivovel.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovel.community.adapter.SaleDetailsConfimOrderAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.db.entity.ShopsCart;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.Detail;
import com.brivovel.community.vo.Master;
import com.brivovel.community.vo.OrderDetail;
import com.brivovel.community.vo.OrderList;
import com.brivovel.community.vo.OrderRequest;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情Activity
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lin_not_address; // 无地址处理
    private RelativeLayout rel_is_address; // 有地址处理
    private List<ShopsCart> carts = new ArrayList<>();
    private ListView list_order; // 菜品列表
    private SaleDetailsConfimOrderAdapter saleDetailsConfimOrderAdapter;
    private TextView tv_address, tv_address_name, tv_address_phone; // 收货人地址,收货人姓名，收货人手机号
    private TextView shop_name; // 店铺名称
    private TextView tv_date; // 下单时间
    private TextView distribution_price; // 总价
    private TextView remark; //订单备注
    private TextView distribution_iv; // 订单状态/支付按钮
    /**
     * Summed from each line's COUNT in initView, then sent as the master total number when paying.
     */
    private int tolNum;// 总件数
    /**
     * 1 means the bottom button starts payment; any other value makes its click do nothing.
     */
    private int state = 0;
    /**
     * Sum of VAL times COUNT over the order lines, computed in initView and sent as the master
     * total value.
     */
    private double price = 0.00;

    private OrderList model;
    private String data;
    private C2BHttpRequest c2BHttpRequest;
    private OrderRequest reqsata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity_layout);
        // Must be JSON that DataPaser can map to OrderList, since every later step reads model
        // without a null check.
        data = getIntent().getStringExtra("data");
        model = DataPaser.json2Bean(data, OrderList.class);
        // initView runs here, before onResume, so initdata finds all views already bound.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the texts and the state flag are set again from the same model
        // whenever the screen comes back.
        initdata();
    }

    private void initdata() {
        rel_is_address.setVisibility(View.VISIBLE);
        lin_not_address.setVisibility(View.GONE);
        tv_address_name.setText(model.getMaster().getCUSTOMNAME() );
        tv_address_phone.setText(model.getMaster().getCUSTOMPHONE());
        tv_address.setText(model.getMaster().getADDRESS());
        // STATE must be non-null, since a switch on a null String throws NullPointerException;
        // codes with an empty case or no case leave the button as the layout drew it and state at
        // its last value.
        String STATE = model.getMaster().getSTATE();
        switch(STATE){
            // WZF and NEW get the same red pay button and enable payment, while CNL gets a grey
            // label and disables it.
            case "WZF":
                distribution_iv.setText("去支付");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.red);
                state = 1;
                break;
            case "CNL":
                distribution_iv.setText("已取消");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.gray);
                state = 0;
                break;
            case "CFN":
                break;
            case "NEW":
                distribution_iv.setText("去支付");
                distribution_iv.setTextColor(getResources().getColor(R.color.white));
                distribution_iv.setBackgroundResource(R.color.red);
                state = 1;
                break;
            case "PSZ":
                break;
            case "RVD":
                break;
            case "YPS":
                break;
            case "RIN":
                break;
        }

    }

    /**
     * 初始化组件
     */
    private void initView() {
        distribution_price = (TextView) findViewById(R.id.distribution_price);
        // Each order line becomes a cart row, and PRODID must parse as an int or Integer.parseInt
        // throws. Example: lines (VAL 12.5, COUNT 2) and (VAL 3.0, COUNT 1) give tolNum 3 and
        // price 28.0, shown as ￥28.0.
        for (OrderDetail orderDetail:model.getDetail()) {
            ShopsCart shopsCart = new ShopsCart(Integer.parseInt(orderDetail.getPRODID()), orderDetail.getPRODNAME(), orderDetail.getCOUNT(),String.valueOf(orderDetail.getVAL()));
            tolNum += orderDetail.getCOUNT();
            price += orderDetail.getVAL() * orderDetail.getCOUNT();
            carts.add(shopsCart);
        }
        // The double is concatenated as is, with no formatting, so 28.0 shows as ￥28.0.
        distribution_price.setText("￥" + price);

        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_name.setText(model.getMaster().getSHOPNAME());
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(model.getMaster().getCRETIME());
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address_phone = (TextView) findViewById(R.id.tv_address_pnone);
        distribution_iv = (TextView) findViewById(R.id.distribution_iv);
        remark = (TextView) findViewById(R.id.remark);
        // Appends REMARKS after whatever label text the layout already gives the remark view.
        remark.setText(remark.getText().toString()+model.getMaster().getREMARKS());
        tv_address = (TextView) findViewById(R.id.tv_address);
        lin_not_address = (LinearLayout) findViewById(R.id.lin_not_address);
        lin_not_address.setOnClickListener(this);
        rel_is_address = (RelativeLayout) findViewById(R.id.rel_is_address);
        rel_is_address.setOnClickListener(this);

        list_order = (ListView) findViewById(R.id.list_order);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.diyongquan_layout).setOnClickListener(this);
        findViewById(R.id.daijinquan_layout).setOnClickListener(this);
        findViewById(R.id.distribution_iv).setOnClickListener(this);

        saleDetailsConfimOrderAdapter = new SaleDetailsConfimOrderAdapter(this,
                this, carts);
        list_order.setAdapter(saleDetailsConfimOrderAdapter);
        // Must follow setAdapter, because the height helper returns early when the list has no
        // adapter.
        setListViewHeightBasedOnChildren1(this, list_order);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;

            case R.id.diyongquan_layout:// 抵用券

                ToastUtil.showMessage(OrderDetailsActivity.this, "暂没有可用抵用券");

                break;
            case R.id.daijinquan_layout:// 代金券

                ToastUtil.showMessage(OrderDetailsActivity.this, "暂没有可用代金券");
                break;
            case R.id.distribution_iv:
                // Only state 1 builds the payment request; otherwise the click is ignored.
                if (state == 1) {

                    reqsata = new OrderRequest();
                    Master master = new Master();
                    master.setAddress(model.getMaster().getADDRESS());
                    // The customer id comes from the stored userId preference, which must be a
                    // numeric string or parseInt throws.
                    master.setCustomId(Integer.parseInt(PrefrenceUtils.getStringUser("userId", OrderDetailsActivity.this)));
                    master.setCustomName(model.getMaster().getCUSTOMNAME());
                    master.setCustomPhone(model.getMaster().getCUSTOMPHONE());
                    master.setRemarks(model.getMaster().getREMARKS());
                    master.setShopId(model.getMaster().getSHOPID());
                    master.setTotalNum(tolNum);
                    // The totals sent are the ones summed locally in initView, not the master's
                    // TOTALVAL.
                    master.setTotalVal(price);
                    master.setOPERTYPE(1);
                    master.setPlatForm(1);
                    reqsata.setMaster(master);

                    List<Detail> details = new ArrayList<>();
                    // Detail rows are rebuilt from carts in the order of the original lines, and
                    // each price goes back through the String kept in ShopsCart.
                    for (ShopsCart cart : carts) {
                        Detail detail = new Detail();
                        detail.setCount(cart.getNum());
                        detail.setProdId(cart.getGid());
                        detail.setVal(Double.parseDouble(cart.getPrice()));
                        details.add(detail);
                    }
                    reqsata.setDetail(details);
                    // 跳转到支付页面
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("index", 3);
                    intent.putExtra("data", DataPaser.bean2Json(reqsata));
                    intent.putExtra("SHOPID", String.valueOf(model.getMaster().getSHOPID()));
                    intent.putExtra("NAME", model.getMaster().getSHOPNAME());
                    intent.putExtra("IMG", model.getMaster().getSHOPIMAGE());
                    // Unlike the request body, this price extra carries the server's TOTALVAL.
                    intent.putExtra("price", String.valueOf(model.getMaster().getTOTALVAL()));
                    intent.putExtra("ORDERNO", model.getMaster().getORDERNUM());
                    intent.putExtra("STATE", model.getMaster().getSTATE());
                    startActivity(intent);
                    // Closes this screen, so going back from PayActivity does not return here.
                    finish();
                }
                break;
        }
    }


    /**
     * Sizes the ListView to show every row at once. Each row view is built and measured with
     * measure(0, 0), the unspecified spec; the heights are summed and the dividers between rows
     * are added. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren1(Context mContext,
                                                         ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }
}
