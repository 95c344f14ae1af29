/*
 * Lists Bluetooth door devices and turns an entry into the door SDK's LibDevModel. sortList moves
 * a device to the top and redraws.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;

import com.brivovel.community.R;
import com.brivovel.community.vo.BlueToothDeviceBean;
import com.intelligoo.sdk.LibDevModel;

import java.util.ArrayList;

/**
 * 蓝牙门禁列表；扫描到的设备移到最前
 */
public class BlueToothAdapter extends RowAdapter<BlueToothDeviceBean.BlueToothDevice> {

    // 自有副本：调用方遍历原列表时会调用 sortList
    public BlueToothAdapter(Context context, ArrayList<BlueToothDeviceBean.BlueToothDevice> devices) {
        // Copies the caller's list so that sortList changes only the adapter's own list.
        super(context, new ArrayList<BlueToothDeviceBean.BlueToothDevice>(devices), R.layout.bluetooth_item);
    }

    /**
     * Copies serial, MAC, type and eKey into a new SDK model; no other fields are set.
     */
    public static LibDevModel getLibDev(BlueToothDeviceBean.BlueToothDevice device) {
        LibDevModel model = new LibDevModel();
        model.devSn = device.getDevSn();
        model.devMac = device.getDevMac();
        model.devType = device.getDevType();
        model.eKey = device.getEKey();
        return model;
    }

    public LibDevModel getDev(int position) {
        return getLibDev(list.get(position));
    }

    /**
     * If the device is not in the list, remove does nothing and it is still inserted, so the list
     * grows by one.
     */
    public void sortList(BlueToothDeviceBean.BlueToothDevice device) {
        list.remove(device);
        list.add(0, device);
        notifyDataSetChanged();
    }

    protected void bind(View row, BlueToothDeviceBean.BlueToothDevice device, int position) {
        setText(row, R.id.tv_dev_name, device.getDevName());
        setText(row, R.id.tv_dev_sn, device.getDevSn());
    }
}
