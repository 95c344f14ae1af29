/*
 * Shows the community features as a 14-tile grid and opens the matching screen when a tile is
 * tapped. Three parallel collections (icons, names and activits) are filled in initData and read
 * by position in the click handler and the adapter. A tap is gated by the stored login state: "0"
 * sends the user to login, "1" sends them to house verification. Only after that are positions 0,
 * 3, 9 and 11 special-cased, and every other position opens its activits entry. An "ANNOUNCEMENT"
 * broadcast, registered in onCreate and unregistered in onDestroy, switches the notice tile to a
 * badge icon and records that in preferences.
 */
package com.brivovel.community;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.pay.weixin.Constants;
import com.brivovel.community.view.NoScrollGridView;
import com.brivovel.util.PrefrenceUtils;
import com.yzx.api.UCSService;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级界面
 */
public class AllActivity extends BaseActivity {

    private ImageView ivBack;
    /**
     * icons, names and activits must keep the same order and length, because getCount uses
     * icons.length while the other two are indexed by the same position.
     */
    private int[] icons;
    private String[] names;
    private NoScrollGridView gvAll;
    private AllAdapter adapter;
    private List<Class<?>> activits;
    /**
     * 接收物业端通知提示
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Storing "false" under SUPERCRIPT is what initEvents later reads as "show the badge",
            // so the badge persists into the next creation of this screen.
            if (intent.getAction().equals("ANNOUNCEMENT")) {
                PrefrenceUtils.saveUser("SUPERCRIPT", "false", AllActivity.this);
                adapter.setselect(true);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all);

        // Order matters: initEvents builds an adapter that reads the arrays filled by initData.
        initView();
        initData();
        initEvents();

        // Registration comes after initEvents because onReceive calls adapter, which would still
        // be null before then.
        registerBoradcastReceiver();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.regis_back);
        gvAll = (NoScrollGridView) findViewById(R.id.gv_all);
    }

    private void initData() {
        icons = new int[]{

                R.drawable.lock_scaned,
                R.drawable.main_community1,
                R.drawable.main_guest1,
                R.drawable.advertisement,
                R.drawable.call,
                R.drawable.main_toll1,
                R.drawable.family,
                R.drawable.rental,
                R.drawable.neighborhood,
                R.drawable.wifi,
                R.drawable.parking,
                R.drawable.jiaju2x,
                R.drawable.contact1,
                R.drawable.suggestion,};
        // Sized 14 so that each name lines up with its icon at the same index.
        names = new String[14];
        activits = new ArrayList<>();

        names[0] = "蓝牙开门";
        names[1] = "物业账单";
        names[2] = "访客通行";
        names[3] = "通知公告";
        names[4] = "户户通";
        names[5] = "维修申报";
        names[6] = "我的房屋";
        names[7] = "房屋租赁";
        names[8] = "邻里圈";
        names[9] = "商圈";
        names[10] = "智慧停车";
        names[11] = "家居控制";
        names[12] = "联系物业";
        names[13] = "投诉建议";

        // The entries at 0, 3, 9 and 11 are never read through activits.get, because those
        // positions are handled by their own branches below.
        activits.add(BlueToothActivity.class);
        activits.add(BillList.class);
        activits.add(GuestPassActivity.class);
        activits.add(NoticeList.class);
        activits.add(HuhutongActivity.class);
        activits.add(MaintainList.class);
        activits.add(HousingList.class);
        activits.add(HouseLeaseList.class);
        activits.add(NeighborhoodActivity.class);
        activits.add(HtmlLoad.class);
        activits.add(SmartParkingActivity.class);
        activits.add(SmartHomeControlActivity.class);
        activits.add(ContactPropertyList.class);
        activits.add(FeedbackActivity.class);
    }

    private void initEvents() {
        adapter = new AllAdapter();
        gvAll.setAdapter(adapter);

        gvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String state = PrefrenceUtils.getStringUser("state",
                        AllActivity.this);

                // Any state other than "0" or "1" is treated as logged in and verified, and falls
                // through to the position checks.
                if (state.equals("0")) {
                    ToastUtil.showMessage(AllActivity.this, "请先登录");
                    openActivity(Login_Activity.class);

                } else if (state.equals("1")) {
                    ToastUtil.showMessage(AllActivity.this, "请先验证房屋");
                    openActivity(HousingList.class);

                } else if (position==0) {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // 设备不支持蓝牙时 getDefaultAdapter() 返回 null
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
                        openActivity(BlueToothActivity.class);
                    }else {
                        Toast.makeText(AllActivity.this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }else if (position==11) {
                    // Home control only opens while the UCSService message channel reports
                    // connected.
                    if (UCSService.isConnected()){
                        openActivity(SmartHomeControlActivity.class);
                    }else{
                        Toast.makeText(AllActivity.this, "消息通道未连接", Toast.LENGTH_SHORT).show();
                    }
                } else if (position == 3) {
                    // Tapping the notice tile clears the badge flag in the adapter before opening
                    // the list.
                    adapter.setselect(false);
                    openActivity(NoticeList.class);
                }else if (position == 9) {
                    // The shared static Constants.htmlstatus is set to 0 before HtmlLoad is opened
                    // for the shopping tile.
                    Constants.htmlstatus = 0;
                    openActivity(HtmlLoad.class);
                } else {
                    // For example, position 5 opens activits.get(5), which is MaintainList.
                    openActivity(activits.get(position));
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AllActivity.this.finish();
            }
        });

        // This restores the badge state saved by the receiver; any other stored value hides the
        // badge.
        if (PrefrenceUtils.getStringUser("SUPERCRIPT", this).equals("false")) {
            adapter.setselect(true);
        } else {
            adapter.setselect(false);
        }
    }

    class AllAdapter extends BaseAdapter {

        /**
         * When true, tile 3 shows advertisement_hava in place of its normal icon.
         */
        private boolean supersript;

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are simply the position, because the tile data lives in the
            // outer arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setselect(boolean isselect) {
            // notifyDataSetChanged is called so that getView runs again and the tile 3 icon
            // updates straight away.
            supersript = isselect;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(AllActivity.this).inflate(
                    R.layout.main_grid_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tilte = (TextView) view.findViewById(R.id.tv_name);

            tilte.setText(names[position]);

            if (position == 3 && supersript) {
                icon.setBackgroundResource(R.drawable.advertisement_hava);

            } else {
                icon.setBackgroundResource(icons[position]);
            }
            return view;
        }

    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ANNOUNCEMENT");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This unregisters the receiver registered in onCreate, so it is never unregistered twice.
        unregisterReceiver(mBroadcastReceiver);
    }

}
