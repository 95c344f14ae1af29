/*
 * Binds alarm records to rows, showing "device--content" and the time it was added.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.RsRecord;

import java.util.ArrayList;

/**
 * 报警记录：设备名--内容，时间
 */
public class RecordAdapter extends RowAdapter<RsRecord.RecordVo> {

    public RecordAdapter(ArrayList<RsRecord.RecordVo> records, Context context) {
        super(context, records, R.layout.sensor_door_item);
    }

    protected void bind(View row, RsRecord.RecordVo record, int position) {
        setText(row, R.id.tv_name_state, record.getDEVICENAME() + "--" + record.getCONTENT());
        setText(row, R.id.tv_time, record.getADDTIME());
    }
}
