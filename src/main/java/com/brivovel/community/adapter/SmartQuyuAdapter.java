/*
 * Lists areas (SmartQuyu) as rows with an icon and a name, using the same icon-and-name layout as
 * the infrared child list.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivovel.community.R;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.SmartQuyu;

import java.util.List;

/**
 * 区域列表：图标与名称
 */
public class SmartQuyuAdapter extends RowAdapter<SmartQuyu> {

    public SmartQuyuAdapter(Context context, List<SmartQuyu> deviceInfos) {
        super(context, deviceInfos, R.layout.smart_icon_name_item);
    }

    /**
     * SelectPopuWindow.icon turns the master's ICONURL into a drawable resource id, and the name
     * comes from the master's SCENENAME field.
     */
    protected void bind(View row, SmartQuyu quyu, int position) {
        ((ImageView) row.findViewById(R.id.img)).setImageResource(SelectPopuWindow.icon(quyu.getMaster().getICONURL()));
        setText(row, R.id.tv_name, quyu.getMaster().getSCENENAME());
    }
}
