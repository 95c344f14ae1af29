/*
 * Share-code screen that always says no device can be shared. The back button finishes the screen,
 * and the scan button only shows a toast that the camera is unavailable.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.dialog.ToastUtil;

/**
 * 分享二维码扫描：没有可分享的设备，也没有可用的摄像头
 */
public class CTQRCodeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ctqrcode_layout);
        ((TextView) findViewById(R.id.tv_share)).setText("暂无可分享的设备");
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and scan are the only registered views, so every other click is the scan button.
        if (v.getId() == R.id.regis_back) {
            finish();
        } else {
            ToastUtil.showMessage(this, "摄像头不可用");
        }
    }
}
