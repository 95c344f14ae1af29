/*
 * Reuses the AddSelectName popup prefilled with an existing name and icon. It replaces the confirm
 * step so the result goes to OnNameImageListener2 together with the rid passed in.
 */
package com.brivovel.community.popuwindow;

import android.content.Context;
import android.view.View;

/**
 * 编辑区域：带出原名称和图标，确定后回调 getNameImage2(区域RID, 名称, 图标序号)
 */
public class EditQyPopuWindow extends AddSelectName {

    public interface OnNameImageListener2 {
        void getNameImage2(String rid, String name, int path);
    }

    private OnNameImageListener2 listener2;
    private String rid;

    public EditQyPopuWindow(Context context, View parent, String rid, String name, int index) {
        super(context, parent, name, index);
        this.rid = rid;
    }

    public void setNameImageListener2(OnNameImageListener2 listener2) {
        this.listener2 = listener2;
    }

    /**
     * The base listener set through setNameImageListener is not called for this subclass.
     */
    @Override
    protected void onSure(String name, int index) {
        if (listener2 != null) {
            listener2.getNameImage2(rid, name, index);
        }
    }
}
