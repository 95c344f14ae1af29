// Stand-in for the EZ camera open SDK's device record.
package com.videogo.openapi.bean;

import java.util.List;

public class EZDeviceInfo {
    private String deviceSerial;
    private List<EZCameraInfo> cameraInfoList;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
