/*
 * A segmented tab bar: a horizontal LinearLayout that builds one equal-width child per
 * comma-separated title attribute and paints a rounded background and a rounded selection pill
 * behind them. Tapping a child stores its index, requests a redraw and notifies the
 * OnTabChangedListener. onDraw also recolours the titles to match the selection. The pill covers
 * the left half for index 0 and the right half for every other index.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import unnamed.DensityUtils;
import unnamed.OnTabChangedListener;
import unnamed.ViewUtil;

public class MyTabLayoutV1 extends LinearLayout {

    private int selectedIndex; //选中项 默认为第1项
    private String[] tabs = new String[0]; //tab标签
    private int backgroundColor;
    private int selectColor;
    private int selectTextColor;
    private int defaultTextColor;
    private OnTabChangedListener tabChangeListener;

    private float radius;
    private GradientDrawable backgroundDrawable = new GradientDrawable(); //背景
    private GradientDrawable indicatorDrawable = new GradientDrawable(); //选中项颜色
    private final int tabCount = 4;
    private Context context;

    public MyTabLayoutV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //解决继承自ViewGroup时，重写onDraw无法进入的问题
        this.setWillNotDraw(false);
        readAttributes(context, attrs); //读取自定义属性
        initTabs(); //动态添加Tab控件
    }

    public void setOnTabChangeListener(OnTabChangedListener listener) {
        tabChangeListener = listener;
    }


    public MyTabLayoutV1(Context context) {
        this(context, null);
    }

    public MyTabLayoutV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取自定义样式
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attributes nothing is read. The colours stay 0, which is fully transparent,
        // the radius stays 0 and there are no tabs.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayoutV1);
            backgroundColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_background_color, ViewUtil.getColor(R.color.ssound_color_ebebeb));
            selectColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_color, ViewUtil.getColor(R.color.ssound_colorAccent));
            selectTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_text_color, ViewUtil.getColor(R.color.ssound_color_ffffff));
            defaultTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_default_color, ViewUtil.getColor(R.color.ssound_color_333333));
            radius = ta.getDimension(R.styleable.MyTabLayoutV1_my_tab_layout_v1_radius, DensityUtils.dpToPx(context, 20.0F));
            String tabTitles = ta.getString(R.styleable.MyTabLayoutV1_my_tab_layout_v1_tabs);
            // Titles are split on commas without trimming. For example, "A,B" gives two tabs,
            // while "A, B" gives "A" and " B".
            tabs = tabTitles == null ? new String[0] : tabTitles.split(",");
            ta.recycle();
        }
    }

    /**
     * 动态添加控件
     */
    private void initTabs() {
        for (int i = 0; i < tabs.length; i++) {
            // This local view shadows the tabs field, so the title array is reached through
            // this.tabs below.
            View tabs = inflate(getContext(), R.layout.ssound_tab, null);
            // The tag carries the index that the click handler reads back as the new selection.
            tabs.setTag(i);
            tabs.setOnClickListener(v -> {
                //改变选择状态
                selectedIndex = (int) v.getTag();
                invalidate(); //重新绘制View
                //外部接口继续对外传递点击事件
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(selectedIndex);
                }
            });
            TextView title = (TextView) tabs.findViewById(R.id.tv_tab_title);
            title.setText(this.tabs[i]); //显示标题
            title.setTextSize(16);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1); //item均分
            addView(tabs, i, params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景
        super.onDraw(canvas);
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(radius);
        // The background is inset by the left padding on both sides and by the top padding at both
        // top and bottom.
        backgroundDrawable.setBounds(getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingLeft(),
                getHeight() - getPaddingTop());
        backgroundDrawable.draw(canvas);
        //绘制移动项/选中项
        for (int i = 0; i < tabs.length; i++) {
            // Title colours are set inside onDraw, so each invalidate after a selection change
            // brings them back in line with selectedIndex.
            if (selectedIndex == i) {
                ((TextView) getChildAt(i).findViewById(R.id.tv_tab_title)).setTextColor(selectTextColor);
            } else {
                ((TextView) getChildAt(i).findViewById(R.id.tv_tab_title)).setTextColor(defaultTextColor);
            }
        }

        indicatorDrawable.setColor(selectColor);
        indicatorDrawable.setCornerRadius(radius);
        // With width 400, 10px padding on each side and 4dp equal to 8px, the half width is 190.
        // Index 0 gives a pill from 10 to 198, and any other index gives one from 182 to 390, so
        // each pill crosses the middle by 4dp.
        indicatorDrawable.setBounds(
                selectedIndex == 0 ? getPaddingLeft() : (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - DensityUtils.dpToPx(this.context, 4.0F),
                getPaddingTop(),
                selectedIndex == 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + DensityUtils.dpToPx(this.context, 4.0F) : getWidth() - getPaddingLeft(),
                getHeight() - getPaddingTop());
        // View.draw runs onDraw before drawing the children, so the background and pill end up
        // underneath the tab views.
        indicatorDrawable.draw(canvas);
    }
    /**
     * 设置位置
     */
    private void setPosition(int position) {
        selectedIndex = position;
        invalidate();
    }
}
