// Stand-in for the EZ camera open SDK's camera record.
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private int cameraNo;
    private int videoLevel;

    public int getCameraNo() {
        return cameraNo;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
