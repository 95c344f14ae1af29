/*
 * Shows the user's own posts in the neighborhood feed. The header takes the name and photo from
 * intent extras. One signed request fetches feed data for the stored user and community, and the
 * reply is filtered so that only posts whose USERID matches the stored user id are listed.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovel.community.adapter.NeighborhoodAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.model.Neighborhood;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邻里圈：只显示自己发布的动态
 */
public class SpaceActivity extends BaseActivity implements HttpListener {
    /**
     * Stored user id, used both to sign the request and to filter the reply.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("USERNAME"));
        String photo = getIntent().getStringExtra("photo");
        // A missing photo or "0" keeps the layout's default head; if the load fails, the head
        // drawable is shown instead.
        if (photo != null && !photo.equals("0")) {
            Glide.with(this).load("http://203.0.113.10:8080/images/" + photo).error(R.drawable.head).into((ImageView) findViewById(R.id.civ_userHead));
        }
        userId = PrefrenceUtils.getStringUser("userId", this);
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
        String timestamp = "" + System.currentTimeMillis();
        // FKEY is derived from the user id and the same timestamp that is sent with it.
        String keys = c2BHttpRequest.getKey(userId, timestamp);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcf/getUfrienddatas.do?USERID=" + userId + "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + keys + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        Neighborhood neighborhood = DataPaser.json2Bean(result, Neighborhood.class);
        // A code other than "101" or empty data leaves the list without an adapter.
        if (neighborhood != null && "101".equals(neighborhood.getCode()) && neighborhood.getData() != null) {
            List<Neighborhood.DataBean> mine = new ArrayList<>();
            for (Neighborhood.DataBean item : neighborhood.getData()) {
                // Keeps only posts whose USERID equals the stored user id; the others are skipped.
                if (userId.equals(item.getUSERID())) {
                    mine.add(item);
                }
            }
            ((ListView) findViewById(R.id.lv_space)).setAdapter(new NeighborhoodAdapter(this, mine));
        }
    }
}
