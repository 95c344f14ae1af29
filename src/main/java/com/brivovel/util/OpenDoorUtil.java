/*
 * Sends an open-door message to a door unit as transparent data through UCSManager, using the
 * unit's MAC as the account.
 */
package com.brivovel.util;

import android.content.Context;

import com.yzxtcp.UCSManager;

/**
 * 通过云之讯透传消息开门
 */
public class OpenDoorUtil {
    /** 门口机回复开门成功时置为 true */
    public static boolean isOpenDoorSuccess = false;

    /**
     * 给门禁(以 MAC 为账号)发送开门消息
     */
    public static void sendtransopendoor(Context context, String mac, String msg) {
        UCSManager.sendTransData(mac, msg);
    }
}
