package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MyTabLayout;

/**
 * The mock exam tab: a toolbar, the no-network view and the album lists of the two modes
 * (tab 0 listening and speaking, tab 1 listening with evaluation, i.e. isHear).
 */
public abstract class BaseMockExamFragment extends BaseFragment {

    protected SToolBar mSToolBar;
    protected RelativeLayout mNoNetworkView;
    private ViewPager mViewPager;

    public static MockExamFragment newInstance() {
        return new MockExamFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarWrapperView.wrap(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_exam;
    }

    @Override
    protected void setupViews() {
        mSToolBar = (SToolBar) findViewById(R.id.mock_exam_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mViewPager = (ViewPager) findViewById(R.id.mock_exam_view_pager);
        // The retry text checks the network again and builds the lists once it is up.
        findViewById(R.id.text_fresh_homework).setOnClickListener(v -> initUI());
        initToolBarValue();
        setListener();
        initUI();
    }

    private void initUI() {
        if (!setSToolBarStatus() || mViewPager.getAdapter() != null) {
            return;
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BaseMockChildFragment.newInstance(position == 1);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        ((MyTabLayout) findViewById(R.id.mock_exam_tab_layout)).setViewPager(mViewPager);
    }

    /** Fills the toolbar's title. */
    protected abstract void initToolBarValue();

    /** Shows the no-network view when offline; returns whether the network is up. */
    protected abstract boolean setSToolBarStatus();

    protected abstract void setListener();
}
