package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.SmartLinkageAddActivity;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.LinkageMaster;

import java.util.List;

/**
 * 联动列表：图标、名称、类型(有时间的为定时联动，否则报警联动)
 */
public class LinkageAdapter extends BaseAdapter {
    private List<LinkageMaster> deviceInfos;
    private LayoutInflater inflater;

    public LinkageAdapter(Context context, List<LinkageMaster> deviceInfos) {
        this.deviceInfos = deviceInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setDeviceInfos(List<LinkageMaster> deviceInfos) {
        this.deviceInfos = deviceInfos;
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
        LinkageMaster linkage = deviceInfos.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(SelectPopuWindow.icon(linkage.getMaster().getIMAGE()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(linkage.getMaster().getNAME());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(SmartLinkageAddActivity.isTimed(linkage) ? "定时联动" : "报警联动");
        return convertView;
    }
}
