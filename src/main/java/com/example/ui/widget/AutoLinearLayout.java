/*
 * Lays children out left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure measures each visible child and sums row heights to
 * size itself, using the spec size only when EXACTLY. onLayout repeats the same row split against
 * the view's width, keeps rows and their heights in two parallel lists, then places each child at
 * a running x from its row's top. The layout-params overrides give every child MarginLayoutParams,
 * which both passes cast to.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行
 */
public class AutoLinearLayout extends ViewGroup {
    static final String TAG = AutoLinearLayout.class.getName();
    //记录所有的行，一行一行的存储，用于layout。
    private List<List<View>> rows = new ArrayList<List<View>>();
    // 记录每一行的最大heigth，用于layout
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilt on every layout; rowHeights.get(i) is the height of rows.get(i).
        rows.clear();
        rowHeights.clear();
        // Padding is not subtracted here or in onMeasure, so rows span the full width.
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        //当前ViewGroup下的所有子类
        List<View> lineView = new ArrayList<View>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //如果已经需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                // 记录这一行最大的高度
                rowHeights.add(lineHeight);
                // 将当前行的viewList添加至总的list中
                rows.add(lineView);
                // 记录行最大高度
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 充值下一行定义的元素
                lineView = new ArrayList<View>();
                lineWidth = 0; // 下一行的宽度从0开始
            }
            // A first child wider than the view triggers the wrap above while the line is still
            // empty, so an empty row of height 0 is stored before it.
            lineView.add(child);
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
        // With no visible children this still stores one empty row of height 0.
        rows.add(lineView); // 记得把最后一行的lineViews添加至集合中
        rowHeights.add(lineHeight); // 记录最后一行的最大高度

        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> views = rows.get(i);
            int heightTemp = rowHeights.get(i);
            int columCount = views.size();

            int currentXloc = 0;
            for (int j = 0; j < columCount; j++) {
                View child = views.get(j);
                // GONE children are skipped here and in the row width and height
                // above.
                if (child.getVisibility() == View.GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // left and childTop place the child inside its margins; its margin box starts at
                // currentXloc and the row's top.
                left = lp.leftMargin + currentXloc; //当前View的左侧拉开距离+lp左侧的Margin间隙
                int right = child.getMeasuredWidth() + left;
                int childTop = lp.topMargin + top;
                //子View的位置以左上角为准，面向坐标系Start
                int bottom = childTop + child.getMeasuredHeight();

                child.layout(left, childTop, right, bottom);
                // Advances by the full margin box, matching the width counted in the first pass.
                currentXloc = currentXloc + child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            // Rows stack by their tallest margin box; shorter children sit at the row's top.
            top = top + heightTemp;
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;

        int cCount = getChildCount();
        /* 记录当前行高度,行数目 */
        // Line Width  Line Height
        int lineWidth = 0;
        int lineHeight =0;
        int maxLineWidth = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i); if(child==null) return;
            if (child.getVisibility() == View.GONE) continue;
            // measureChild subtracts this view's padding but not the child's margins, which are
            // added separately below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int childHeight = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            int newWidth = lineWidth + childWidth;

            // E.g. widthSize 300 and margin boxes 120x40, 120x50, 120x30: the third gives 360 >
            // 300, so height becomes 50 and a new line starts at 120x30; after the loop height is
            // 80 and maxLineWidth 240.
            if(newWidth > widthSize) {
                maxLineWidth = Math.max(maxLineWidth,lineWidth);
                height = height + lineHeight;
                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                lineWidth = newWidth;
                lineHeight = Math.max(lineHeight,childHeight);
            }
        }
        // The last line is counted after the loop, so with no children both width and
        // height stay 0.
        maxLineWidth = Math.max(lineWidth,maxLineWidth);
        height += lineHeight;

        // Outside EXACTLY the widest row and summed row heights are reported as is, without
        // clamping to an AT_MOST size.
        setMeasuredDimension(widthMode==MeasureSpec.EXACTLY ? widthSize : maxLineWidth,
                heightMode==MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes addView convert other params through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts hold.
        return p instanceof MarginLayoutParams;
    }

}
