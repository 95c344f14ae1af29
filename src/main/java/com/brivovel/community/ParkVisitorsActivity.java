/*
 * Lists parking visitors from three fixed entries built in code, with pull-to-refresh and a button
 * to add a visitor. onCreate binds the views, builds the list and then wires the adapter and
 * listeners. initEvent depends on that order because it reads visitorVo.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.adapter.VisitorAdapter;
import com.brivovel.community.vo.VisitorVo;

import java.util.ArrayList;
import java.util.List;

public class ParkVisitorsActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout srlvisit;
    private ListView lvvisit;
    private TextView addvisit,saleregister;
    private ImageView ivback;
    private VisitorAdapter adapter;
    /**
     * Holds the data source, and initData replaces it with a new object on each call.
     */
    private VisitorVo visitorVo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_visitors);
        initView();
        // Must come before initEvent, which builds the adapter from visitorVo.
        initData();
        initEvent();
    }
    private void initView(){
         srlvisit = (SwipeRefreshLayout) findViewById(R.id.srl_visit);
         lvvisit = (ListView) findViewById(R.id.lv_visit);
         addvisit = (TextView) findViewById(R.id.add_visit);
         saleregister = (TextView)findViewById(R.id.sale_register);
         ivback = (ImageView) findViewById(R.id.iv_back);

    }
    private void initData(){
        //1. 添加数据源
        visitorVo = new VisitorVo();    //数据源
        List<VisitorVo.Visitor>visitors = new ArrayList<>();
        VisitorVo.Visitor visitor  = new VisitorVo.Visitor("粤A11111","2017-02-01 02:35:00","2017-04-21 20:00:00");
        visitors.add(visitor);
         visitor  = new VisitorVo.Visitor("粤B22222","2017-09-17 14:35:22","2017-09-19 21:56:41");
        visitors.add(visitor);
         visitor  = new VisitorVo.Visitor("粤C33333","2017-10-01 02:35:00","2017-10-01 06:20:52");
        visitors.add(visitor);
        visitorVo.setVisitor(visitors);

    }
    private void initEvent(){
        ivback.setOnClickListener(this);
        addvisit.setOnClickListener(this);
        //listview 下拉刷新
        srlvisit.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // Waits 2000 ms before rebuilding the data and hiding the refresh spinner; the
                    // Runnable runs on the UI thread through the view's handler.
                    srlvisit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            srlvisit.setRefreshing(false);
                        }
                    },2000);
            }
        });
        //2. 设置adapter
        adapter = new VisitorAdapter(ParkVisitorsActivity.this,visitorVo.getVisitor());
        lvvisit.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.add_visit:
                // Opens the add screen without waiting for a result.
                startActivity(new Intent(this,AddParkVisitorsActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
