/*
 * Reuses the parent lease list screen under its own title, and overrides query() so that it
 * returns the pair USERID and userId.
 */
package com.brivovel.community;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 分租管理：用户自己发布的房屋出租信息
 */
public class MyHouseLeaseList extends HouseLeaseList {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("分租管理");
    }

    @Override
    protected String[] query() {
        return new String[]{"USERID", "userId"};
    }
}
