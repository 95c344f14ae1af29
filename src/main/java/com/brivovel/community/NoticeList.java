/*
 * Fetches notices for the user's community, block and cell and shows each notice's title, content
 * and date. An empty view is shown while the list has no rows. Setup and the single request both
 * happen in onCreate, so notices load once per activity instance. OnResponse refills the list the
 * adapter was built on.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.Msg;
import com.brivovel.community.vo.RsMsg;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告
 */
public class NoticeList extends BaseActivity implements HttpListener {
    private List<Msg> list = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lvNotice = (ListView) findViewById(R.id.lv_notice);
        // ListView shows tv_empty whenever the adapter has zero rows. That includes the time
        // before the response arrives and after an empty result.
        lvNotice.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new RowAdapter<Msg>(this, list, R.layout.notice_item) {
            protected void bind(View row, Msg msg, int position) {
                setText(row, R.id.tv_notice_title, msg.getNOTICETITLE());
                setText(row, R.id.tv_notice_content, msg.getNOTICECONTENT());
                setText(row, R.id.tv_notice_date, msg.getCREDATE());
            }
        };
        lvNotice.setAdapter(adapter);
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        // Only COMMUNITYID goes into getKey; BLOCKID and CELLID are sent with it but do not take
        // part in the key.
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getNotice.do?COMMUNITYID=" + COMMUNITYID
                + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this) + "&CELLID=" + PrefrenceUtils.getStringUser("CELLID", this)
                + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
        // A parse failure or non-101 reply keeps the previous rows, so on first load the empty
        // view stays visible.
        if (rsMsg != null && "101".equals(rsMsg.getCode()) && rsMsg.getData() != null) {
            list.clear();
            list.addAll(rsMsg.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
