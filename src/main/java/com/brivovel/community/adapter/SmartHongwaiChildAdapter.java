package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.SmartControl;

import java.util.List;

/**
 * 红外转发器下的设备：名称与种类(D 电视)
 */
public class SmartHongwaiChildAdapter extends BaseAdapter {
    private List<SmartControl> deviceInfos;
    private LayoutInflater inflater;

    public SmartHongwaiChildAdapter(Context context, List<SmartControl> deviceInfos) {
        this.deviceInfos = deviceInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setDeviceInfos(List<SmartControl> deviceInfos) {
        this.deviceInfos = deviceInfos;
        notifyDataSetChanged();
    }

    public int getCount() {
        return deviceInfos == null ? 0 : deviceInfos.size();
    }

    public Object getItem(int position) {
        return deviceInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.smart_icon_name_item, parent, false);
        }
        SmartControl device = deviceInfos.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(R.drawable.liandong_5);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(device.getDEVICENAME());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText("D".equals(device.getTYPE()) ? "电视" : "");
        return convertView;
    }
}
