/*
 * Stacks its children vertically, centres each child horizontally when it is narrower than the
 * content width, centres the whole stack vertically when it is shorter than the content height,
 * and lets the user drag taller content up and down. onMeasure caches the padding and the content
 * size. onLayout reads that cache to re-measure and place the children, then derives the scroll
 * bounds from where the first and last child ended up. onTouchEvent clamps each drag to those
 * bounds, so layout must have run before scrolling is meaningful.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ScrollerLayout extends ViewGroup {
    /**
     * Kept so that generateLayoutParams can read XML margins and onLayout can read the display
     * metrics.
     */
    private Context context;
    /**
     * Y of the last applied touch point, so each move scrolls by the distance since then; a
     * clamped move returns without updating it.
     */
    private float lastTouchY;
    /**
     * Bounds for getScrollY(), recomputed on every layout that has at least one child; with no
     * children the previous values stay.
     */
    private int scrollMinY;
    private int scrollMaxY;
    /**
     * Measured size minus padding, used by onLayout for centring.
     */
    private int contentWidth;
    private int contentHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    //判断滑动的阈值
    private int touchSlop;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //得到滑动的阈值
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View's default measuring takes the size offered by an EXACTLY or AT_MOST spec, so the
        // container fills the space its parent gives it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        //获取可用容器宽高
        contentWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Every generator returns MarginLayoutParams because onLayout casts each child's params to
        // that type.
        return new MarginLayoutParams(context, attrs);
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
        // Returning false makes the framework convert other params through
        // generateLayoutParams(LayoutParams), which keeps those casts valid.
        return p instanceof MarginLayoutParams;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //通知父组件不允许拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        // Sent for every event, starting at ACTION_DOWN, so no ancestor can take over a drag once
        // it has begun here.
        return super.dispatchTouchEvent(event);
    }

    /**
     * A layout pass keeps the scroll position, pulled back into the new scroll range.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = paddingTop;
        int childCount = getChildCount();
        // 计算所有孩子的高度总和
        int childHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //获取子控件的实际高度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Overrides the measurement from onMeasure: width is capped at the content width and
            // height at the display height.
            childView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST));
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int leftMargin = lp.leftMargin;
            int topMargin = lp.topMargin;
            int rightMargin = lp.rightMargin;
            int bottomMargin = lp.bottomMargin;
            childHeight += topMargin + childView.getMeasuredHeight() + bottomMargin;
        }
        // 如果所有元素高度小于容器高度, 居中显示
        if (contentHeight > childHeight) {
            // Example: contentHeight 1000 and children totalling 600 put the first child's margin
            // box at paddingTop + 200.
            childTop += (contentHeight - childHeight) / 2;
        }
        //布局所有子控件
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int leftMargin = lp.leftMargin;
            int topMargin = lp.topMargin;
            int rightMargin = lp.rightMargin;
            int bottomMargin = lp.bottomMargin;
            int height = childView.getMeasuredHeight();
            int width = childView.getMeasuredWidth();
            int allMargin = leftMargin + rightMargin;
            int allWidth = childView.getMeasuredWidth() + allMargin;
            //如果单个元素宽度小于容器宽度, 居中显示
            int childLeftOffset = 0;
            if (contentWidth > allWidth) {
                // Example: contentWidth 500, child 300 wide with 10 px margins on each side
                // (allWidth 320), gives an offset of 90, so its left edge is paddingLeft + 90 +
                // 10.
                childLeftOffset = (contentWidth - allWidth) / 2;
            }
            int childLeft = paddingLeft + childLeftOffset;
            int finalLeft = childLeft + leftMargin;
            int finalTop = childTop + topMargin;
            childView.layout(finalLeft, finalTop, finalLeft + width, finalTop + height);
            // Advances by the full margin box, so the children's margins add up rather than
            // collapse.
            childTop += topMargin + height + bottomMargin;
        }

        if (childCount == 0) {
            return;
        }
        //最小滚动高度 如果任意内容少于滚动布局高度，均会重叠到起始布局上
        View firstView = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) firstView.getLayoutParams();

        // This equals the vertical centring offset, or 0 when the content fills the height.
        // scrollMaxY below is the last child's bottom relative to the content top.
        scrollMinY = firstView.getTop() - lp.topMargin - paddingTop;
        //允许滚动的最大高度
        scrollMaxY = getChildAt(childCount - 1).getBottom() - paddingTop;
        // Content that fits (so is centred) is not scrolled; taller content stays where it was
        // dragged, at most to its end.
        scrollTo(0, Math.max(0, Math.min(getScrollY(), scrollMaxY - contentHeight)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the current height instead of contentHeight cached from the last measure.
        int height = getHeight() - paddingTop - paddingBottom;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 单个/内容不满布局高度，直接返回false。
                if (scrollMaxY < height) {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered here,
                    // so content that fits cannot be dragged.
                    return false;
                }
                // 记录最近一个落点Y
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // 滚动量
                int offsetY = (int) (lastTouchY - currentY);
                if (offsetY > 0) {
                    // 需要向下滚动
                    if (getScrollY() + height + offsetY > scrollMaxY) {
                        // 如果超过最大高度，直接滚动到底
                        scrollTo(0, scrollMaxY - height);
                        // Example: scrollY 450, height 1000, offsetY 80 and scrollMaxY 1500 give
                        // 1530, which is past the end, so the scroll lands on 500.
                        return true;
                    }
                } else if (offsetY < 0) {
                    // 需要向上滚动
                    if (getScrollY() + offsetY < scrollMinY) {
                        // 如果超过最小高度，直接滚动到顶
                        scrollTo(0, scrollMinY);
                        return true;
                    }
                }

                // 滚动
                scrollBy(0, offsetY);
                lastTouchY = currentY;
                break;
            default:
                break;
        }
        // Once ACTION_DOWN is accepted, every later event of the gesture is consumed.
        return true;
    }

}
