/*
 * Lays out RecyclerView items in a grid of spanCount columns, running the normal GridLayoutManager
 * layout but ending a layout pass quietly when it throws IndexOutOfBoundsException.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** GridLayoutManager that drops the occasional index error during layout, as WrapperLinerLayoutManager does. */
public class WrapperGridLayoutManager extends GridLayoutManager {

    public WrapperGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 忽略布局时偶发的越界异常
        }
    }
}
