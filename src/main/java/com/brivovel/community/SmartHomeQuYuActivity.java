/*
 * Lists the areas of the stored indoor unit and lets the user open, add, edit and delete them,
 * sending each change as a server request. All requests go through one C2BHttpRequest with this
 * activity as listener, and the request id picks the branch in OnResponse: 1 loads the list, 2 and
 * 4 confirm an add or an edit and reload, and 3 confirms a delete and removes entries locally. A
 * long press opens EditAndDelDialog, whose callbacks arrive as getChoiceData, which sends the
 * delete, and goEditWindow, which opens the edit popup. The position field ties a pending delete
 * to its reply.
 */
package com.brivovel.community;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovel.community.adapter.SmartQuyuAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.AddSelectName;
import com.brivovel.community.popuwindow.EditQyPopuWindow;
import com.brivovel.community.view.EditAndDelDialog;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsSmartQuyuList;
import com.brivovel.community.vo.SmartQuyu;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居区域界面
 *
 */
public class SmartHomeQuYuActivity extends BaseActivity implements HttpListener, View.OnClickListener, AddSelectName.OnNameImageListener, EditQyPopuWindow.OnNameImageListener2, EditAndDelDialog.onCheckedChanged {
    private List<SmartQuyu> deviceInfos;
    private Context context;
    private SmartQuyuAdapter sceneAdapter;
    private C2BHttpRequest c2bHttpRequest;
    /**
     * Index of the entry whose delete is pending; getChoiceData sets it and OnResponse case 3
     * reads it, so a second delete before the first reply replaces it.
     */
    private int position;
    /**
     * Kept as the anchor for the edit popup in goEditWindow.
     */
    private View addview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.smart_home_quyu_s_add);
        ListView listView = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.regis_back).setOnClickListener(this);

        addview = findViewById(R.id.add);
        addview.setOnClickListener(this);
        deviceInfos = new ArrayList<>();
        c2bHttpRequest = new C2BHttpRequest(SmartHomeQuYuActivity.this, SmartHomeQuYuActivity.this);

        // The reply's case 1 uses sceneAdapter, which is assigned just below, so the reply must
        // not be delivered before onCreate returns.
        inResume();

        sceneAdapter = new SmartQuyuAdapter(context, deviceInfos);
        listView.setAdapter(sceneAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped area is passed on under the key "deviceInfo".
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfos.get(position));
                openActivity(SmartHomeControlActivity.class, bundle);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                EditAndDelDialog dialog = new EditAndDelDialog(SmartHomeQuYuActivity.this, R.style.dialog, 2);

                dialog.setPosition(position);
                // Appending "" turns a null RID or name into the text "null" instead of null.
                dialog.setRid(deviceInfos.get(position).getMaster().getRID() + "");
                dialog.setNameVal(deviceInfos.get(position).getMaster().getSCENENAME() + "");
                // The icon index is stored as text and parsed only when present; text that is not
                // a number makes parseInt throw NumberFormatException.
                if (deviceInfos.get(position).getMaster().getICONURL() != null) {
                    dialog.setImgIndex(Integer.parseInt(deviceInfos.get(position).getMaster().getICONURL()));
                }
                dialog.setOnCheckedChanged(SmartHomeQuYuActivity.this);
                dialog.show();
                // Returning true consumes the long press so the plain item click does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Called from onCreate and after a successful add or edit; nothing here calls it from
     * onResume, so returning to the screen does not refresh the list.
     */
    public void inResume() {
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        String timestamp = System.currentTimeMillis() + "";
        String key = c2bHttpRequest.getKey(INDOORUNITID + "", timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/getArea.do?INDOORUNITID=" + INDOORUNITID + "&ISUSED=B" +
                "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {

            switch (reqId) {
                case 1:
                    RsSmartQuyuList baseModel = DataPaser.json2Bean(result, RsSmartQuyuList.class);
                    if ("101".equals(baseModel.getCode())) {
                        // The field now points to the parsed list, which the adapter also
                        // receives; later positions index into this list.
                        deviceInfos = baseModel.getData();
                        sceneAdapter.setDeviceInfos(deviceInfos);
                    } else {
                        ToastUtil.showMessage(context, baseModel.getMsg());
                    }
                    break;
                case 2:
                    // Add reply: on success the whole list is reloaded rather than patched.
                    BaseModel baseModel1 = DataPaser.json2Bean(result,
                            BaseModel.class);
                    if ("101".equals(baseModel1.getCode())) {
                        inResume();
                    } else {
                        ToastUtil.showMessage(context, baseModel1.getMsg());
                    }
                    break;
                case 3:
                    BaseModel deleteResult = DataPaser.json2Bean(result,
                            BaseModel.class);
                    // Only the delete reply is checked for a failed parse.
                    if (deleteResult != null) {
                        if ("101".equals(deleteResult.getCode())) {
                            ToastUtil.showMessage(this, deleteResult.getMsg());

                            // The name is read at the stored position before removal, so the list
                            // must not have changed since getChoiceData ran.
                            String scname=deviceInfos.get(position).getMaster().getSCENENAME();

                            deviceInfos.remove(position);

                            // 布防与撤防成对存在，删除其一时同时删除另一个
                            if(scname.equals("布防")){
                                for(int i=0;i<deviceInfos.size();i++){
                                    if(deviceInfos.get(i).getMaster().getSCENENAME().equals("撤防"))
                                        deviceInfos.remove(i);
                                }
                            }else if(scname.equals("撤防")) {
                                for(int i=0;i<deviceInfos.size();i++){
                                    if(deviceInfos.get(i).getMaster().getSCENENAME().equals("布防"))
                                        deviceInfos.remove(i);
                                }
                            }

                            sceneAdapter.setDeviceInfos(deviceInfos);
                            // The adapter is given the list and told to redraw, since the entries
                            // were removed in place.
                            sceneAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.showMessage(this, deleteResult.getMsg());
                        }
                    }
                    break;

                case 4:
                    // Edit reply: on success the list is reloaded like after an add.
                    BaseModel baseModel2 = DataPaser.json2Bean(result,
                            BaseModel.class);
                    if ("101".equals(baseModel2.getCode())) {
                        inResume();
                    } else {
                        ToastUtil.showMessage(context, baseModel2.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.add:
                // The name and icon chosen in this popup come back through getNameImage.
                AddSelectName addSelectName = new AddSelectName(this, v);
                addSelectName.setNameImageListener(SmartHomeQuYuActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void getNameImage(String name, int path) {

        String rid = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());

        String timestamp = System.currentTimeMillis() + "";
        // For an add, the key is derived from the indoor unit id; the request goes out with id 2.
        String key = c2bHttpRequest.getKey(rid + "", timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/addArea.do?INDOORUNITID=" + rid +
                "&SCENENAME=" + encodeParam(name) + "&ICONURL=" + path + "&ISUSED=B&FKEY=" + key + "&TIMESTAMP=" + timestamp, 2);

    }

    @Override
    public void getNameImage2(String sid, String name, int path) {

        String timestamp = System.currentTimeMillis() + "";
        // For an edit, the key is derived from the scene's RID rather than the unit id; the reply
        // comes back with id 4.
        String key = c2bHttpRequest.getKey(sid + "", timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/editScene.do?RID=" + sid +
                "&SCENENAME=" + encodeParam(name) + "&ICONURL=" + path + "&ISUSED=B&FKEY=" + key + "&TIMESTAMP=" + timestamp, 4);

    }

    @Override
    public void getChoiceData(int position) {
        this.position = position;
        String INDOORUNITID = PrefrenceUtils.getStringUser("INDOORUNITID", getApplicationContext());
        // The delete is identified by the unit id and the scene name, not by RID, so two areas
        // with the same name cannot be told apart here.
        String NAME = deviceInfos.get(position).getMaster().getSCENENAME();

        String timestamp = System.currentTimeMillis() + "";
        String key = c2bHttpRequest.getKey(INDOORUNITID + "", timestamp);
        c2bHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appIndoorUnit/delScene.do?INDOORUNITID=" + INDOORUNITID +
                "&SCENENAME=" + encodeParam(NAME) + "&FKEY=" + key + "&TIMESTAMP=" + timestamp, 3);
    }

    /**
     * String.valueOf turns null into "null"; URLEncoder then escapes reserved and non-ASCII
     * characters, e.g. "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform must
     * support, so the raw-text fallback does not run in practice.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    public void goEditWindow(int position, View v, String rid, String nameVal, int imgIndex) {

        // The popup is anchored to the add button, not to the passed view; its result returns
        // through getNameImage2.
        EditQyPopuWindow editQyPopuWindow = new EditQyPopuWindow(this, addview, rid, nameVal, imgIndex);

        editQyPopuWindow.setNameImageListener2(SmartHomeQuYuActivity.this);
    }
}
