/*
 * Binds area entries to grid cells, each showing the area's scene name.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SmartQuyu;

import java.util.List;

/**
 * 全局设置的区域格：区域名称
 */
public class GlobalAdapter extends RowAdapter<SmartQuyu> {

    public GlobalAdapter(Context context, List<SmartQuyu> deviceInfos) {
        super(context, deviceInfos, R.layout.smart_scene_item);
    }

    protected void bind(View row, SmartQuyu item, int position) {
        ((TextView) row).setText(item.getMaster().getSCENENAME());
    }
}
