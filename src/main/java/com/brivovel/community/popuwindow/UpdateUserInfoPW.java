/*
 * Bottom popup that edits one UserInfo field and passes that same object, already changed, to
 * activity.updateUserInfo. The constructor sets up the layout by type. For 1 it hides the text box
 * and the confirm button and adds one clickable row per entry in the sex string array. Otherwise
 * it prefills the text box with the school (2) or the job (any other type). onClick takes the
 * value from the text box when confirm is pressed, or from the tapped row.
 */
package com.brivovel.community.popuwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovel.community.MemberInfoActivity;
import com.brivovel.community.R;
import com.brivovel.community.vo.UserInfo;

/**
 * 修改个人资料弹窗：type 1 性别（点选），2 学校，3 职业（输入）；确定后交 MemberInfoActivity.updateUserInfo 提交。
 */
public class UpdateUserInfoPW extends PopupWindow implements View.OnClickListener {

    private final MemberInfoActivity activity;
    private final int type;
    private final UserInfo userInfo;
    private final EditText etValue;

    public UpdateUserInfoPW(MemberInfoActivity activity, View anchor, int type, UserInfo userInfo) {
        super(LayoutInflater.from(activity).inflate(R.layout.me_pw_update_user_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.type = type;
        this.userInfo = userInfo;
        View view = getContentView();
        TextView title = (TextView) view.findViewById(R.id.pw_title);
        etValue = (EditText) view.findViewById(R.id.pw_value);
        view.findViewById(R.id.pw_cancel).setOnClickListener(this);
        View sure = view.findViewById(R.id.pw_sure);
        sure.setOnClickListener(this);
        if (type == 1) {
            title.setText("选择性别");
            etValue.setVisibility(View.GONE);
            // A sex row tap both chooses and submits, so no confirm button is needed for type 1.
            sure.setVisibility(View.INVISIBLE);
            LinearLayout sexList = (LinearLayout) view.findViewById(R.id.pw_sex);
            for (String sex : activity.getResources().getStringArray(R.array.sex)) {
                TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.me_list_item, sexList, false);
                item.setText(sex);
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(this);
                sexList.addView(item);
            }
        } else {
            title.setText(type == 2 ? "学校" : "职业");
            etValue.setText(type == 2 ? userInfo.getSchool() : userInfo.getJob());
            // Places the cursor after the prefilled text.
            etValue.setSelection(etValue.getText().length());
        }
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than cancel counts as a submit: either the confirm button or one
        // of the inflated sex rows.
        if (v.getId() != R.id.pw_cancel) {
            String value = v.getId() == R.id.pw_sure ? etValue.getText().toString().trim()
                    : ((TextView) v).getText().toString();
            if (type == 1) {
                // The passed-in UserInfo is changed in place before the activity is told, so the
                // caller's object holds the new value from this point on.
                userInfo.setSex(value);
            } else if (type == 2) {
                userInfo.setSchool(value);
            } else {
                userInfo.setJob(value);
            }
            activity.updateUserInfo(userInfo);
        }
        dismiss();
    }
}
