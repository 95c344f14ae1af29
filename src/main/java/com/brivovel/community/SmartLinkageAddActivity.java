/*
 * Builds the add/edit screen for linkages, with an alarm page and a timed page that both draw on a
 * device list and a scene list fetched one after the other. Request 1 loads devices, and its
 * response always sends request 2 for scenes. Only request 2's response creates the pages, so tab
 * and save clicks do nothing until both lists are in. On save, the active page's rules become rows
 * of ids and T/F states posted as request 3, whose reply is shown and closes the screen on code
 * "101". A linkage passed in for editing fixes the page type and hides the tabs.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.fragment.BaojinLinkageAdd;
import com.brivovel.community.fragment.DingshiLinkageAdd;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.Linkage;
import com.brivovel.community.vo.LinkageMaster;
import com.brivovel.community.vo.RsSceneList;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SceneList;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/编辑联动(extra data 为要编辑的联动)：报警联动与定时联动两页，保存时提交名称、图标、类型和各条规则
 */
public class SmartLinkageAddActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    /**
     * Devices from request 1, in the same order as devices; save turns a row's index back into a
     * UID through this list.
     */
    public List<SmartControl> deviceInfos = new ArrayList<>();
    public List<SceneList> senceInfos = new ArrayList<>();
    /**
     * Device names only, used as the alarm page's source choices.
     */
    private List<String> devices = new ArrayList<>();
    /**
     * Device names followed by scene names: an index below deviceInfos.size() is a device, any
     * higher one a scene.
     */
    private List<String> deviceScenarios = new ArrayList<>();
    /**
     * Linkage being edited, or null when adding; its original name is sent as OLDNAME.
     */
    private LinkageMaster data;
    private BaojinLinkageAdd baojin;
    private DingshiLinkageAdd dingshi;
    /**
     * Active page; it decides which page save reads and the TYPE sent (2 timed, 1 alarm).
     */
    private boolean timed;
    private C2BHttpRequest c2bHttpRequest;

    /**
     * TYPE "2" marks a timed linkage; every other value, null included, counts as alarm.
     * LinkageAdapter uses the same test for its label.
     */
    public static boolean isTimed(LinkageMaster linkage) {
        return "2".equals(linkage.getMaster().getTYPE());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_linkage_add);
        data = (LinkageMaster) getIntent().getSerializableExtra("data");
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.tv_baojing).setOnClickListener(this);
        findViewById(R.id.tv_dingshi).setOnClickListener(this);
        // Editing locks the page type to the stored linkage; hiding the tabs keeps the other type
        // from being chosen.
        if (data != null) {
            timed = isTimed(data);
            findViewById(R.id.ll_tab).setVisibility(View.GONE);
        }
        c2bHttpRequest = new C2BHttpRequest(this, this);
        // Starts the chain: devices (1), then scenes (2), then the pages.
        SmartHomeControlActivity.indoorUnit(c2bHttpRequest, this, "getIndoorUnitCell.do", "", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (reqId == 1) {
            RsSmartControlList list = result == null ? null : DataPaser.json2Bean(result, RsSmartControlList.class);
            // A failed or unparsable reply leaves the device lists empty, but the scene request
            // below is still sent.
            if (list != null && "101".equals(list.getCode())) {
                for (SmartControl device : list.getData()) {
                    deviceInfos.add(device);
                    devices.add(device.getDEVICENAME());
                }
            }
            // Scenes are fetched only after devices so that deviceScenarios can hold every device
            // name first.
            SmartHomeControlActivity.indoorUnit(c2bHttpRequest, this, "getScene.do", "&ISUSED=A", 2);
        } else if (reqId == 2) {
            RsSceneList list = result == null ? null : DataPaser.json2Bean(result, RsSceneList.class);
            // On a bad reply senceInfos keeps its empty list, so the loop below adds nothing.
            if (list != null && "101".equals(list.getCode()) && list.getData() != null) {
                senceInfos = list.getData();
            }
            // Order matters: with 3 devices and 2 scenes, indexes 0–2 are devices and 3–4 scenes,
            // and save relies on this.
            deviceScenarios.addAll(devices);
            for (SceneList sence : senceInfos) {
                deviceScenarios.add(sence.getSenceName());
            }
            showPages();
        } else if (result != null) {
            BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
            if (model != null) {
                ToastUtil.showMessage(this, model.getMsg());
                if ("101".equals(model.getCode())) {
                    finish();
                }
            }
        }
    }

    private void showPages() {
        // Each page gets the edited linkage only when its type matches; the other page starts
        // empty.
        baojin = new BaojinLinkageAdd(this, devices, deviceScenarios, timed ? null : data);
        dingshi = new DingshiLinkageAdd(this, deviceScenarios, timed ? data : null);
        // commitNow adds both fragments at once, so the show/hide in select acts on fragments that
        // are already attached.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, baojin)
                .add(R.id.fl_content, dingshi).commitNow();
        // The alarm page gets device names alone; the timed page gets device and scene names
        // together.
        baojin.setDevices(devices);
        dingshi.setDevices(deviceScenarios);
        select(timed);
    }

    /**
     * Shows one page and hides the other, then colors the active tab with the theme color and the
     * other gray.
     */
    private void select(boolean timed) {
        this.timed = timed;
        getSupportFragmentManager().beginTransaction().show(timed ? dingshi : baojin)
                .hide(timed ? baojin : dingshi).commitNow();
        ((TextView) findViewById(R.id.tv_baojing)).setTextColor(getResources().getColor(timed ? R.color.gray : R.color.theme_color));
        ((TextView) findViewById(R.id.tv_dingshi)).setTextColor(getResources().getColor(timed ? R.color.theme_color : R.color.gray));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.tv_baojing:
            case R.id.tv_dingshi:
                // baojin stays null until both lists have loaded, which is why clicks are ignored
                // before then.
                if (baojin != null) {
                    select(v.getId() == R.id.tv_dingshi);
                }
                break;
            case R.id.save:
                if (baojin != null) {
                    save();
                }
                break;
            default:
                break;
        }
    }

    private void save() {
        // Only the active page is checked for a name and then read.
        if (timed ? !dingshi.isLinkage_name() : !baojin.isLinkage_name()) {
            ToastUtil.showMessage(this, "请输入联动名称");
            return;
        }
        String name = (timed ? dingshi.getLinkage_name() : baojin.getLinkage_name()).getText().toString();
        List<Map<String, String>> detail = new ArrayList<>();
        for (Linkage linkage : timed ? dingshi.getLinkageMap() : baojin.getLinkageMap()) {
            Map<String, String> row = new HashMap<>();
            // Type 1 rows send a source device and its trigger state; any other type sends only a
            // time, empty when unset.
            if (linkage.getType() == 1) {
                row.put("SRCCELLID", deviceInfos.get(linkage.getEquipmentStr1()).getUID());
                row.put("SRCSTATE", state(linkage.getValue1(), R.array.baojing));
            } else {
                row.put("TIME", linkage.getDate() == null ? "" : linkage.getDate());
            }
            // With 3 devices, target 1 sends device 1's UID and target 4 sends the name of scene
            // 1.
            int target = linkage.getEquipmentStr2();
            row.put("EXECELLID", target < deviceInfos.size() ? deviceInfos.get(target).getUID()
                    : senceInfos.get(target - deviceInfos.size()).getSenceName());
            row.put("EXESTATE", state(linkage.getValue2(), R.array.kaiguan));
            detail.add(row);
        }
        // NAME, OLDNAME and the JSON detail are URL-encoded; IMAGE is the page's icon value, sent
        // as is.
        SmartHomeControlActivity.indoorUnit(c2bHttpRequest, this, "addLinkage.do", "&NAME=" + C2BHttpRequest.encode(name)
                + "&IMAGE=" + (timed ? dingshi.path : baojin.path) + "&TYPE=" + (timed ? 2 : 1)
                + "&OLDNAME=" + C2BHttpRequest.encode(data == null ? "" : data.getMaster().getNAME())
                + "&DETAIL=" + C2BHttpRequest.encode(DataPaser.bean2Json(detail)), 3);
    }

    /**
     * 状态取数组第一项(触发/开)为 "T"，否则 "F"
     */
    private String state(String value, int arrayId) {
        // A null value counts as the first entry, so an unset row sends "T"; the array's second
        // entry gives "F".
        return value == null || value.equals(getResources().getStringArray(arrayId)[0]) ? "T" : "F";
    }
}
