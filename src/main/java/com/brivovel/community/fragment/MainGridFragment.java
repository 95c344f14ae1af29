/*
 * Shows one of two panels of community service shortcuts and routes each tap to its screen, but
 * only after a login and housing check. newInstance stores the type string in the arguments,
 * onCreate reads it back, and onCreateView uses it to show either the left or the right panel. All
 * shortcuts share one onClick. It first reads the saved user state and dispatches by view id only
 * when that state is neither "0" nor "1".
 */
package com.brivovel.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivovel.community.BillList;
import com.brivovel.community.ContactPropertyList;
import com.brivovel.community.FeedbackActivity;
import com.brivovel.community.GuestPassActivity;
import com.brivovel.community.HousingList;
import com.brivovel.community.HtmlLoad;
import com.brivovel.community.HuhutongActivity;
import com.brivovel.community.Login_Activity;
import com.brivovel.community.MaintainList;
import com.brivovel.community.NoticeList;
import com.brivovel.community.R;
import com.brivovel.community.dialog.ToastUtil;
import com.brivovel.community.pay.weixin.Constants;
import com.brivovel.util.PrefrenceUtils;

public class MainGridFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the panel type.
     */
    private static final String TYPE = "type";
    private String type;
    private View mView;
    private LinearLayout llLeft, llRight;

    public MainGridFragment() {
    }

    /**
     * Create the fragment through this factory, because onCreateView calls equals on type and so
     * needs the argument to be set.
     */
    public static MainGridFragment newInstance(String type) {
        MainGridFragment fragment = new MainGridFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_left, container, false);
        initView();
        // Type "1" shows the left panel; any other value shows the right one.
        if (type.equals("1")) {
            llLeft.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.GONE);
        } else {
            llLeft.setVisibility(View.GONE);
            llRight.setVisibility(View.VISIBLE);
        }
        initEvent();
        return mView;
    }

    private void initEvent() {
        // The eight shortcut views registered here all share this fragment's onClick.
        mView.findViewById(R.id.ll_fk).setOnClickListener(this);
        mView.findViewById(R.id.ll_hht).setOnClickListener(this);
        mView.findViewById(R.id.ll_dp).setOnClickListener(this);
        mView.findViewById(R.id.ll_gg).setOnClickListener(this);
        mView.findViewById(R.id.ll_wx).setOnClickListener(this);
        mView.findViewById(R.id.ll_ts).setOnClickListener(this);
        mView.findViewById(R.id.ll_wy).setOnClickListener(this);
        mView.findViewById(R.id.ll_zd).setOnClickListener(this);
    }

    private void initView() {
        llLeft = (LinearLayout) mView.findViewById(R.id.ll_left);
        llRight = (LinearLayout) mView.findViewById(R.id.ll_right);
    }


    @Override
    public void onClick(View v) {

        // The state is read again on every tap, so a login finished elsewhere takes effect without
        // recreating the fragment.
        String state = PrefrenceUtils.getStringUser("state", getActivity());
        // State "0" sends the user to login and "1" to house verification; in both cases the
        // tapped shortcut is ignored.
        if (state.equals("0")) {
            ToastUtil.showMessage(getActivity(), "请先登录");
            openActivity(Login_Activity.class);
        } else {
            if (state.equals("1")) {
                ToastUtil.showMessage(getActivity(), "请先验证房屋");
                openActivity(HousingList.class);
            } else {
                switch (v.getId()) {
                    case R.id.ll_fk:
                        openActivity(GuestPassActivity.class);
                        break;
                    case R.id.ll_dp:
                        // Resets the shared htmlstatus flag to 0 before HtmlLoad starts, so that
                        // screen sees this value.
                        Constants.htmlstatus = 0;
                        openActivity(HtmlLoad.class);
                        break;
                    case R.id.ll_wx:
                        openActivity(MaintainList.class);
                        break;
                    case R.id.ll_ts:
                        openActivity(FeedbackActivity.class);
                        break;
                    case R.id.ll_zd:
                        openActivity(BillList.class);
                        break;
                    case R.id.ll_wy:
                        openActivity(ContactPropertyList.class);
                        break;
                    case R.id.ll_gg:
                        openActivity(NoticeList.class);

                        break;
                    case R.id.ll_hht:
                        openActivity(HuhutongActivity.class);
                        break;
                }
            }
        }
    }

    /**
     * Builds the intent from the host activity and starts it there, so the fragment must be
     * attached.
     */
    public void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(getActivity(), targetClass);
        getActivity().startActivity(intent);
    }
}
