/*
 * Edits an existing delivery address or creates a new one. When the launching intent carries an
 * AddressList under "address", the form is prefilled and save posts an update that includes its
 * RID; otherwise save posts an add. Province, city and district live in fields set through
 * refreshCity, and the default flag is a T/F string toggled by the switch. Replies from
 * C2BHttpRequest arrive in OnResponse, where code "101" closes this screen and any
 * SaleDetailsConfirmOrderActivity. onActivityResult fills the name and phone from a picked contact
 * when request code 1 returns.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.base.MyActivityManager;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.CitySelectWindow;
import com.brivovel.community.view.SwitchButton;
import com.brivovel.community.vo.AddressList;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

/**
 * @Description 地址编辑页面
 */

/*
 * 添加地址共用
 */
@SuppressLint("InlinedApi")
public class AddressEditActivity extends BaseActivity implements View.OnClickListener, HttpListener{

    private SwitchButton sb_set_default;
    /**
     * Holds "T" or "F", is updated by the switch listener and is sent as ISDEFAULT.
     */
    private String ISDEFAULT="F";//是否默认地址
    /**
     * Empty until refreshCity runs; a new address saved without choosing a region posts empty
     * strings for all three parts.
     */
    private String PROVINCE="";
    private String CITY="";
    private String DISTRICT="";
    private EditText et_consignee;
    private EditText et_contact;
    private TextView et_region;
    private EditText et_details_address;
    /**
     * Null means add mode; non-null selects the update request and supplies the RID.
     */
    private AddressList address;
    private static final String TAG="AddressEditActivity";

