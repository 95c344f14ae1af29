package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.RecordVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钱包记录：充值(ADDBALANCE)或消费(REDUCE)、时间、余额
 */
public class WalletRecordAdapter extends BaseAdapter {
    private List<RecordVo.Record> list;
    private LayoutInflater inflater;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WalletRecordAdapter(Context context, List<RecordVo.Record> list) {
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
            convertView = inflater.inflate(R.layout.wallet_record_item, parent, false);
        }
        RecordVo.Record record = list.get(position);
        boolean reduce = record.getREDUCE() != null;
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(reduce ? "消费" : "充值");
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(reduce ? "-" + record.getREDUCE() + "元" : "+" + record.getADDBALANCE() + "元");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(record.getCREDATE())));
        ((TextView) convertView.findViewById(R.id.tv_balance)).setText("余额: " + record.getBALANCE() + "元");
        return convertView;
    }
}
