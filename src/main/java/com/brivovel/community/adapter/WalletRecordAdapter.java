/*
 * Lists wallet records and decides for each one whether it was a spend or a top-up, then shows the
 * signed amount, the time and the balance after it.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.RecordVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 钱包记录：充值(ADDBALANCE)或消费(REDUCE)、时间、余额
 */
public class WalletRecordAdapter extends RowAdapter<RecordVo.Record> {
    /**
     * Minute precision with no seconds; one instance is reused for every row this adapter binds.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WalletRecordAdapter(Context context, List<RecordVo.Record> list) {
        super(context, list, R.layout.wallet_record_item);
    }

    protected void bind(View row, RecordVo.Record record, int position) {
        // A record counts as a spend whenever REDUCE is non-null, otherwise as a top-up; for
        // example, REDUCE 5 shows "消费" and "-5元", while REDUCE null with ADDBALANCE 20 shows "充值"
        // and "+20元".
        boolean reduce = record.getREDUCE() != null;
        setText(row, R.id.tv_title, reduce ? "消费" : "充值");
        setText(row, R.id.tv_money, reduce ? "-" + record.getREDUCE() + "元" : "+" + record.getADDBALANCE() + "元");
        // CREDATE is passed to new Date, so it is read as milliseconds since the epoch.
        setText(row, R.id.tv_time, format.format(new Date(record.getCREDATE())));
        setText(row, R.id.tv_balance, "余额: " + record.getBALANCE() + "元");
    }
}
