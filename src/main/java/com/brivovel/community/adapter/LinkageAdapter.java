/*
 * Binds linkages to rows: icon, name, and a timed or alarm label chosen from the linkage's TYPE.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivovel.community.R;
import com.brivovel.community.SmartLinkageAddActivity;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.LinkageMaster;

import java.util.List;

/**
 * 联动列表：图标、名称、类型(有时间的为定时联动，否则报警联动)
 */
public class LinkageAdapter extends RowAdapter<LinkageMaster> {

    public LinkageAdapter(Context context, List<LinkageMaster> deviceInfos) {
        super(context, deviceInfos, R.layout.smart_icon_name_item);
    }

    protected void bind(View row, LinkageMaster linkage, int position) {
        ((ImageView) row.findViewById(R.id.img)).setImageResource(SelectPopuWindow.icon(linkage.getMaster().getIMAGE()));
        setText(row, R.id.tv_name, linkage.getMaster().getNAME());
        setText(row, R.id.tv_state, SmartLinkageAddActivity.isTimed(linkage) ? "定时联动" : "报警联动");
    }
}
