/*
 * A LinearLayoutManager that can lock scrolling in both directions with one flag and swallows
 * exceptions thrown during layout and prefetch. Its smooth scroll to a position uses a slower
 * scroller that lines the target up with the start of the list.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class WrapperLinerLayoutManager extends LinearLayoutManager {

    /**
     * When false, both canScroll methods return false, which blocks scrolling whatever the
     * orientation.
     */
    private boolean scrollEnabled = true;

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is swallowed, so that layout pass is dropped
        // instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 忽略布局时偶发的越界异常
        }
    }

    @Override
    public boolean canScrollVertically() {
        //禁止某个方向上的滑动
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, so the speed and snap settings below apply to
        // every smooth scroll.
        PositionSmoothScroller positionSmoothScroller = new PositionSmoothScroller(recyclerView.getContext());
        positionSmoothScroller.setTargetPosition(position);
        startSmoothScroll(positionSmoothScroller);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A failure during prefetch only logs a stack trace; the prefetch positions for that frame
        // are simply skipped.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    class PositionSmoothScroller extends LinearSmoothScroller {

        public PositionSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return WrapperLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * {@inheritDoc}
         * <p/>
         * 决定滑动速度， 毫秒/inch （英寸）
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns milliseconds per pixel, which equals 110 ms per inch of travel. At 440 dpi
            // that is 0.25 ms per pixel, so a 1000 px scroll takes about 250 ms.
            return 110f / displayMetrics.densityDpi;//值越大，越慢
        }


        @Override
        public int getVerticalSnapPreference() {
            //返回-1，表示点击item后，item置顶（具体可以看源码）
            return -1;
        }
    }


}
