/*
 * Builds the add/edit screen for a scene: a name, an icon index and rows that each pair a switch
 * device with on or off. Request 1 loads the devices and keeps only switches; after that, an
 * edited scene's stored entries are turned into rows. Each row keeps a SencesEntiey in rows that
 * its spinners update, and save turns every entry into a detail item. New scenes and edits go to
 * different endpoints but share reply id 2, which shows the message and closes on code "101".
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.SelectPopuWindow;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsSmartControlList;
import com.brivovel.community.vo.SceneList;
import com.brivovel.community.vo.SenceDetailAdd;
import com.brivovel.community.vo.SencesEntiey;
import com.brivovel.community.vo.SmartControl;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑情景(extra deviceInfo 为要编辑的情景)：名称、图标、各设备的开关状态
 */
public class SmartQingjingAdd extends BaseActivity implements HttpListener, View.OnClickListener, SelectPopuWindow.OnImageListener {
    /**
     * Scene being edited, or null when adding; it picks the title, the first rows and the save
     * endpoint.
     */
    private SceneList scene;
    /**
     * Switch devices only, in the same order as names; each row's spinner position indexes both
     * lists.
     */
    private List<SmartControl> devices = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * One entry per visible row, in display order; the delete button removes the entry and its
     * view together.
     */
    private List<SencesEntiey> rows = new ArrayList<>();
    private EditText etName;
    private ImageView image;
    private LinearLayout listView;
    /**
     * Icon index sent as ICONURL and mapped to a drawable by SelectPopuWindow.icon.
     */
    private int path;
    private C2BHttpRequest c2bHttpRequest;
    /**
     * Read from the user's preferences and copied into each detail entry.
     */
    private String INDOORUNITID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_qingjing_add);
        scene = (SceneList) getIntent().getSerializableExtra("deviceInfo");
        etName = (EditText) findViewById(R.id.et_name);
        image = (ImageView) findViewById(R.id.img);
        listView = (LinearLayout) findViewById(R.id.ll_devices);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        image.setOnClickListener(this);
        if (scene != null) {
            ((TextView) findViewById(R.id.tv_title)).setText("编辑情景");
            etName.setText(scene.getMaster().getSCENENAME());
            // ICONURL holds an index; a non-numeric value falls back to icon 0.
            try {
                path = Integer.parseInt(scene.getMaster().getICONURL());
            } catch (NumberFormatException e) {
                path = 0;
            }
        }
        image.setImageResource(SelectPopuWindow.icon(path + ""));
        c2bHttpRequest = new C2BHttpRequest(this, this);
        INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", this);
        SmartHomeControlActivity.indoorUnit(c2bHttpRequest, this, "getIndoorUnitCell.do", "", 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null reply is dropped, so a save without an answer leaves the screen open.
        if (result == null) {
            return;
        }
        if (reqId == 1) {
            RsSmartControlList list = DataPaser.json2Bean(result, RsSmartControlList.class);
            if (list != null && "101".equals(list.getCode())) {
                for (SmartControl device : list.getData()) {
                    // Only devices accepted by isSwitch can be placed in a scene.
                    if (SmartHomeControlActivity.isSwitch(device)) {
                        devices.add(device);
                        names.add(device.getDEVICENAME());
                    }
                }
                // Stored rows are built only once the device list exists, since each row needs
                // names for its spinner and devices for the UID lookup.
                if (scene != null && scene.getDetail() != null) {
                    for (SmartControl device : scene.getDetail()) {
                        addRow(device);
                    }
                }
            }
        } else {
            BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
            if (model != null) {
                ToastUtil.showMessage(this, model.getMsg());
                if ("101".equals(model.getCode())) {
                    finish();
                }
            }
        }
    }

    /**
     * 一行：设备与开关状态("1" 开，"0" 关)；device 为情景原有的一项，null 为新行
     */
    private void addRow(SmartControl device) {
        // Inflated with the list as parent but not attached, so that addView at the end places it
        // last.
        final View view = getLayoutInflater().inflate(R.layout.smart_qingjing_add_item, listView, false);
        Spinner equipment = (Spinner) view.findViewById(R.id.equipment1);
        Spinner value = (Spinner) view.findViewById(R.id.value1);
        // Starts as on, which matches position 0 of the value spinner.
        final SencesEntiey entiey = new SencesEntiey();
        entiey.setValue1("1");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        equipment.setAdapter(adapter);
        if (device != null) {
            // Finds the stored device by UID among the switches; if there are several matches the
            // last one wins, and with no match the entity keeps its default index.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getUID().equals(device.getUID())) {
                    entiey.setEquipmentStr1(i);
                }
            }
            // Any stored state other than "0" is shown as on.
            entiey.setValue1("0".equals(device.getDEVICESTATE()) ? "0" : "1");
            equipment.setSelection(entiey.getEquipmentStr1());
            // Value spinner position 0 means on and 1 means off, matching the mapping in the
            // listener below.
            value.setSelection("1".equals(entiey.getValue1()) ? 0 : 1);
        }
        equipment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                entiey.setEquipmentStr1(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                entiey.setValue1(position == 0 ? "1" : "0");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dropping the entity keeps save from sending a row that is no longer shown.
                rows.remove(entiey);
                listView.removeView(view);
            }
        });
        rows.add(entiey);
        listView.addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.img:
                new SelectPopuWindow(this, v, 1).setOnImageListener(this);
                break;
            case R.id.add:
                // A new row needs at least one device, because save looks up devices by the row's
                // index.
                if (devices.size() > 0) {
                    addRow(null);
                } else {
                    ToastUtil.showMessage(this, "当前没有设备可以选择");
                }
                break;
            case R.id.save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        if (name.equals("")) {
            ToastUtil.showMessage(this, "请输入情景名称");
            return;
        }
        List<SenceDetailAdd> detail = new ArrayList<>();
        for (SencesEntiey entiey : rows) {
            // Each row becomes one entry: scene name, the chosen device's UID, "1" or "0", a fixed
            // "0" and the indoor unit id.
            detail.add(new SenceDetailAdd(name, devices.get(entiey.getEquipmentStr1()).getUID(), entiey.getValue1(), "0", INDOORUNITID));
        }
        String params = "&SCENENAME=" + C2BHttpRequest.encode(name) + "&ICONURL=" + path + "&ISUSED=A&DETAIL="
                + C2BHttpRequest.encode(DataPaser.bean2Json(detail));
        // New scenes go through the shared helper. Edits call the edit endpoint with the scene's
        // RID, and FKEY is computed from that RID and the timestamp sent with it.
        if (scene == null) {
            SmartHomeControlActivity.indoorUnit(c2bHttpRequest, this, "addScene.do", params, 2);
        } else {
            String timestamp = System.currentTimeMillis() + "";
            String rid = scene.getMaster().getRID() + "";
            c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/editScene.do?RID=" + rid
                    + params + "&FKEY=" + c2bHttpRequest.getKey(rid, timestamp) + "&TIMESTAMP=" + timestamp, 2);
        }
    }

    @Override
    public void getNameImage(int position, int path) {
        // Keeps the picked index for ICONURL and shows the drawable id that the popup passed in.
        this.path = position;
        image.setImageResource(path);
    }
}
