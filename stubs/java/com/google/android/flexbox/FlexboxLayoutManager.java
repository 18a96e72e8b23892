/* Stand-in for the support-library flexbox's FlexboxLayoutManager (com.google.android:flexbox:1.0.0 is not on Maven Central). */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right in rows, starting a new row when the next item does not fit (wrap)
 * and scrolls vertically. All items are laid out at once (the lists it serves are short).
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private final int mFlexWrap;
    private int mScrollY;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
        this(context, FlexDirection.ROW, FlexWrap.WRAP);
    }

    public FlexboxLayoutManager(Context context, int flexDirection) {
        this(context, flexDirection, FlexWrap.WRAP);
    }

    /**
     * The flexDirection argument is ignored here, so items always run in rows, while the library's
     * manager also honours column and reverse directions.
     */
    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        mFlexWrap = flexWrap;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A wrap_content list is as tall as its rows. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Every item is attached and laid out on each pass and none is recycled, whereas the library's
     * manager lays out and keeps only the items near the visible area.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (mFlexWrap == FlexWrap.WRAP && x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin - mScrollY;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view),
                    top + getDecoratedMeasuredHeight(view));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        mContentHeight = y + rowHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
        int target = Math.max(0, Math.min(max, mScrollY + dy));
        int moved = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-moved);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        View view = findViewByPosition(position);
        if (view != null) {
            mScrollY = Math.max(0, mScrollY + getDecoratedTop(view) - getPaddingTop());
            requestLayout();
        }
    }

    /**
     * This jumps to the position at once, while the library's manager animates the scroll.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToPosition(position);
    }

    /** Layout params of a flex item. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
