/*
 * A TextView showing remaining time as minutes:seconds, driven by an Android CountDownTimer that
 * ticks once a second. start replaces any running timer, and onFinish shows 00:00 before calling
 * the end listener.
 */
package com.brivovel.community.view.downview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字（分:秒），到时回调 OnCountdownEndListener。
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private OnCountdownEndListener listener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    public void start(long millis) {
        // Cancels any earlier timer so it stops writing the text. The start value is shown at
        // once, before the first tick.
        stop();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void show(long millis) {
        // Rounds up to whole seconds, so 1001 ms shows 00:02 and 0 shows 00:00. Minutes are not
        // capped at 59: 3,700,000 ms gives 3700 s, shown as 61:40.
        long seconds = (millis + 999) / 1000;
        setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
