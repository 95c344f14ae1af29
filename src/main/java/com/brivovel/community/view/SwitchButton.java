/*
 * Toggle view that draws a rounded track, theme-coloured when on and grey when off, with a white
 * knob at the matching end. A tap goes through performClick, which flips the state via setOn, so
 * both taps and code changes redraw the view and notify the listener.
 */
package com.brivovel.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivovel.community.R;

/**
 * 开关按钮：点击切换开/关，状态改变时回调监听。
 */
public class SwitchButton extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        // Setting the same value does nothing, so the listener fires only on an actual change.
        if (this.on != on) {
            this.on = on;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChange(on);
            }
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setOn(!on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp, which is 100 by 60 px at density 2, unless the parent's spec
        // fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(on ? getResources().getColor(R.color.theme_color) : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits one radius from the chosen end, and its radius is 3 px less than
        // half the track height, leaving a small margin.
        canvas.drawCircle(on ? getWidth() - r : r, r, r - 3, paint);
    }
}
