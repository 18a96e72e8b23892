/*
 * Turns the right compound drawable from the layout into a clear button: it is kept aside, shown
 * only while the field holds text (via a TextWatcher), and an ACTION_UP in the right padding area
 * empties the field.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** EditText whose right drawable (if set) shows while it has text and clears the text on tap. */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable, and it is read only here, so a right drawable set later
        // is not taken as the clear icon.
        mClearDrawable = getCompoundDrawables()[2];
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are passed back unchanged; only the right slot toggles.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from getWidth() - getTotalPaddingRight() to the right edge, covering
        // the icon and its padding: with width 400 and total right padding 60, any x from 340
        // clears.
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null && length() > 0
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon; returning true keeps this event
            // from the normal text handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
