/*
 * Uses the right compound drawable as a clear button. afterTextChanged puts the icon in that slot
 * or removes it and leaves the other three drawables as they were. onTouchEvent consumes a finger
 * lift over the icon by emptying the text, and every other touch goes to EditText as usual.
 */
package com.pelvavik.degao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右侧显示清除标记,点击标记清空输入
 */
public class ClearEditText extends EditText implements TextWatcher {

    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
        // The bounds must be set here, because setCompoundDrawables draws with the bounds as
        // given; this makes a square as wide as the text size.
        clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], s.length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
