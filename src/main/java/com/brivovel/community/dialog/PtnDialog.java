/*
 * A title-less dialog built from dialog_ptn whose tip text is set through setTipText. The OK
 * button calls the registered OnSignListener, or, when none is set, dismisses the dialog itself.
 */
package com.brivovel.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovel.community.R;

/**
 * 获得积分提示框：一行提示文字和一个确定按钮，按钮交给 OnSignListener。
 */
public class PtnDialog extends Dialog {

    public interface OnSignListener {
        void onClick();
    }

    /**
     * Looked up once in the constructor, so setTipText works at any time after construction, even
     * before show.
     */
    private final TextView tvTip;
    private OnSignListener listener;

    public PtnDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ptn);
        tvTip = (TextView) findViewById(R.id.tv_ptn_tip);
        findViewById(R.id.tv_ptn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog does not close itself; the listener has to
                // call dismiss if it wants it closed.
                if (listener != null) {
                    listener.onClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTipText(String text) {
        tvTip.setText(text);
    }

    public void setOnSignListener(OnSignListener listener) {
        this.listener = listener;
    }
}
