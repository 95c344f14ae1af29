/*
 * Binds a RemoteAdapter over devicesList to the lv_remote list and shows tv_empty whenever that
 * list has no items; devicesList starts empty and this class never fills it.
 */
package com.brivovel.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivovel.community.R;
import com.brivovel.community.adapter.RemoteAdapter;
import com.brivovel.community.model.CoolTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居-遥控：已激活的遥控设备（设备云没有地址，激活前为空）
 */
public class SmartHomeRemoteFragment extends Fragment {
    private List<CoolTouch.DevicesBean> devicesList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_home_remote_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_remote);
        listView.setAdapter(new RemoteAdapter(getActivity(), devicesList));
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        return view;
    }
}
