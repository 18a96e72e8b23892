/*
 * Two-tab switch that inflates its own layout and colors one side active and the other inactive.
 * onFinishInflate looks up both sides and applies the initial left state, so updateView and
 * setViewPager rely on the view having been inflated from XML. setViewPager links the switch both
 * ways: page changes call updateView, and taps on the inactive side update the switch and move the
 * pager.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

public class MockTabLayout extends LinearLayout {
    /**
     * 左边Tab候选项
     */
    public static final int FLAG_LEFT = 0;
    /**
     * 右边Tab候选项
     */
    public static final int FLAG_RIGHT = 1;

    private LinearLayout mLeftLayout;
    private ImageView mLeftIcon;
    private TextView mLeftTitle;
    private LinearLayout mRightLayout;
    private ImageView mRightIcon;
    private TextView mRightTitle;

    /**
     * Last state passed to updateView; starts at FLAG_LEFT, so onFinishInflate shows the left side
     * active.
     */
    private int mCurrentPostion = FLAG_LEFT;

    public MockTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MockTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MockTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Children are inflated straight into this view.
        LayoutInflater.from(context).inflate(R.layout.ssound_view_mock_tab_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftLayout = (LinearLayout) findViewById(R.id.left_layout);
        mLeftIcon = (ImageView) findViewById(R.id.left_icon);
        mLeftTitle = (TextView) findViewById(R.id.left_title);

        mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        mRightTitle = (TextView) findViewById(R.id.right_title);

        updateView(mCurrentPostion);
    }

    /**
     * Any value other than FLAG_LEFT shows the right side active, so position 2 looks the same as
     * FLAG_RIGHT.
     */
    public void updateView(int postion) {
        mCurrentPostion = postion;
        if (mCurrentPostion == FLAG_LEFT) {
            mLeftLayout.setBackgroundResource(R.color.ssound_colorWindowBackground);
            mLeftIcon.setImageResource(R.drawable.ssound_ic_mock_complete);
            mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_colorTopTitle));

            mRightLayout.setBackgroundResource(R.color.ssound_color_000000_05);
            mRightIcon.setImageResource(R.drawable.ssound_ic_mock_un_complete_un);
            mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_50));
        } else {
            mLeftLayout.setBackgroundResource(R.color.ssound_color_000000_05);
            mLeftIcon.setImageResource(R.drawable.ssound_ic_mock_complete_un);
            mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_50));

            mRightLayout.setBackgroundResource(R.color.ssound_colorWindowBackground);
            mRightIcon.setImageResource(R.drawable.ssound_ic_mock_un_complete);
            mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_colorTopTitle));
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the left tab and every other page to the right.
                updateView(position == 0 ? FLAG_LEFT : FLAG_RIGHT);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Taps on the side already active are ignored; otherwise the FLAG value doubles as the
        // page index.
        mLeftLayout.setOnClickListener(view -> {
            if (mCurrentPostion == FLAG_LEFT) return;
            updateView(FLAG_LEFT);
            viewPager.setCurrentItem(FLAG_LEFT);
        });
        mRightLayout.setOnClickListener((view) -> {
            if (mCurrentPostion == FLAG_RIGHT) return;
            updateView(FLAG_RIGHT);
            viewPager.setCurrentItem(FLAG_RIGHT);
        });
    }
}
