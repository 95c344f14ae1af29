/*
 * Shows visitor vehicles, one row each with the plate number and its start and end times, the
 * times prefixed with "开始: " and "结束: ".
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.VisitorVo;

import java.util.List;

/**
 * 访客车辆：车牌与起止时间
 */
public class VisitorAdapter extends RowAdapter<VisitorVo.Visitor> {

    public VisitorAdapter(Context context, List<VisitorVo.Visitor> visitors) {
        super(context, visitors, R.layout.visitor_item);
    }

    protected void bind(View row, VisitorVo.Visitor visitor, int position) {
        setText(row, R.id.tv_visitor_lpr, visitor.getLpr());
        // The time is joined into the label exactly as getStartTime returns it; no date formatting
        // happens here.
        setText(row, R.id.tv_visitor_start, "开始: " + visitor.getStartTime());
        setText(row, R.id.tv_visitor_end, "结束: " + visitor.getEndTime());
    }
}
