/*
 * TV remote screen built on BaseIRActivity. Each of its eight key views is passed to setKeyIsUse
 * together with its entry from keyModelDetails. Clicking a key sets mKey and mKeyName and then
 * calls work(), and the save button calls save with type D.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.vo.SmartControl;

/**
 * 电视遥控器：点按键即学习该键(红外转发器学习被学遥控器的信号)，保存后成为红外转发器下的电视(TYPE D)
 */
public class DeviceKnowTVActivity extends BaseIRActivity {
    /**
     * KEY_IDS and KEY_NAMES are parallel arrays: the view at index i uses the name at index i, so
     * both arrays must keep the same order and length.
     */
    private static final int[] KEY_IDS = {R.id.key_power, R.id.key_mute, R.id.key_vol_up, R.id.key_vol_down,
            R.id.key_ch_up, R.id.key_ch_down, R.id.key_menu, R.id.key_ok};
    private static final String[] KEY_NAMES = {"电源", "静音", "音量+", "音量-", "频道+", "频道-", "菜单", "确定"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_know_tv);
        typeIndex = 6; // ETGlobal.mDeviceTypes 中电视机的序号
        SmartControl smartControl = (SmartControl) getIntent().getSerializableExtra("smartControl");
        if (smartControl != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(smartControl.getDEVICENAME());
        }
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        for (int i = 0; i < KEY_IDS.length; i++) {
            setKeyIsUse((TextView) findViewById(KEY_IDS[i]), keyModelDetails.get(KEY_NAMES[i]));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regis_back) {
            finish();
        } else if (v.getId() == R.id.save) {
            save("D");
        } else {
            for (int i = 0; i < KEY_IDS.length; i++) {
                if (v.getId() == KEY_IDS[i]) {
                    // Key numbers start at 1; for example, the volume-up view at index 2 gives
                    // mKey 3 and the name 音量+.
                    mKey = i + 1;
                    mKeyName = KEY_NAMES[i];
                    work();
                }
            }
        }
    }
}
