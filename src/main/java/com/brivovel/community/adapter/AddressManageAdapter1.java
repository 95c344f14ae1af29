/*
 * Binds shipping addresses to rows: name and mobile on one line, the address parts joined on the
 * next, and a default marker shown only for the default address.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.AddressList;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、省市区和详细地址，默认地址带标记。
 */
public class AddressManageAdapter1 extends RowAdapter<AddressList> {

    public AddressManageAdapter1(Context context, List<AddressList> list) {
        super(context, list, R.layout.address_manage1_item);
    }

    protected void bind(View row, AddressList address, int position) {
        // Name and mobile are separated by four spaces.
        setText(row, R.id.tv_name, address.getNAME() + "    " + address.getMOBILE());
        // Province, city, district and street are joined with no separator.
        setText(row, R.id.tv_address, address.getPROVINCE() + address.getCITY()
                + address.getDISTRICT() + address.getADDRESS());
        // Only ISDEFAULT "T" shows the marker; any other value, null included, hides it.
        row.findViewById(R.id.isdefault).setVisibility("T".equals(address.getISDEFAULT()) ? View.VISIBLE : View.GONE);
    }
}
