/*
 * Household intercom screen. It shows the stored HOUSING text and takes a house number. It then
 * starts VideoConverseActivity with a call id built from the stored community, block and cell
 * numbers followed by that house number.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.chad4.VideoConverseActivity;
import com.brivovel.util.PrefrenceUtils;

/**
 * 户户通：输入本单元的房号，呼叫该户
 */
public class HuhutongActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUnitNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huhutong);
        etUnitNo = (EditText) findViewById(R.id.et_unit_no);
        ((TextView) findViewById(R.id.tv_huhutong_house)).setText(PrefrenceUtils.getStringUser_("HOUSING", this));
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_call:
                String unitNo = etUnitNo.getText().toString().trim();
                // Only emptiness is checked; the trimmed text is used as it is.
                if (unitNo.length() == 0) {
                    Toast.makeText(this, "请输入房号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 呼叫号与 CALLINFO 同式：小区ID+楼号+单元号+房号
                String callId = PrefrenceUtils.getStringUser_("COMMUNITYID", this)
                        + PrefrenceUtils.getStringUser_("BLOCKNO", this)
                        + PrefrenceUtils.getStringUser_("CELLNO", this) + unitNo;
                Intent it = new Intent(this, VideoConverseActivity.class);
                // The display name is the house number with a 室 suffix, so 502 shows as 502室.
                it.putExtra("userName", unitNo + "室");
                it.putExtra("userId", callId);
                it.putExtra("call_phone", callId);
                // An empty HOUSINGINFO makes VideoConverseActivity show userName instead. The same
                // callId goes into both userId and call_phone, and call_phone is the one that gets
                // dialed.
                it.putExtra("HOUSINGINFO", "");
                startActivity(it);
                break;
        }
    }
}
