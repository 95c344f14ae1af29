/*
 * Shows two parking lot fragments, distance and price, in a ViewPager with two tab labels above
 * it. Tab clicks and page scrolls both go through setSelect, which highlights the matching label
 * and moves the pager, keeping the labels and the page in step.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.community.adapter.ViewPagerAdapter;
import com.brivovel.community.fragment.ParkDistanceFragment;
import com.brivovel.community.fragment.ParkPriceFragment;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvJL,tvPrice;
    private ImageView ivBack;
    private ParkDistanceFragment parkingFragment;
    private ParkPriceFragment parkMeFragment;
    private ViewPager vpParking;
    /**
     * The order of this list sets the page index: distance is added first and price second,
     * matching cases 0 and 1 in setSelect.
     */
    private List<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lot);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvJL = (TextView) findViewById(R.id.tv_jl);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        vpParking = (ViewPager) findViewById(R.id.vp_parking);

        ivBack.setOnClickListener(this);
        tvJL.setOnClickListener(this);
        tvPrice.setOnClickListener(this);

    }

    private void initData() {
        parkingFragment = new ParkDistanceFragment ();
        parkMeFragment = new ParkPriceFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(parkingFragment);
        fragmentList.add(parkMeFragment);
        // Passes the manager from getSupportFragmentManager, so the fragments are hosted by this
        // activity.
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList,this);
        vpParking.setAdapter(vpAdapter);

    }

    private void initEvent() {
        vpParking.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe and uses the pager's current item rather than
                // position, so the highlight follows whatever page the pager reports as current
                // while scrolling. setSelect also calls setCurrentItem with that same index.
                setSelect(vpParking.getCurrentItem());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index 0 puts the title background on tvJL and clears tvPrice, and index 1 does the reverse.
     * Any other value changes no label but is still passed to setCurrentItem.
     */
    private void setSelect(int i) {
        switch (i){
            case 0:
                tvJL.setBackground(getResources().getDrawable(R.drawable.parkinglot_titlebg_l));
                tvPrice.setBackground(null);
                break;
            case 1:
                tvJL.setBackground(null);
                tvPrice.setBackground(getResources().getDrawable(R.drawable.parkinglot_titlebg_l));
                break;
            default:
                break;
        }
        // Moves the pager, so a tab click also switches the shown page.
        vpParking.setCurrentItem(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_jl:
                // Each tab selects its fixed index, 0 for distance and 1 for price.
                setSelect(0);
                break;
            case R.id.tv_price:
                setSelect(1);
                break;
        }
    }
}
