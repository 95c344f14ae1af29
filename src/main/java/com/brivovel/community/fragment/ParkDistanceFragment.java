/*
 * Lists parking lots fetched from a remote service. onCreateView inflates the layout, finds the
 * list, starts the request and sets an item click listener. The adapter is attached only later,
 * when the asynchronous response arrives and contains at least one lot.
 */
package com.brivovel.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.R;
import com.brivovel.community.adapter.ParkLotAdapter;
import com.brivovel.community.vo.ParkingLotVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.OkHttpUtil;

public class ParkDistanceFragment extends Fragment{

    private View mView;
    private ParkingLotVO parkingLotVO;
    private ListView lvParklot;
    ParkLotAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.parking_fragment, container, false);
        initView();
        initData();
        initEvent();
        return mView;
    }

    private void initView() {
        lvParklot = (ListView) mView.findViewById(R.id.lv_parklot);
    }

    private void initData() {
        // The callback parses the body; any exception there, including a failed parse or a missing
        // list, is printed and leaves the list view without data.
        new OkHttpUtil().getJson("http://www.1park.cn/ParkingCloud/Rest/ParkingLot", new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSusscess(String data) {

                try {
                    // 返回的是数组，包装成对象再解析
                    StringBuffer json = new StringBuffer();
                    // The key parkingLot is the field ParkingLotVO reads; for example [{...}]
                    // becomes {"parkingLot":[{...}]}.
                    json.append("{\"parkingLot\":");
                    json.append(data);
                    json.append("}");
                    parkingLotVO = DataPaser.json2Bean(json.toString(), ParkingLotVO.class);
                    if (parkingLotVO != null) {
                        // An empty result sets no adapter, so the list view stays blank.
                        if (parkingLotVO.getParkingLot().size() > 0) {
                            adapter = new ParkLotAdapter(getActivity(), parkingLotVO.getParkingLot());
                            lvParklot.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initEvent() {


        lvParklot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }
}
