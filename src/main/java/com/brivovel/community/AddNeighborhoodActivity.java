/*
 * Composes a neighbourhood-circle post of text plus up to nine chosen images and uploads it as a
 * multipart form. A TextWatcher keeps a live character count and trims input past 200 characters.
 * The add icon opens ImageSelector with request code 1, and onActivityResult replaces the shared
 * path list with the chosen files. Publishing checks for non-empty text, then addNeighborhood
 * builds the form on a background thread and enqueues an OkHttp call. Its callbacks switch to the
 * UI thread, always dismiss the loading dialog, and on code "101" refresh NeighborhoodActivity and
 * close this screen. c2BHttpRequest serves only to compute FKEY.
 */
package com.brivovel.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
 * 邻里圈发表
 * 
 * 
 */
public class AddNeighborhoodActivity extends BaseActivity implements
		HttpListener, View.OnClickListener {

	private C2BHttpRequest c2BHttpRequest;
	private ImageView ivAdd;
	private LinearLayout llContainer;
	private ImageView ivBack;
	private TextView tvAdd;
	private TextView number;
	private EditText etContent;
	private ImageConfig imageConfig;
	/**
	 * Selected image file paths: handed to ImageConfig, replaced in onActivityResult and read by
	 * the upload thread.
	 */
	private ArrayList<String> path = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_neighborhood);
		c2BHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initEvent();
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvAdd = (TextView) findViewById(R.id.add_neighborhood);
		number = (TextView) findViewById(R.id.number_tx);
        etContent = (EditText) findViewById(R.id.et_content);
	}
	/**
	 * 初始化监听
	 */
	private void initEvent(){

		ivBack.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
        etContent.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://取消按钮
			finish();
			break;
		case R.id.add_neighborhood:
			// Only an exactly empty string is rejected; text of spaces alone is still posted.
			if(etContent.getText().toString().equals("")){
				Toast.makeText(AddNeighborhoodActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				addNeighborhood();
			}
			break;
		case R.id.iv_add:
			// Allows up to 9 images with the current path list passed in; request code 1 must
			// match the check in onActivityResult.
			imageConfig = new ImageConfig.Builder(new GlideLoader())
					.steepToolBarColor(getResources().getColor(R.color.theme_color))
					.titleBgColor(getResources().getColor(R.color.theme_color))
					.titleSubmitTextColor(getResources().getColor(R.color.white))
					.titleTextColor(getResources().getColor(R.color.white))
					.mutiSelect()
					.mutiSelectMaxSize(9)
					.setContainer(llContainer, 4, true)
					.pathList(path)
					.filePath("/temp")
					.showCamera()
					.requestCode(1)
					.build();
			ImageSelector.open(AddNeighborhoodActivity.this, imageConfig);  // 开启图片选择器
			break;
		default:
			break;
		}

	}
	/**
	 * 发布邻里圈
	 */
	private void addNeighborhood() {
		Util.showLoadDialog(this, "请求中,请稍候...");
		// The form is built on a plain thread, and the call is then enqueued, so the request
		// itself runs on OkHttp's own threads.
		new Thread() {
			public void run() {
				// Timeouts are given in seconds: 1500 to connect, 2000 to write and read.
				OkHttpClient.Builder builder = new OkHttpClient.Builder()
						.connectTimeout(1500, TimeUnit.SECONDS)
						.writeTimeout(2000, TimeUnit.SECONDS)
						.readTimeout(2000, TimeUnit.SECONDS);
				OkHttpClient mOkHttpClient = builder.build();
				MultipartBody.Builder mBuilder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				// Each path becomes a "file" part typed image/jpg; with no images the form carries
				// only the text fields.
				for (int i = 0; i < path.size(); i++) {
					File file = new File(path.get(i));
					RequestBody fileBody = RequestBody.create(
							MediaType.parse("image/jpg"), file);
					mBuilder.addFormDataPart("file", file.getName(), fileBody);//添加fromdata参数
				}
				final String content = etContent.getText().toString();//邻居圈内容
				String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID",AddNeighborhoodActivity.this);
				final String userId = PrefrenceUtils.getStringUser("userId",getApplicationContext());

				String TIMESTAMP = System.currentTimeMillis() + "";
				// FKEY is derived from the same userId and TIMESTAMP that are sent alongside it.
				String FKEY = c2BHttpRequest.getKey(userId + "", TIMESTAMP);
				mBuilder.addFormDataPart("FKEY", FKEY);
				mBuilder.addFormDataPart("USERID", userId);
				mBuilder.addFormDataPart("COMMUNITYID", COMMUNITYID);
				mBuilder.addFormDataPart("TIMESTAMP", TIMESTAMP);
				// TYPE and OPERAUTH are sent as fixed values.
				mBuilder.addFormDataPart("TYPE", "1");
                mBuilder.addFormDataPart("OPERAUTH", "0");
				mBuilder.addFormDataPart("CONTENTINFO", content);
				RequestBody mBody = mBuilder.build();
				Request request = new Request.Builder()
						.url("http://203.0.113.10:8080"
								+ "/hxejuke/appcf/addUfrienddatas.do")
						.post(mBody)
						.build();
				mOkHttpClient
						.newCall(request)
						.enqueue(new Callback() {

							@Override
							public void onFailure(Call call, final IOException e) {
								// Callbacks run off the main thread, so dialog and toast work is
								// posted to the UI thread.
								AddNeighborhoodActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Util.dismissLoadDialog();
										Toast.makeText(AddNeighborhoodActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
									}
								});

							}

							@Override
							public void onResponse(Call call, Response response) throws IOException {
								// The body is read here on the callback thread, because reading it
								// is blocking I/O, and only the resulting string is passed to the
								// UI thread.
								final String bodyStr = response.body().string();
								final boolean ok = response.isSuccessful();
								AddNeighborhoodActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Every outcome (network failure, HTTP error, or a parsed
										// reply) dismisses the loading dialog; a reply that fails
										// to parse shows nothing further.
										if(ok){
											Util.dismissLoadDialog();
											BaseModel baseModel = DataPaser.json2Bean(bodyStr, BaseModel.class);
											if(baseModel != null){
												if("101".equals(baseModel.getCode())){

                                                    // Static call that reloads the neighbourhood list
                                                    // before this screen closes.
                                                    NeighborhoodActivity.initData();
													finish();
													DisplayToast(baseModel.getMsg());
												}else{
													DisplayToast(baseModel.getMsg());
												}
											}
										}else{
											Util.dismissLoadDialog();
											Toast.makeText(AddNeighborhoodActivity.this, "server error : " + bodyStr, Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						});
			};
		}.start();
	}

	/**
	 * Left empty because no request here goes through c2BHttpRequest's response path.
	 */
	@Override
	public void OnResponse(String result, int reqId) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker leaves path unchanged; on success the add icon is hidden and the
		// container shown.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			this.ivAdd.setVisibility(View.GONE);
			llContainer.setVisibility(View.VISIBLE);
			List<String> pathList = data.getStringArrayListExtra("select_result");
			// Cleared before refilling, so path mirrors only the latest selection instead of
			// accumulating.
			path.clear();
			path.addAll(pathList);
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Shows the current length after every edit.
			number.setText(String.valueOf(s.length()));
		}

		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();
			// Past 200 characters, one character before the cursor is removed: typing a 201st
			// character at the end puts the cursor at 201, so range 200 to 201 is deleted, leaving
			// 200.
			if (temp.length() > 200) {
				DisplayToast("你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				number.setText(String.valueOf(s.length()));
				etContent.setSelection(tempSelection);
			}
		}
	};
}
