// Stand-in for the Intelligoo Bluetooth door SDK's background scan callback (device serial to signal strength).
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.Map;

public interface ScanCallBackSort {
    void onScanResultAtOnce(String devSn, int rssi);

    void onScanResult(ArrayList<Map<String, Integer>> rssiDictList);
}
