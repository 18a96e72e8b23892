/*
 * Item decoration for a grid of textbooks that spaces the cells and adds side margins to the outer
 * columns; it only sets offsets and draws nothing of its own. The column is taken as the layout
 * position modulo the span count, which holds while each item spans one column.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.galnerex.practive.R;

import unnamed.ViewUtil;

public class ChooseTextBookGridItemDecoration extends RecyclerView.ItemDecoration{

    private final ChooseTextBookAdapter mAdapter;
    private int dividerSize;
    private int dp15;
    private int dp21;
    private Paint mPaint;
    public ChooseTextBookGridItemDecoration(Context context, ChooseTextBookAdapter adapter) {
        // Sizes in dp are converted to pixels once here with the display density; 25dp is the gap
        // above every cell.
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        dp15 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        dp21 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ViewUtil.getColor(R.color.ssound_colorDefaultDividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
          int  spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            outRect.top = dividerSize;
           // With 3 spans, position 5 gives 5 % 3 = 2, the last column, so it gets a 15dp right
           // margin; with one span every item is column 0 and gets only the left margin, because
           // that check comes first.
           int index = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition() % spanCount;
            if(index == 0){
                outRect.left = dp15;
            }else if(index == spanCount - 1){//最后一个
                outRect.right = dp15;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }


}
