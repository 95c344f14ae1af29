package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.AddressList;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、省市区和详细地址，默认地址带标记。
 */
public class AddressManageAdapter1 extends BaseAdapter {

    private final List<AddressList> list;
    private final LayoutInflater inflater;

    public AddressManageAdapter1(Context context, List<AddressList> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_manage1_item, parent, false);
        }
        AddressList address = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(address.getNAME() + "    " + address.getMOBILE());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(address.getPROVINCE() + address.getCITY()
                + address.getDISTRICT() + address.getADDRESS());
        convertView.findViewById(R.id.isdefault).setVisibility("T".equals(address.getISDEFAULT()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
