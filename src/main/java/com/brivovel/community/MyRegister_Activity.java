/*
 * Collects a new user's nickname, real name, sex, birthday and avatar, then starts
 * RegisterCommitActivity with them packed into a UserInfo. The sex and birthday come from dialogs
 * that write their choice straight into TextViews. The avatar comes from the image picker, whose
 * result arrives in onActivityResult and is stored in headPath. The Next handler later reads these
 * views and that field back, so on-screen text and headPath are the only state shared between the
 * pick steps and the submit step.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovel.community.dialog.DateDialog;
import com.brivovel.community.dialog.SexDialog;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.community.vo.UserInfo;
import com.brivovel.cropimage.ImageConfig;
import com.brivovel.cropimage.ImageSelector;
import com.brivovel.util.GlideLoader;
import com.brivovel.util.statusbar.StatusBarUtil;
import com.brivovel.widget.ClearEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 用户注册页面
 */
public class MyRegister_Activity extends BaseActivity implements
        View.OnClickListener {

    private CircleImageView civHead;
    private ClearEditText cetUserName;
    private ClearEditText cetRealName;
    private TextView tvSex;
    private TextView tvBirthday;
    /**
     * Starts empty and is set only in onActivityResult, so until an image is picked the Next check
     * stops with the avatar toast.
     */
    private String headPath = "";
    private TextView btnNext;
    private LinearLayout llBirthday;
    private LinearLayout llSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    // 初始化控件
    private void initView() {

        civHead = (CircleImageView) findViewById(R.id.civ_head);
        cetUserName = (ClearEditText) findViewById(R.id.cet_user_name);
        cetRealName = (ClearEditText) findViewById(R.id.cet_real_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
        btnNext = (TextView) findViewById(R.id.btn_next);

        // Each row and the TextView inside it get the same listener, so a tap anywhere on the row
        // opens its dialog; onClick groups these ids in pairs.
        findViewById(R.id.iv_back).setOnClickListener(this);
        civHead.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llBirthday.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvSex.setOnClickListener(this);
    }

    @SuppressLint({"NewApi", "ShowToast"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 退出当前注册页面
                finish();
                break;
            case R.id.civ_head: // 更换头像
                // Single-select picker with camera, cropping to a 1:1 ratio at 200 by 200;
                // requestCode 1 must match the check in onActivityResult or the picked image is
                // ignored.
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                        .steepToolBarColor(getResources().getColor(R.color.white))
                        .titleBgColor(getResources().getColor(R.color.white))
                        .titleSubmitTextColor(getResources().getColor(R.color.black))
                        .titleTextColor(getResources().getColor(R.color.black))
                        .singleSelect()// 单选模式
                        .crop(1, 1, 200, 200)// 裁剪功能, 宽高比例1：1
                        .showCamera().requestCode(1) // 设置标识
                        .build();
                ImageSelector.open(this, imageConfig);
                break;
            case R.id.ll_birthday: // 选择生日
            case R.id.tv_birthday:
                new DateDialog(this, R.style.dialog,
                        new DateDialog.OnClickListener() {

                            @Override
                            public boolean onSure(int year, int month, int day,
                                                  long time) {
                                // time is in milliseconds, so a chosen day is shown as, for
                                // example, 2001-04-09, and that text is later sent as the
                                // birthday.
                                SimpleDateFormat sf = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                tvBirthday.setText(sf.format(time));
                                return false;
                            }

                            @Override
                            public boolean onCancel() {
                                return false;
                            }
                        }).show();
                break;

            case R.id.ll_sex:
            case R.id.tv_sex:
                new SexDialog(this, R.style.dialog,
                        new SexDialog.OnClickListener() {

                            @Override
                            public boolean onSure(int item, int setTimeType) {
                                // item indexes R.array.sex, so item 1 shows the second entry; the
                                // displayed string is what gets submitted as sex.
                                String[] sexs = getResources()
                                        .getStringArray(R.array.sex);
                                tvSex.setText(sexs[item]);
                                return false;
                            }

                            @Override
                            public boolean onCancel() {
                                return false;
                            }
                        }).show();
                break;
            case R.id.btn_next: // 跳入注册的最后一个页面提交信息
                // Names are trimmed so input of only spaces counts as empty; sex and birthday stay
                // empty until chosen in their dialogs.
                String userName = cetUserName.getText().toString().trim();
                String realName = cetRealName.getText().toString().trim();
                String sex = tvSex.getText().toString();
                String birthday = tvBirthday.getText().toString();
                // Checks run in a fixed order and the first failure shows its toast and returns,
                // so only one message appears per tap and the avatar is checked last.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(headPath)) {
                    Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent(MyRegister_Activity.this,
                            RegisterCommitActivity.class);
                    // The UserInfo constructor receives the real name before the nickname, then
                    // the avatar path, sex and birthday.
                    intent.putExtra("USERINFO", new UserInfo(realName, userName,
                            headPath, sex, birthday));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request 1 with RESULT_OK is handled; a cancelled pick leaves headPath
        // and the image unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // The picker is single-select, so the first path is the cropped image.
            headPath = pathList.get(0);
            File file = new File(headPath);
            // The background is cleared before Glide loads the file, center-cropped, into the
            // circular view.
            civHead.setBackground(null);
            Glide.with(MyRegister_Activity.this).load(file).centerCrop().into(civHead);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 1);
    }
}
