// Stand-in for the UCS (云之讯) VoIP SDK's calls: the VoIP service is absent here; a dialled call is
// kept as the current call until hung up, and nobody answers.
package com.yzx.api;

public class UCSCall {
    private static String currentCallId = "";

    public static String getCurrentCallId() {
        return currentCallId;
    }

    public static void dial(String calledId) {
        currentCallId = calledId;
    }

    public static void hangUp() {
        currentCallId = "";
    }
}
