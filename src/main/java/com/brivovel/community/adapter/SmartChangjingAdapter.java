package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SceneList;

import java.util.List;

/**
 * 情景列表：情景名称
 */
public class SmartChangjingAdapter extends BaseAdapter {
    private Context context;
    private List<SceneList> deviceInfos;

    public SmartChangjingAdapter(Context context, List<SceneList> deviceInfos) {
        this.context = context;
        this.deviceInfos = deviceInfos;
    }

    public void setDeviceInfos(List<SceneList> deviceInfos) {
        this.deviceInfos = deviceInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceInfos == null ? 0 : deviceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_scene_item, parent, false);
        }
        ((TextView) convertView).setText(deviceInfos.get(position).getMaster().getSCENENAME());
        return convertView;
    }
}
