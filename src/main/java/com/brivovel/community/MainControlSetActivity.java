/*
 * Settings screen for the three home-screen features (door access, home control, parking), each
 * shown as an on/off label and stored through MainControlSPUtils. The fields copy the stored
 * switches once in initView. A row click picks its Snackbar prompt from the field's current value,
 * and only tapping the Snackbar action flips the field, the label and the stored switch together.
 * MainActivity re-reads the same stored switches in onResume, so changes made here apply when the
 * user returns to the home tab.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavel.elog.ELog;
import com.brivovel.community.view.SwitchButton;
import com.brivovel.util.sp.MainControlSPUtils;

public class MainControlSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDoorState;
    private TextView tvHomeState;
    private TextView tvParkState;
    private LinearLayout llDoor;
    private LinearLayout llHome;
    private LinearLayout llPark;
    private SwitchButton sbSimple;

    /**
     * Working copies that decide which prompt a row click shows; they reach storage only through
     * the Snackbar actions.
     */
    private boolean doorState;
    private boolean homeState;
    private boolean parkState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_control_setting_activity);
        initView();
    }

    private void initView() {
        llDoor = (LinearLayout) findViewById(R.id.ll_main_control_door);
        llDoor.setOnClickListener(this);
        llHome = (LinearLayout) findViewById(R.id.ll_main_control_home);
        llHome.setOnClickListener(this);
        llPark = (LinearLayout) findViewById(R.id.ll_main_control_park);
        llPark.setOnClickListener(this);
        sbSimple = (SwitchButton) findViewById(R.id.sb_main_control_simple_mode);

        tvDoorState = (TextView) findViewById(R.id.tv_main_control_door_state);
        tvHomeState = (TextView) findViewById(R.id.tv_main_control_home_state);
        tvParkState = (TextView) findViewById(R.id.tv_main_control_park_state);


        // Read once at creation; later changes come only from this screen's own actions.
        doorState = MainControlSPUtils.getInstance().getDoorState();
        homeState = MainControlSPUtils.getInstance().getHomeState();
        parkState = MainControlSPUtils.getInstance().getParkState();
        // Label text mirrors the boolean: true shows the enabled text, false the disabled one.
        tvDoorState.setText(doorState ? "已开启" : "未开启");
        tvHomeState.setText(homeState ? "已开启" : "未开启");
        tvParkState.setText(parkState ? "已开启" : "未开启");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main_control_door://门禁
                // The prompt is chosen by the value at click time; dismissing the Snackbar without
                // pressing its action changes nothing.
                if (doorState) {
                    Snackbar.make(view, "确定关闭门禁控制?", Snackbar.LENGTH_LONG)
                            .setAction("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    // Field, label and storage are updated together, so the next
                                    // row click offers the opposite prompt and MainActivity sees
                                    // the new value on resume.
                                    doorState = false;
                                    tvDoorState.setText("未开启");
                                    MainControlSPUtils.getInstance().putDoorState(doorState);
                                }
                            }).show();

                } else {
                    Snackbar.make(view, "确定开启门禁控制?", Snackbar.LENGTH_LONG)
                            .setAction("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    doorState = true;
                                    tvDoorState.setText("已开启");
                                    MainControlSPUtils.getInstance().putDoorState(doorState);
                                }
                            }).show();
                }
                break;
            case R.id.ll_main_control_home://家居控制
                // Same confirm-then-apply pattern as the door row, for the home-control switch.
                if (homeState) {
                    Snackbar.make(view, "确定关闭家居控制?", Snackbar.LENGTH_LONG)
                            .setAction("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    homeState = false;
                                    tvHomeState.setText("未开启");
                                    MainControlSPUtils.getInstance().putHomeState(homeState);
                                }
                            }).show();
                } else {
                    Snackbar.make(view, "确定开启家居控制?", Snackbar.LENGTH_LONG)
                            .setAction("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    homeState = true;
                                    // Setting the field here flips the prompt shown on the next
                                    // click of this row.
                                    tvHomeState.setText("已开启");
                                    MainControlSPUtils.getInstance().putHomeState(homeState);
                                }
                            }).show();
                }
                break;
            case R.id.ll_main_control_park://智慧停车
                // Same confirm-then-apply pattern, for the parking switch.
                if (parkState) {
                    Snackbar.make(view, "确定关闭智慧停车?", Snackbar.LENGTH_LONG)
                            .setAction("关闭", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    parkState = false;
                                    tvParkState.setText("未开启");
                                    MainControlSPUtils.getInstance().putParkState(parkState);
                                }
                            }).show();
                } else {
                    Snackbar.make(view, "确定开启智慧停车?", Snackbar.LENGTH_LONG)
                            .setAction("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ELog.e("----------");
                                    parkState = true;
                                    // Persists the new value so MainActivity's updateControlMode
                                    // can include parking on return.
                                    tvParkState.setText("已开启");
                                    MainControlSPUtils.getInstance().putParkState(parkState);
                                }
                            }).show();

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These locals shadow the fields and read the stored switches back only to log what was
        // persisted.
        boolean doorState = MainControlSPUtils.getInstance().getDoorState();
        boolean homeState = MainControlSPUtils.getInstance().getHomeState();
        boolean parkState = MainControlSPUtils.getInstance().getParkState();
        ELog.e("doorState = " + doorState);
        ELog.e("homeState = " + homeState);
        ELog.e("parkState = " + parkState);
    }

    /**
     * Has the public void (View) signature that Android needs for a layout onClick handler; it
     * closes this screen.
     */
    public void onFinished(View view) {
        finish();
    }
}
