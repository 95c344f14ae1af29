/*
 * A background service that connects UCSManager using the LOGINTOKEN saved in user preferences. It
 * tries on each start command while not connected, and again whenever a YZXLOGIIN broadcast
 * arrives. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.brivovel.yzx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.vallavel.elog.ELog;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * 云之讯连接: 收到 YZXLOGIIN 广播(或启动时已有 LOGINTOKEN)即登录
 */
public class ConnectionService extends Service {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; login reads the saved token afresh.
            login();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter("YZXLOGIIN"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!UCSManager.isConnected()) {
            login();
        }
        // The system may restart the service after killing it; the intent, which may then be null,
        // is not read.
        return START_STICKY;
    }

    private void login() {
        String token = PrefrenceUtils.getStringUser_("LOGINTOKEN", this);
        // Skips the connect when the token is empty, "0" or "null".
        if (!Util.hasValue(token)) {
            return;
        }
        UCSManager.connect(token, new ILoginListener() {
            @Override
            public void onLogin(UcsReason reason) {
                // The result is only logged; nothing here retries on failure.
                ELog.e("云之讯登录 " + reason.getReason());
            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound.
        return null;
    }
}
