/*
 * Shows the signed-in user's profile, read from stored user preferences, and lets the user edit
 * each field. Every onResume calls initData, which refills the text views and rebuilds the shared
 * userInfo object that the edit handlers use. Taps open an editor for the field: a popup window,
 * another activity given userInfo, a date dialog, or an image selector. A birthday change posts
 * the whole profile as request type 2, and a successful reply writes the fields back to
 * preferences. A picked avatar goes through onActivityResult to sendProt, which uploads it on a
 * background thread as request type 1. OnResponse switches on that type number.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.popuwindow.UpdateUserInfoPW;
import com.brivovel.community.view.CircleImageView;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.community.vo.MemberInfoModel;
import com.brivovel.community.vo.UserInfo;
import com.brivovel.cropimage.ImageConfig;
import com.brivovel.cropimage.ImageSelector;
import com.brivovel.util.DataPaser;
import com.brivovel.util.GlideLoader;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;

import java.io.File;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class MemberInfoActivity extends BaseActivity implements
		View.OnClickListener, HttpListener {

	/**
	 * Shared by the profile update and the avatar upload; each request passes a type number (2 for
	 * profile, 1 for avatar) that OnResponse uses to choose how to handle the reply.
	 */
	private C2BHttpRequest c2bHttpRequest;
	private ImageView ivBack;
	private RelativeLayout illPortreait;
	private CircleImageView civHeadPort;
	private TextView tvUserName, tvSex, tvBirthday, tvSchool, tvProfessional,
			tvRealName, tvPhoneNumber, tvSignature, tvPtn;
	private RelativeLayout rlUserName, rlSex, rlBirthday, rlSchool,
			rlProfessional, rlRealName, rlPhoneNumber,rlPtn, rlSignature;

	/**
	 * Copies of the stored profile values, read again by initData on every resume.
	 */
	private String headImgUrl;
	private String userId;
	private String realName;// 真实姓名
	private String userName;// 用户名
	private String userPhone;// 电话
	private String sex;// 性别
	private String signature;// 个性签名
	private String job;
	private String school;
	private String userPtn;
	private String birthday;
	/**
	 * Rebuilt on every avatar tap; its request code 1 is what onActivityResult checks for.
	 */
	private ImageConfig imageConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initEvent, because initEvent attaches listeners to the views it
		// looks up; the profile data is loaded in onResume, not here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_activity_infomation);
		c2bHttpRequest = new C2BHttpRequest(this, this);
		initView();
		initEvent();

	}

	/**
	 * Each editable field has a row layout and a value text, and onClick treats both the same way.
	 */
	protected void initView() {
		ivBack = (ImageView) findViewById(R.id.regis_back);

		illPortreait = (RelativeLayout) findViewById(R.id.ill_head_portrait);
		civHeadPort = (CircleImageView) findViewById(R.id.civ_head_portrait);

		rlUserName = (RelativeLayout) findViewById(R.id.rl_username);
		tvUserName = (TextView) findViewById(R.id.tv_username);

		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		tvSex = (TextView) findViewById(R.id.tv_sex);

		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);

		rlSchool = (RelativeLayout) findViewById(R.id.rl_school);
		tvSchool = (TextView) findViewById(R.id.tv_school);
		
		rlProfessional = (RelativeLayout) findViewById(R.id.rl_professional);
		tvProfessional = (TextView) findViewById(R.id.tv_professional);

		rlRealName = (RelativeLayout) findViewById(R.id.rl_realname);
		tvRealName = (TextView) findViewById(R.id.tv_relname);
		
		rlPhoneNumber = (RelativeLayout) findViewById(R.id.rl_number);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_number);
		
		rlSignature = (RelativeLayout) findViewById(R.id.rl_signature);
		tvSignature = (TextView) findViewById(R.id.tv_signature);
		
		rlPtn=(RelativeLayout) findViewById(R.id.rl_ptn);
		tvPtn=(TextView) findViewById(R.id.tv_ptn);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume rebuilds the screen and userInfo from preferences, so values
		// stored while another screen was on top appear when this one returns.
		initData();
	}

	/**
	 * Reads each profile value from user preferences, builds a new userInfo from them and fills
	 * the text views; onClick, showDateDialog and the update reply all use the userInfo set here.
	 */
	private  void  initData() {
		headImgUrl = PrefrenceUtils.getStringUser_("photo", MemberInfoActivity.this);
		userId = PrefrenceUtils.getStringUser_("userId", MemberInfoActivity.this);
		realName = PrefrenceUtils.getStringUser_("REALNAME", MemberInfoActivity.this);
		userPhone =PrefrenceUtils.getStringUser_("MOBILE", MemberInfoActivity.this);
		sex = PrefrenceUtils.getStringUser_("SEX", MemberInfoActivity.this);
		birthday = PrefrenceUtils.getStringUser_("BIRTHDATE", MemberInfoActivity.this);
		school = PrefrenceUtils.getStringUser_("EDUCATION", MemberInfoActivity.this);
		job = PrefrenceUtils.getStringUser_("JOB", MemberInfoActivity.this);
		signature = PrefrenceUtils.getStringUser_("SIGNATURE", MemberInfoActivity.this);
		userName = PrefrenceUtils.getStringUser_("USERNAME", MemberInfoActivity.this);
		userPtn=PrefrenceUtils.getStringUser_("PTNADDUP", MemberInfoActivity.this);
		// userInfo is replaced rather than updated, so any edit held only in the previous object
		// is dropped.
		userInfo=new UserInfo(userId, realName, userName, headImgUrl, sex, birthday, school, job, signature, userPhone);
		
		// A stored photo value of "0" means no avatar, so Glide is not called and the view keeps
		// whatever it already shows.
		if (!headImgUrl.equals("0")) {
			// The stored photo value is a file name appended to the server's image path.
			Glide.with(MemberInfoActivity.this).load("http://203.0.113.1:8080/images/"+headImgUrl)
					.into(civHeadPort);
		}

		tvUserName.setText(userName);
		tvSchool.setText(school);
		tvSex.setText(sex);
		tvBirthday.setText(birthday);
		tvSignature.setText(signature);
		tvPhoneNumber.setText(userPhone);
		tvProfessional.setText(job);
		tvRealName.setText(realName);
		tvPtn.setText(userPtn);
	}

	/**
	 * The row and its value text share this listener, so a tap anywhere on a row reaches the same
	 * case in onClick.
	 */
	private void initEvent() {
		ivBack.setOnClickListener(this);
		civHeadPort.setOnClickListener(this);
		illPortreait.setOnClickListener(this);
		rlUserName.setOnClickListener(this);
		tvUserName.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		rlBirthday.setOnClickListener(this);
		tvBirthday.setOnClickListener(this);
		rlSchool.setOnClickListener(this);
		tvSchool.setOnClickListener(this);
		rlProfessional.setOnClickListener(this);
		tvProfessional.setOnClickListener(this);
		rlRealName.setOnClickListener(this);
		tvRealName.setOnClickListener(this);
		rlPhoneNumber.setOnClickListener(this);
		tvPhoneNumber.setOnClickListener(this);
		rlSignature.setOnClickListener(this);
		tvSignature.setOnClickListener(this);
		rlPtn.setOnClickListener(this);
		tvPtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each field lists its row id and its text id as fall-through cases of one branch.
		switch (v.getId()) {
		case R.id.ill_head_portrait:
		case R.id.civ_head_portrait://头像
			// Single-image selection with a 1:1 crop to 200x200 and a camera option; request code
			// 1 sends the result to onActivityResult, which starts the upload.
			imageConfig = new ImageConfig.Builder(new GlideLoader())
					.steepToolBarColor(getResources().getColor(R.color.theme_color))
					.titleBgColor(getResources().getColor(R.color.theme_color))
					.titleSubmitTextColor(getResources().getColor(R.color.white))
					.titleTextColor(getResources().getColor(R.color.white))
					// 选择模式
					 .singleSelect()
					 .crop(1, 1, 200, 200)
					// 显示拍摄
					.showCamera()
					// 请求码
					.requestCode(1).build();
			ImageSelector.open(this, imageConfig);
			break;
		case R.id.regis_back:
			finish();
			break;
		case R.id.rl_birthday:
		case R.id.tv_birthday://生日
			showDateDialog();
			break;
		case R.id.rl_number:
		case R.id.tv_number:
			// The phone number can't be edited here; tapping it only shows a toast saying so.
			Toast.makeText(this, "暂不支持修改手机号码", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_ptn:
		case R.id.tv_ptn:
			openActivity(PtnActivity.class);
			break;
		case R.id.rl_professional://职业
		case R.id.tv_professional://职业
			// The third argument selects the field the popup edits: 3 for job here, 2 for school
			// and 1 for sex below.
			UpdateUserInfoPW updateJob=new UpdateUserInfoPW(MemberInfoActivity.this, v,3,userInfo);
			break;
			case R.id.rl_realname:
			case R.id.tv_relname:
				// Edit screens get the current userInfo as an extra; UpdateUserInfoActivity also
				// gets a title and an index, 1 for username and 2 for signature.
				Intent iRealName = new Intent(MemberInfoActivity.this,UpdateRealNameActivity.class);
				iRealName.putExtra("userInfo", userInfo);
				startActivity(iRealName);
			break;
		case R.id.rl_school://学校
		case R.id.tv_school://学校
			UpdateUserInfoPW updateSchool=new UpdateUserInfoPW(MemberInfoActivity.this, v,2,userInfo);
			break;
		case R.id.rl_sex:
		case R.id.tv_sex://性别
			UpdateUserInfoPW updateSex=new UpdateUserInfoPW(MemberInfoActivity.this, v,1,userInfo);
			break;
			case R.id.rl_signature:
			case R.id.tv_signature://签名
				Intent iSignature = new Intent(MemberInfoActivity.this,UpdateUserInfoActivity.class);
				iSignature.putExtra("title", "个性签名");
				iSignature.putExtra("index", 2);
				iSignature.putExtra("userInfo", userInfo);
				startActivity(iSignature);
			break;
		case R.id.rl_username:
		case R.id.tv_username://用户名
			Intent iUsername = new Intent(MemberInfoActivity.this,UpdateUserInfoActivity.class);
			iUsername.putExtra("title", "用户名");
			iUsername.putExtra("index", 1);
			iUsername.putExtra("userInfo", userInfo);
			startActivity(iUsername);
			break;
		default:
			break;
		}

	}

	
	/**
	 * Set by initData and shared by the click handlers, the birthday dialog and the update reply,
	 * which saves its fields to preferences.
	 */
	private UserInfo userInfo;
	private DatePicker datePicker;
	/**
	 * The picker is set to 1 January 1990 only when the stored birthday is null or empty; the
	 * stored text is never parsed back into the picker.
	 */
	private void showDateDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		datePicker=(DatePicker) dialogView.findViewById(R.id.datePicker);
		if (userInfo.getBirthday()==null||userInfo.getBirthday().equals("")) {
			// Months are zero-based in DatePicker, so 0 is January.
			datePicker.updateDate(1990, 0, 1);
		}
		// Limits the picker to dates up to now, so a future birthday can't be chosen.
		datePicker.setMaxDate(new Date().getTime());//天数选定不能大于当天日期
		builder.setView(dialogView);
		builder.setTitle("生日选择");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// getMonth is zero-based, hence the +1: picking 5 March 1995 gives month 2 and the
				// text 1995年3月5日, and the same string is shown here and stored in userInfo.
				tvBirthday.setText(datePicker.getYear() + "年"
						+ (datePicker.getMonth() + 1) + "月"
						+ datePicker.getDayOfMonth() + "日");
				userInfo.setBirthday(datePicker.getYear() + "年"
						+ (datePicker.getMonth() + 1) + "月"
						+ datePicker.getDayOfMonth() + "日");
				// The whole profile is sent, not just the birthday; preferences change only after
				// the server replies with code 101.
				updateUserInfo(userInfo);
				
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog	alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Posts every editable field of userInfo as form parameters together with FKEY and TIMESTAMP;
	 * c2bHttpRequest computes the key from the user id and this same timestamp, so both values are
	 * sent. Type 2 sends the reply to the second case of OnResponse.
	 */
	public void updateUserInfo(UserInfo userInfo) {

		RequestParams params = new RequestParams();
		String timestamp = System.currentTimeMillis() + "";
		String key=c2bHttpRequest.getKey(userInfo.getUserId()+"", timestamp);
		params.addBodyParameter("USERID", userInfo.getUserId());
		params.addBodyParameter("USERNAME", userInfo.getUserName());
		params.addBodyParameter("HEADIMGURL", userInfo.getHeadImgUrl());
		params.addBodyParameter("SEX", userInfo.getSex());
		params.addBodyParameter("BIRTHDATE", userInfo.getBirthday());
		params.addBodyParameter("EDUCATION", userInfo.getSchool());
		params.addBodyParameter("JOB", userInfo.getJob());
		params.addBodyParameter("SIGNATURE", userInfo.getSignature());
		params.addBodyParameter("REALNAME",userInfo.getRealName());
		params.addBodyParameter("FKEY",key);
		params.addBodyParameter("TIMESTAMP",timestamp);
		c2bHttpRequest.postHttpResponse("http://203.0.113.1:8080/hxejuke/"
				+ "appcity/perfectAppUser", params, 2);

	}

	@Override
	public void OnResponse(String result, int connectType) {
		// Closes the loading dialog that sendProt opens; it runs for every reply, whatever the
		// type.
		Util.dismissLoadDialog();
		// A null result does nothing more, so the screen keeps its current values.
		if (result != null) {
			switch (connectType) {
			case 1:
				MemberInfoModel memberInfoModel = DataPaser.json2Bean(result,
						MemberInfoModel.class);
				if (memberInfoModel != null) {
					// Code 101 means success: the server's rid becomes the stored photo name, and
					// initData loads the new avatar from it.
					if ("101".equals(memberInfoModel.getCode())) {
						PrefrenceUtils.saveUser("photo", memberInfoModel.getRid(), this);
						ToastUtil.showMessage(this, memberInfoModel.getMsg());
						initData();
					} else {
						ToastUtil.showMessage(this, memberInfoModel.getMsg());
					}
				}
				break;

			case 2:
				BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
				// On code 101 each edited field is written back to preferences; otherwise the
				// server's message is shown. Either way initData then reloads from preferences, so
				// a rejected birthday goes back on screen to the stored value.
				if (baseModel != null && "101".equals(baseModel.getCode())) {
					PrefrenceUtils.saveUser("REALNAME",userInfo.getRealName(), this);
					PrefrenceUtils.saveUser("USERNAME", userInfo.getUserName(), this);
					PrefrenceUtils.saveUser("SEX", userInfo.getSex(), this);
					PrefrenceUtils.saveUser("BIRTHDATE", userInfo.getBirthday(), this);
					PrefrenceUtils.saveUser("EDUCATION", userInfo.getSchool(), this);
					PrefrenceUtils.saveUser("JOB", userInfo.getJob(), this);
					PrefrenceUtils.saveUser("SIGNATURE", userInfo.getSignature(), this);
				} else if (baseModel != null) {
					ToastUtil.showMessage(this, baseModel.getMsg());
				}
				initData();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return for request code 1, the avatar selector, is handled. The
		// selection is single, so only the first path in select_result is used.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			List<String> pathList = data
					.getStringArrayListExtra("select_result");
			File file = new File(pathList.get(0));
			// A file that no longer exists is skipped without any message.
			if (file.exists()) {
				sendProt(file);
			}
		}
	}

	@SuppressLint("NewApi")
	private void sendProt(final File file) {

		Util.showLoadDialog(MemberInfoActivity.this, "请求中,请稍候...");
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				String userId = PrefrenceUtils.getStringUser("userId",
						MemberInfoActivity.this);
				String timestamp = System.currentTimeMillis() + "";
				// FKEY is computed from the user id and the same timestamp sent with it.
				String key=c2bHttpRequest.getKey(userId+"", timestamp);
				params.addBodyParameter("FKEY",key);
				params.addBodyParameter("TIMESTAMP",timestamp);
				// The image goes as a file part with content type image/jpg.
				params.addBodyParameter("file", file, "image/jpg");
				params.addBodyParameter("USERID", userId);

				c2bHttpRequest.setShow(false);
				c2bHttpRequest.postHttpResponse("http://203.0.113.1:8080/hxejuke/"
						+ "appcity/addUserHeader.do", params, 1);
			};
		}.start();

	}

}
