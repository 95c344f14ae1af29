/*
 * Wraps an AlertDialog and a CountDownTimer. On each tick the timer rewrites the message with the
 * whole seconds left, and when time runs out it dismisses both. createAlertDialog must be called
 * before show or dismiss.
 */
package com.brivovel.community.popuwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;

/**
 * 红外学习等待框：显示提示与剩余秒数，到时自动关闭
 */
public class CountDownTimerDialog1 {
    private AlertDialog dialog;
    private CountDownTimer timer;
    private String message;

    public void createAlertDialog(Context context, final String message, long total, long interval) {
        this.message = message;
        dialog = new AlertDialog.Builder(context).setMessage(message).create();
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 4999 ms left shows 4 seconds.
                dialog.setMessage(CountDownTimerDialog1.this.message + "\n" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    public void show() {
        dialog.show();
        // Cancelling first means a second call to show restarts the countdown from the full total.
        timer.cancel();
        timer.start();
    }

    public void dismiss() {
        timer.cancel();
        dialog.dismiss();
    }
}
