/*
 * Binds a list of SceneList items to smart_scene_item rows, one row per scene.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SceneList;

import java.util.List;

/**
 * 情景列表：情景名称
 */
public class SmartChangjingAdapter extends RowAdapter<SceneList> {

    public SmartChangjingAdapter(Context context, List<SceneList> deviceInfos) {
        super(context, deviceInfos, R.layout.smart_scene_item);
    }

    /**
     * The row's root view is cast straight to TextView, so smart_scene_item's root must be a
     * TextView; it shows the master record's scene name.
     */
    protected void bind(View row, SceneList item, int position) {
        ((TextView) row).setText(item.getMaster().getSCENENAME());
    }
}
