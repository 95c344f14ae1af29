// Stand-in for the UCS (云之讯) message SDK: the UCS cloud and the door and indoor units behind it are absent
// here; a sign-in with a token is accepted and reported connected, and a message sent goes only to the log.
package com.yzxtcp;

import android.util.Log;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

public class UCSManager {
    private static boolean connected;

    public static void connect(String token, ILoginListener listener) {
        connected = true;
        listener.onLogin(new UcsReason(0));
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean sendTransData(String toId, String data) {
        Log.i("UCSManager", "to " + toId + ": " + data);
        return connected;
    }
}
