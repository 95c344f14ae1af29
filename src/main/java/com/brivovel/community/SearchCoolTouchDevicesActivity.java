/*
 * Shows the device search screen with a fixed no-devices-found result; no search is ever run, and
 * the back control closes the activity.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 激活设备：在 WIFI 中搜索遥控设备（此处没有设备，搜索结果为空）
 */
public class SearchCoolTouchDevicesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below would return null.
        setContentView(R.layout.search_cooltouch_devices);
        ((TextView) findViewById(R.id.tv_result)).setText("未搜索到设备");
        findViewById(R.id.regis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
