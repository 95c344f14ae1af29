/*
 * Lists the account's cameras by serial number, loaded from the video SDK in a background task and
 * pushed into a static nested adapter. onCreateView attaches the adapter and an empty view, then
 * calls refresh; refresh can be called again later to reload. Each load replaces the adapter's
 * list reference wholesale and then notifies the ListView.
 */
package com.brivovel.community.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.app.App;
import com.brivovel.community.R;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居-视频：萤石摄像头列表
 */
public class MonitorFragment extends Fragment {
    /**
     * Public and created together with the fragment rather than the view, so it keeps the last
     * loaded list across view re-creation.
     */
    public DeviceAdapter mAdapter = new DeviceAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monitor_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_camera);
        listView.setAdapter(mAdapter);
        // tv_empty is shown while the count is zero, both before the first load finishes and when
        // no devices come back.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        refresh();
        return view;
    }

    public void refresh() {
        new AsyncTask<Void, Void, List<EZDeviceInfo>>() {
            @Override
            protected List<EZDeviceInfo> doInBackground(Void... params) {
                // Fetches page 0 with a page size of 20, so at most 20 devices are listed; the
                // blocking SDK call runs off the main thread.
                return App.getOpenSDK().getDeviceList(0, 20);
            }

            @Override
            protected void onPostExecute(List<EZDeviceInfo> result) {
                // A null result becomes an empty list, so getCount never sees null; the fragment
                // can assign this private field because DeviceAdapter is nested in it.
                mAdapter.deviceInfoList = result == null ? new ArrayList<EZDeviceInfo>() : result;
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public static class DeviceAdapter extends BaseAdapter {
        private List<EZDeviceInfo> deviceInfoList = new ArrayList<>();

        public List<EZDeviceInfo> getDeviceInfoList() {
            return deviceInfoList;
        }

        @Override
        public int getCount() {
            return deviceInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the scene row layout, whose root is cast to TextView on the next line.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_scene_item, parent, false);
            }
            ((TextView) convertView).setText(deviceInfoList.get(position).getDeviceSerial());
            return convertView;
        }
    }
}
