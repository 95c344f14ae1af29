/*
 * Call screen that shows who is being called and dials the call_phone extra through UCSCall as
 * soon as it is created. The hang-up button only finishes the activity, and onDestroy then calls
 * UCSCall.hangUp, so leaving by any route ends the call.
 */
package com.brivovel.chad4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.BaseActivity;
import com.brivovel.community.R;
import com.yzx.api.UCSCall;

/**
 * 视频通话界面：显示呼叫对象，经云之讯呼叫 call_phone，挂断或离开时结束通话
 */
public class VideoConverseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_video_converse);
        // An empty or missing HOUSINGINFO extra makes the screen show the userName extra as the
        // name.
        String housingInfo = getIntent().getStringExtra("HOUSINGINFO");
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(housingInfo)
                ? getIntent().getStringExtra("userName") : housingInfo);
        ((TextView) findViewById(R.id.tv_state)).setText("正在呼叫…");
        UCSCall.dial(getIntent().getStringExtra("call_phone"));
        findViewById(R.id.tv_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        UCSCall.hangUp();
        super.onDestroy();
    }
}
