// Stand-in for the Intelligoo Bluetooth door SDK: no door device is reachable here, so a scan finds none and
// an opening is answered with the SDK's timeout result 0x30.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LibDevModel {
    private static final int RESULT_TIMEOUT = 0x30;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;

    public static int openDoor(Context context, LibDevModel device, LibInterface.ManagerCallback callback) {
        callback.setResult(RESULT_TIMEOUT, new Bundle());
        return 0;
    }

    public static int scanDevice(Context context, boolean option, int timeMs, final ScanCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onScanResult(new ArrayList<String>(), new ArrayList<Integer>());
            }
        }, timeMs);
        return 0;
    }
}
