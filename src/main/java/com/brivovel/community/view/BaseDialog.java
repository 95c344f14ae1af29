/*
 * Dialog base whose onCreate runs initView before initData, so subclasses set the content view in
 * initView and fill it in initData. position keeps 0 unless setPosition is called before a
 * subclass reads it.
 */
package com.brivovel.community.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 对话框基类：创建时依次调用 initView、initData；position 为所操作的列表项。
 */
public abstract class BaseDialog extends Dialog {
    protected int position;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public void setPosition(int position) {
        this.position = position;
    }
}
