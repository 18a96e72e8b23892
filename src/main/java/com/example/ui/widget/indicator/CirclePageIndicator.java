/*
 * Draws one dot per adapter page of the attached ViewPager and fills the dot of the selected page.
 * It registers itself as the pager's page change listener and redraws on each onPageSelected, so
 * the highlight jumps on selection rather than following the scroll. Measuring and drawing both
 * give each dot a slot four radii wide.
 */
package com.example.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots under a ViewPager, one per page, the current page's filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4dp radius, so each dot is 8dp across.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        pagePaint.setColor(0x66FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so that only the newest one moves the highlight.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    private int count() {
        // No pager or no adapter counts as zero pages: the view measures to its padding alone and
        // draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count() * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom()) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float gap = radius * 4;
        // Centres the row of slots, then moves to the first slot's centre: radius 8px, 3 pages and
        // width 200 give gap 32 and startX (200 - 96) / 2 + 16 = 68, so the dots sit at 68, 100
        // and 132.
        float startX = (getWidth() - gap * count) / 2 + gap / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
