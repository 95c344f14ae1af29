// Stand-in for the UCS (云之讯) message SDK's sign-in listener.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
