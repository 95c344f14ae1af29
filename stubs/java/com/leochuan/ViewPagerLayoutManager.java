// Stand-in for the leochuan pager layout manager: lays every item out in one horizontal row, the row shifted
// by a scroll offset at which item p sits in the middle of the view when the offset is p item widths. The
// offset stops at the first and the last item, so a swipe or scrollToPosition can bring any item to the
// middle. The current position is the item nearest the middle when a scroll ends, or the one
// scrollToPosition names; a change is reported through onPageSelected.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener listener;
    private int currentPosition;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int offset;
    private int itemWidth;

    public ViewPagerLayoutManager(Context context) {
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(child);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = clamp(offset);
        int left = (getWidth() - itemWidth) / 2 - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            layoutDecorated(child, left, getPaddingTop(), left + itemWidth,
                    getPaddingTop() + getDecoratedMeasuredHeight(child));
            left += itemWidth;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = clamp(offset + dx);
        int moved = target - offset;
        offsetChildrenHorizontal(-moved);
        offset = target;
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            pendingPosition = position;
            requestLayout();
            select(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && itemWidth > 0 && getItemCount() > 0) {
            select(Math.round((float) offset / itemWidth));
        }
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    /** The offset kept between the first and the last item in the middle. */
    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, (getItemCount() - 1) * itemWidth));
    }

    private void select(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            if (listener != null) listener.onPageSelected(position);
        }
    }
}
