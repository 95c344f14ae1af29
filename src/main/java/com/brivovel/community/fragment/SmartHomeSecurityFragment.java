/*
 * Fetches the indoor unit's devices on every resume, keeps only the five sensor types, and lists
 * them by name and type label. Tapping one opens that type's sensor screen with the device passed
 * as the "info" extra. sensors and labels are parallel lists filled together in OnResponse, so a
 * row position indexes both, and the ArrayAdapter reads labels directly.
 */
package com.brivovel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovel.community.R;
import com.brivovel.community.SensorDoorActivity;
import com.brivovel.community.SensorGasActivity;
import com.brivovel.community.SensorHumanActivity;
import com.brivovel.community.SensorSmokeActivity;
import com.brivovel.community.SensorSosActivity;
import com.brivovel.community.SmartHomeControlActivity;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 智能家居-安防：室内机的传感器，点击进入传感器页面
 */
public class SmartHomeSecurityFragment extends Fragment implements HttpListener {
    // 传感器类型：门磁、燃气、人体红外、烟雾、紧急按钮
    private static final List<String> TYPES = Arrays.asList("MC", "RQ", "RT", "YW", "SOS");
    /**
     * NAMES and SCREENS line up index for index with TYPES, so a new type must be added at the
     * same position in all three.
     */
    private static final String[] NAMES = {"门磁", "燃气", "人体红外", "烟雾", "紧急按钮"};
    private static final Class<?>[] SCREENS = {SensorDoorActivity.class, SensorGasActivity.class,
            SensorHumanActivity.class, SensorSmokeActivity.class, SensorSosActivity.class};
    /**
     * Kept in step with labels: sensors.get(i) is the device behind row i.
     */
    private List<SmartControl> sensors = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private C2BHttpRequest c2bHttpRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_home_security_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_sensor);
        // Backed by the labels list itself, so clearing and refilling that list and then calling
        // notifyDataSetChanged updates the rows; tv_name must be a TextView inside
        // smart_scene_item.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.smart_scene_item, R.id.tv_name, labels);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SmartControl sensor = sensors.get(position);
                // The index is always valid because OnResponse keeps only devices whose TYPE is in
                // TYPES; for example, "RQ" is index 1 and opens SensorGasActivity. The extra
                // requires SmartControl to be Serializable or Parcelable.
                Intent intent = new Intent(getActivity(), SCREENS[TYPES.indexOf(sensor.getTYPE())]);
                intent.putExtra("info", sensor);
                startActivity(intent);
            }
        });
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        c2bHttpRequest.setShow(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SmartHomeControlActivity.indoorUnit(c2bHttpRequest, getActivity(), "getIndoorUnitCell.do", "", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsSmartControlList list = DataPaser.json2Bean(result, RsSmartControlList.class);
        if (list == null) {
            return;
        }
        // Both lists are cleared before the code check, so a reply that is not "101", or one with
        // no data, shows an empty list.
        sensors.clear();
        labels.clear();
        if ("101".equals(list.getCode()) && list.getData() != null) {
            for (SmartControl control : list.getData()) {
                int i = TYPES.indexOf(control.getTYPE());
                if (i >= 0) {
                    sensors.add(control);
                    // For example, a device named "客厅" with TYPE "YW" becomes "客厅（烟雾）"; a device
                    // of any other type, such as "D", is skipped.
                    labels.add(control.getDEVICENAME() + "（" + NAMES[i] + "）");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
