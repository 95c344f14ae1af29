/*
 * Lists the Bluetooth door keys registered for the user's community, block and cell, and opens a
 * door when one is tapped. initData posts the stored ids to the server. OnResponse turns the reply
 * into a BlueToothAdapter and then starts a 2 second scan, whose callbacks match scanned serial
 * numbers against the listed keys and let the adapter reorder them. A tap checks that Bluetooth is
 * on and passes the chosen key's LibDevModel to openDoor. openDoor reports the outcome twice,
 * first from the immediate return value and then from the SDK callback. Only a successful reply
 * sets the adapter and deviceList fields, and both the scan and the tap paths rely on them.
 */
package com.brivovel.community;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallback;
import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.adapter.BlueToothAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BlueToothDeviceBean;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;

import java.util.ArrayList;

public class BlueToothActivity extends BaseActivity implements View.OnClickListener
        , HttpListener, AdapterView.OnItemClickListener {
    private C2BHttpRequest c2BHttpRequest;
    /**
     * The system default adapter, used only to check whether Bluetooth is switched on before a
     * door is opened.
     */
    private BluetoothAdapter bluetoothAdapter;
    private ImageView ivBack;
    private ListView lvDevices;
    private SwipeRefreshLayout booltoothRefresh;
    private BlueToothAdapter adapter;
    /**
     * The parsed server reply; the scan callbacks walk its data list and rewrite matching entries
     * in place, and the same entries back the list adapter.
     */
    private BlueToothDeviceBean deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        initView();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) this.findViewById(R.id.regis_back);
        lvDevices = (ListView) this.findViewById(R.id.device_listview);
        booltoothRefresh = (SwipeRefreshLayout) this.findViewById(R.id.bluetooth_regresh);
        booltoothRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                booltoothRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each refresh reloads the key list, and a successful reply then starts a
                        // new scan as well.
                        initData();
                        booltoothRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        ivBack.setOnClickListener(this);
        lvDevices.setOnItemClickListener(this);
    }

    /**
     * 请求数据
     */
    private void initData() {
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", this);
        String CELLID = PrefrenceUtils.getStringUser("CELLID", this);
        String timestamp = "" + System.currentTimeMillis();
        // The key is derived from the community id and the same timestamp sent alongside it.
        String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
        RequestParams params = new RequestParams();
        params.addBodyParameter("COMMUNITYID", COMMUNITYID);
        // A missing block or cell id is sent as "0", so the server always receives both fields.
        if (Util.hasValue(BLOCKID)) {
            params.addBodyParameter("BLOCKID", BLOCKID);
        } else {
            params.addBodyParameter("BLOCKID","0");
        }
        if (Util.hasValue(CELLID)) {
            params.addBodyParameter("CELLID", CELLID);
        } else {
            params.addBodyParameter("CELLID", "0");
        }
        params.addBodyParameter("FKEY", fkey);
        params.addBodyParameter("TIMESTAMP", timestamp);
        // Request id 1 is the only case OnResponse handles.
        c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getBlueTooth", params, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With Bluetooth off, the door call is skipped and a toast asks the user to switch it on.
        if (!bluetoothAdapter.isEnabled()) {
            Toast.makeText(this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
        } else {
            // Rows exist only after OnResponse has set adapter, so adapter is not null when a row
            // is tapped.
            LibDevModel device = adapter.getDev(position);
            openDoor(device);
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            switch (reqId) {
                case 1:
                    deviceList = DataPaser.json2Bean(result, BlueToothDeviceBean.class);
                    if (deviceList != null) {
                        if ("101".equals(deviceList.getCode())) {
                            // The scan is started only after the adapter exists, because the scan
                            // callbacks call adapter.sortList.
                            adapter = new BlueToothAdapter(this, (ArrayList) deviceList.getData());
                            lvDevices.setAdapter(adapter);
                            // 初始化扫描到的蓝牙设备
                            initScanList();
                        } else {
                            Toast.makeText(this, "当前没有蓝牙钥匙", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开门
     */
    private void openDoor(LibDevModel device) {
        // The SDK calls setResult later with the final outcome, separately from the value openDoor
        // returns at once.
        LibInterface.ManagerCallback openDoorCallback = new LibInterface.ManagerCallback() {
            @Override
            public void setResult(final int result, Bundle bundle) {
                // 返回的result值表示开门的结果
                // 0 :处理成功;
                // 非0:处理失败，返回的错误代码.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The work runs through runOnUiThread, so the callback's own thread does
                        // not matter. A result of 0 shows a success toast and 48 a timeout toast.
                        // -1 is logged as an empty card number, and any other code is logged as a
                        // failure.
                        if (result == 0) {
                            Toast.makeText(BlueToothActivity.this, "开门成功", Toast.LENGTH_SHORT).show();
                        } else if (result == 48) {
                            Toast.makeText(getApplicationContext(), "开门超时", Toast.LENGTH_SHORT).show();
                        } else if (result == -1) {
                            Log.e("error", "卡号为空" + result);
                        } else {
                            Log.e("error", "开门失败----->错误码:" + result);
                        }
                    }
                });
            }
        };
        // 开门的返回值
        int result = LibDevModel.openDoor(this, device, openDoorCallback);
        // The immediate return covers only the request itself. -107 means an opening is already
        // under way and shows a wait toast, and other non-zero codes are logged. A zero return
        // stays silent, leaving the callback to report the outcome.
        if (-107 == result) {
            Toast.makeText(this, "正在开门中请稍后...", Toast.LENGTH_SHORT).show();
        } else if (result != 0) {
            Log.e("error", "开门失败----->错误码:" + result);
        }
    }

    /**
     * 初始化扫描到的蓝牙设备
     */
    private void initScanList() {
        // Two callbacks cover batched and per-device scan reports; both change the list order, so
        // both do their work on the UI thread.
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(final ArrayList<String> devSnList, final ArrayList<Integer> rssi) {
                BlueToothActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each listed key is compared with every scanned serial, ignoring case. On
                        // a match the key takes the scanner's spelling, for example "ab12" becomes
                        // "AB12", and sortList receives that key.
                        if (deviceList.getData().size() != 0 && !deviceList.getData().isEmpty()) {
                            for (BlueToothDeviceBean.BlueToothDevice device : deviceList.getData()) {
                                for (int i = 0; i < devSnList.size(); i++) {
                                    if (device.getDevSn().equalsIgnoreCase(devSnList.get(i))) {
                                        device.setDevSn(devSnList.get(i));
                                        adapter.sortList(device);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onScanResultAtOnce(final String devSn, int rssi) {
                // devSn: 扫描到的设备序列号
                Log.e(devSn, devSn + " :[" + rssi + "]");
                // Uses the same matching as onScanResult, but for a single serial reported as soon
                // as it is seen; rssi is only logged.
                BlueToothActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (deviceList.getData().size() != 0 && !deviceList.getData().isEmpty()) {
                            for (BlueToothDeviceBean.BlueToothDevice device : deviceList.getData()) {
                                if (device.getDevSn().equalsIgnoreCase(devSn)) {
                                    device.setDevSn(devSn);
                                    adapter.sortList(device);
                                }
                            }
                        }
                    }
                });
            }
        };

        // 扫描2000毫秒
        // 扫描蓝牙结果的回调函数
        int ret = LibDevModel.scanDevice(this, false, 2000, callback);
        // A non-zero return from scanDevice is shown to the user as the raw code.
        if (ret != 0) {
            Toast.makeText(this, "" + ret, Toast.LENGTH_SHORT).show();
        }
    }
}
