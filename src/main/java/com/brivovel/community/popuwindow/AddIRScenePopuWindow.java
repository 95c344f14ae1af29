/*
 * Full-screen popup over a translucent backdrop that offers IR device kinds. The constructor
 * inflates the layout, wires both buttons and shows itself at the bottom of parent, so creating it
 * is all a caller does.
 */
package com.brivovel.community.popuwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivovel.community.DeviceKnowTVActivity;
import com.brivovel.community.R;

/**
 * 添加红外设备：选种类，打开该种类的遥控器界面学习按键
 */
public class AddIRScenePopuWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    public AddIRScenePopuWindow(Activity activity, View parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.popu_add_ir_scene, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        getContentView().findViewById(R.id.tv_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Choosing the TV entry launches DeviceKnowTVActivity but leaves the popup open; the only
        // other view with this listener is the cancel button, which just dismisses.
        if (v.getId() == R.id.tv_tv) {
            activity.startActivity(new Intent(activity, DeviceKnowTVActivity.class));
        } else {
            dismiss();
        }
    }
}
