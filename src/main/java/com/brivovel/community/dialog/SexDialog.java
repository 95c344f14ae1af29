/*
 * Shows a centred dialog with no title bar and a single wheel, and reports the selected item's
 * position to an OnClickListener. Cancel closes the dialog unless the listener's onCancel returns
 * true. Sure passes the wheel's current index and timeType to onSure, then closes the dialog
 * whatever onSure returns. The wheel starts on position 0.
 */
package com.brivovel.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.brivovel.community.R;
import com.brivovel.community.view.WheelView;

public class SexDialog extends Dialog {

    private WheelView wheel;
    /**
     * Never changed in this class, so onSure always receives 0 as its second argument.
     */
    private int timeType = 0;
    private OnClickListener onClickListener;

    public SexDialog(@NonNull Context context, @StyleRes int themeResId, OnClickListener onClickListener) {
        super(context, themeResId);
        this.onClickListener = onClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel_select_sex);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        wheel = (WheelView) findViewById(R.id.wheel_sex);
        wheel.setWheelStyle(8);
        findViewById(R.id.select_sex_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    if (!onClickListener.onCancel()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.select_sex_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = wheel.getCurrentItem();
                if (onClickListener != null) {
                    // The boolean from onSure is not consulted; the dialog is dismissed right
                    // after.
                    onClickListener.onSure(index, timeType);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        wheel.setCurrentItem(0);
    }

    public interface OnClickListener {
        /**
         * index is the 0-based wheel position; show carries timeType.
         */
        boolean onSure(int index, int show);

        boolean onCancel();
    }
}
