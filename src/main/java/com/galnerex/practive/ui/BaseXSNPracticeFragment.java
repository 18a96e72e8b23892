/*
 * Shows a toolbar above a tab strip and a pager of child fragments. onCreateView inflates the
 * layout named by getFragmentLayoutId, and onViewCreated then calls initView, which binds the
 * three views, sets up the toolbar and waits for AppConfigHelper to confirm user info before it
 * builds the pages. The pages and their tab titles come from initFragmentList, in insertion order.
 * Subclasses can override the layout, the toolbar setup, the page map and the tabLayoutListener
 * hook, which runs once the pager and tabs are wired.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BaseXSNPracticeFragment extends Fragment {

    protected SToolBar sToolBar;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Argument key for the back button's visibility; if there are no arguments or the key is
     * absent, the button stays hidden.
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * fragment layout
     */
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_xsnpractice;
    }

    /**
     * init view
     */
    protected void initView(View view) {
        sToolBar = (SToolBar) view.findViewById(R.id.id_practice_tool_bar);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        initToolBar();
        // The pages are built only inside this callback, so the tabs and pager stay empty until
        // user info exists.
        AppConfigHelper.instance().makeSureUserInfoExist(bean -> initFragment());
    }

    /**
     * 初始化toolbar
     */
    protected void initToolBar() {
        sToolBar.setCenterTxt(BuildConfigs.getInstance().getPracticeText());
        sToolBar.setRightClickListener(view -> XSPracticeRecordActivity.startActivity(getContext()));
        boolean isDisplayHome = false;
        Bundle data = getArguments();
        if (data != null) {
            isDisplayHome = data.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        // INVISIBLE rather than GONE, so the hidden left view still takes up its space in the
        // toolbar layout.
        sToolBar.getLeftView().setVisibility(isDisplayHome ? View.VISIBLE : View.INVISIBLE);
        // The left button finishes the host activity; getActivity can return null once the
        // fragment is detached, hence the check.
        sToolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * init module list
     */
    protected LinkedHashMap<String, Fragment> initFragmentList() {
        // A LinkedHashMap keeps insertion order, so the tabs appear in the order the entries are
        // put; with a plain HashMap the order would not be defined.
        LinkedHashMap<String, Fragment> fragmentList = new LinkedHashMap<>();
        fragmentList.put("同步课堂", new SynClassFragment());
        fragmentList.put("课外拓展", new ExpandFragment());
        fragmentList.put("音标练习", new PhoneFragment());
        return fragmentList;
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        final LinkedHashMap<String, Fragment> fragmentList = initFragmentList();
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        // Fills titles and fragments in the same pass, so index i in both lists refers to the same
        // page, which the adapter below relies on.
        for (String title : fragmentList.keySet()) {
            Fragment fragment = fragmentList.get(title);
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
            fragments.add(fragment);
            titles.add(title);
        }
        // The callback can arrive after the fragment is detached, and getChildFragmentManager
        // throws when the fragment is not attached, so wiring stops here; the tabs added above
        // remain.
        if (!isAdded()) {
            return;
        }
        // The adapter hands back the same fragment instances from the lists. FragmentPagerAdapter
        // only calls getItem when the child manager does not already hold a fragment for that
        // position.
        FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titles.get(i);
            }
        };
        mViewPager.setAdapter(pageAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle values and keeps
        // tab selection and page position in step.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(pageAdapter);
        tabLayoutListener();
    }

    /**
     * Empty hook that subclasses can override; it runs once, after the adapter and tabs are set.
     */
    protected void tabLayoutListener() {
    }
}
