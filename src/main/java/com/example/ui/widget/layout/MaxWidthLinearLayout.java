/*
 * Caps a linear layout's width at a pixel limit read from the styled max_width attribute. It
 * measures normally first and, only when the result is wider than the limit, measures again with
 * an exact width equal to the limit.
 */
package com.example.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.ui.R;

/**
 * 可设置最大宽度的线性布局
 **/
public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * Limit in pixels, converted from the attribute's dimension; -1 when the attribute is absent,
     * which turns the cap off.
     */
    private float maxWidth;

    public MaxWidthLinearLayout(Context context) {
        this(context, null);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Theme-resolved attributes let a default style supply max_width when the XML tag leaves
        // it out.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout, defStyleAttr, 0);
        maxWidth = typedArray.getDimension(R.styleable.MaxWidthLinearLayout_max_width, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width to compare is only known after the first pass, so this check has to follow it.
        if (maxWidth == -1) {
            return;
        }
        // Wider content is measured again at the limit, so children fit in it. The cast
        // truncates, so 120.6px gives 120.
        if (getMeasuredWidth() > maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
