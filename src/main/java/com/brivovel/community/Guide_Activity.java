/*
 * Guide screen whose start button opens Login_Activity and finishes itself, so pressing back from
 * the login screen does not return here.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;

/**
 * 首次启动的引导页
 */
public class Guide_Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        openActivity(Login_Activity.class);
        finish();
    }
}
