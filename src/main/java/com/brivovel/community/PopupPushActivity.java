/*
 * Opens a screen when the user taps a push notification that the push SDK routes through this
 * activity. onSysNoticeOpened reads the "type" entry of the extra map, defaulting to "1". It maps
 * type 14 to the main screen after starting ConnectionService, 2 to the housing list, 13 to the
 * notice list and 15 to the bill list. Any other value opens the main screen.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brivovel.util.Util;
import com.brivovel.yzx.service.ConnectionService;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {


    private static final String TAG = "PopupPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);
    }

    /**
     * 通知打开回调
     * @param title 	消息标题
     * @param summary 	消息内容
     * @param extraMap  额外参数
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        PushServiceFactory.getCloudPushService();
        // Without a "type" extra the value stays "1", which falls through to the main screen.
        String typeNum="1";
        if(extraMap!=null){
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                if(entry.getKey().equals("type")){
                    typeNum=entry.getValue();
                }
                Log.i(TAG, "自定义参数 Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        }
        if(typeNum.equals("14")){
            startYZX();
            // Stores the notification text in the static Util.dooraddress before the main screen
            // opens.
            Util.dooraddress=summary;
            Intent intent=new Intent(PopupPushActivity.this,Start_Main.class);
            // NEW_TASK with CLEAR_TOP starts the screen in a task and drops any activities above
            // an existing instance of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(typeNum.equals("2")){
            Intent intent=new Intent(PopupPushActivity.this,HousingList.class);
            // HousingList receives index 1 for this notification type.
            intent.putExtra("index",1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(typeNum.equals("13")){
            Intent intent=new Intent(PopupPushActivity.this,NoticeList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(typeNum.equals("15")){
            Intent intent=new Intent(PopupPushActivity.this,BillList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            Intent intent=new Intent(PopupPushActivity.this,Start_Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
    /**
     * 启动云之讯
     */
    private void startYZX()
    {
        // Starts the connection service, then sends the "YZXLOGIIN" action as an ordinary app-wide
        // broadcast rather than a local one.
        startService(new Intent(PopupPushActivity.this, ConnectionService.class));
        sendBroadcast(new Intent("YZXLOGIIN"));
    }
}
