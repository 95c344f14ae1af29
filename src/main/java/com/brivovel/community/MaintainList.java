/*
 * Lists the current user's repair reports and opens MaintainListAdd to file a new one. The request
 * runs in onResume rather than onCreate, so the list reloads on every return, including after
 * adding a report. OnResponse clears and refills the shared list in place and then notifies the
 * adapter built over that same instance.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivovel.community.adapter.RowAdapter;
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
    /**
     * The adapter holds this exact instance, so it is cleared and refilled, never reassigned.
     */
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
        // Prefixing "" turns a null USERID into the string "null" instead of passing null to
        // getKey.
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
        // A failed parse, a non-101 code or missing data leaves the current rows untouched. A
        // present but empty list clears the rows and shows a toast.
        if (rsTrouble != null && "101".equals(rsTrouble.getCode()) && rsTrouble.getData() != null) {
            list.clear();
            list.addAll(rsTrouble.getData());
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                DisplayToast("您还没有维修记录");
            }
        }
    }

    /**
     * Java field initializers run in textual order, so this one must stay below list. If it moved
     * above, the adapter would capture a null list.
     */
    private BaseAdapter adapter = new RowAdapter<RsTrouble.Trouble>(this, list, R.layout.maintain_list_item) {
        protected void bind(View row, RsTrouble.Trouble trouble, int position) {
            setText(row, R.id.tv_title, trouble.getTROUBLETITLE());
            setText(row, R.id.tv_content, trouble.getREMARK());
            setText(row, R.id.tv_date, trouble.getCREDATE());
        }
    };
}
