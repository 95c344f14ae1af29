// Stand-in for the Intelligoo Bluetooth door SDK's auto-open service: no door device is in range here,
// so the background scan never reports one.
package com.intelligoo.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AutoOpenService extends Service {

    public static void startBackgroudMode(Context context, ScanCallBackSort callback) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
