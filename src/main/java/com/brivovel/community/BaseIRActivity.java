/*
 * Serves as a base activity for infrared remote-control learning screens, talking to another
 * component through "smart.control" broadcasts sent only within this app. work() sends a learn
 * command (type 6) for the key that the subclass placed in mKey, mKeyName and typeIndex, then
 * shows a countdown dialog that a 30000 ms timer dismisses. save() asks for a remote name and
 * sends a save command (type 11), then starts a 1000 ms timer whose expiry reports failure through
 * handler. An UPDATE_STATE broadcast that arrives first cancels that timer and reports success or
 * failure from its "type" extra. keyModelDetails is static, so it is shared by all subclasses, and
 * it is cleared whenever any of them is destroyed.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.base.MyActivityManager;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.model.KeyModelDetail;
import com.brivovel.community.popuwindow.CountDownTimerDialog1;
import com.brivovel.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class BaseIRActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    
    // This map is shared by every instance, and any onDestroy empties it, including the destroy of
    // an earlier screen.
    public static Map<String,KeyModelDetail> keyModelDetails = new HashMap<>();
    public static String UPDATE_STATE="UPDATE_MAIN_BASEIRACTIVITY_STATE";

    public C2BHttpRequest c2BHttpRequest;

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context mcontext, Intent mintent) {
            String type=mintent.getStringExtra("type");
            // Cancelling the 1000 ms timer first stops the handler from also showing the timeout
            // failure.
            cancelTimer1();
            Util.dismissLoadDialog();
            // Only type "1" counts as a successful save and closes the screen; any other value
            // shows the failure message and stays.
            if (type.equals("1")){
                ToastUtil.showMessage(getApplicationContext(), "保存成功");
                finish();
            }else{
                ToastUtil.showMessage(getApplicationContext(), "操作失败，请检测红外转发器");
            }
        }
    };
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterReceiver(receiver);
        // Both timers are cancelled so that no pending task fires after the activity is gone.
        cancelTimer();
        cancelTimer1();
        keyModelDetails.clear();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        MyActivityManager.getInstance().addActivity(this);
        mAlertDialog = new CountDownTimerDialog1();
        // The dialog is created once here and reused by every workTime call; 30000 matches the
        // dismissal delay scheduled in workTime.
        mAlertDialog.createAlertDialog(this, "请将被学遥控器发射头贴近对准接收器发射头，距离约3CM，并长按被学习的按键1到2S", 30000, 1000);

        IntentFilter filter=new IntentFilter();
        filter.addAction(UPDATE_STATE);
        // This is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        
    }


    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    @Override
    public void OnResponse(String result, int connectType) {

    }
    
    private CountDownTimerDialog1 mAlertDialog;
    // mKeyName, mKey and typeIndex are filled in by subclasses before they call work(); the two
    // numbers are sent as strings.
    protected String mKeyName;
    protected int mKey;
    protected int typeIndex;
    private SharedPreferences sp;

    protected void dismissDialog() {
        mAlertDialog.dismiss();
    }

    private Timer mTimer;
    protected void cancelTimer(){
        if(mTimer!=null)
        mTimer.cancel();
    }

    protected void work() {
        Intent intent = new Intent("smart.control");
        // setPackage limits delivery of the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("type", 6);
        intent.putExtra("irType", typeIndex+"");
        // The target cell is read from a static field of SmartHomeHongwaiChildActivity, not from
        // this activity.
        intent.putExtra("currentCellid", SmartHomeHongwaiChildActivity.currentCellid);
        intent.putExtra("mKey", mKey+"");
        intent.putExtra("mKeyName", mKeyName);
        sendBroadcast(intent);
        // The countdown starts after the broadcast has been sent.
        workTime();
    }

    private void workTime(){
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        },30000);
        mAlertDialog.show();
    }

    protected void setKeyIsUse(TextView textView, final KeyModelDetail keyModelDetail) {
        if(keyModelDetail!=null) {
            textView.setBackgroundResource(R.drawable.button_style);
        }
        // The button style is applied only when a detail exists, but the click listener is always
        // set; onClick is empty here, so subclasses must override it to act.
        textView.setOnClickListener(this);
    }

    protected void save(String type) {
        final EditText et = new EditText(this);
        et.setHint("请输入遥控器名称");
        new AlertDialog.Builder(this).setTitle("遥控器名称").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        // An empty name is rejected and no broadcast is sent.
                        if (input.equals("")) {
                            Toast.makeText(getApplicationContext(),
                                    "遥控器名称不能为空！" + input, Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent("smart.control");
                            intent.setPackage(getPackageName());
                            intent.putExtra("type",11);
                            // An empty uid with status 0 is what this screen sends for a save.
                            intent.putExtra("uid","");
                            intent.putExtra("status",0);
                            intent.putExtra("currentCellid",SmartHomeHongwaiChildActivity.currentCellid);
                            intent.putExtra("remoteName", input + "");
                            intent.putExtra("remoteType", type + "");
                            sendBroadcast(intent);
                            // If no UPDATE_STATE reply arrives within 1000 ms, the operation is
                            // reported as failed.
                            work1();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    protected void cancelTimer1() {
        if (mTimer1 != null)
            mTimer1.cancel();
    }

    private Timer mTimer1;
    protected void work1() {
        mTimer1 = new Timer();
        mTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread hands off to handler, which runs its toast and dialog work on
                // the thread that created it.
                handler.sendEmptyMessage(1);
            }
        },1000);
        Util.showLoadDialog(this, "操作中，请等待");
    }

    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showMessage(BaseIRActivity.this, "操作失败，请检查设备是否在线");
            cancelTimer1();
            Util.dismissLoadDialog();
        }
    };

}
