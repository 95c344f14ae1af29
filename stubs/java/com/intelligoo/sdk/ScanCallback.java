// Stand-in for the Intelligoo Bluetooth door SDK's scan callback.
package com.intelligoo.sdk;

import java.util.ArrayList;

public interface ScanCallback {
    void onScanResult(ArrayList<String> devSnList, ArrayList<Integer> rssiList);

    void onScanResultAtOnce(String devSn, int rssi);
}
