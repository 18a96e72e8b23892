/*
 * Segmented tab bar that draws its own frame and selection highlight on the canvas behind one
 * child per tab title. Titles come from a comma-separated attribute; tapping a tab stores its
 * index in mPosition, redraws and notifies the listener, while setPosition redraws without
 * notifying. onDraw recolors the titles and puts the highlight on the left half for position 0 and
 * on the right half for any other position, so the highlight shape fits two tabs.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

import unnamed.OnTabChangedListener;

/**
 * 先实现两个Tab的
 */

public class MyTabLayout extends LinearLayout {


    //画笔
    private GradientDrawable mRectDrawable = new GradientDrawable();//绘制方形背景
    private GradientDrawable mIndicatorDrawable = new GradientDrawable();//绘制选中背景
    private Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private int mPosition;//当前选中的Tab位置
    private int mColor;//主体颜色
    private float mRadius;//圆角
    private float mStrock;//描边
    private String[] tabs;
    private OnTabChangedListener listener;

    public MyTabLayout(Context context) {
        this(context, null);
    }


    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // LinearLayout skips onDraw by default; this turns drawing on so the frame and highlight
        // appear.
        setWillNotDraw(false);
        obtainAttributes(context, attrs);
        initView();
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MyTabLayout);
        mColor = array.getColor(R.styleable.MyTabLayout_ssound_tab_color, getResources().getColor(R.color.ssound_colorPrimary));
        // Radius and stroke default to 3 raw pixels when the attributes are missing.
        mRadius = array.getDimension(R.styleable.MyTabLayout_ssound_tab_radius, 3);
        mStrock = array.getDimension(R.styleable.MyTabLayout_ssound_tab_strocke, 3);
        // ssound_tab_tabs is a comma-separated list. For example, "Left,Right" gives two tabs; an
        // absent list gives none.
        String tabTitles = array.getString(R.styleable.MyTabLayout_ssound_tab_tabs);
        tabs = tabTitles == null ? new String[0] : tabTitles.split(",");
        array.recycle();
    }


    private void initView() {
        for (int i = 0; i < tabs.length; i++) {
            View view = View.inflate(getContext(), R.layout.ssound_tab, null);
            // The tab index is stored as the tag so the shared click logic can read it back.
            view.setTag(i);
            view.setOnClickListener((view1) -> {
                mPosition = (int) view1.getTag();
                invalidate();
                if (listener != null) {
                    listener.onTabChanged(mPosition);
                }
            });
            ((TextView) view.findViewById(R.id.tv_tab_title)).setText(tabs[i]);

            // Equal weights split the width evenly, and the index keeps child order equal to tab
            // order, which onDraw relies on when coloring titles.
            addView(view, i, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

    }

    /**
     * Redraws without calling the listener, so pager-driven changes do not feed back into
     * setCurrentItem.
     */
    public void setPosition(int postion) {
        this.mPosition = postion;
        invalidate();
    }


    public void setOnTabChangeListener(OnTabChangedListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //方形背景绘制
        mRectDrawable.setColor(Color.WHITE);
        mRectDrawable.setCornerRadius(mRadius);
        mRectDrawable.setStroke((int) mStrock, mColor);
        // The frame is inset by paddingLeft on the right and paddingTop at the bottom, mirroring
        // the left and top padding.
        mRectDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft(), getHeight() - getPaddingTop());
        mRectDrawable.draw(canvas);
        // Corner radii come in x/y pairs clockwise from the top-left; position 0 rounds the left
        // corners and any other position the right ones, matching the half the highlight covers.
        float[] radius = new float[8];
        if (mPosition == 0) {
            radius[0] = mRadius;
            radius[1] = mRadius;

            radius[2] = 0;
            radius[3] = 0;

            radius[4] = 0;
            radius[5] = 0;

            radius[6] = mRadius;
            radius[7] = mRadius;

        } else {

            radius[0] = 0;
            radius[1] = 0;

            radius[2] = mRadius;
            radius[3] = mRadius;

            radius[4] = mRadius;
            radius[5] = mRadius;

            radius[6] = 0;
            radius[7] = 0;
        }

        for (int i = 0; i < tabs.length; i++) {
            if (mPosition == i) {
                ((TextView) getChildAt(i).findViewById(R.id.tv_tab_title)).setTextColor(Color.WHITE);
            } else {
                ((TextView) getChildAt(i).findViewById(R.id.tv_tab_title)).setTextColor(mColor);
            }
        }

        mIndicatorDrawable.setColor(mColor);
        mIndicatorDrawable.setCornerRadii(radius);
        // With width 400 and paddingLeft 10, position 0 spans x 10 to 195 and any other position
        // 195 to 390.
        mIndicatorDrawable.setBounds(mPosition == 0 ? getPaddingLeft() : (getWidth() - getPaddingLeft()) / 2,
                getPaddingTop(), mPosition == 0 ? (getWidth() - getPaddingLeft()) / 2 : (getWidth() - getPaddingLeft()), getHeight() - getPaddingTop());
        mIndicatorDrawable.draw(canvas);
    }


    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Replaces any listener set earlier, so tab taps only move the pager.
        setOnTabChangeListener(position -> {
            viewPager.setCurrentItem(position);
        });
    }


}
