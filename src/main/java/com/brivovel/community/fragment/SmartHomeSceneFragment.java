/*
 * Loads the scene list from the indoor unit every time the fragment resumes and shows it through a
 * SmartChangjingAdapter, while a child fragment in fl_global holds the global settings.
 * onCreateView creates the adapter and a request object that shows no dialog. onResume sends
 * getScene.do through SmartHomeControlActivity.indoorUnit, and OnResponse swaps in the parsed
 * list. onResume depends on the c2bHttpRequest created in onCreateView.
 */
package com.brivovel.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivovel.community.R;
import com.brivovel.community.SmartHomeControlActivity;
import com.brivovel.community.adapter.SmartChangjingAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsSceneList;
import com.brivovel.community.vo.SceneList;
import com.brivovel.util.DataPaser;

import java.util.ArrayList;

/**
 * 智能家居-情景：情景列表和区域（全局设置）
 */
public class SmartHomeSceneFragment extends Fragment implements HttpListener {
    private SmartChangjingAdapter sceneAdapter;
    private C2BHttpRequest c2bHttpRequest;

    public static SmartHomeSceneFragment newInstance() {
        return new SmartHomeSceneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child is added only on first creation, because after re-creation the child fragment
        // manager restores the existing one and a second add would duplicate it.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_global, SmartHomeGlobalFragment.newInstance()).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_home_scene_fragment, container, false);
        sceneAdapter = new SmartChangjingAdapter(getActivity(), new ArrayList<SceneList>());
        ((ListView) view.findViewById(R.id.lv_scene)).setAdapter(sceneAdapter);
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        // Turned off so the reload on every resume runs without a progress dialog.
        c2bHttpRequest.setShow(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes "&ISUSED=A" as an extra parameter with reqId 1; OnResponse treats every reqId the
        // same way.
        SmartHomeControlActivity.indoorUnit(c2bHttpRequest, getActivity(), "getScene.do", "&ISUSED=A", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsSceneList rsSceneList = DataPaser.json2Bean(result, RsSceneList.class);
        // When parsing yields null, the list on screen is kept unchanged.
        if (rsSceneList == null) {
            return;
        }
        // Code "101" counts as success here; any other code replaces the list with an empty one.
        if ("101".equals(rsSceneList.getCode())) {
            sceneAdapter.setDeviceInfos(rsSceneList.getData());
        } else {
            sceneAdapter.setDeviceInfos(new ArrayList<SceneList>());
        }
    }
}
