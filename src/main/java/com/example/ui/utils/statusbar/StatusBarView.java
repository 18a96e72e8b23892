/*
 * Reserves a strip exactly as tall as the status bar, read once when the view is built; measuring
 * takes the width from the parent's spec.
 */
package com.example.ui.utils.statusbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StatusBarUtil;

/**
 * 沉浸式状态栏View
 * The height is the status bar height, see {@link #onMeasure(int, int)}.
 */
public class StatusBarView extends View {
    private  int statusBarHeight; // 状态栏高度

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        }
    }
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; below API 19 the field stays 0, so the view measures zero
        // tall.
        setMeasuredDimension(width, statusBarHeight);
    }

}
