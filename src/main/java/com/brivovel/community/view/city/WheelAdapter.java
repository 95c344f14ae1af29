/*
 * Gives a wheel its item count, the text for each index and the longest item's length.
 */
package com.brivovel.community.view.city;

public interface WheelAdapter {

    int getItemsCount();
    /**
     *  返回指定索引的项目
     *索引 - 项目的索引
     */
    String getItem(int index);

    /**
     *  返回条目的最大长度。
     */
    int getMaximumLength();
}
