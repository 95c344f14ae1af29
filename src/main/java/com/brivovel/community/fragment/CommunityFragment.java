/*
 * Service tab fragment that inflates its layout once, sets its title and routes clicks on eight
 * views through one onClick switch. Six of the targets open another activity through openActivity;
 * the other two only show a short toast. openActivity starts the activity from getActivity, so it
 * is meant to run while the fragment is attached.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovel.community.BillList;
import com.brivovel.community.ContactPropertyList;
import com.brivovel.community.FeedbackActivity;
import com.brivovel.community.HuhutongActivity;
import com.brivovel.community.MaintainList;
import com.brivovel.community.NoticeList;
import com.brivovel.community.R;

/**
 * 社区界面
 */
@SuppressLint("NewApi")
public class CommunityFragment extends Fragment implements OnClickListener {

    private Context mContext;
    private View mView;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and reused afterwards, so initView and its
        // listener wiring run once per fragment instance.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.community_fragment, container,false);
            initView();
        }
        return mView;
    }

    @SuppressLint("NewApi")
    private void initView() {

        TextView titleView=(TextView) mView.findViewById(R.id.tv_title);
        titleView.setText(R.string.str_service);

        // Every listener is this fragment, so a new clickable view also needs a case in onClick; a
        // view without a case does nothing when clicked.
        mView.findViewById(R.id.tv_com_feedback).setOnClickListener(this);
        mView.findViewById(R.id.ll_com_call).setOnClickListener(this);
        mView.findViewById(R.id.tv_com_wy).setOnClickListener(this);
        mView.findViewById(R.id.tv_com_order).setOnClickListener(this);
        mView.findViewById(R.id.tv_com_fix).setOnClickListener(this);
        mView.findViewById(R.id.tv_look_more_msg).setOnClickListener(this);
        mView.findViewById(R.id.ll_never_circle).setOnClickListener(this);
        mView.findViewById(R.id.ll_pai).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_com_call:
                openActivity(HuhutongActivity.class);
                break;
            case R.id.tv_com_feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.tv_com_wy:
                openActivity(ContactPropertyList.class);
                break;
            case R.id.tv_com_order:
                openActivity(BillList.class);
                break;
            case R.id.tv_com_fix:
                openActivity(MaintainList.class);
                break;
            case R.id.tv_look_more_msg:
                openActivity(NoticeList.class);
                break;
            // These two entries have no screen yet and just show a "stay tuned" toast.
            case R.id.ll_never_circle:
                Toast.makeText(mContext, "敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_pai:
                Toast.makeText(mContext, "敬请期待",Toast.LENGTH_SHORT).show();
                break;

        }
    }
    public void openActivity(Class<?> pClass) {
        // The intent carries no extras, so each opened screen starts with nothing passed from
        // here.
        Intent intent = new Intent(getActivity(), pClass);
        getActivity().startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
    }



}
