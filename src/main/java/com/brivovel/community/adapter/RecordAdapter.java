package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.RsRecord;

import java.util.ArrayList;

/**
 * 报警记录：设备名--内容，时间
 */
public class RecordAdapter extends BaseAdapter {
    private ArrayList<RsRecord.RecordVo> records;
    private Context context;

    public RecordAdapter(ArrayList<RsRecord.RecordVo> records, Context context) {
        this.records = records == null ? new ArrayList<RsRecord.RecordVo>() : records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sensor_door_item, parent, false);
        }
        RsRecord.RecordVo record = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name_state)).setText(record.getDEVICENAME() + "--" + record.getCONTENT());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.getADDTIME());
        return convertView;
    }
}
