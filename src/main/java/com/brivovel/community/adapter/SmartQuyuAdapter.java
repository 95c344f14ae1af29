package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.SmartQuyu;

import java.util.List;

/**
 * 区域列表：图标与名称
 */
public class SmartQuyuAdapter extends BaseAdapter {
    private List<SmartQuyu> deviceInfos;
    private LayoutInflater inflater;

    public SmartQuyuAdapter(Context context, List<SmartQuyu> deviceInfos) {
        this.deviceInfos = deviceInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setDeviceInfos(List<SmartQuyu> deviceInfos) {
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
        SmartQuyu quyu = deviceInfos.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(SelectPopuWindow.icon(quyu.getMaster().getICONURL()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(quyu.getMaster().getSCENENAME());
        return convertView;
    }
}
