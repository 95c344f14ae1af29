/*
 * Builds the "me" tab: it shows login or housing status, the avatar and a masked phone number, and
 * sends taps to other screens. The stored "state" value gates access, where "0" means not logged
 * in and "1" means no verified housing, and checkLogin and checkHousing redirect accordingly. The
 * layout is inflated once into mView, and inResume refreshes the status label and avatar at
 * creation and on every onResume. For face capture, a tap launches the camera from the host
 * activity with request code 10. The host must forward the result to onMeActivityResult, which
 * turns the saved MediaStore Uri into a file path for RegisterActivity.
 */
package com.brivovel.community;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.elog.ELog;
import com.brivovel.chad4.VideoConverseActivity;
import com.brivovel.community.base.C2BHttpRequest;
import com.brivovel.community.base.HttpListener;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.vo.BaseModel;
import com.brivovel.face.RegisterActivity;
import com.brivovel.util.DataPaser;
import com.brivovel.util.GlideCircleTransform;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;

/**
 * 我的
 */
public class Me_Activity extends Fragment implements View.OnClickListener, HttpListener {
    private Context mContext;
    private TextView textView12;
    private View mView;
    private ImageView me_image;
    private SwipeRefreshLayout main_srl_view;
    private LinearLayout my_hous, myorder, address, openrecord, ll_my_userinfo, ll_my_car;
    private LinearLayout rel_layout12;
    /**
     * MediaStore row created just before the camera is launched and used as its output target.
     * onMeActivityResult reads it back, so a capture result must follow a tap in the same fragment
     * instance.
     */
    private Uri mPath;
    private RelativeLayout numberLayout;
    private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(getActivity(), Me_Activity.this);

    /**
     * Does nothing until onCreateView has set mContext. The tag it stores on textView12 is what
     * the textView12 click case switches on.
     */
    private void inResume() {
        if (mContext != null) {
            // "state" must hold an integer string, since parseInt throws otherwise. Values other
            // than 0, 1 and 2 leave the label and tag as they were.
            int state = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
            switch (state) {
                case 0:
                    textView12.setTag(0);
                    textView12.setText("登录/注册");

                    break;
                case 1:
                    textView12.setTag(1);
                    textView12.setText("您尚未认证（点击认证房屋）");

                    break;
                case 2:
                    textView12.setTag(2);
                    // Verified users see their stored housing description as the label.
                    textView12.setText(PrefrenceUtils.getStringUser("HOUSING", mContext));

                    break;

                default:
                    break;
            }
            // Only a non-empty stored photo name triggers a load. The name is appended to the
            // server's image folder and drawn through Glide as a circle, with the default picture
            // shown while loading and on error.
            String url = PrefrenceUtils.getStringUser_("photo", mContext);

            if (!TextUtils.isEmpty(url)) {
                me_image.setImageResource(-1);
                Glide.with(Me_Activity.this).load("http://203.0.113.1:8080/images/" + url).error(R.drawable.default_driver).placeholder(R.drawable.default_driver).bitmapTransform(new GlideCircleTransform(getActivity())).into(me_image);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Cached view: a later onCreateView for the same fragment returns the existing view
        // without rebuilding it or re-binding listeners.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.me_layout, container, false);

            initView();
            inResume();
        }
        return mView;
    }

    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        inResume();
    }

