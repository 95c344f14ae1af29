/*
 * Unbound background service whose single receiver, registered for the service's lifetime, handles
 * two broadcast actions. "JPush" triggers Util.addAlias, and "smart.control" is forwarded to an
 * indoor unit. Forwarding copies every extra of the broadcast into a JSON object and sends its
 * text through UCSManager.sendTransData.
 */
package com.brivovel.community.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.yzxtcp.UCSManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务: 登录后绑定推送别名(JPush 广播); 把智能家居指令(smart.control 广播)经云之讯透传给室内机
 */
public class MainService extends Service {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("JPush".equals(intent.getAction())) {
                Util.addAlias(MainService.this);
            } else {
                // Only the two filtered actions reach this receiver, so anything that is not
                // "JPush" is "smart.control".
                sendToIndoorUnit(intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("JPush");
        filter.addAction("smart.control");
        registerReceiver(receiver, filter);
    }

    /**
     * 指令内容为广播附带参数的 JSON，发往 INDOORUNITID 指定的室内机
     */
    private void sendToIndoorUnit(Intent intent) {
        String toId = intent.getStringExtra("INDOORUNITID");
        // An INDOORUNITID extra picks the target; without it, the one stored in user preferences
        // is used.
        if (toId == null) {
            toId = PrefrenceUtils.getStringUser("INDOORUNITID", this);
        }
        JSONObject cmd = new JSONObject();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                for (String key : extras.keySet()) {
                    // The INDOORUNITID extra, if present, is copied into the command as well. A
                    // JSONException stops copying at the failing key, but the partial command is
                    // still sent.
                    cmd.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        UCSManager.sendTransData(toId, cmd.toString());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
