package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SmartQuyu;

import java.util.List;

/**
 * 全局设置的区域格：区域名称
 */
public class GlobalAdapter extends BaseAdapter {
    private Context context;
    private List<SmartQuyu> deviceInfos;

    public GlobalAdapter(Context context, List<SmartQuyu> deviceInfos) {
        this.context = context;
        this.deviceInfos = deviceInfos;
    }

    public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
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
