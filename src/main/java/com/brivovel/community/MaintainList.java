package com.brivovel.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.RsTrouble;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修申报记录
 */
public class MaintainList extends BaseActivity implements View.OnClickListener, HttpListener {
    private ListView lv_trouble;
    private C2BHttpRequest c2BHttpRequest;
    private List<RsTrouble.Trouble> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_list_layout);
        lv_trouble = (ListView) findViewById(R.id.lv_trouble);
        lv_trouble.setAdapter(adapter);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        c2BHttpRequest = new C2BHttpRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey("" + USERID, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getTrouble.do?USERID="
                + USERID + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_add:
                openActivity(MaintainListAdd.class);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsTrouble rsTrouble = DataPaser.json2Bean(result, RsTrouble.class);
        if (rsTrouble != null && "101".equals(rsTrouble.getCode()) && rsTrouble.getData() != null) {
            list = rsTrouble.getData();
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                DisplayToast("您还没有维修记录");
            }
        }
    }

    private BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MaintainList.this).inflate(R.layout.maintain_list_item, parent, false);
            }
            RsTrouble.Trouble trouble = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(trouble.getTROUBLETITLE());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(trouble.getREMARK());
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(trouble.getCREDATE());
            return convertView;
        }
    };
}
