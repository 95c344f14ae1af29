/*
 * Shows the household's areas in a grid and opens an area's detail screen on tap. inResume fetches
 * the area list on each onResume and whenever the SMARTHOMEGLOBALFRAGMENT_STATE broadcast arrives.
 * OnResponse then swaps the returned list into both deviceInfos and the adapter. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivovel.community.R;
import com.brivovel.community.SmartHomeGlobalChildActivity;
import com.brivovel.community.adapter.GlobalAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsSmartQuyuList;
import com.brivovel.community.vo.SmartQuyu;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局设置
 */
@SuppressLint("ValidFragment")
public class SmartHomeGlobalFragment extends Fragment implements HttpListener,
        View.OnClickListener {
    /**
     * Must be the same list the adapter shows, since a grid tap looks it up by position.
     */
    private List<SmartQuyu> deviceInfos = new ArrayList<SmartQuyu>();// 设备数据
    private Context context;
    /**
     * Broadcasting this action makes the fragment reload its areas through inResume.
     */
    public static String SMARTHOMEGLOBALFRAGMENT_STATE = "SMARTHOMEGLOBALFRAGMENT_STATE";
    private GlobalAdapter sceneAdapter;
    private C2BHttpRequest c2bHttpRequest;

    public static SmartHomeGlobalFragment newInstance() {
        return new SmartHomeGlobalFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            inResume();

        }
    };

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SMARTHOMEGLOBALFRAGMENT_STATE);
        // Paired with unregisterReceiver in onDestroyView, so each view creation registers exactly
        // once.
        context.registerReceiver(receiver, filter);
        mView = inflater.inflate(R.layout.smart_home_global_fragment,
                null);
        GridView listView = (GridView) this.mView
                .findViewById(R.id.message_listView1);
        // Both the list and the adapter are replaced here, dropping any areas from an earlier
        // view.
        deviceInfos = new ArrayList();
        c2bHttpRequest = new C2BHttpRequest(getActivity(), this);
        sceneAdapter = new GlobalAdapter(getActivity(), deviceInfos);
        listView.setAdapter(sceneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 进入所点区域的内容页
                Intent intent = new Intent(
                        getActivity(), SmartHomeGlobalChildActivity.class);
                // The tapped area travels as the extra "deviceInfo", which requires SmartQuyu to
                // be Serializable or Parcelable for this putExtra call.
                intent.putExtra("deviceInfo",deviceInfos.get(position));
                startActivity(intent);
            }
        });

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        inResume();
    }
    public void inResume() {
        c2bHttpRequest.setShow(false);

        String indoorUnitId = PrefrenceUtils.getStringUser("INDOORUNITID",
                getActivity());
        // One timestamp string is passed to getKey and also sent as TIMESTAMP, so FKEY and
        // TIMESTAMP always derive from the same value.
        String time = "" + System.currentTimeMillis();
        String encrypt = c2bHttpRequest
                .getKey("" + indoorUnitId, time);
        // Request id 1 is the value OnResponse switches on to parse the area list.
        c2bHttpRequest
                .getHttpResponse(
                        "http://203.0.113.10:8080/hxejuke/" + "appIndoorUnit/getArea.do?"
                                + "INDOORUNITID=" + indoorUnitId + "&" + "ISUSED="
                                + "B" + "&FKEY=" + encrypt + "&TIMESTAMP=" + time,
                        1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void OnResponse(String result, int whatId) {
        if (result != null) {
            switch (whatId) {

                case 1:
                    RsSmartQuyuList baseModel = DataPaser.json2Bean(result,
                            RsSmartQuyuList.class);
                    // Only code "101" replaces the list; a failed parse or any other code clears
                    // it, so the grid empties rather than keeping old areas.
                    if (baseModel != null && "101".equals(baseModel.getCode())) {
                        deviceInfos = baseModel
                                .getData();
                        // Handing the new list to the adapter keeps deviceInfos and the displayed
                        // items the same object for click lookups.
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    } else {
                        deviceInfos.clear();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

}
