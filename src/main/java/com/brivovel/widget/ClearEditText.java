/*
 * An EditText that uses its right compound drawable as a clear icon, shown only while the field
 * has focus and text. Both the focus callback and the text callback update the icon. Releasing a
 * touch over the icon empties the field, and that text change then hides the icon through
 * onTextChanged.
 */
package com.brivovel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brivovel.community.R;

/**
 * 带清除图标的输入框：有焦点且有内容时显示右侧图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {
    private Drawable clear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable; a drawable set in XML takes the place of the default
        // icon.
        clear = getCompoundDrawables()[2];
        if (clear == null) {
            clear = getResources().getDrawable(R.drawable.views_clear);
        }
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        showClear(false);
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView's constructor can set text before clear is assigned, so this callback can run
        // while the field is still null.
        if (clear != null) {
            showClear(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the left edge of the drawable area to the inner edge of the right
        // padding. Example: width 300, padding 10, a 40-pixel icon and no drawable gap give 250 <
        // x < 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The event still goes to super, so cursor and focus handling carry on.
        return super.onTouchEvent(event);
    }
}
