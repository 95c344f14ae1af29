/*
 * Draws a ring-shaped progress indicator. It paints a light gray full circle, then a theme-colored
 * arc for the progress fraction starting at the top, and an optional line of text below the
 * center. Both setters call invalidate, so each change repaints on the next frame.
 */
package com.brivovel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivovel.community.R;

/**
 * 圆环进度条：进度 0..1（可用 ObjectAnimator 的 "progress" 属性做动画），中间显示一行文字。
 */
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private String thumbStrokeText;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setThumbStrokeText(String text) {
        thumbStrokeText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke scales with the smaller side, and r subtracts it so the ring stays inside the
        // view. Example: 150×150 gives stroke 10 and r 70.
        float stroke = size / 15;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.theme_color));
        // -90 degrees is twelve o'clock. Example: progress 0.25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        if (thumbStrokeText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 10);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text keeps the theme color left from the arc. Its baseline sits a quarter of the
            // size below the center, at a tenth of the size in height.
            canvas.drawText(thumbStrokeText, cx, cy + size / 4, paint);
        }
    }
}
