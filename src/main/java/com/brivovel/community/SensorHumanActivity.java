/*
 * Shows a human infrared sensor's name, tamper state and battery level, and lists the alarm
 * records fetched for it. onCreate reads the device from the "info" extra, sets the labels,
 * attaches RecordAdapter to an empty records list and calls initData. The request goes out as code
 * 1 through C2BHttpRequest with this activity as listener. OnResponse parses the reply and, on
 * code "101", replaces records and refreshes the list.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsRecord;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;

/**
 * 人体红外
 *
 */
public class SensorHumanActivity extends BaseActivity implements HttpListener {

    private Vibrator vibrator;//震动器
    private ListView lv_record;
    private RecordAdapter recordAdapter;
    /**
     * Shared by OnResponse, which replaces it, and RecordAdapter, which reads its size and items.
     */
    private ArrayList<RsRecord.RecordVo> records;

    private TextView tv_name, tv_deviceState, tv_electricity, tv_tamper;
    private C2BHttpRequest c2bHttpRequest;
    private SmartControl deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_human_main);
        // Must be non-null, because the name, tamper and battery labels and the request URL all
        // read it directly.
        deviceInfo = (SmartControl) getIntent().getSerializableExtra("info");
        vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        lv_record = (ListView) findViewById(R.id.lv_record);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_deviceState = (TextView) findViewById(R.id.tv_deviceState);
        tv_electricity = (TextView) findViewById(R.id.tv_electricity);
        tv_tamper = (TextView) findViewById(R.id.tv_tamper);

        tv_name.setText(deviceInfo.getDEVICENAME());
        tv_tamper.setText("防拆:" + deviceInfo.getTAMPER());
        tv_electricity.setText("电量:" + deviceInfo.getBATTERY());
        recordAdapter = new RecordAdapter();
        // Assigned before the adapter is attached, because attaching may trigger getCount on this
        // list.
        records = new ArrayList<>();
        lv_record.setAdapter(recordAdapter);
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initData depends on this object, so this line must stay ahead of the next one.
        c2bHttpRequest = new C2BHttpRequest(this,this);
        initData();//网络请求历史记录
    }
    //网络请求获取报警记录
    private void initData() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        // One timestamp string is used for both the key and the query parameter, so they cannot
        // drift apart; + "" on the unit id yields a String even when the stored value is null.
        String TIMESTAMP = "" + System.currentTimeMillis();
        String FKEY = c2bHttpRequest.getKey(INDOORUNITID+ "",TIMESTAMP);
        String url = "http://203.0.113.10:8080/hxejuke/appIndoorUnit/getIndoorUnitCellAlarm.do?INDOORUNITID="+INDOORUNITID+"&CELLID="+deviceInfo.getUID()+"&FKEY="+FKEY+"&TIMESTAMP="+TIMESTAMP;
        // The second argument is the request code echoed back to OnResponse.
        c2bHttpRequest.getHttpResponse(url,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnResponse(String response,int reqcode) {
        // Null replies are skipped and the existing rows stay.
        if (response!=null) {
            switch (reqcode){
                case 1://报警记录
                    RsRecord rsRecord = DataPaser.json2Bean(response, RsRecord.class);
                    // Success is only the string "101"; the constant is compared first, so a null
                    // code simply fails the check.
                    if ("101".equals(rsRecord.getCode())) {//报警记录
                        records = rsRecord.getData();
                        recordAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflate the row and cache its two TextViews in a ViewHolder tag; a recycled row
            // reuses that tag instead.
            if (view == null) {
                view = LayoutInflater.from(SensorHumanActivity.this).inflate(R.layout.sensor_door_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name_state = (TextView) view.findViewById(R.id.tv_name_state);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            RsRecord.RecordVo record = records.get(i);

            if(deviceInfo!=null){
                // The label joins name and content with "--", so "Hall" and "Motion" give
                // "Hall--Motion".
                viewHolder.tv_name_state.setText(record.getDEVICENAME()+"--"+record.getCONTENT());
                viewHolder.tv_time.setText(record.getADDTIME());
            }
            return view;
        }

        private final class ViewHolder {
            TextView tv_name_state;
            TextView tv_time;
        }
    }
}
