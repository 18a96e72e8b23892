/*
 * Adds horizontal spacing at the two ends of a RecyclerView's item run. The first item gets left
 * padding and the last gets right padding, while items between them get no extra offset.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.corelib.utils.XSScreenUtils;

public class TaskItemDecoration extends RecyclerView.ItemDecoration {
    // 设置间隔
    private int padding = (int) (XSScreenUtils.getScreenParams()[0] * 0.075);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is used rather than the adapter position, so offsets follow where
        // the view is laid out.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position == 0) {
            outRect.left = padding;
        }
        if (isLastOne(parent, position)) {
            outRect.right = padding;
        }

    }

    private boolean isLastOne(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A single item is both first and last, so it gets both paddings. With no adapter
        // attached, nothing counts as last.
        return adapter != null && (position == adapter.getItemCount() - 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
