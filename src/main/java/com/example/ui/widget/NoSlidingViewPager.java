/*
 * A ViewPager whose page swiping can be switched on and off at runtime through setScrollable;
 * swiping starts disabled.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 控制是否可以滑动
 */
public class NoSlidingViewPager extends ViewPager
{
    private boolean scrollable = false;

    public NoSlidingViewPager(Context context)
    {
        super(context);
    }

    public NoSlidingViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Short-circuits while disabled, so the pager never intercepts a gesture from its children
        // and never consumes touches itself.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return scrollable && super.onTouchEvent(ev);
    }
}
