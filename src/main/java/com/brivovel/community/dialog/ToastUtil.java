/*
 * Static helpers for short toasts, one of which can end its toast early after a given number of
 * milliseconds.
 */
package com.brivovel.community.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示指定时长(毫秒)的提示
     */
    public static void showMessage1(Context context, String msg, int duration) {
        // The toast starts as LENGTH_SHORT and is cancelled on the main thread after duration; for
        // example, 500 hides it after half a second, while a duration longer than the short length
        // cannot keep it up longer.
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
