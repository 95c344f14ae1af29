/*
 * Logs messages at error level under the tag ELog, printing null as "null".
 */
package com.vallavel.elog;

import android.util.Log;

/**
 * 日志输出
 */
public class ELog {
    private static final String TAG = "ELog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
