/*
 * Guest pass screen. It loads the user's existing guest passwords into a list and lets the user
 * request a new one for an 11-character phone number, valid until a chosen date. Requests use
 * reqId 1 for the list and 2 for adding. A successful add (code 101) clears the phone field and
 * reloads the list through initData. The end date starts at tomorrow and is changed through a date
 * picker that cannot go before today.
 */
package com.brivovel.community;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.adapter.RowAdapter;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.RsGuestPass;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 访客通行：访客密码列表，为访客手机号生成有效至某日的密码
 */
public class GuestPassActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private C2BHttpRequest c2BHttpRequest;
    private EditText etPhone;
    private TextView tvEndDate;
    private ListView lvPass;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps pointing at the same object.
     */
    private List<RsGuestPass.GuestPass> passes = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_pass);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        lvPass = (ListView) findViewById(R.id.lv_guest_pass);
        adapter = new RowAdapter<RsGuestPass.GuestPass>(this, passes, R.layout.guest_pass_item) {
            protected void bind(View row, RsGuestPass.GuestPass pass, int position) {
                setText(row, R.id.tv_pass_password, pass.getPASSWORD());
                setText(row, R.id.tv_pass_phone, "访客: " + pass.getPHONE());
                setText(row, R.id.tv_pass_end, "有效期至: " + pass.getENDDATE());
            }
        };
        lvPass.setAdapter(adapter);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The default uses the same yyyy-MM-dd shape that the picker writes, so ENDDATE has one
        // format either way.
        tvEndDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
        tvEndDate.setOnClickListener(this);
        findViewById(R.id.tv_add_pass).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initData();
    }

    private void initData() {
        String USERID = PrefrenceUtils.getStringUser_("userId", this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        String FKEY = c2BHttpRequest.getKey(USERID, TIMESTAMP);
        c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/getGuestPass.do?USERID=" + USERID
                + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end_date:
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months count from zero, hence month + 1; for example, month 2
                        // and day 5 become the text yyyy-03-05.
                        tvEndDate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Today is the earliest day that can be picked, so a chosen end date cannot be in
                // the past.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.show();
                break;
            case R.id.tv_add_pass:
                String PHONE = etPhone.getText().toString().trim();
                // Only the length is checked, so any 11 characters pass, whether they are digits
                // or not.
                if (PHONE.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String USERID = PrefrenceUtils.getStringUser_("userId", this);
                String TIMESTAMP = System.currentTimeMillis() + "";
                String FKEY = c2BHttpRequest.getKey(USERID, TIMESTAMP);
                // The pass is tied to the stored UNITID and uses the date currently shown in the
                // field. reqId 2 sends the reply to the add branch.
                c2BHttpRequest.getHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/addGuestPass.do?USERID=" + USERID
                        + "&UNITID=" + PrefrenceUtils.getStringUser_("UNITID", this) + "&PHONE=" + PHONE
                        + "&ENDDATE=" + tvEndDate.getText() + "&FKEY=" + FKEY + "&TIMESTAMP=" + TIMESTAMP, 2);
                break;
        }
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A null result is ignored for both request ids.
        if (result == null) {
            return;
        }
        if (reqId == 1) {
            RsGuestPass rs = DataPaser.json2Bean(result, RsGuestPass.class);
            // Only a successful reply with data replaces the list; a failed reload keeps the
            // passes already shown.
            if (rs != null && "101".equals(rs.getCode()) && rs.getData() != null) {
                passes.clear();
                passes.addAll(rs.getData());
                adapter.notifyDataSetChanged();
            }
        } else if (reqId == 2) {
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
                Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                // After a successful add, the field is cleared and the list is fetched again, so
                // the new pass appears from the server's data.
                if ("101".equals(baseModel.getCode())) {
                    etPhone.setText("");
                    initData();
                }
            }
        }
    }
}
