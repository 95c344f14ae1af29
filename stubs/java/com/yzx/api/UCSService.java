// Stand-in for the UCS (云之讯) VoIP SDK's service state: connected once the stand-in UCSManager accepted a sign-in.
package com.yzx.api;

import com.yzxtcp.UCSManager;

public class UCSService {
    public static boolean isConnected() {
        return UCSManager.isConnected();
    }
}
