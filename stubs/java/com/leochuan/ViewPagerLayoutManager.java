// Stand-in for the leochuan pager layout manager: a horizontal LinearLayoutManager that keeps a current
// position (set by scrollToPosition, or the child nearest the centre when a scroll ends) and reports page changes.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener listener;
    private int currentPosition;

    public ViewPagerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && getChildCount() > 0) {
            int centre = getWidth() / 2, best = Integer.MAX_VALUE, old = currentPosition;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int d = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - centre);
                if (d < best) {
                    best = d;
                    currentPosition = getPosition(child);
                }
            }
            if (listener != null && currentPosition != old) listener.onPageSelected(currentPosition);
        }
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
