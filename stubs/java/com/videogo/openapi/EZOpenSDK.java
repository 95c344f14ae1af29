// Stand-in for the EZ (萤石) camera open SDK: the camera service is absent here, so no account is signed in
// (the access token is empty) and the device list is empty.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public EZAccessToken getEZAccessToken() {
        return new EZAccessToken(null);
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
        return new ArrayList<EZDeviceInfo>();
    }

    public void logout() {
    }
}
