/*
 * Shows the property service phone stored under SERVICEPHONE and opens the dialer with it. When
 * Util.hasValue rejects the number, a placeholder is shown and the call button only shows a toast.
 */
package com.brivovel.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;

/**
 * 联系物业：显示物业服务电话并拨号
 */
public class ContactPropertyList extends BaseActivity implements View.OnClickListener {
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_property);
        phone = PrefrenceUtils.getStringUser("SERVICEPHONE", this);
        ((TextView) findViewById(R.id.tv_phone)).setText(Util.hasValue(phone) ? phone : "暂无物业电话");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (Util.hasValue(phone)) {
            // ACTION_DIAL only puts the number into the dialer, so the user still confirms the
            // call and no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } else {
            ToastUtil.showMessage(this, "暂无物业电话");
        }
    }
}
