/*
 * Lists scenes, or devices, each with a key spinner for binding a wall switch key. The first
 * constructor sets scene mode; the second lists devices. The chosen keys live in keys by row
 * position. A real change of selection sends a smart.control broadcast for deviceInfo and shows a
 * toast.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.SceneList;
import com.brivovel.community.vo.SmartControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景开关按键绑定：每行一个情景(或设备)，选按键后以 smart.control 广播(type 7)发给室内机；按键 0 为解除
 */
public class SceneSwichAdapter extends BaseAdapter {
    private Context context;
    /**
     * The switch being configured; its UID goes into every broadcast.
     */
    private SmartControl deviceInfo;
    private List<SceneList> senceInfos;
    private ArrayList<SmartControl> deviceInfos;
    /**
     * true for the scene constructor; it picks which list the rows, the name and the broadcast
     * extra use.
     */
    private boolean sence;
    /**
     * Row position to chosen key index; a missing position reads as 0.
     */
    private SparseIntArray keys = new SparseIntArray();

    public SceneSwichAdapter(Context context, List<SceneList> senceInfos, SmartControl deviceInfo, int type) {
        this.context = context;
        this.senceInfos = senceInfos;
        this.deviceInfo = deviceInfo;
        sence = true;
    }

    public SceneSwichAdapter(Context context, ArrayList<SmartControl> deviceInfos, SmartControl deviceInfo) {
        this.context = context;
        this.deviceInfos = deviceInfos;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so callers must call it to redraw.
     */
    public void setDeviceInfos(ArrayList<SmartControl> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setSenceInfos(List<SceneList> senceInfos) {
        this.senceInfos = senceInfos;
    }

    public int getCount() {
        List<?> list = sence ? senceInfos : deviceInfos;
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return sence ? senceInfos.get(position) : deviceInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_swich_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(sence
                ? senceInfos.get(position).getMaster().getSCENENAME() : deviceInfos.get(position).getDEVICENAME());
        Spinner key = (Spinner) convertView.findViewById(R.id.sp_key);
        // The listener is removed first so that restoring a reused row's key cannot send a
        // broadcast.
        key.setOnItemSelectedListener(null);
        // Restores this row's stored key, 0 if none was ever chosen.
        key.setSelection(keys.get(position), false);
        key.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int k, long id) {
                // Skips selections that match the stored key, such as the callback with the
                // restored value; only real changes reach bind.
                if (keys.get(position) != k) {
                    keys.put(position, k);
                    bind(position, k);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return convertView;
    }

    private void bind(int position, int key) {
        Intent intent = new Intent("smart.control");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", 7);
        intent.putExtra("uid", deviceInfo.getUID());
        intent.putExtra("key", key + "");
        // Scene rows send the scene name, device rows send the device UID as cellid.
        if (sence) {
            intent.putExtra("sceneName", senceInfos.get(position).getMaster().getSCENENAME());
        } else {
            intent.putExtra("cellid", deviceInfos.get(position).getUID());
        }
        context.sendBroadcast(intent);
        ToastUtil.showMessage(context, "绑定指令已发送");
    }
}
