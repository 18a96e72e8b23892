/*
 * An AppCompatEditText that reports taps on its right compound drawable to an
 * OnDrawableRightClickListener. Each constructor captures the drawable once. onTouchEvent
 * hit-tests the up event against the right padding strip, calls the listener, restores the cursor
 * and then still hands the event to the normal edit handling.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditTextPassword extends AppCompatEditText {

    private Drawable rightDrawable;
    private OnDrawableRightClickListener listener;

    public void setDrawableRightListener(OnDrawableRightClickListener listener) {
        this.listener = listener;
    }

    final int mode = 2;

    public EditTextPassword(Context context) {
        super(context);
        captureRightDrawable();
    }

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureRightDrawable();
    }

    public EditTextPassword(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        captureRightDrawable();
    }

    /**
     * Index 2 of getCompoundDrawables is the right drawable. It is read only here, so a view built
     * without one never reports taps, and a drawable added later is not seen.
     */
    private void captureRightDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        rightDrawable = drawables[2];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightDrawable != null && listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // getTotalPaddingRight includes the drawable's width and padding. For example,
                // width 400 with total right padding 60 accepts x from 341 to 399.
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth()));
                boolean isInnerHeight = y > 0 && y < getHeight();
                if (isInnerWidth && (isInnerHeight)) {
                    // The caret position is saved and set back, so the listener's changes do not
                    // leave the caret somewhere else.
                    int selection = getSelectionStart();
                    listener.onDrawableRightClick();
                    setSelection(selection);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnDrawableRightClickListener {
        public void onDrawableRightClick();
    }
}
