package com.brivovel.community.view.city;

/**
 * Callback for a tap on a wheel item, with the wheel and the tapped item's index.
 */
public interface OnWheelClickedListener {
    /**
     * 在某个滚轮项目上执行某些操作时调用回调。
     *意味着用户点击项目
     * @param wheel the wheel view whose state has changed 滚轮视图改变状态
     * @param itemIndex the index of clicked item     itemIndex点击项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
