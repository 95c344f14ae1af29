/*
 * Shows a confirm dialog with a message and two buttons through one shared instance. Callers chain
 * getInstance(), then with(context), which must come first because it builds the dialog and finds
 * the views, then the text setters, and end with show(listener). Each button reports to the
 * listener and then dismisses. A cancel reports through onCancelOnTouchOutside instead.
 */
package com.brivovel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivovel.community.R;

public class CustomAlertDialog {
    private  Dialog dialog;
    private  TextView tvContent;

    private  TextView tvLeftBtn;
    private  TextView tvRightBtn;
    private OnOkOrCancelClickListener onOkOrCancelClickListener;
    /**
     * One shared instance; each with() call replaces its dialog, views and context for all
     * callers.
     * A dismiss drops it, so that it keeps no closed activity.
     */
    private static CustomAlertDialog mCustomAlertDialog = null;

    private CustomAlertDialog() {}

    /**
     * Creates the instance lazily under a lock on the class; after a dismiss has cleared it, the
     * next call makes a fresh one.
     */
    public static CustomAlertDialog getInstance() {
        synchronized (CustomAlertDialog.class) {
            if (mCustomAlertDialog == null) {
                mCustomAlertDialog = new CustomAlertDialog();
            }
        }
        return mCustomAlertDialog;
    }

    private Context context;

    /**
     * Builds a new dialog on each call and replaces any earlier one held by this instance. The
     * context is cast to Activity to read the display, so a non-Activity context throws
     * ClassCastException.
     */
    public CustomAlertDialog with(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.Dialog_Style);
        View view = View.inflate(context, R.layout.nomial_layout, null);
        tvContent = (TextView) view.findViewById(R.id.tv_nomial_content);
        tvLeftBtn = (TextView) view.findViewById(R.id.tv_dialog_btn_cancel);
        tvRightBtn = (TextView) view.findViewById(R.id.tv_dialog_btn_ok);

        initClickListener();

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCustomAlertDialog = null;
            }
        });

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 90% of the display, truncated: a display 1080 px wide gives 972 px.
        params.width = (int) (display.getWidth() * 0.9);

        dialog.getWindow().setAttributes(params);
        return this;
    }

    /**
     * Each button notifies the listener, if there is one, before dismissing, so the callback runs
     * while the dialog is still open; the listener field is read at click time, so it is the one
     * passed to show().
     */
    private void initClickListener() {
        tvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onOkOrCancelClickListener != null){
                    onOkOrCancelClickListener.onCancel();
                }
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onOkOrCancelClickListener != null){
                    onOkOrCancelClickListener.onOk();
                }
                if(dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        if(dialog !=  null) {
            // Android calls this only when the dialog is cancelled, by an outside touch when
            // allowed or by the back key. It is not called on the plain dismiss the buttons do.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(onOkOrCancelClickListener != null){
                        onOkOrCancelClickListener.onCancelOnTouchOutside();
                    }
                }
            });
        }
    }

    /**
     * The listener is stored before showing; with null, the buttons only dismiss. Nothing is shown
     * if with() was never called.
     */
    public void show(OnOkOrCancelClickListener onOkOrCancelClickListener) {
        this.onOkOrCancelClickListener = onOkOrCancelClickListener;
        if(dialog != null) {
            dialog.show();
        }
    }

    public CustomAlertDialog setContent(CharSequence content){
        if(tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }
    public CustomAlertDialog setOkBackgroud(int backgroud){
        tvRightBtn.setBackgroundResource(backgroud);
        return this;
    }
    public CustomAlertDialog setRightBtnText(CharSequence rightBtnText){
        if(tvRightBtn != null) {
            tvRightBtn.setText(rightBtnText);
        }
        return this;
    }
    public CustomAlertDialog setLeftBtnText(CharSequence leftBtnText){
        if(tvLeftBtn != null) {
            tvLeftBtn.setText(leftBtnText);
        }
        return this;
    }

    /**
     * Overrides the true set in with(); with false, outside touches no longer cancel, so
     * onCancelOnTouchOutside follows only other cancels such as the back key.
     */
    public CustomAlertDialog setCanceledOnTouchOutside(boolean cancel){
        if(dialog!=null)
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Subclasses must implement onOk and onCancel; onCancelOnTouchOutside is optional and does
     * nothing by default.
     */
    public static abstract class OnOkOrCancelClickListener {
        protected abstract void onOk();
        protected abstract void onCancel();

        public void onCancelOnTouchOutside(){};
    }
}
