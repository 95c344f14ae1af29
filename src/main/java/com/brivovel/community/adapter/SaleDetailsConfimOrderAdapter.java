/*
 * Shows the cart lines of a confirmed order in a ListView, each row giving a name, a quantity
 * prefixed with x and a price prefixed with the yuan sign. Rows are reused through a Blurb holder
 * kept in the view tag. The ShopsCart list passed to the constructor is held by reference and read
 * on every bind.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.base.db.entity.ShopsCart;

import java.util.List;

public class SaleDetailsConfimOrderAdapter extends BaseAdapter {
    Context context;
    private List<ShopsCart> carts;
    private LayoutInflater layoutInflater;
    View.OnClickListener cliker;

    public SaleDetailsConfimOrderAdapter(Context context, View.OnClickListener clicker, List<ShopsCart> carts) {
        this.context = context;
        this.carts = carts;
        layoutInflater = LayoutInflater.from(context);
        this.cliker = clicker;
    }

    public int getCount() {
        return carts.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Blurb blurb;
        // A new Blurb and a new row are created only when no recycled view is offered; otherwise
        // the cached text views are reused.
        if (convertView == null) {
            blurb = new Blurb();
            convertView = layoutInflater.inflate(R.layout.sale_details_confirm_order_item,
                    null);
            blurb.name = (TextView) convertView.findViewById(R.id.name);
            blurb.num = (TextView) convertView.findViewById(R.id.num);
            blurb.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(blurb);
        } else {
            blurb = (Blurb) convertView.getTag();
        }
        ShopsCart shopsCart = carts.get(position);
        blurb.name.setText(shopsCart.getName());
        // The quantity is joined to its prefix as it is. Example: a num of 2 shows as x2.
        blurb.num.setText("x" + shopsCart.getNum());
        blurb.price.setText("￥" + shopsCart.getPrice());
        return convertView;
    }

    class Blurb {
        TextView name;
        TextView num;
        TextView price;
    }

}
