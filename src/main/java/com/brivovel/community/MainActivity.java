/*
 * Builds the home tab as a fragment: it inflates the layout, binds its views and adapts titles,
 * the control mode and click targets to the stored login state ("0" not logged in, "1" logged in
 * without a verified house, anything else resident mode). Three feature switches from
 * MainControlSPUtils are copied into fields, and updateControlMode turns them into one
 * MainControlView mode. onResume re-reads them so changes made in the settings screen show on
 * return. Network data flows in one chain: initData sends request 1 for banner ads, and OnResponse
 * sends request 2 for the notice text after any non-null id 1 reply.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.elog.ELog;
import com.brivovel.community.adapter.ViewPagerAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.fragment.MainGridFragment;
import com.brivovel.community.popuwindow.Main_UnLockPopuWindow;
import com.brivovel.community.vo.ReAdVO;
import com.brivovel.community.vo.RsMsg;
import com.brivovel.util.DataPaser;
import com.brivovel.util.GlideImageLoader;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.brivovel.util.sp.MainControlSPUtils;
import com.brivovel.widget.MainControlView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.yzx.api.UCSCall;
import com.yzxtcp.data.UcsLoginResponse;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class MainActivity extends Fragment implements HttpListener, View.OnClickListener, OnBannerListener {
    private View mView;
    private TextView tvTitle;
    private TextView tvTz;
    /**
     * Filled with the two grid pages in initData and handed to the pager adapter in initEvent, so
     * initData has to run first.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvHousName;
    private Banner banner;
    /**
     * Created in initData, then cleared and refilled with full image addresses on each successful
     * ad reply.
     */
    private List<String> mImageUrl;
    private C2BHttpRequest c2BHttpRequest;
    private MainControlView controller;

    /**
     * Cached copies of the stored feature switches, read in initView and again on every onResume;
     * updateControlMode looks only at these fields.
     */
    private boolean doorState;
    private boolean homeState;
    private boolean parkState;

    private List<Integer> images = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.main_activity, container, false);
        // Order matters: the HTTP helper must exist before initData builds a request, and initView
        // must bind tvTitle, the pager and the controller before initData and initEvent use them.
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        images.add(R.drawable.ic_banner_one);
        images.add(R.drawable.ic_banner_two);
        images.add(R.drawable.ic_banner_three);
        initView();
        initData();
        initEvent();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ELog.e("**********************");
        // Re-read here because MainControlSetActivity may have changed the stored switches while
        // this tab was hidden.
        doorState = MainControlSPUtils.getInstance().getDoorState();
        homeState = MainControlSPUtils.getInstance().getHomeState();
        parkState = MainControlSPUtils.getInstance().getParkState();
        // Skips the label and mode update when the views have not been bound yet.
        if (tvHousName != null) {
            String state = PrefrenceUtils.getStringUser("state", getActivity());
            if (state.equals("0")) {//未登录
                tvHousName.setText("请先登录");
                // A logged-out user always gets the three-feature mode, whatever the stored
                // switches say.
                controller.setMode(MainControlView.MODE_PARK_HOME_OPENDOOR);
            } else if (state.equals("1")) {//登录，未添加地址
                tvHousName.setText("请先验证房屋");
                if (doorState) {
                    ELog.e("doorState = " + doorState);
                    updateControlMode();
                    ELog.e("--->" + (controller.getMode() + 1));
                    // With the door switch on, the mode chosen by updateControlMode is raised to
                    // the next mode value; with it off, the controller keeps the mode it already
                    // had.
                    controller.setMode(controller.getMode() + 1);
                }
            } else {//登录且有地址，进入住户模式
                String housName = PrefrenceUtils.getStringUser_("HOUSING", getActivity());
                tvHousName.setText(housName);
                // Resident mode follows the stored switches directly.
                updateControlMode();
                ELog.e("-----------8-----------");
            }
        }
    }

    /**
     * 更新主页Control模式
     */
    private void updateControlMode() {
        // Combinations are checked from three features down to one, so a state with three switches
        // on never falls into a two-switch branch. Example: door on, home off, park on skips the
        // first three tests and yields MODE_PARK_OPENDOOR. With every switch off no branch matches
        // and the controller keeps its current mode.
        if (doorState && homeState && parkState) {//门禁&&家居&&车辆
            controller.setMode(MainControlView.MODE_PARK_HOME_OPENDOOR);
        } else if (doorState && homeState) {//门禁&&家居
            controller.setMode(MainControlView.MODE_HOME_OPENDOOR);
        } else if (homeState && parkState) {//家居&&车辆
            controller.setMode(MainControlView.MODE_PARK_HOME);
        } else if (doorState && parkState) {//门禁&&车辆
            controller.setMode(MainControlView.MODE_PARK_OPENDOOR);
        } else if (doorState) {//门禁
            controller.setMode(MainControlView.MODE_OPENDOOR);
        } else if (homeState) {//家居
            controller.setMode(MainControlView.MODE_HOME);
        } else if (parkState) {//车辆
            controller.setMode(MainControlView.MODE_PARK);
        }
    }

    private void initView() {
        viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        ivLeft = (ImageView) mView.findViewById(R.id.iv_left);
        ivRight = (ImageView) mView.findViewById(R.id.iv_right);
        banner = (Banner) mView.findViewById(R.id.main_banner);
        tvHousName = (TextView) mView.findViewById(R.id.tv_hous_name);
        controller = (MainControlView) mView.findViewById(R.id.mcv_controller);

        // Sets the first mode at view creation, before any onResume runs.
        doorState = MainControlSPUtils.getInstance().getDoorState();
        homeState = MainControlSPUtils.getInstance().getHomeState();
        parkState = MainControlSPUtils.getInstance().getParkState();
        updateControlMode();
        controller.setOnControllerClickListener(new MainControlView.OnControllerClickListener() {
            @Override
            public void onClickPark() {
                openActivity(SmartParkingActivity.class);
            }

            @Override
            public void onClickHome() {
                openActivity(HuhutongActivity.class);
            }

            @Override
            public void onClickOpenDoor() {
                startActivity(new Intent(getActivity(), OpenDoorControlActivity.class));
                // Zero for both animation resources starts the door screen with no enter or exit
                // transition.
                getActivity().overridePendingTransition(0, 0);
            }

            @Override
            public void onClickOpenDoorDeny() {
                // Called by the controller instead of onClickOpenDoor; this class only shows a
                // message and opens nothing.
                ToastUtil.showMessage(getActivity(), "当前不可开门，请先关联地址");
            }
        });

        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.str_main_net);
        // Every view registered with this listener goes through onClick, which checks the login
        // state before acting.
        tvHousName.setOnClickListener(this);
        // 通知公告
        tvTz = (TextView) mView.findViewById(R.id.tv_tz);
        mView.findViewById(R.id.ll_tz).setOnClickListener(this);
        // 租赁
        mView.findViewById(R.id.ll_zl).setOnClickListener(this);
        // 停车
        mView.findViewById(R.id.ll_parking).setOnClickListener(this);
        // 家居
        mView.findViewById(R.id.ll_jiaju).setOnClickListener(this);
        // 便捷
        mView.findViewById(R.id.ll_bh).setOnClickListener(this);
        // 钥匙
        mView.findViewById(R.id.iv_key).setOnClickListener(this);
        mView.findViewById(R.id.iv_main_controller_settings).setOnClickListener(this);
    }

    private void initData() {
        ELog.e("UCSCall.getCurrentCallId() = " + UCSCall.getCurrentCallId());
        ELog.e("loginType= " + UcsLoginResponse.loginType);
        mImageUrl = new ArrayList<String>();
        String state = PrefrenceUtils.getStringUser("state", getActivity());
        if (state.equals("0")) {//未登录
            // The title text depends on the same three login states that onResume and onClick use.
            tvTitle.setText("请先登录");
        } else if (state.equals("1")) {//登录，未添加地址
            tvTitle.setText("未在登记业主中查询到您的信息，敬请等待审批。");
        } else {//登录且有地址，进入住户模式
            String housName = PrefrenceUtils.getStringUser_("HOUSING", getActivity());
            // Resident mode recolours the address bar and removes the title's compound drawables.
            mView.findViewById(R.id.ll_main_address).setBackgroundColor(Color.parseColor("#F09568"));
            tvTitle.setText(housName);
            tvTitle.setCompoundDrawablesRelative(null, null, null, null);

        }
        fragmentList.add(MainGridFragment.newInstance("1"));
        fragmentList.add(MainGridFragment.newInstance("2"));
        String OPERID = PrefrenceUtils.getStringUser("OPERID", getActivity());
        // An OPERID of "0" skips the ad request; the notice request is sent only from the ad
        // reply, so it is skipped too.
        if (!OPERID.equals("0")) {
            String TIMESTAMP = System.currentTimeMillis() + "";
            // FKEY is derived from OPERID and the current time in milliseconds, and that same
            // TIMESTAMP value goes into the query alongside it.
            String FKEY = c2BHttpRequest.getKey(OPERID + "", TIMESTAMP);
            String url = "http://203.0.113.10:8080/hxejuke/appcity/getAdByPosition.do?OPERID=" + OPERID + "&COVERS=A&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
            c2BHttpRequest.getHttpResponse(url, 1);
        }
    }

    private void initEvent() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, getActivity());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Uses getCurrentItem rather than the position argument, so the dots reflect the
                // page the pager currently treats as selected.
                setSelect(viewPager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first page before the user scrolls.
        setSelect(0);
    }

    private void setSelect(int pos) {
        // The pager holds two pages, so any position other than 0 lights the right dot.
        if (pos == 0) {
            ivLeft.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_blue));
            ivRight.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_white));
        } else {
            ivLeft.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_white));
            ivRight.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_blue));
        }
    }

    @Override
    public void onClick(View v) {
        // Login state gates every click: states "0" and "1" redirect to login or house
        // verification whichever view was tapped, and only other states reach the switch.
        String state = PrefrenceUtils.getStringUser("state", getActivity());
        if (state.equals("0")) {//未登录
            ToastUtil.showMessage(getActivity(), "请先登录");
            openActivity(Login_Activity.class);
        } else if (state.equals("1")) {//登录，未添加地址
            ToastUtil.showMessage(getActivity(), "请先验证房屋");
            openActivity(HousingList.class);
        } else {//登录且有地址，进入住户模式
            switch (v.getId()) {
                case R.id.tv_hous_name://管理房屋
                    openActivity(HousingList.class);
                    break;
                case R.id.ll_tz://通知公告
                    openActivity(NoticeList.class);
                    break;
                case R.id.ll_zl://租赁
                    openActivity(HouseLeaseList.class);
                    break;
                case R.id.ll_parking://智能停车
                    openActivity(SmartParkingActivity.class);

                    break;
                case R.id.ll_jiaju://家居
                    openActivity(HuhutongActivity.class);
                    break;
                case R.id.ll_bh://便捷
                    openActivity(HuhutongActivity.class);
                    break;
                case R.id.iv_key:
                    new Main_UnLockPopuWindow(getActivity(), 0).show();
                    break;
                case R.id.iv_main_controller_settings:
                    openActivity(MainControlSetActivity.class);
                    break;
            }
        }
    }


    @Override
    public void OnResponse(String result, int reqId) {
        // A null reply is ignored, so the chained notice request is not sent either.
        if (result != null) {
            Log.e("1234", result);
            switch (reqId) {
                case 1:
                    ReAdVO adVO = DataPaser.json2Bean(result, ReAdVO.class);
                    // "101" is the success code checked here; any other code leaves the banner
                    // unchanged, but the notice request below is still sent.
                    if (adVO != null && "101".equals(adVO.getCode())) {
                        mImageUrl.clear();
                        for (ReAdVO.AdVO adItem : adVO.getData()) {
                            // Each PICURL is appended to a fixed image base address.
                            mImageUrl.add("http://203.0.113.10:8080/images/" + adItem.getPICURL());
                        }
                        // The banner is set up and started only when at least one image address
                        // was collected.
                        if (mImageUrl.size() > 0) {
                            banner.setBackground(null);
                            // Slides change every 3000 ms with the default transition. This
                            // fragment is the click listener, but OnBannerClick does nothing.
                            banner.setImageLoader(new GlideImageLoader()).setDelayTime(3000).setOnBannerListener(this).setImages(mImageUrl).setBannerStyle(1).setBannerAnimation(Transformer.Default).start();
                        }

                    }
                    // Chains the notice request after the ad reply whatever its code, so id 2
                    // depends on id 1 completing.
                    c2BHttpRequest.getHttpResponse(getRsMsg(), 2);
                    break;
                case 2:
                    RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
                    if (rsMsg != null) {
                        Calendar c = Calendar.getInstance();
                        if ("101".equals(rsMsg.getCode())) {
                            // An empty title on the first notice, or a "204" code, shows today's
                            // month, day and weekday instead. Calendar.MONTH counts from 0, so the
                            // +1 turns 0 into 1月.
                            if (TextUtils.isEmpty(rsMsg.getData().get(0).getNOTICETITLE())) {
                                tvTz.setText(c.get(Calendar.MONTH) + 1 + "月" + c.get(Calendar.DATE) + "日  " + getWeekOfDate(strToDate(System.currentTimeMillis() + "")));
                            } else {
                                tvTz.setText(rsMsg.getData().get(0).getNOTICETITLE());
                            }
                        } else if ("204".equals(rsMsg.getCode())) {
                            tvTz.setText(c.get(Calendar.MONTH) + 1 + "月" + c.get(Calendar.DATE) + "日  " + getWeekOfDate(strToDate(System.currentTimeMillis() + "")));
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    public void refresh() {
    }


    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        getActivity().startActivity(intent);
    }


    /**
     * @return 通知接口地址[ COMMUNITYID, BLOCKID, CELLID, FKEY, TIMESTAMP]
     */
    private String getRsMsg() {
        // FKEY here is derived from COMMUNITYID, not OPERID. A missing BLOCKID sends both BLOCKID
        // and CELLID as 0, and a present BLOCKID with a missing CELLID sends CELLID as 0.
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", getActivity());
        String CELLID = PrefrenceUtils.getStringUser("CELLID", getActivity());
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", getActivity());
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP);
        String URL;
        if (Util.hasValue(BLOCKID)) {
            if (Util.hasValue(CELLID)) {
                URL = "http://203.0.113.10:8080/hxejuke/appcity/getNotice.do?" + "COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID + "&CELLID=" + CELLID + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
            } else {
                URL = "http://203.0.113.10:8080/hxejuke/appcity/getNotice.do?" + "COMMUNITYID=" + COMMUNITYID + "&BLOCKID=" + BLOCKID + "&CELLID=0&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
            }
        } else {
            URL = "http://203.0.113.10:8080/hxejuke/appcity/getNotice.do?" + "COMMUNITYID=" + COMMUNITYID + "&BLOCKID=0&CELLID=0&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP;
        }
        return URL;
    }

    /**
     * 字符串转换成日期
     *
     * @param str
     * @return date
     */
    public static Date strToDate(String str) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // Parsing starts at index 0. This DateFormat.parse overload returns null instead of
        // throwing when the text does not match.
        return format.parse(str, pos);
    }

    /**
     * 根据一个日期，返回是星期几的字符串
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        // A null date leaves the calendar at the current time, so today's weekday is returned.
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives indexes 0 to 6
        // into weekOfDays, e.g. Monday's 2 becomes index 1.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekOfDays[w];
    }
}
