// Stand-in for the UCS (云之讯) message SDK's sign-in state.
package com.yzxtcp.data;

public class UcsLoginResponse {
    public static int loginType;
}
