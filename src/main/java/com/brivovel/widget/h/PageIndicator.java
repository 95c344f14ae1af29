/*
 * Page indicator that attaches to a ViewPager, follows its page changes, forwards them to another
 * listener and can move the current item.
 */
package com.brivovel.widget.h;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
