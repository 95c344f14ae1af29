// Stand-in for the UCS (云之讯) message SDK's result reason (0 = success).
package com.yzxtcp.data;

public class UcsReason {
    private final int reason;

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