    /**
     * Gets this activity as both context and listener, so its results come back through
     * OnResponse.
     */
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_activity_layout);
        initView();
        initData();
    }

    /*
   * 初始化界面控件
   */
    protected void initView() {
        // Read before the widgets are filled so the block below can prefill from it.
        address = (AddressList) getIntent().getSerializableExtra("address");
        sb_set_default = (SwitchButton) findViewById(R.id.sb_set_default);
        findViewById(R.id.rel_region).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        et_consignee= (EditText) findViewById(R.id.et_consignee);
        et_contact= (EditText) findViewById(R.id.et_contact);
        et_region= (TextView) findViewById(R.id.et_region);
        et_details_address = (EditText) findViewById(R.id.et_details_address);

        sb_set_default.setOn(false);
        sb_set_default.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if(isOn)
                    ISDEFAULT="T";
                else
                    ISDEFAULT="F";
            }
        });

        if (address!=null){
            et_contact.setText(address.getMOBILE());
            et_consignee.setText(address.getNAME());
            et_details_address.setText(address.getADDRESS());
            refreshCity(address.getPROVINCE(), address.getCITY(), address.getDISTRICT());
            if ("T".equals(address.getISDEFAULT())){
                sb_set_default.setOn(true);
            }else{
                sb_set_default.setOn(false);
            }
        }

    }

    /*
    * 初始化数据
    */
    protected void initData() {
        // In add mode only, the detailed address starts with the user's saved HOUSING preference.
        if (address == null) et_details_address.setText(PrefrenceUtils.getStringUser("HOUSING",this));
    }

    protected void save(){
        String address = et_details_address.getText().toString();
        String contact = et_contact.getText().toString();
        String consignee = et_consignee.getText().toString();
        // Removes every space, not only leading and trailing ones, so "Room 3 01" becomes
        // "Room301" before validation and sending.
        address = address.replace(" ","");
        contact = contact.replace(" ","");
        consignee = consignee.replace(" ","");
        // Checks run in order: address, then name, then phone; the first empty one shows its
        // message and stops the save.
        if (address.equals("")){
            ToastUtil.showMessage(AddressEditActivity.this,"详细地址不能为空");
            return;
        }else if (consignee.equals("")){
            ToastUtil.showMessage(AddressEditActivity.this,"收货人姓名不能为空");
            return;
        }else if (contact.equals("")){
            ToastUtil.showMessage(AddressEditActivity.this,"联系电话不能为空");
            return;
        }
        String operId = PrefrenceUtils.getStringUser("OPERID",this);
        String timestamp = System.currentTimeMillis()+"";
        RequestParams params = new RequestParams();
        params.addBodyParameter("NAME", consignee); //收货人姓名
        params.addBodyParameter("MOBILE", contact);
        params.addBodyParameter("PROVINCE", PROVINCE);
        params.addBodyParameter("CITY", CITY);
        params.addBodyParameter("DISTRICT", DISTRICT);
        params.addBodyParameter("ISDEFAULT", ISDEFAULT);//F-非默认 T-默认
        params.addBodyParameter("ADDRESS", address);//详细地址
        params.addBodyParameter("OPERID", operId);
        params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId",this));

        // Edit mode passes operId to getKey and adds RID; add mode passes the contact phone
        // instead. Both use the same timestamp and request id 1.
        if (this.address !=null){
            String key = c2BHttpRequest.getKey(operId+"", timestamp);
            params.addBodyParameter("FKEY", key);
            params.addBodyParameter("TIMESTAMP", timestamp);//请求时间
            params.addBodyParameter("RID", this.address.getRID()+"");//RID
            c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/updateRecevieAdrr.do",params,1);
        }else{
            String key = c2BHttpRequest.getKey(contact+"", timestamp);
            params.addBodyParameter("FKEY", key);
            params.addBodyParameter("TIMESTAMP", timestamp);//请求时间
            c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appOto/addRecevieAdrr.do",params,1);
        }
    }

    @Override
    @SuppressLint("NewApi") public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regis_back:
                finish();
                break;
            case R.id.rel_region:
                new CitySelectWindow(this, v);
                break;
            case R.id.tv_save:
                save();
                break;
            default:
                break;
        }
    }

    /*
    * 刷新城市
    */
    public void refreshCity(String PROVINCE, String CITY, String DISTRICT) {
        this.PROVINCE = PROVINCE;
        this.CITY = CITY;
        this.DISTRICT = DISTRICT;
        // Shows the three parts joined by single spaces.
        et_region.setText(PROVINCE+" "+CITY+" "+DISTRICT);
    }

    /**
     * Keeps the last parsed response as a field.
     */
    BaseModel baseModel;
    @Override
    public void OnResponse(String result, int reqId) {
        if (result!=null){
            baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel!=null){
                // Any code other than "101" shows the message and keeps the form open for another
                // try.
                if ("101".equals(baseModel.getCode())){
                    MyActivityManager.getInstance().killActivity(SaleDetailsConfirmOrderActivity.class);
                    finish();
                    ToastUtil.showMessage(AddressEditActivity.this,baseModel.getMsg());
                }else{
                    ToastUtil.showMessage(AddressEditActivity.this,baseModel.getMsg());
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 1:

                // If no intent comes back, nothing changes.
                if (data != null) {
                    String phone1="",consignee="";
                    Uri uri = data.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    // When several rows match, the last row's name wins, and the last phone row of
                    // each contact overwrites phone1.
                    while (cursor.moveToNext()) {
                        int nameFieldColumnIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                        consignee= cursor.getString(nameFieldColumnIndex);
                        String ContactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
                        Cursor phone = cr.query(Phone.CONTENT_URI, null,
                                Phone.CONTACT_ID + "=" + ContactId, null, null);
                        while (phone.moveToNext()) {
                            phone1=phone.getString(phone.getColumnIndex(Phone.DATA1));
                        }
                        phone.close();
                    }
                    cursor.close();

                    // An empty result clears the field rather than keeping the earlier text.
                    if(!"".equals(consignee)){
                        et_consignee.setText(consignee);
                    }else{
                        et_consignee.setText("");
                    }

                    if(!"".equals(phone1)){
                        // Spaces are stripped here just as in save.
                        et_contact.setText(phone1.replace(" ",""));
                    }else{
                        et_contact.setText("");
                    }
                }

                break;
            default:
                break;
        }
    }

}
