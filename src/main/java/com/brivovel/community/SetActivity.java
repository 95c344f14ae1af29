/*
 * Shows the stored service phone number and dials it on tap, and logs out after a confirmation
 * dialog. Logging out clears the stored user data and starts the login screen in a fresh task.
 */
package com.brivovel.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brivovel.util.PrefrenceUtils;

/**
 * 设置：物业服务电话（点击拨打）、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private String servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_set);
        servicePhone = PrefrenceUtils.getStringUser_("SERVICEPHONE", this);
        ((TextView) findViewById(R.id.tv_service_phone)).setText(servicePhone);
        findViewById(R.id.rl_service_phone).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_service_phone:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                if (!servicePhone.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)));
                }
                break;
            case R.id.tv_logout:
                new AlertDialog.Builder(this).setMessage(R.string.exit_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cleared before the login screen starts, so the new task opens
                                // with this session's user data already removed.
                                PrefrenceUtils.clearUser(SetActivity.this);
                                Intent intent = new Intent(SetActivity.this, Login_Activity.class);
                                // NEW_TASK together with CLEAR_TASK removes every existing
                                // activity of the task, so Back from the login screen cannot
                                // return to logged-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
            // Every other registered view, here iv_back, closes the screen.
            default:
                finish();
                break;
        }
    }
}
