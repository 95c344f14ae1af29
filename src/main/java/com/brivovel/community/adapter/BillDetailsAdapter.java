/*
 * Binds bill detail items to rows, showing each charge's name and its total prefixed with the ￥
 * sign.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.RsPaymentDetail;

import java.util.List;

/**
 * 账单明细：收费项目及金额
 */
public class BillDetailsAdapter extends RowAdapter<RsPaymentDetail.PaymentDetail> {

    public BillDetailsAdapter(Context context, List<RsPaymentDetail.PaymentDetail> list) {
        super(context, list, R.layout.bill_details_item);
    }

    protected void bind(View row, RsPaymentDetail.PaymentDetail item, int position) {
        setText(row, R.id.tv_name, item.getITEMNAME());
        setText(row, R.id.tv_total, "￥" + item.getITEMTOTAL());
    }
}
