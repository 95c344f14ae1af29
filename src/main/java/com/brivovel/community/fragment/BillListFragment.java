/*
 * Shows a list of bills with date, total and paid state, and opens BillDetails for the tapped
 * bill. newInstance stores the given list, and BillListFragment2 reuses all of this with its own
 * list.
 */
package com.brivovel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.BillDetails;
import com.brivovel.community.R;
import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.vo.RsPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未缴账单
 */
public class BillListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Starts empty and is protected so the subclass shares it; setList ignores null, so a null
     * list passed to newInstance leaves this empty list in place.
     */
    protected List<RsPayment.Payment> list = new ArrayList<>();

    public static Fragment newInstance(List<RsPayment.Payment> list) {
        BillListFragment fragment = new BillListFragment();
        fragment.setList(list);
        return fragment;
    }

    protected void setList(List<RsPayment.Payment> list) {
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bill_list_fragment, container, false);
        ListView lv = (ListView) view.findViewById(R.id.lv_bill);
        // The adapter wraps this same list object, so a row position equals the list index that
        // onItemClick reads.
        lv.setAdapter(new RowAdapter<RsPayment.Payment>(getActivity(), list, R.layout.bill_list_item) {
            protected void bind(View row, RsPayment.Payment bill, int position) {
                setText(row, R.id.tv_date, bill.getBILLDATE());
                setText(row, R.id.tv_total, "￥" + bill.getBILLTOTAL());
                // Only BILLSTATE "P" shows as "已缴"; any other value, null included, shows "未缴".
                setText(row, R.id.tv_state, "P".equals(bill.getBILLSTATE()) ? "已缴" : "未缴");
            }
        });
        lv.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RsPayment.Payment bill = list.get(position);
        Intent intent = new Intent(getActivity(), BillDetails.class);
        intent.putExtra("uuid", bill.getUUID());
        // The total is sent as a string, for example 120.5 becomes "120.5", and "index" is always
        // 0.
        intent.putExtra("price", String.valueOf(bill.getBILLTOTAL()));
        intent.putExtra("index", 0);
        startActivity(intent);
    }
}
