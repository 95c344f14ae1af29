/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager registers this view as the
 * pager's page-change listener and builds one TextView tab per page. Page selections then come
 * back through onPageSelected, which marks the matching tab and scrolls it to the center. A tab
 * click moves the pager, and a click on the current page is first reported to the reselect
 * listener. Pager events are forwarded to one optional listener. setViewPager must run before
 * notifyDataSetChanged or setCurrentItem, since both use the pager.
 */
package com.brivovel.widget.h;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovel.community.R;

/**
 * ViewPager 的标签栏：每页一个标签（标题取 getPageTitle，适配器实现 IconPagerAdapter 时加图标），
 * 点击切页，再次点击当前页时回调 OnTabReselectedListener。
 */
public class TabPageIndicator2 extends HorizontalScrollView implements PageIndicator {

    /**
     * Called when the current tab is clicked again; the pager is still asked to show the same item
     * afterwards.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private OnTabReselectedListener tabReselectedListener;
    /**
     * The last selected tab, never negative, restored after each rebuild of the tabs.
     */
    private int selectedIndex;

    public TabPageIndicator2(Context context) {
        this(context, null);
    }

    public TabPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so its page changes no longer drive this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch on each call, dropping any old click listeners.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter icons = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        // State lists match in order: a selected tab is theme-colored, and the empty set makes
        // every other tab gray.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.theme_color), getResources().getColor(R.color.gray)});
        // A missing adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(colors);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 10, 30, 10);
            // The icon goes on top of the title; resource id 0 means no icon.
            if (icons != null && icons.getIconResId(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, icons.getIconResId(i), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before setCurrentItem, since afterwards the current item always
                    // equals index.
                    if (viewPager.getCurrentItem() == index && tabReselectedListener != null) {
                        tabReselectedListener.onTabReselected(index);
                    }
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Clamps the saved index to the new tab count. Example: index 4 with 3 pages selects tab
        // 2. With no pages it passes -1, which marks no tab and stores 0.
        selectTab(Math.min(selectedIndex, count - 1));
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Marks the tab directly instead of depending on the pager calling onPageSelected back.
        selectTab(item);
    }

    private void selectTab(int item) {
        selectedIndex = Math.max(item, 0);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                // Centers the tab in the viewport. Example: width 400, tab left 500 and tab width
                // 100 scroll to 350, leaving 150 pixels on each side. The scroll view clamps
                // targets that are out of range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Holds one listener only; a new call replaces the old one.
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is marked before the outside listener hears of the change.
        selectTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
