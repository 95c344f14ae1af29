/*
 * Fetches the parking-lot array from a fixed address when the view is created and, once data
 * arrives, fills the list with a ParkLotAdapter.
 */
package com.brivovel.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivovel.community.R;
import com.brivovel.community.adapter.ParkLotAdapter;
import com.brivovel.community.vo.ParkingLotVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.OkHttpUtil;

/**
 * 找车位的“价格”页：停车云的车场列表
 */
public class ParkPriceFragment extends Fragment {

    private ListView lvParklot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parking_fragment, container, false);
        lvParklot = (ListView) view.findViewById(R.id.lv_parklot);
        new OkHttpUtil().getJson("http://www.1park.cn/ParkingCloud/Rest/ParkingLot", new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                // 返回的是数组，包装成对象再解析
                ParkingLotVO vo = data == null ? null : DataPaser.json2Bean("{\"parkingLot\":" + data + "}", ParkingLotVO.class);
                // The adapter is set only for a non-empty list while the fragment is still
                // attached; for example, "[]" wraps to {"parkingLot":[]} and leaves the list
                // blank.
                if (vo != null && vo.getParkingLot() != null && vo.getParkingLot().size() > 0 && getActivity() != null) {
                    lvParklot.setAdapter(new ParkLotAdapter(getActivity(), vo.getParkingLot()));
                }
            }
        });
        return view;
    }
}
