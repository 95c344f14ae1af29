/*
 * Shows a face photo passed in by path and uploads it with the user's mobile number and unit id.
 * onCreate reads the "imagePath", "MOBILE" and "UNITID" extras. The commit button rechecks the
 * file and posts a multipart request through C2BHttpRequest, whose reply arrives in OnResponse.
 * Any other clicked view closes the screen.
 */
package com.brivovel.face;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.BaseActivity;
import com.brivovel.community.R;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;

import java.io.File;

/**
 * 人脸注册：显示拍下的人脸照片，提交到服务器登记到本单元
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Sends the request and reports back to this activity, which acts as its HttpListener.
     */
    private C2BHttpRequest c2BHttpRequest;
    private String imagePath, mobile, unitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_face_register);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        imagePath = getIntent().getStringExtra("imagePath");
        mobile = getIntent().getStringExtra("MOBILE");
        unitId = getIntent().getStringExtra("UNITID");
        if (imagePath != null) {
            Glide.with(this).load(new File(imagePath)).into((ImageView) findViewById(R.id.iv_face));
        }
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only commit and back have this listener, so anything other than commit acts as back.
        if (v.getId() != R.id.tv_commit) {
            finish();
            return;
        }
        // Rechecks the file at submit time; a missing extra (null path) also ends here.
        if (imagePath == null || !new File(imagePath).exists()) {
            ToastUtil.showMessage(this, "照片获取失败，请重新拍照");
            return;
        }
        String timestamp = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.addBodyParameter("MOBILE", mobile);
        params.addBodyParameter("UNITID", unitId);
        params.addBodyParameter("file", new File(imagePath), "image/jpeg");
        // FKEY comes from getKey using the mobile number and the same timestamp sent as TIMESTAMP,
        // so both must use this one value.
        params.addBodyParameter("FKEY", c2BHttpRequest.getKey(mobile, timestamp));
        params.addBodyParameter("TIMESTAMP", timestamp);
        // Request id 1 is passed back as reqId in OnResponse.
        c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/addFace.do", params, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        // A reply that Gson can't parse gives null and is ignored.
        BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
        if (model != null) {
            ToastUtil.showMessage(this, model.getMsg());
            // The server message is shown for any parsed reply, but the screen closes only when
            // the code is "101".
            if ("101".equals(model.getCode())) {
                finish();
            }
        }
    }
}
