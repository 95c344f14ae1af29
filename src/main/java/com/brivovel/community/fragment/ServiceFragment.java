/*
 * Shows the service tab with its title set from str_24_service. The view is inflated once and
 * cached in mView, so later calls to onCreateView return it unchanged.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovel.community.R;

@SuppressLint("NewApi")
public class ServiceFragment extends Fragment implements
        android.view.View.OnClickListener {

    private Context mContext;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mContext = this.getActivity();
            mView = inflater.inflate(R.layout.service_fragment, container, false);
            initView();


            return mView;
        } else {
            return mView;
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        TextView titleTextView = (TextView) mView.findViewById(R.id.tv_title);
        titleTextView.setText(R.string.str_24_service);
    }


    @Override
    public void onClick(View v) {
        // No view id has a case here, so any click reaches the default branch and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
