/*
 * Narrows SwipeRefreshLayout's gesture interception so that a drag moving more sideways than
 * vertically is left to its children. The press point is recorded on ACTION_DOWN, and each
 * ACTION_MOVE compares the total displacement on each axis.
 */
package com.example.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义的SwipeRefreshLayout
 */
public class XSSwipeRefreshLayout extends SwipeRefreshLayout {
    private float lastY;
    private float lastX;

    public XSSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     根据手势判断处理策略：y方向移动为主就拦截，x方向就放行
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:

                // Set only on ACTION_DOWN, so dx and dy measure displacement since the press, not
                // since the previous move.
                lastY = currentY;
                lastX = currentX;
                return  super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:

                float dx = lastX - currentX;
                float dy = lastY - currentY;

                // Example: dx 30 and dy 10 are not intercepted. Equal magnitudes go to the
                // superclass.
                if (Math.abs(dx) > Math.abs(dy)) {
                    return false;//不拦截
                } else {
                    return super.onInterceptTouchEvent(ev);//移动惯性拦截
                }

            default:
                return super.onInterceptTouchEvent(ev);

        }

    }


}
