/*
 * Works out the gaps between RecyclerView items and, when built with a color, paints divider
 * strips into those gaps. Both constructors convert the dp spacings to pixels once, and every
 * later method reads those fields. getItemOffsets reserves space only when the adapter is a
 * BaseRecyclerAdapter, and only for vertical grids and linear lists. onDraw paints strips for any
 * LinearLayoutManager, which includes GridLayoutManager as a subclass. Without a paint, nothing is
 * drawn but the offsets still apply, so the gaps show the RecyclerView background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel gap between columns in a vertical grid, and the right offset after each item in a
     * horizontal list.
     */
    private int horizontalSpacing; //列间距
    private int verticalSpacing;   //行间距
    /**
     * Stays null with the three-argument constructor; both draw methods check it, so that
     * decoration only reserves space.
     */
    private Paint dividerPaint;

    public DividerItemDecoration(Context context, int horizontal, int vertical) {
        //将dp转换为px
        horizontalSpacing = dpToPx(context, horizontal);//px
        // Converts once here, so 8dp at density 2.0 is stored as 16px for every later layout pass.
        verticalSpacing = dpToPx(context, vertical);//px
    }

    public DividerItemDecoration(Context context, int horizontal, int vertical, int color) {
        //将dp转换为px
        horizontalSpacing = dpToPx(context, horizontal);//px
        verticalSpacing = dpToPx(context, vertical);//px

        //draw divider
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // GridLayoutManager extends LinearLayoutManager, so grids also reach the branch below; any
        // other manager gets no strips.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        //线性布局管理器
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVerticalDividers(c, parent);
            } else {
                drawHorizontalDividers(c, parent);
            }
        }
    }

    /**
     * Paints one strip under each visible child except the last in child order. The strip spans
     * the width inside the horizontal padding and is verticalSpacing tall. The skip goes by the
     * visible children, so a partly scrolled list leaves the last on-screen child without a strip
     * even when it is not the last adapter item.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the child's bottom margin, which is where the bottom offset from
            // getItemOffsets sits.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + verticalSpacing;
            if (dividerPaint != null) {
                // The last visible child gets no strip, matching getItemOffsets, which gives the
                // final item no bottom gap.
                if (i < childSize - 1) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

    /**
     * Paints a strip to the right of every visible child but the last, horizontalSpacing wide.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // Strips run the full height inside the vertical padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts past the right margin, in the area reserved by outRect.right for horizontal
            // lists.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + horizontalSpacing;
            if (dividerPaint != null) {
                if (i < childSize - 1) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }


    /**
     * Sets the insets for one item. In a vertical grid it splits horizontalSpacing across the
     * columns and adds verticalSpacing under every row but the last. In linear lists it adds the
     * spacing after every item but the last. A horizontal grid, or any other adapter, keeps the
     * zero insets from super.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //判断适配器
        if (parent.getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            //网格布局管理器
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                //只处理标准的网格布局
                if (gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = gridLayoutManager.getItemCount();//item的个数
                    int spanCount = gridLayoutManager.getSpanCount();//总列数
                    // Treats every item as one span wide; a custom SpanSizeLookup would put this
                    // column out of step with the real layout.
                    int column = position % spanCount;//处于第几列
                    int totalExcessItemCount = itemCount % spanCount;//最后一行Item个数

                    // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1
                    // gets 10 and 10, and column 2 gets 20 and 0. Every column gives up 20px, and
                    // two neighbours together always leave 30px between them.
                    outRect.left = horizontalSpacing * column / spanCount;
                    outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

                    // (position+1) > (itemTotalCounts - totalExcessItemCounts) 显示最后一行的Item
                    if ((totalExcessItemCount == 0 && (position + 1) > (itemCount - spanCount))
                            || (totalExcessItemCount != 0 && ((position + 1) > (itemCount - totalExcessItemCount)))) {
                        // Returning keeps the left and right insets already set and leaves the
                        // bottom at 0.
                        return;
                    } else {
                        outRect.bottom = verticalSpacing;
                    }
                }
                //线性布局管理器
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int position = parent.getChildAdapterPosition(view);
                int itemCount = linearLayoutManager.getItemCount();
                //垂直
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    // Only the final adapter item skips the gap, so the list ends flush with its
                    // container.
                    if ((position + 1) == itemCount) {
                        return;
                    } else {
                        outRect.bottom = verticalSpacing;
                    }
                    //水平
                } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    if ((position + 1) == itemCount) {
                        return;
                    } else {
                        outRect.right = horizontalSpacing;
                    }
                }
            }
        }
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5px.
        return (int) (dp * density + 0.5f);
    }

}
