/*
 * Shows the message tab: it inflates the layout once, sets the title and opens the notice list
 * when the notice row is tapped. The view is cached in mView, so returning to the tab reuses the
 * same hierarchy instead of inflating it again.
 */
package com.brivovel.community.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovel.community.NoticeList;
import com.brivovel.community.R;

@SuppressLint("NewApi")
public class MsgFragment extends Fragment implements
        android.view.View.OnClickListener
{


    private Context mContext;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        if (mView == null)
        {
            mContext = this.getActivity();
            mView = inflater.inflate(R.layout.msg_fragment, container, false);
            initView();

            return mView;
        } else
        {
            return mView;
        }
    }

    @SuppressLint("NewApi")
    private void initView()
    {
        TextView titleTextView = (TextView) mView.findViewById(R.id.tv_title);
        titleTextView.setText(R.string.str_msg_title);
        // Only this row is wired to onClick; any other id falls to the default case and does
        // nothing.
        mView.findViewById(R.id.ll_msg_notity).setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.ll_msg_notity:
                openActivity(NoticeList.class);
                break;
            default:
                break;
        }
    }

    /**
     * The intent is built from the host activity and started by it, so the fragment must be
     * attached.
     */
    public void openActivity(Class<?> activity)
    {
        Intent intent = new Intent(getActivity(), activity);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
