package com.brivovel.community.view.city;

/**
 * Callback for a change of a wheel's current item. It gets the wheel plus the item before and
 * after the change.
 */
public interface OnWheelChangedListener {
    /**
     * 当滚轮项目变化时，将调用回调。
     * @param wheel the wheel view whose state has changed  wheel滚轮视图其状态已经变化
     * @param oldValue the old value of current item        oldValue当前项目的旧值
     * @param newValue the new value of current item         newValue当前项目的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
