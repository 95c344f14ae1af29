/*
 * Shows the neighbourhood feed for the signed-in user's community in a list whose header holds the
 * user's avatar. onCreate creates the HTTP helper with this activity as its listener, then
 * initView reads the avatar name, community id and user id from preferences, and then initData
 * sends the request. The reply comes back in OnResponse under request id 1 and fills the list
 * through a new adapter. Because initData is static and reads static fields, it only works after
 * onCreate and initView have set them.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovel.community.adapter.NeighborhoodAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.model.Neighborhood;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

public class NeighborhoodActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private ImageView ivBack;
    private TextView tvAdd;
    private RelativeLayout relNeighbor;
    private SwipeRefreshLayout refreshNeoghbor;
    private NeighborhoodAdapter adapter;
    public static ListView lvNbh;
    private ImageView ivMeImage;
    private CircleImageView ivHeadImage;
    private String imgUrl;
    /**
     * Static so the static initData can read it; set in initView.
     */
    private static String COMMUNITYID;
    Neighborhood neighborhood;
    private static C2BHttpRequest c2BHttpRequest;
    private static String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighborhood);
        // Must exist before initData runs, which uses it to build the key and send the request.
        c2BHttpRequest = new C2BHttpRequest(NeighborhoodActivity.this, this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // Inflated without a parent and added to the list as its header, so its views are found
        // through headView rather than the activity.
        View headView= LayoutInflater.from(this).inflate(R.layout.listview_head_item,null);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAdd = (TextView) findViewById(R.id.add_neighborhood);
        lvNbh = (ListView) findViewById(R.id.lv_nbh);
        ivMeImage = (ImageView) headView.findViewById(R.id.iv_me_image);
        ivHeadImage= (CircleImageView) headView.findViewById(R.id.civ_userHead);
        imgUrl = PrefrenceUtils.getStringUser("photo", this);
        // "0" means no avatar has been set
        if (!imgUrl.equals("0")) {
            Glide.with(this).load("http://203.0.113.10:8080/images/" + imgUrl).error(R.drawable.head).into(ivHeadImage);
        }
        relNeighbor= (RelativeLayout) findViewById(R.id.rel_neighbor);
        relNeighbor.setVisibility(View.GONE);
        lvNbh.addHeaderView(headView);
        ivHeadImage.setOnClickListener(this);
        COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        userId = PrefrenceUtils.getStringUser("userId", this);
    }

    public static void initData() {
        // The same timestamp string goes into both getKey and the TIMESTAMP parameter, so the two
        // must stay the same value.
        String timestamp=""+System.currentTimeMillis();
        String keys = c2BHttpRequest.getKey(userId,timestamp);
        // Id 1 tags this request; OnResponse parses only that id.
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcf/getUfrienddatas.do" + "?USERID=" + userId + "&COMMUNITYID=" + COMMUNITYID + "&FKEY=" + keys+ "&TIMESTAMP=" + timestamp, 1);
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        refreshNeoghbor = (SwipeRefreshLayout) findViewById(R.id.refresh_neoghbor);
        refreshNeoghbor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, resends the request and hides the spinner straight away, before
                // the reply arrives.
                refreshNeoghbor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        refreshNeoghbor.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        relNeighbor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.add_neighborhood:
                startActivity(new Intent(NeighborhoodActivity.this, AddNeighborhoodActivity.class));
                break;
            // Opens SpaceActivity with the stored user name and the same avatar name used for the
            // header.
            case R.id.civ_userHead:
                Intent intent = new Intent(this, SpaceActivity.class);
                intent.putExtra("USERNAME", PrefrenceUtils.getStringUser("USERNAME", this));
                intent.putExtra("photo", imgUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is ignored; only code "101" replaces the list, so any other code leaves
        // the previous entries on screen.
        if (result != null) {
            switch (reqId) {
                case 1:
                    neighborhood = DataPaser.json2Bean(result, Neighborhood.class);
                    if ("101".equals(neighborhood.getCode())) {
                        // A fresh adapter is built for every successful reply and replaces the old
                        // one.
                        adapter = new NeighborhoodAdapter(NeighborhoodActivity.this, neighborhood.getData());
                        lvNbh.setAdapter(adapter);
                    }
                    break;
            }
        }
    }

}
