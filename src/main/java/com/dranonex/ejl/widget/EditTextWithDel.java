/*
 * Shows a clear icon in the right compound-drawable slot and empties the text when that icon is
 * tapped. updateIcon recomputes the slot at construction, after each text change and after each
 * focus change, and keeps the left, top and bottom drawables as they were. onTouchEvent treats an
 * ACTION_UP within the icon's width of the right padding edge as a tap on the icon.
 */
package com.dranonex.ejl.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a delete icon at its right end while it has focus and text; a tap on the icon
 * clears the text.
 */
public class EditTextWithDel extends EditText {

    private Drawable mDeleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDeleteIcon = getResources().getDrawable(android.R.drawable.ic_delete);
        // Bounds are set here because setCompoundDrawables, unlike the IntrinsicBounds variant,
        // uses each drawable's bounds as they are.
        mDeleteIcon.setBounds(0, 0, mDeleteIcon.getIntrinsicWidth(), mDeleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Run once so the slot matches the state before any text or focus event arrives.
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(d[0], d[1], show ? mDeleteIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only x is tested, and only while the icon is showing. Example: width 600, paddingRight
        // 20, icon 48 → any release at x > 532 clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDeleteIcon.getIntrinsicWidth()) {
            // The text change fires afterTextChanged, which hides the icon again; returning true
            // keeps EditText from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
