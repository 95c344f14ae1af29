package com.brivovel.community.view.city;

/**
 * Paired callbacks around one scroll: started when motion begins, finished when it stops.
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮开始滚动时调用回调
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚轮停止滚动时调用回调
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
