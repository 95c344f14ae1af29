package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.BlueToothDeviceBean;
import com.intelligoo.sdk.LibDevModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙门禁列表；扫描到的设备移到最前
 */
public class BlueToothAdapter extends BaseAdapter {
    private Context context;
    // 自有副本：调用方遍历原列表时会调用 sortList
    private List<BlueToothDeviceBean.BlueToothDevice> devices;

    public BlueToothAdapter(Context context, ArrayList<BlueToothDeviceBean.BlueToothDevice> devices) {
        this.context = context;
        this.devices = new ArrayList<>(devices);
    }

    public static LibDevModel getLibDev(BlueToothDeviceBean.BlueToothDevice device) {
        LibDevModel model = new LibDevModel();
        model.devSn = device.getDevSn();
        model.devMac = device.getDevMac();
        model.devType = device.getDevType();
        model.eKey = device.getEKey();
        return model;
    }

    public LibDevModel getDev(int position) {
        return getLibDev(devices.get(position));
    }

    public void sortList(BlueToothDeviceBean.BlueToothDevice device) {
        devices.remove(device);
        devices.add(0, device);
        notifyDataSetChanged();
    }

    public int getCount() {
        return devices.size();
    }

    public Object getItem(int position) {
        return devices.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_item, parent, false);
        }
        BlueToothDeviceBean.BlueToothDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.tv_dev_name)).setText(device.getDevName());
        ((TextView) convertView.findViewById(R.id.tv_dev_sn)).setText(device.getDevSn());
        return convertView;
    }
}
