package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细：收费项目及金额
 */
public class BillDetailsAdapter extends BaseAdapter {
    private List<RsPaymentDetail.PaymentDetail> list;
    private LayoutInflater inflater;

    public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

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
            convertView = inflater.inflate(R.layout.bill_details_item, parent, false);
        }
        RsPaymentDetail.PaymentDetail item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getITEMNAME());
        ((TextView) convertView.findViewById(R.id.tv_total)).setText("￥" + item.getITEMTOTAL());
        return convertView;
    }
}
