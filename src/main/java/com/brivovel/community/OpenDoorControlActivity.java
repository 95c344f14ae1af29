/*
 * Shows the user's door keys on a circular carousel and opens the door at its centre. onCreate
 * builds the carousel, then requests the lock list. One HttpListener gets every response and
 * routes it by request id; request 1 runs keyList, which fills `data` and `usersKeys` side by side
 * and then asks for an ad. Tapping the centred online key sends an open command through
 * OpenDoorUtil and starts a 1.5 s TimeCount. When that finishes, the static
 * OpenDoorUtil.isOpenDoorSuccess flag decides between asking for reward points (request 4) and a
 * server-side open request (request 6).
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallavel.elog.ELog;
import com.leochuan.CenterSnapHelper;
import com.leochuan.CircleScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.brivovel.community.adapter.OpenDoorAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.PtnDialog;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.OponDoorVo;
import com.brivovel.community.vo.RsUsersKeysListResultVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.OpenDoorUtil;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.statusbar.StatusBarUtil;
import com.yzx.api.UCSService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorControlActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView ivVisitorPwd;
    private ImageView ivCircleBg;
    private TextView tvAddress;
    /**
     * Carousel items. The adapter holds this same list. keyList keeps it in the same order as
     * usersKeys, so a carousel position also picks the matching key's LOCKMAC.
     */
    private List<OponDoorVo> data = new ArrayList<>();
    private CircleScaleLayoutManager layoutManager;
    private OpenDoorAdapter openDoorAdapter;
    private Context mContext;
    /**
     * Timer that checks the result of an open attempt. Each tap cancels the old one before
     * creating a new one, and onDestroy cancels it, so no more than one is pending.
     */
    private TimeCount time;
    private C2BHttpRequest c2BHttpRequest;
    /**
     * Body of the most recent response of any request, stored before the reqId switch runs.
     * keyList parses this field rather than a parameter, so it must be called while the lock-list
     * response is still the latest one.
     */
    private String onResponseResult;
    /**
     * MAC of the lock tapped last. TimeCount.onFinish reads it to build the fallback open request.
     */
    private String currentMAC;
    private RsUsersKeysListResultVO rsUsersKeysListResultVO;
    /**
     * Stays null until keyList finds at least one matching key. Code that indexes it assumes that
     * has happened.
     */
    private List<RsUsersKeysListResultVO.UsersKeys> usersKeys;

    public OpenDoorControlActivity() {
        time = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.control_opendoor_bg_color), 1);
        setContentView(R.layout.activity_open_door_control);
        mContext = this;
        tvAddress = (TextView) findViewById(R.id.tv_address);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        ivVisitorPwd = (ImageView) findViewById(R.id.iv_visitor_pwd);
        ivVisitorPwd.setOnClickListener(this);
        ivCircleBg = (ImageView) findViewById(R.id.iv_bg_circle);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String housName = PrefrenceUtils.getStringUser_("HOUSING", this);
        TextView tvHouseName = (TextView) findViewById(R.id.tv_open_door_house_name);
        tvHouseName.setText(housName);
        // The carousel is built before the lock request is sent, because keyList uses
        // openDoorAdapter, layoutManager and tvAddress when the response arrives.
        initLayoutManger();

        c2BHttpRequest = new C2BHttpRequest(this, new HttpListener() {
            @Override
            public void OnResponse(String result, int reqId) {
                ELog.e("result = " + result);
                onResponseResult = result;
                // Request 6 is the fallback open from TimeCount and is handled before the switch,
                // which has no case for it. A code of "101" counts as success here and in every
                // other branch.
                if (reqId == 6) {
                    BaseModel vo = DataPaser.json2Bean(result, BaseModel.class);
                    if (vo != null && "101".equals(vo.getCode())) {
                        openedDoor();
                        Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                    } else if (vo != null) {
                        Toast.makeText(mContext, vo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                switch (reqId) {
                    case 4:
                        if (result != null) {
                            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                            if (baseModel != null && "101".equals(baseModel.getCode())) {
                                String userPtn = PrefrenceUtils.getStringUser("PTNADDUP", mContext);
                                String PTN=null;
                                // PTNADDUP is a running points total stored as a string. An empty
                                // or "0" value starts the total at 5.0; otherwise 5 is added, so
                                // "12.0" becomes "17.0". The dialog text matches this 5-point
                                // award.
                                if (!userPtn.equals("") && !userPtn.equals("0")){
                                    PTN = String.valueOf(Double.valueOf(userPtn) + 5.0);
                                }else {
                                    PTN="5.0";
                                }
                                PrefrenceUtils.saveUser("PTNADDUP",PTN , mContext);
                                final PtnDialog dialog = new PtnDialog(mContext);
                                //给提示文字设置值
                                dialog.setTipText("恭喜您获得5积分");
                                //显示得到积分 dialog
                                dialog.show();
                                dialog.setOnSignListener(new PtnDialog.OnSignListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });

                            } else if (baseModel != null) {
                                Toast.makeText(mContext, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    //小区定位的广告
                    case 3:
                        break;
                    // Response to openDoor(int). On success it marks the centred key as opened,
                    // the same as the other success paths.
                    case 2:
                        BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
                        if (baseModel != null) {
                            if (baseModel.getCode().equals("101")) {
                                openedDoor();
                                ToastUtil.showMessage(mContext, "开门成功");
                            } else {
                                ToastUtil.showMessage(mContext, baseModel.getMsg());
                            }
                        }
                        break;
                    // Lock-list response. keyList parses it through onResponseResult, which holds
                    // this same result. Then an ad request (id 3) is sent, and the switch ignores
                    // its response.
                    case 1:
                        keyList();
                        // Each request is signed with an FKEY that getKey makes from one
                        // identifying value plus the current millisecond timestamp. Both are sent
                        // so the pair can be checked together.
                        String timestamp = System.currentTimeMillis() + "";
                        String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
                        String key = c2BHttpRequest.getKey(OPERID + "", timestamp);
                        c2BHttpRequest.getHttpResponse(
                                "http://203.0.113.10:8080/hxejuke/appcity/getAdByPosition.do?" +
                                        "OPERID="+OPERID +
                                        "&COVERS=C"+
                                        "&FKEY=" + key +
                                        "&TIMESTAMP=" + timestamp, 3);
                        break;
                }
            }
        });
        // type = 锁, 根据小区获取锁
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String USERID = PrefrenceUtils.getStringUser("userId", this);
        String timestamp = System.currentTimeMillis() + "";
        // The lock query is signed with COMMUNITYID. It carries request id 1, so its response goes
        // to keyList.
        String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        c2BHttpRequest.getHttpResponse(
                "http://203.0.113.10:8080/hxejuke/appcity/getLock.do?" +
                        "USERID=" + USERID +
                        "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", this) +
                        "&COMMUNITYID=" + COMMUNITYID +
                        "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", this) +
                        "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", this) +
                        "&FKEY=" + key +
                        "&TIMESTAMP=" + timestamp, 1);
    }


    /**
     * Asks the server to open the lock at the given carousel position (request id 2). The position
     * must be valid in usersKeys, so it has to run after keyList has set that list.
     */
    private void openDoor(int postion) {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
        String USERID = PrefrenceUtils.getStringUser("userId", mContext);
        String timestamp = System.currentTimeMillis() + "";
        String key = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        c2BHttpRequest.getHttpResponse(
                "http://203.0.113.10:8080/hxejuke/appcity/openDoorByMobile.do?" +
                        "BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", mContext) +
                        "&COMMUNITYID=" + COMMUNITYID +
                        "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", mContext) +
                        "&USERID=" + USERID +
                        "&LOCKMAC=" + usersKeys.get(postion).getLOCKMAC() +
                        "&FKEY=" + key +
                        "&TIMESTAMP=" + timestamp, 2);

    }

    /**
     * 对钥匙列表处理
     */
    protected void keyList() {
        // No response body stored yet means the network request failed, so a network error is
        // shown instead.
        if (onResponseResult != null) {
            ELog.e("onResponseResult = " + onResponseResult);
            rsUsersKeysListResultVO = DataPaser.json2Bean(onResponseResult, RsUsersKeysListResultVO.class);
            if (rsUsersKeysListResultVO != null ) {
                if ("101".equals(rsUsersKeysListResultVO.getCode())) {
                    List<RsUsersKeysListResultVO.UsersKeys> keysListTemp = new ArrayList<>();
                    keysListTemp.clear();
                    // Only keys whose LOCKTYPE is "W" are kept. Each kept key also adds one
                    // OponDoorVo, which keeps data and usersKeys in the same order. GAP equal to
                    // "T" marks the device online.
                    for (RsUsersKeysListResultVO.UsersKeys keys : rsUsersKeysListResultVO.getData()) {
                            if (keys.getLOCKTYPE().equals("W")) {
                                keysListTemp.add(keys);
                                OponDoorVo oponDoorVo = new OponDoorVo();
                                oponDoorVo.setAddress(keys.getLOCKNAME());
                                oponDoorVo.setCommunity(keys.getLOCKNAME());
                                oponDoorVo.setOnLine(keys.getGAP().equals("T"));
                                ELog.e("keys = " + keys);
                                ELog.e("oponDoorVo = " + oponDoorVo);
                                data.add(oponDoorVo);
                            }
                    }
                    // If no key matched, a "no keys" toast is shown and usersKeys keeps its
                    // previous value.
                    if (keysListTemp.size() == 0) {
                        Toast.makeText(mContext, "没有钥匙", Toast.LENGTH_SHORT).show();
                    } else {
                        usersKeys = keysListTemp;
                        if (data.size() > 0) {
                            // Picks the middle index as (size - 1) / 2: 4 items give index 1 and 5
                            // items give index 2. That item is flagged as centre, scrolled into
                            // view and its address shown.
                            data.get((data.size() - 1) / 2).setCenter(true);
                            openDoorAdapter.notifyDataSetChanged();
                            layoutManager.scrollToPosition((data.size() - 1) / 2);
                            tvAddress.setText(data.get((data.size() - 1) / 2).getAddress());
                        }

                    }
                }
            }
        } else {
            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Marks the door as opened. It is called from the success of requests 2 and 6 and from a
     * successful local open in TimeCount.
     */
    private void openedDoor() {
        ELog.e("-------------");
        // Glide skips the disk and memory caches, so the opened-key image is loaded fresh into the
        // background circle.
        Glide.with(this)
                .load(R.drawable.ic_key_opened)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivCircleBg);
        // Assumes the layout manager's current position is a valid index into data.
        data.get(layoutManager.getCurrentPosition()).setOpen(true);
        openDoorAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLayoutManger() {
        layoutManager = new CircleScaleLayoutManager(this);
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        Display display = getWindowManager().getDefaultDisplay();
        int heigth = display.getHeight();
        ELog.e("heigth = " + heigth);
        // The circle radius follows screen height: a 1920-pixel display gives (int)(1920 / 2.5) =
        // 768. Items are spaced 33 apart on the circle, and the centred item is scaled to 1.2.
        layoutManager.setRadius((int) (heigth / 2.5));
        layoutManager.setAngleInterval(33);
        layoutManager.setCenterScale(1.2f);
        openDoorAdapter = new OpenDoorAdapter(this, data);
        recyclerView.setAdapter(openDoorAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // CenterSnapHelper snaps a scroll so one item settles in the centre. That centred item is
        // what getCurrentPosition reports and what the tap handler checks.
        centerSnapHelper.attachToRecyclerView(recyclerView);
        // When the centred page changes, the adapter's highlight moves and the address and status
        // images are updated for the new key.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                ELog.e("i = " + i);
                int postion = layoutManager.getCurrentPosition();
                openDoorAdapter.updateSelectedPostion(postion);
                updateState(postion);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        openDoorAdapter.setOnItemClickListener(new OpenDoorAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(int postion) {
                ELog.e("点击了当前的位置");
                // Only the centred item responds to a tap; taps on side items do nothing.
                if (layoutManager.getCurrentPosition() == postion) {
                    if (data.get(postion).isOnLine()) {
                        // If the UCS connection is down, it reconnects with the stored login token
                        // (when there is one) and asks the user to retry. No open command is sent
                        // on this tap.
                        if (!UCSService.isConnected()) {
                            String token = PrefrenceUtils.getStringUser_("LOGINTOKEN", mContext);
                            if (!TextUtils.isEmpty(token)) {
                                UCSManager.connect(token, new ILoginListener() {
                                    @Override
                                    public void onLogin(UcsReason ucsReason) {
                                        //reg状态回调。当前没有使用可忽略。
                                    }
                                });
                            }
                            Toast.makeText(mContext, "正在连接，请重试..", Toast.LENGTH_SHORT).show();
                        } else {
                            currentMAC = usersKeys.get(postion).getLOCKMAC();
                            // The shared success flag is cleared before sending, so when the timer
                            // ends it reflects only this attempt. The timer waits 1500 ms; ticks
                            // are ignored.
                            OpenDoorUtil.isOpenDoorSuccess = false;
                            if (time != null) {
                                time.cancel();
                            }
                            time = new TimeCount(1500, 1000);
                            time.start();
                            // The MAC is sent without colons, so "AA:BB:CC" becomes "AABBCC". The
                            // message is the user id followed by "/openDoor".
                            OpenDoorUtil.sendtransopendoor(mContext, usersKeys.get(postion).getLOCKMAC().replaceAll(":", ""),
                                    PrefrenceUtils.getStringUser("userId", mContext) + "/openDoor");
                        }
                    } else {
                        Toast.makeText(OpenDoorControlActivity.this, "设备已离线", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCheckSelected(OponDoorVo oponDoorVo, int postion) {
                updateState(postion);
            }
        });
        // At this point data is usually still empty, so this goes to position 0. keyList
        // re-centres the carousel once the keys arrive.
        recyclerView.scrollToPosition(data.size() / 2);
        openDoorAdapter.updateSelectedPostion(data.size() / 2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                ELog.e("*8888888888************************");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ELog.e("_______-------------------------------_______________");
                ELog.e("----》" + openDoorAdapter.getData());
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pressing clears the highlight while the user drags, and lifting restores it on
                // whatever item is centred. Returning false lets the RecyclerView still handle
                // scrolling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (openDoorAdapter != null && layoutManager != null) {
                        openDoorAdapter.clearSelected();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    openDoorAdapter.updateSelectedPostion(layoutManager.getCurrentPosition());
                }
                return false;
            }
        });
    }

    /**
     * Reads the item from the adapter's list, which is the same list as data. It sets the address
     * label, then picks the background and visitor-password images by the item's online state.
     */
    private void updateState(int postion) {
        OponDoorVo oponDoorVo = openDoorAdapter.getData().get(postion);
        ELog.e("oponDoorVo = " + oponDoorVo);
        tvAddress.setText(oponDoorVo.getAddress());
        if (oponDoorVo.isOnLine()) {
            ivVisitorPwd.setImageResource(R.drawable.ic_visitor_pwd_off);
            ivCircleBg.setImageResource(R.drawable.ic_key_can_opendoor);
        } else {
            ivCircleBg.setImageResource(R.drawable.ic_key_offline);
            ivVisitorPwd.setImageResource(R.drawable.ic_visitor_pwd_offline);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition when the activity leaves the
        // screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that onFinish cannot send open or points requests after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The visitor-password screen opens only when the centred key is online. If there are no
        // keys, a "no keys" toast is shown instead.
        switch (view.getId()) {
            case R.id.iv_visitor_pwd:
                if (data.size() > 0) {
                    if (data.get(layoutManager.getCurrentPosition()).isOnLine()) {
                        startActivity(new Intent(OpenDoorControlActivity.this, GuestPassActivity.class));
                    } else {
                        Toast.makeText(this, "设备已离线", Toast.LENGTH_SHORT).show();
                    }
                } else {
                        Toast.makeText(mContext, "没有钥匙", Toast.LENGTH_SHORT).show();
                    }
                break;
        }
    }

    /**
     * A one-shot wait after a local open command. Only onFinish matters: it checks the static
     * flag, which is set outside this class, to decide what follows.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint({"ResourceAsColor", "NewApi"})
        @Override
        public void onFinish() {
            Log.e("1234", "开门状态=" + OpenDoorUtil.isOpenDoorSuccess);
            // The local open did not report success in time, so the server is asked to open
            // currentMAC, signed with the MAC itself. Request id 6 gets its own branch in the
            // listener.
            if (!OpenDoorUtil.isOpenDoorSuccess) {
                String timestamp = System.currentTimeMillis() + "";
                String key = c2BHttpRequest.getKey(currentMAC, timestamp);
                c2BHttpRequest.getHttpResponse(
                        "http://203.0.113.10:8080/hxejuke/appcity/openDoorByAliyun.do?" +
                                "LOCKMAC=" + currentMAC +
                                "&FKEY=" + key +
                                "&TIMESTAMP=" + timestamp, 6);
            } else {
                // The local open succeeded: the key is marked opened and reward points are
                // requested (id 4). The response to that adds 5 to PTNADDUP and shows the points
                // dialog.
                openedDoor();
                String userId = PrefrenceUtils.getStringUser("userId", mContext);
                String timestamp = System.currentTimeMillis() + "";
                String key = c2BHttpRequest.getKey(userId + "", timestamp);
                c2BHttpRequest.getHttpResponse(
                        "http://203.0.113.10:8080/hxejuke/appcity/addPoint.do?" +
                                "USERID=" + userId +
                                "&FKEY=" + key +
                                "&TIMESTAMP=" + timestamp, 4);

            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
