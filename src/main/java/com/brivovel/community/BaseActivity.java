/*
 * Base class for the app's screens. Each instance registers with MyActivityManager in onCreate and
 * unregisters in onDestroy, and the status bar is tinted whenever a layout is set. It also offers
 * shortcuts for starting activities and showing short toasts.
 */
package com.brivovel.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.brivovel.community.base.MyActivityManager;
import com.brivovel.util.statusbar.StatusBarUtil;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs after the layout is set, so every subclass that calls setContentView(int) gets
        // the status bar color without extra code.
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 状态栏颜色，子类可重写该方法
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_color), 0);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // With a null bundle the activity starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Unlike openActivity, the Intent here is built from the given context instead of this
     * activity.
     */
    protected void setClass(Context ctx, Class<?> cls) {
        startActivity(new Intent(ctx, cls));
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
