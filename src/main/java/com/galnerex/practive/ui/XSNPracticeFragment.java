/*
 * Sets up the practice home screen on top of BaseXSNPracticeFragment. The content view is wrapped
 * with a status-bar view. The toolbar gets a left label whose visibility comes from a fragment
 * argument, plus an inflated right view that opens practice history through a URI route.
 * tabLayoutListener gives every tab a custom view, restyles tabs as they are selected or
 * unselected, and moves the pager to the selected position. The getInstance factories store the
 * back-button choice in the arguments Bundle, and initToolBar reads it later.
 */
package com.galnerex.practive.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.R;

import unnamed.NavigationHelper;
import unnamed.UriRouteBuilder;

/**
 * @desc 练习界面
 */

public class XSNPracticeFragment extends BaseXSNPracticeFragment {

    //默认选中的标签位置
    private static final int DEFAULT_POSITION = 0;

    public static XSNPracticeFragment getInstance() {
        // The no-argument factory defaults to showing the left view.
        return getInstance(true);
    }

    /**
     * @param isDisplayHomeAsUpEnabled toolbar的左上角是否显示返回键
     */
    public static XSNPracticeFragment getInstance(boolean isDisplayHomeAsUpEnabled) {
        XSNPracticeFragment fragment = new XSNPracticeFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in initToolBar; if it does not, getBoolean returns
        // false and the left view stays hidden.
        bundle.putBoolean("isDisplayHomeAsUpEnabled", isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The base view is wrapped instead of returned directly, so the status-bar area uses the
        // ssound_status_bar colour.
        return StatusBarWrapperView.wrap(mContext, contentView, R.color.ssound_status_bar);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_xsnpractice_youtoo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initToolBar() {
        //练习记录入口
        sToolBar.setRightClickListener(view -> {
            XSPracticeRecordActivity.startActivity(getContext());
        });
        //左上角返回键逻辑
        Bundle bundle = getArguments();
        // A missing Bundle and an absent key both yield false, e.g. a fragment created with new
        // instead of getInstance gets an invisible left view.
        boolean isDisplayHomeAsUpEnabled = bundle != null && bundle.getBoolean("isDisplayHomeAsUpEnabled");
        sToolBar.setLeftTxt(BuildConfigs.getInstance().getPracticeText());
        // INVISIBLE instead of GONE keeps the left view's space in the toolbar.
        sToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
        // The built-in right view is hidden, and the view inflated in addToolBarRightView is added
        // in its place.
        sToolBar.getRightView().setVisibility(View.GONE);
        addToolBarRightView();
    }

    private void addToolBarRightView() {
        // Inflated with a null parent, so it has no layout parent until addRightView attaches it
        // to the toolbar.
        View rightView = LayoutInflater.from(mContext).inflate(R.layout.ssound_toolbar_xsparactice_layout, null);
        //练习历史入口
        rightView.findViewById(R.id.toolbar_item_practice_history).setOnClickListener(view -> nav2PracticeHistoryActivity());

        //添加到toolbar
        sToolBar.addRightView(rightView, 24);
    }

    private void nav2PracticeHistoryActivity() {
        NavigationHelper navigationHelper = NavigationHelper.create(getActivity());
        UriRouteBuilder builder = UriRouteBuilder.withScheme("galnerex")
                .authority("practice")
                .path("history")
                .appendParam("flutter", "1");//flutter页面
        navigationHelper.navigateToUri(builder);
    }

    @Override
    protected void tabLayoutListener() {
        // Every tab gets its own inflated custom view before the listener is added, because both
        // listener callbacks read tab.getCustomView() and call findViewById on it.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View view = getTabView(i);
            mTabLayout.getTabAt(i).setCustomView(view);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Depends on the custom view set in the loop above; a tab without one would fail
                // here.
                View view = tab.getCustomView();
                ImageView imageView = view.findViewById(R.id.tab_img);
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.ssound_tab_indicator_selected_youtoo);
                TextView textView = view.findViewById(R.id.tab_title);
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.ssound_color_000000));
                // Selecting a tab also moves the pager to the same index, so tab positions must
                // line up with pager pages.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts to the same unselected look that getTabView gives non-default tabs:
                // hidden indicator, size 14, ssound_color_000000_50.
                View view = tab.getCustomView();
                ImageView imageView = view.findViewById(R.id.tab_img);
                imageView.setVisibility(View.INVISIBLE);
                TextView textView = view.findViewById(R.id.tab_title);
                textView.setTextColor(getResources().getColor(R.color.ssound_color_000000_50));
                textView.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ssound_tab_icon_youtoo, null);
        ImageView tabImg = view.findViewById(R.id.tab_img);
        TextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setText(mTabLayout.getTabAt(position).getText());

        // Only the tab at DEFAULT_POSITION (0) starts in the selected style (size 18, indicator
        // shown), and every other tab starts unselected, matching what the listener applies on
        // later changes.
        if (position == DEFAULT_POSITION) {
            tabTitle.setTextSize(18);
            tabTitle.setTextColor(getResources().getColor(R.color.ssound_color_000000));
            tabImg.setVisibility(View.VISIBLE);
            tabImg.setBackgroundResource(R.drawable.ssound_tab_indicator_selected_youtoo);
        } else {
            tabTitle.setTextSize(14);
            tabTitle.setTextColor(getResources().getColor(R.color.ssound_color_000000_50));
            tabImg.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
