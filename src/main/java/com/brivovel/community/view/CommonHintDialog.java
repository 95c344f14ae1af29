/*
 * Confirmation dialog built on BaseDialog. initView sets a title-less layout and wires both
 * buttons, initData picks the prompt from index, and only the OK button passes the stored position
 * to the listener. Either button dismisses the dialog.
 */
package com.brivovel.community.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovel.community.R;

/**
 * 删除确认框：index 决定提示语（2 地址，5 联动，7 场景），确定时回调 getChoiceData(position)。
 */
public class CommonHintDialog extends BaseDialog implements View.OnClickListener {

    public interface onCheckedChanged {
        void getChoiceData(int position);
    }

    private final int index;
    private onCheckedChanged listener;

    public CommonHintDialog(Context context, int themeResId, int index) {
        super(context, themeResId);
        this.index = index;
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        // requestWindowFeature has to run before setContentView, and both run here in that order
        // during onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nomial_layout);
        findViewById(R.id.tv_dialog_btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_btn_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String hint;
        switch (index) {
            case 2:
                hint = "确定删除该地址吗？";
                break;
            case 5:
                hint = "确定删除该联动吗？";
                break;
            case 7:
                hint = "确定删除该场景吗？";
                break;
            // Any other index, such as 3, gets the generic delete prompt.
            default:
                hint = "确定删除吗？";
                break;
        }
        ((TextView) findViewById(R.id.tv_nomial_content)).setText(hint);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, OK just closes the dialog.
        if (v.getId() == R.id.tv_dialog_btn_ok && listener != null) {
            listener.getChoiceData(position);
        }
        dismiss();
    }
}
