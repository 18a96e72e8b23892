/*
 * Draws a 1dp divider under each row of the textbook list and reserves room for it with a bottom
 * offset, skipping the line under rows whose data is a selected ChooseBookEntity. Both offsets and
 * drawing run only for a LinearLayoutManager, which also matches its subclass GridLayoutManager.
 * Drawing looks up each child's data by adapter position on every frame.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;

import unnamed.ViewUtil;

public class ChooseTextBookItemDecoration extends RecyclerView.ItemDecoration{

    private final ChooseTextBookAdapter mAdapter;
    private int dividerSize;
    private Paint mPaint;
    public ChooseTextBookItemDecoration(Context context, ChooseTextBookAdapter adapter) {
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ViewUtil.getColor(R.color.ssound_colorDefaultDividerColor));
        mPaint.setStyle(Paint.Style.FILL);
        this.mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            // Every item, the last included, gets this room below it, and onDraw paints the
            // divider into it.
            outRect.bottom = dividerSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            int left = parent.getPaddingLeft();
            // The divider spans the content width, inside the RecyclerView's left and right
            // padding.
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            if(childCount > 0){
                //绘制循环
                int itemCount = mAdapter.getRealItemCount();
                for (int index = 0; index < childCount; index++){
                    //数据不足时(空布局等item)照常绘制分割线
                    int position = parent.getChildAdapterPosition(parent.getChildAt(index));
                    // Children with no adapter position (-1, such as a row being removed) or with
                    // a position at or past getRealItemCount() skip the data check and always get
                    // a divider.
                    if(itemCount > 0 && position >= 0 && position < itemCount){
                        // The child's adapter position is used to look up its data.
                        Object object = mAdapter.getItem(position);
                        if(object instanceof ChooseBookEntity){
                            ChooseBookEntity chooseBookEntity = (ChooseBookEntity) object;
                            if(chooseBookEntity.selected){//当前item为选中状态，不需要分割线
                                continue;
                            }
                        }
                    }
                    View itemView = parent.getChildAt(index);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    // The strip starts just below the child's bottom margin, so it fills the
                    // offset set in getItemOffsets: with no margin and density 2, a child ending
                    // at 200px gets a line from 200 to 202.
                    float top = itemView.getBottom() + layoutParams.bottomMargin;
                    float bottom = top + dividerSize;
                    c.drawRect(left, top, right, bottom, mPaint);
                }

            }

        }
    }
}
