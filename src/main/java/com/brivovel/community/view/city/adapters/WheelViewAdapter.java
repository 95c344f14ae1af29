package com.brivovel.community.view.city.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View data source for a wheel. getItem builds each item view and may reuse convertView.
 * getEmptyItem gives the view shown when there are no items. DataSetObserver instances registered
 * here are how the wheel hears of data changes.
 */
public interface WheelViewAdapter {
    /**
     * 获取wheel所需的项目数
     */
    public int getItemsCount();

    /**
     * 返回指定索引的wheel item视图
     * @param index the item index 项目索引
     * @param convertView the old view for reusing if possible如果可能的话， *重用旧视图。
     * @param parent the parent that this view will eventually be attached to 
     *这个视图最终将被附加到父类
     * @return the wheel item View   wheel item视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     *返回当前wheel没有数据项时要显示的视图
     * @param convertView the old view for reusing if possible  如果可能的话重用旧视图
     * @param parent the parent that this view will eventually be attached to  
     *这个视图最终将被附加到父类
     * @return the empty item View  空项目视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者数据集改变
     * @param observer the observer to be registered 观察者需要注册
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册观察者
     * @param observer the observer to be unregistered  观察者取消注册
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
