/*
 * Lists the SmartControl devices in smart_icon_name_item rows, each with the same fixed icon, the
 * device name and a kind label.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SmartControl;

import java.util.List;

/**
 * 红外转发器下的设备：名称与种类(D 电视)
 */
public class SmartHongwaiChildAdapter extends RowAdapter<SmartControl> {

    public SmartHongwaiChildAdapter(Context context, List<SmartControl> deviceInfos) {
        super(context, deviceInfos, R.layout.smart_icon_name_item);
    }

    protected void bind(View row, SmartControl device, int position) {
        ((ImageView) row.findViewById(R.id.img)).setImageResource(R.drawable.liandong_5);
        setText(row, R.id.tv_name, device.getDEVICENAME());
        // Only TYPE "D" gets the label "电视"; any other type, null included, leaves tv_state empty,
        // and calling equals on the literal means a null type needs no check.
        setText(row, R.id.tv_state, "D".equals(device.getTYPE()) ? "电视" : "");
    }
}