    private void initView() {

        main_srl_view = (SwipeRefreshLayout) mView.findViewById(R.id.main_srl_view);
        // Pull-to-refresh reloads nothing; it only hides the spinner after 2000 ms, provided the
        // activity still exists.
        main_srl_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                main_srl_view.postDelayed(new Runnable() {
                    // Activity.isDestroyed needs API 17, hence the lint suppression.
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            main_srl_view.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        main_srl_view.setColorSchemeResources(R.color.black, R.color.black,
                R.color.black);
        main_srl_view.setProgressBackgroundColorSchemeResource(R.color.white);

        textView12 = (TextView) mView.findViewById(R.id.textView12);
        textView12.setOnClickListener(this);
        me_image = (ImageView) mView.findViewById(R.id.me_image);
        my_hous = (LinearLayout) mView.findViewById(R.id.my_hous);
        myorder = (LinearLayout) mView.findViewById(R.id.myorder);
        address = (LinearLayout) mView.findViewById(R.id.address);
        openrecord = (LinearLayout) mView.findViewById(R.id.openrecord);
        rel_layout12 = (LinearLayout) mView.findViewById(R.id.rel_layout12);
        numberLayout = (RelativeLayout) mView.findViewById(R.id.number_layout);

        ll_my_userinfo = (LinearLayout) mView.findViewById(R.id.ll_my_userinfo);
        ll_my_car = (LinearLayout) mView.findViewById(R.id.ll_my_car);
        mView.findViewById(R.id.btn_monite).setOnClickListener(this);

        ll_my_car.setOnClickListener(this);
        me_image.setOnClickListener(this);
        my_hous.setOnClickListener(this);
        myorder.setOnClickListener(this);
        address.setOnClickListener(this);
        openrecord.setOnClickListener(this);

        ll_my_userinfo.setOnClickListener(this);


        // Every direct child of this layout gets the fragment as its click listener, so their ids
        // reach the switch in onClick without separate lookups.
        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(this);
        }
        String phone = PrefrenceUtils.getStringUser("MOBILE", getActivity());
        ELog.e("phone = " + phone);
        TextView tv_my_phone = (TextView) mView.findViewById(R.id.tv_my_phone);

        // Only 11-character values are masked; the regex keeps the first three and last four
        // digits, so "12345678901" becomes "123****8901". Other lengths leave the layout's own
        // text, and 11 characters that are not all digits stay unchanged.
        if (phone.length() == 11) {
            tv_my_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    @Override
    public void onClick(View v) {
        String state = PrefrenceUtils.getStringUser("state", mContext);
        switch (v.getId()) {
            case R.id.btn_monite:
                // A fixed id is sent as the name, id and phone extras, with empty housing info.
                // REORDER_TO_FRONT brings an existing instance of the call screen forward if one
                // is already in the task.
                final String USERID = "56723a6333c2";
                Intent it = new Intent(getActivity(), VideoConverseActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.putExtra("userName", USERID);
                it.putExtra("userId", USERID);
                it.putExtra("call_phone", USERID);
                it.putExtra("HOUSINGINFO", "");
                startActivity(it);
                break;

            case R.id.my_hous:
                // Screens opened through checkLogin need only a login; those opened through
                // checkHousing also need verified housing.
                checkLogin(HousingList.class);
                break;
            case R.id.myorder:
                checkHousing(OrderActivity.class);
                break;
            case R.id.address:
                checkHousing(AddressManageActivity1.class);
                break;
            case R.id.openrecord:
                checkHousing(OpenDoorRecordActivity.class);
                break;
            case R.id.me_image:
                checkLogin(MemberInfoActivity.class);
                break;
            case R.id.ll_my_userinfo:
                checkLogin(MemberInfoActivity.class);
                break;
            case R.id.ll_my_car:
                checkLogin(MyCarActivity.class);
                break;
            case R.id.rel_layout2://分租管理
                checkLogin(MyHouseLeaseList.class);
                break;

            // Opens without any state check.
            case R.id.re_bjrecord:
                openActivity(SmartHomeActivity.class);
                break;
            case R.id.rel_layout11:
                //室内机授权
                checkHousing(IndoorUnitActivity.class);
                break;

            case R.id.rel_layout10:
                checkLogin(SetPwdActivity.class);

                break;
            case R.id.rel_wallet:
                checkHousing(WalletActivity.class);
                break;


            case R.id.textView12:
                // The tag comes from inResume's state switch: 0 opens login, 1 opens housing
                // verification and 2 opens the housing list.
                int tag = (int) v.getTag();
                switch (tag) {
                    case 0:
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        openActivity(HousingAuthorityActivity.class);
                        break;
                    case 2:
                        openActivity(HousingList.class);
                        break;
                }
                break;

            case R.id.rel_layout3:
                // The service number is added to contacts only when it differs from the stored
                // previous number. A failure there is only logged, and settings still open.
                String SERVICEPHONE = PrefrenceUtils.getStringUser("SERVICEPHONE", mContext);

                String SERVICEPHONEOLD = PrefrenceUtils.getStringUser("SERVICEPHONE_OLD", mContext);
                if (!SERVICEPHONEOLD.equals(SERVICEPHONE)) {
                    try {
                        Util.insertConstacts(mContext, SERVICEPHONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                openActivity(SetActivity.class);
                break;
            case R.id.rel_layout12:

                // Camera capture for face registration. The extras ask for the front camera, and
                // the image is written to a new MediaStore row whose Uri is kept in mPath.
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 前置摄像头
                getImageByCamera.putExtra(
                        "android.intent.extras.CAMERA_FACING", 1);
                getImageByCamera.putExtra("autofocus", true); // 自动对焦
                getImageByCamera.putExtra("fullScreen", false); // 全屏
                getImageByCamera.putExtra("showActionIcons", false);
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                mPath = getActivity().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);

                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPath);
                // Started from the host activity rather than the fragment, so the result arrives
                // at the activity's onActivityResult with code 10 and must be passed on to
                // onMeActivityResult.
                getActivity().startActivityForResult(getImageByCamera,
                        10);

                break;
            default:
                break;
        }
    }

    /**
     * Any state other than "0", including "1", opens the target.
     */
    private void checkLogin(Class<?> aClass) {
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else {
            openActivity(aClass);
        }
    }

    /**
     * State "1" sends the user to the housing list to verify first; only states other than "0" and
     * "1" open the target.
     */
    private void checkHousing(Class<?> aClass) {
        String state = PrefrenceUtils.getStringUser("state", mContext);
        if (state.equals("0")) {
            ToastUtil.showMessage(mContext, "请先登录");
            openActivity(Login_Activity.class);
        } else if (state.equals("1")) {
            ToastUtil.showMessage(mContext, "请先认证房屋");
            openActivity(HousingList.class);
        } else {
            openActivity(aClass);
        }
    }

    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    /**
     * Shows the server message whatever the code; nothing is shown for a null result or a body
     * that does not parse.
     */
    @Override
    public void OnResponse(String result, int reqId) {
        if (result != null) {
            BaseModel baseModel = DataPaser.json2Bean(result, BaseModel.class);
            if (baseModel != null) {
                if ("101".equals(baseModel.getCode())) {
                    ToastUtil.showMessage(getActivity(), baseModel.getMsg());
                } else {
                    ToastUtil.showMessage(getActivity(), baseModel.getMsg());
                }
            }
        }
    }

    /**
     * Public so the host activity can forward results. Only code 10 with RESULT_OK is handled, and
     * the image path, stored mobile number and unit id go to RegisterActivity in one bundle.
     */
    public void onMeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (getActivity().RESULT_OK == resultCode) {


                // getPath may return null, in which case RegisterActivity receives a null
                // imagePath.
                String file = getPath(mPath);
                Intent it = new Intent(getActivity(), RegisterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", file);
                bundle.putString("MOBILE", PrefrenceUtils.getStringUser_("MOBILE", getActivity()));
                bundle.putString("UNITID", PrefrenceUtils.getStringUser_("UNITID", getActivity()));
                it.putExtras(bundle);
                getActivity().startActivity(it);
            }
        }
    }

    /**
     * Resolves a content Uri to a file path. On KitKat and later, a document id such as "image:42"
     * is split into type "image" and row "42", and the images table is queried by _ID; video and
     * audio ids give null. Other Uris have the DATA column of the first row read, and the path is
     * kept only if it ends in ".jpg" or ".png", ignoring case. For example, "/x/IMG_1.JPG" passes,
     * while "/x/a.jpeg" returns null.
     */
    private String getPath(Uri uri) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String img_path;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
                String wholeID = DocumentsContract.getDocumentId(uri);
                // 使用':'分割
                String[] splits = wholeID.split(":");

                String imageId = splits[0];
                Uri mImageUri = null;
                if ("image".equals(imageId)) {
                    mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(imageId)) {
                    mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    return null;
                } else if ("audio".equals(imageId)) {
                    mImageUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return null;
                }

                String sel = MediaStore.Images.Media._ID + "=?";
                img_path = getDataColumn(getActivity(), mImageUri, sel, new String[]{splits[1]});
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                // managedQuery hands the cursor's lifecycle to the activity, which is why it is
                // not closed here.
                Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();

                img_path = actualimagecursor.getString(actual_image_column_index);
                String end = img_path.substring(img_path.length() - 4);
                if (0 != end.compareToIgnoreCase(".jpg") && 0 != end.compareToIgnoreCase(".png")) {
                    return null;
                }
            }
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();

            img_path = actualimagecursor.getString(actual_image_column_index);
            String end = img_path.substring(img_path.length() - 4);
            if (0 != end.compareToIgnoreCase(".jpg") && 0 != end.compareToIgnoreCase(".png")) {
                return null;
            }
        }
        return img_path;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Null is returned when the query yields no cursor or no rows. The finally block
            // closes the cursor on both the return path and the fall-through path.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
