// Stand-in for the Alibaba Cloud push SDK's notification-opened activity: hands the opened notification's
// intent extras "title" and "summary", and every other extra as the extras map, to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extraMap = new HashMap<String, String>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.equals("title") && !key.equals("summary")) extraMap.put(key, String.valueOf(extras.get(key)));
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
