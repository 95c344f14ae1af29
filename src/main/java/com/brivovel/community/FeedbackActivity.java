/*
 * Feedback form. Submit posts the trimmed text with the stored userId and COMMUNITYID, an FKEY and
 * a timestamp. The reply's message is then shown, and the screen closes on code 101.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.util.DataPaser;
import com.brivovel.util.PrefrenceUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 投诉建议
 */
public class FeedbackActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private EditText etContent;
    private C2BHttpRequest c2BHttpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etContent = (EditText) findViewById(R.id.et_content);
        c2BHttpRequest = new C2BHttpRequest(this, this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Back and submit are the only registered views, so any click that reaches this point is
        // submit.
        String content = etContent.getText().toString().trim();
        // The text is trimmed first, so input made only of whitespace counts as empty and is not
        // sent.
        if (content.equals("")) {
            DisplayToast("请输入投诉建议内容");
            return;
        }
        String userId = PrefrenceUtils.getStringUser("userId", this);
        String TIMESTAMP = System.currentTimeMillis() + "";
        RequestParams params = new RequestParams();
        params.addBodyParameter("USERID", userId);
        params.addBodyParameter("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", this));
        params.addBodyParameter("CONTENT", content);
        // The key is computed from the user id and the same TIMESTAMP that is posted with it.
        params.addBodyParameter("FKEY", c2BHttpRequest.getKey(userId, TIMESTAMP));
        params.addBodyParameter("TIMESTAMP", TIMESTAMP);
        c2BHttpRequest.postHttpResponse("http://203.0.113.10:8080/hxejuke/appcity/addFeedback.do", params, 1);
    }

    @Override
    public void OnResponse(String result, int reqId) {
        BaseModel model = DataPaser.json2Bean(result, BaseModel.class);
        // A null model, from an empty or unparsable reply, gets a generic failure toast. Otherwise
        // the server message is always shown, and only code 101 closes the form, so the text stays
        // for a retry.
        if (model == null) {
            DisplayToast("提交失败，请稍后再试");
        } else {
            DisplayToast(model.getMsg());
            if ("101".equals(model.getCode())) {
                finish();
            }
        }
    }
}
