/*
 * Bottom popup that lists the user's door keys and opens one on tap. show displays the popup and
 * requests the key list (request id 1) using ids read from user preferences. OnResponse fills keys
 * and the adapter in step, so one list position indexes both. Tapping an entry sends an open
 * request (request id 2) for that key's LOCKMAC, and a successful reply dismisses the popup. Both
 * requests carry a TIMESTAMP and an FKEY that C2BHttpRequest.getKey derives from an id and that
 * same timestamp.
 */
package com.brivovel.community.popuwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brivovel.community.R;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsUsersKeysListResultVO;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页钥匙：列出用户的门禁钥匙(W)，点一个即开该门
 */
public class Main_UnLockPopuWindow extends PopupWindow implements HttpListener {
    private Activity activity;
    private C2BHttpRequest c2BHttpRequest;
    private List<RsUsersKeysListResultVO.UsersKeys> keys = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public Main_UnLockPopuWindow(Activity activity, int type) {
        super(LayoutInflater.from(activity).inflate(R.layout.popu_unlock, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        c2BHttpRequest = new C2BHttpRequest(activity, this);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lvKeys = (ListView) getContentView().findViewById(R.id.lv_unlock_keys);
        lvKeys.setAdapter(adapter);
        lvKeys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDoor(keys.get(position));
            }
        });
        getContentView().findViewById(R.id.tv_unlock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The same TIMESTAMP string is sent as a parameter and fed into getKey, so both must come
        // from this one value.
        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", activity);
        String TIMESTAMP = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getLock.do?"
                + "USERID=" + PrefrenceUtils.getStringUser("userId", activity)
                + "&BLOCKID=" + PrefrenceUtils.getStringUser("BLOCKID", activity)
                + "&COMMUNITYID=" + COMMUNITYID
                + "&CELLID=" + PrefrenceUtils.getStringUser_("CELLID", activity)
                + "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", activity)
                + "&FKEY=" + c2BHttpRequest.getKey(COMMUNITYID, TIMESTAMP)
                + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    private void openDoor(RsUsersKeysListResultVO.UsersKeys key) {
        // A key with any GAP other than "T" is labelled offline in the list and gets no request;
        // only a "T" key reaches the open request.
        if (!"T".equals(key.getGAP())) {
            Toast.makeText(activity, "设备已离线", Toast.LENGTH_SHORT).show();
            return;
        }
        String TIMESTAMP = System.currentTimeMillis() + "";
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/openDoorByAliyun.do?"
                + "LOCKMAC=" + key.getLOCKMAC()
                + "&FKEY=" + c2BHttpRequest.getKey(key.getLOCKMAC(), TIMESTAMP)
                + "&TIMESTAMP=" + TIMESTAMP, 2);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is treated as a network failure for either request.
        if (result == null) {
            Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (reqId == 1) {
            RsUsersKeysListResultVO rs = DataPaser.json2Bean(result, RsUsersKeysListResultVO.class);
            if (rs != null && "101".equals(rs.getCode()) && rs.getData() != null) {
                // Only LOCKTYPE "W" keys are listed. Results are appended to what is already
                // there, so each call to show adds the server's keys again onto the existing
                // entries.
                for (RsUsersKeysListResultVO.UsersKeys key : rs.getData()) {
                    if ("W".equals(key.getLOCKTYPE())) {
                        keys.add(key);
                        adapter.add(key.getLOCKNAME() + ("T".equals(key.getGAP()) ? "" : "（离线）"));
                    }
                }
            }
            // The "no keys" toast also appears when the reply failed to parse or carried a code
            // other than "101", provided nothing had been added before.
            if (keys.isEmpty()) {
                Toast.makeText(activity, "没有钥匙", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For the open request, code "101" closes the popup. Any other parsed code shows the
            // server's message and leaves the popup open for another try. An unparsable reply
            // shows nothing.
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null && "101".equals(baseModel.getCode())) {
                Toast.makeText(activity, "开门成功", Toast.LENGTH_SHORT).show();
                dismiss();
            } else if (baseModel != null) {
                Toast.makeText(activity, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
