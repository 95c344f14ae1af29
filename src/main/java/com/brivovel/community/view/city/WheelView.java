/*
 * Adds an adapter source and change listeners to the generic wheel. setAdapter copies every
 * adapter item into a fresh list. The setCurrentItem override notifies each registered
 * OnWheelChangedListener with the old and new index, but only when the clamped index really
 * changes. Releases by touch also reach this override, because the base class calls setCurrentItem
 * there.
 */
package com.brivovel.community.view.city;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区滚轮：在通用滚轮上接文本数据源 WheelAdapter，当前项改变时回调 OnWheelChangedListener。
 */
public class WheelView extends com.brivovel.community.view.WheelView {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter is read once. setWheelItemList may clamp the index without calling
     * setCurrentItem, so change listeners are not told of that.
     */
    public void setAdapter(WheelAdapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        setWheelItemList(items);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public void setCurrentItem(int item) {
        int old = getCurrentItem();
        super.setCurrentItem(item);
        if (old != getCurrentItem()) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, getCurrentItem());
            }
        }
    }
}
