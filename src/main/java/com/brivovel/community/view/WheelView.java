/*
 * A vertical picker that draws its string items around a centred selection band. The user drags
 * the list or taps a row, and on release it snaps to a whole item. Touch handling and drawing
 * share two values: the selected index current and the pixel drag offset. onDraw places each row
 * from both, and setCurrentItem clears the offset and notifies the listener.
 */
package com.brivovel.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下拖动或点击条目选中，中间一行为当前项；选中项改变时回调 SelectListener。
 */
public class WheelView extends View {

    public interface SelectListener {
        void onSelect(int position, String str);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed row height of 40dp in pixels, used for measuring, tap mapping and drawing.
     */
    private final int itemHeight;
    private List<String> items = new ArrayList<String>();
    private int current;
    /**
     * offset is the drag distance in pixels since the last snap, positive when the finger moves
     * down. downY is where the press began and lastY is the previous move position.
     */
    private float offset, downY, lastY;
    private SelectListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelStyle(int style) {
        setWheelItemList(WheelStyle.createItemList(getContext(), style));
    }

    public void setWheelItemList(List<String> list) {
        items = list;
        // Keeps the old index if it still fits. For an empty list min gives -1 and max lifts it to
        // 0. This does not reset offset or call the listener.
        current = Math.max(0, Math.min(current, list.size() - 1));
        invalidate();
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        current = Math.max(0, Math.min(item, items.size() - 1));
        offset = 0;
        invalidate();
        // The listener fires on every call, even when the index is unchanged, but not when the
        // list is empty.
        if (listener != null && !items.isEmpty()) {
            listener.onSelect(current, items.get(current));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height unless the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 5, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                // Stops the parent from intercepting the rest of this gesture, so a scrolling
                // container can't take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Limits the drag so that at most the first item can be pulled down to the centre
                // and at most the last item pulled up to it. With 10 items, current 3 and
                // itemHeight 120, offset stays within [-720, 360].
                offset = Math.max((current - items.size() + 1) * itemHeight,
                        Math.min(current * itemHeight, offset + y - lastY));
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release within a quarter row of the press counts as a tap. With height 600 and
                // itemHeight 120, a tap at y 500 gives round(200/120) = 2, so current + 2.
                // Otherwise the drag snaps: offset 250 gives round(2.08) = 2, so current - 2.
                // Cancel is treated like up.
                setCurrentItem(Math.abs(y - downY) < itemHeight / 4
                        ? current + Math.round((y - getHeight() / 2f) / itemHeight)
                        : current - Math.round(offset / itemHeight));
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        // Half the visible rows plus one, so partly visible rows are drawn too. Height 600 with
        // itemHeight 120 gives 5 / 2 + 1 = 3.
        int rows = getHeight() / itemHeight / 2 + 1;
        // The item nearest the centre after the drag; the loop draws it and rows items on each
        // side.
        int base = current - Math.round(offset / itemHeight);
        for (int i = base - rows; i <= base + rows; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            // Row i sits (i - current) rows from the centre, shifted by the live drag offset.
            float y = cy + (i - current) * itemHeight + offset;
            // A row whose centre lies within half a row of the view centre is drawn darker and
            // larger.
            boolean selected = Math.abs(y - cy) < itemHeight / 2f;
            paint.setColor(selected ? 0xFF333333 : 0xFF999999);
            paint.setTextSize(itemHeight * (selected ? 0.45f : 0.38f));
            // Subtracting the mean of ascent (negative) and descent centres the glyphs vertically
            // on y.
            canvas.drawText(items.get(i), cx, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
