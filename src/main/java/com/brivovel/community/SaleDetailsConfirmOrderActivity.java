/*
 * Reads every cart row from ShopsCartDao, totals price times quantity, and shows that total above
 * a list of the cart items. The back control is the only click handled.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.adapter.SaleDetailsConfimOrderAdapter;
import com.brivovel.community.base.db.dao.ShopsCartDao;
import com.brivovel.community.base.db.entity.ShopsCart;

import java.util.List;

/**
 * 确认订单：购物车中的商品及合计
 */
public class SaleDetailsConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_details_confirm_order_layout);
        List<ShopsCart> carts = new ShopsCartDao(this).queryAll();
        double total = 0;
        for (ShopsCart cart : carts) {
            // Prices are strings parsed to double. Example: price "12.5" with num 2 adds 25.0, and
            // the total then shows as ￥25.0. An empty cart shows ￥0.0.
            total += Double.parseDouble(cart.getPrice()) * cart.getNum();
        }
        ((TextView) findViewById(R.id.distribution_price)).setText("￥" + total);
        ((ListView) findViewById(R.id.list_order)).setAdapter(new SaleDetailsConfimOrderAdapter(this, this, carts));
        findViewById(R.id.regis_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regis_back) {
            finish();
        }
    }
}
