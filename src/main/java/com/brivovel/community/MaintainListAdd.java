/*
 * Collects a repair request (a title, a description and up to four images) and posts it to the
 * server as one multipart form. Tapping the add image opens ImageSelector with request code 1, and
 * onActivityResult replaces the path list with the returned selection. The submit button checks
 * that both text fields are non-empty before sendProt builds the form on a worker thread. That
 * form also carries the stored user, unit, block and community ids, plus a key that c2BHttpRequest
 * derives from the user id and a timestamp. Replies from OkHttp or through the HttpListener
 * callback close the screen when the server code is "101" and otherwise just show its message.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.cropimage.ImageConfig;
import com.brivovel.cropimage.ImageSelector;
import com.brivovel.util.DataPaser;
import com.brivovel.util.GlideLoader;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 维修
 */
public class MaintainListAdd extends BaseActivity implements View.OnClickListener, HttpListener {


    /**
     * Built in onCreate with this activity; sendProt uses it only to compute the FKEY value.
     */
    private C2BHttpRequest c2BHttpRequest;
    private EditText et_title, et_content;
    private MaintainListAdd mContext;
    private TextView number_tx;

    /**
     * Rebuilt on every tap of the add image, so each selector session is configured from the
     * current path list.
     */
    private ImageConfig imageConfig;
    /**
     * Absolute file paths of the selected images. They are handed to the selector as its pathList
     * and replaced as a whole on each selection result, and sendProt uploads each entry as one
     * "file" part.
     */
    private ArrayList<String> path = new ArrayList<>();
    private ImageView ivAdd;
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_add_layout);
        mContext = this;
        c2BHttpRequest = new C2BHttpRequest(MaintainListAdd.this);
        initView();

    }

    private void initView() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.lv_sumbut).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        number_tx = (TextView) findViewById(R.id.number_tx);
        // Keeps number_tx showing the content length and enforces the length limit; the title
        // field has no such watcher.
        et_content.addTextChangedListener(mTextWatcher);

        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one set through ImageConfig.requestCode in onClick; cancelled or
        // unrelated results leave the chosen images untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Once images are chosen, the add image is hidden and the container given to the
            // selector through setContainer is shown instead.
            ivAdd.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);


            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Clearing first makes the list mirror the latest selection instead of appending to
            // the earlier one, so the same file is not uploaded twice.
            path.clear();
            path.addAll(pathList);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:

                // Multi-select is capped at four images, the camera entry is shown, and
                // llContainer is passed as the container with a size of 4. The current paths are
                // handed over as pathList, and requestCode 1 ties the result back to
                // onActivityResult.
                imageConfig = new ImageConfig.Builder(
                        new GlideLoader())
                        .steepToolBarColor(getResources().getColor(R.color.theme_color))
                        .titleBgColor(getResources().getColor(R.color.theme_color))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .mutiSelect()
                        .mutiSelectMaxSize(4)
                        .setContainer(llContainer, 4, true)
                        .pathList(path)
                        .filePath("/temp")
                        .showCamera()
                        .requestCode(1)
                        .build();
                ImageSelector.open(MaintainListAdd.this, imageConfig);
                break;
            // 提交
            case R.id.lv_sumbut:
                // Only an exactly empty string is rejected, so a title made of spaces passes and
                // is sent as is. The title is checked before the content, so each tap shows at
                // most one toast.
                if (et_title.getText().toString().equals("")) {
                    Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (et_content.getText().toString().equals("")) {
                    Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendProt();
                }
                break;
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
        }

    }

    @SuppressLint("NewApi")
    private void sendProt() {
        // The dialog is dismissed in every callback branch below, on the UI thread.
        Util.showLoadDialog(MaintainListAdd.this, "请求中,请稍候...");

        // The thread only builds the request; the network call itself goes through enqueue, whose
        // callbacks arrive on an OkHttp thread.
        new Thread() {
            @Override
            public void run() {
                // Timeouts are in seconds: 1500 s to connect and 2000 s for each read and write,
                // so a stalled server keeps the loading dialog up for a long time.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(1500, TimeUnit.SECONDS)
                        .writeTimeout(2000, TimeUnit.SECONDS)
                        .readTimeout(2000, TimeUnit.SECONDS);

                OkHttpClient mOkHttpClient = builder.build();
                MultipartBody.Builder mBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // Each path becomes a part named "file", typed image/jpg whatever its real format
                // and carrying the file's own name. An empty list sends only the text fields.
                for (int i = 0; i < path.size(); i++) {
                    File file = new File(path.get(i));
                    RequestBody fileBody = RequestBody
                            .create(MediaType.parse("image/jpg"), file);
                    mBuilder.addFormDataPart("file", file.getName(), fileBody);
                }

                String title = et_title.getText().toString();
                String content = et_content.getText().toString();
                String userId = PrefrenceUtils.getStringUser("userId", mContext);
                // Millisecond timestamp as text; this same value feeds the key and the TIMESTAMP
                // field, so the two always travel together.
                String timestamp = System.currentTimeMillis() + "";
                String key = c2BHttpRequest.getKey(userId + "", timestamp);
                mBuilder.addFormDataPart("FKEY", key);
                mBuilder.addFormDataPart("TIMESTAMP", timestamp);
                mBuilder.addFormDataPart("TROUBLETITLE", title);
                mBuilder.addFormDataPart("REMARK", content);
                // The unit, block and community ids are read from stored user preferences at send
                // time, not from the screen.
                mBuilder.addFormDataPart("UNITID", PrefrenceUtils.getStringUser("UNITID", mContext));
                mBuilder.addFormDataPart("BLOCKID", PrefrenceUtils.getStringUser("BLOCKID", mContext));
                mBuilder.addFormDataPart("USERID", userId);
                mBuilder.addFormDataPart("COMMUNITYID", PrefrenceUtils.getStringUser("COMMUNITYID", mContext));

                RequestBody mBody = mBuilder.build();
                Request request = new Request.Builder()
                        .url("http://203.0.113.1:8080/hxejuke/appcity/addTrouble.do")
                        .post(mBody)
                        .build();

                // Callbacks run off the main thread, so every view and toast update is posted
                // through runOnUiThread.
                mOkHttpClient.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Util.dismissLoadDialog();
                                Toast.makeText(MaintainListAdd.this, e.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        // The body is read here, on the callback thread, because string() may
                        // block and a response body can be consumed only once. The UI runnable
                        // receives the finished text.
                        final String bodyStr = response.body().string();
                        final boolean ok = response.isSuccessful();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A 2xx reply is parsed as BaseModel. Code "101" closes the screen
                                // and shows the message, any other code only shows the message,
                                // and a body that does not parse shows nothing.
                                if (ok) {
                                    Util.dismissLoadDialog();
                                    BaseModel baseModel = DataPaser.json2Bean(bodyStr, BaseModel.class);
                                    if (baseModel != null) {
                                        if ("101".equals(baseModel.getCode())) {
                                            finish();
                                            DisplayToast(baseModel.getMsg());
                                        } else {
                                            DisplayToast(baseModel.getMsg());
                                        }
                                    }
                                } else {
                                    Util.dismissLoadDialog();
                                    // Non-2xx replies show the raw body prefixed with "server
                                    // error : ".
                                    Toast.makeText(MaintainListAdd.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
            }

        }.start();
    }


    /**
     * Same result handling as the OkHttp success path, for results delivered through HttpListener;
     * a null result only dismisses the loading dialog.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        Util.dismissLoadDialog();

        if (result != null) {

            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
                if ("101".equals(baseModel.getCode())) {
                    finish();
                    DisplayToast(baseModel.getMsg());
                } else {
                    DisplayToast(baseModel.getMsg());
                }
            }
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;//定义一个变量，回调前用来临时存储EditText的数据
        private int editStart;//编辑EditText的开始位置
        private int editEnd;//编辑EditText的结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;//记录未修改前，EditText里面的数据
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            number_tx.setText(String.valueOf(s.length()));//TextView用来显示输入的字数
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor position after the edit, used to locate the character to remove.
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            // When the text captured before the change exceeds 200 characters, the character just
            // before the cursor is removed. Example: with the cursor at 201 and no selection,
            // delete(200, 201) drops the 201st character.
            if (temp.length() > 200) {
                DisplayToast("你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Setting the text back moves the cursor, so the saved start position is restored
                // right after; onTextChanged refreshes number_tx along the way.
                et_content.setText(s);
                et_content.setSelection(tempSelection);
            }
        }

    };

}
