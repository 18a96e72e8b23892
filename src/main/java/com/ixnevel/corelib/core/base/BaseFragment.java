/*
 * Base for fragments: the root view is inflated once from getFragmentLayoutId and kept, and after
 * the view exists the fragment joins EventBusManager and setupViews runs, while onDetach leaves
 * the bus and clears mActivity. Page tracking is kept balanced by the private mIsEnter flag.
 * trackPageEnter sets it and trackPageLeave clears it, and onAttach, onResume, onPause and
 * onHiddenChanged consult it before sending. findViewById searches mRootView, so the list, refresh
 * and toolbar helpers work only after onCreateView. The refresh helpers record INIT, REFRESH or
 * LOAD in mRefreshState as the activity bases do.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import unnamed.ListDividerDecoration;
import unnamed.LoadingDialog;
import unnamed.RefreshStateAdapter;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public abstract class BaseFragment extends Fragment
        implements EventBusManager.SubscriberListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "BaseFragment";

    /**
     * onCreateView inflates only while this is null, so a fragment whose view is recreated gets
     * the same hierarchy back.
     */
    protected View mRootView;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Toolbar mToolbar;
    /**
     * SwipeRefreshLayout 的颜色值
     */
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};

    protected LoadingDialog loadingProgressDialog;

    /**
     * Set from the context in onAttach and cleared in onDetach.
     */
    public Activity mActivity;

    /**
     * 刷新的状态 1:刚刚加载时候刷新 2:手动刷新  3:加载更多
     */
    public int mRefreshState = RefreshStateAdapter.REFRESH_STATE_INIT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;

        // mIsEnter is still true only if an earlier entry was never closed by a leave.
        // On a first attach it is false and nothing is sent.
        if (mIsEnter) {
            trackPageEnter();
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        }

        return mRootView;
    }

    protected abstract int getFragmentLayoutId();

    /**
     * 获取Activity的名称
     */
    public String getPageName() {
        // The default is the runtime subclass's simple name, so each subclass is tracked under its
        // own name.
        return this.getClass().getSimpleName();
    }

    /**
     * 获取当前页面的spmCnt
     */
    public String getPageSpmCnt() {
        return "unknow";
    }

    /**
     * True between trackPageEnter and trackPageLeave, which stops onResume and onHiddenChanged
     * from sending a second entry.
     */
    private boolean mIsEnter = false;

    /**
     * Attaches the host activity's intent extras to the entry, or null when there is no activity
     * or intent, then sends a second entry keyed by getPageSpmCnt.
     */
    private void trackPageEnter() {
        mIsEnter = true;
        /**统计页面相关*/
        Bundle bundle = null;
        if (getActivity() != null && getActivity().getIntent() != null) {
            bundle = getActivity().getIntent().getExtras();
        }
        TrackerFacade.enterPageWithBundle(getActivity(), getPageName(), bundle);

        TrackerFacade.enterPageWithoutArgs(getActivity(), getPageSpmCnt());
    }

    private void trackPageLeave() {
        mIsEnter = false;
        TrackerFacade.leavePage(getActivity(), getPageName());
    }


    @Override
    public void onResume() {
        super.onResume();
        TLogHelper.debug(getClass().getSimpleName(), "onResume  ....  getUserVisible " +
                getUserVisibleHint());

        // When onHiddenChanged(false) has already entered, the following resume finds mIsEnter
        // true and sends nothing.
        if (!mIsEnter) {
            trackPageEnter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TLogHelper.debug(getClass().getSimpleName(), " onHiddenChanged   " + hidden +" mIsEnter"+mIsEnter);
        // Showing enters only when no entry is open. Hiding calls trackPageLeave without checking
        // mIsEnter.
        if (!hidden && !mIsEnter) {
            trackPageEnter();
        } else if (hidden) {
            trackPageLeave();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves whenever an entry is open, so the next onResume sends a new entry.
        if (mIsEnter) {
            trackPageLeave();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView has set mRootView, so setupViews can use findViewById.
        super.onViewCreated(view, savedInstanceState);
        // 绑定EventBus
        EventBusManager.getInstance().register(this);
        // 初始化相关View
        setupViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 解除EventBus
        EventBusManager.getInstance().unRegister(this);
        // After detach, code that reads mActivity receives null.
        mActivity = null;
    }

    protected abstract void setupViews();

    protected View getRootView() {
        return mRootView;
    }

    protected View findViewById(int layoutId) {
        // Before onCreateView, mRootView is null and this call throws NullPointerException.
        return mRootView.findViewById(layoutId);
    }

    /**
     * Returns false without a host activity, and from API 17 also when that activity is destroyed.
     * Below API 17 a finishing activity still counts as showable.
     */
    public boolean isCanShow() {
        FragmentActivity fragmentActivity = getActivity();
        boolean canShow = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentActivity == null || fragmentActivity.isDestroyed()) {
                canShow = false;
            }
        } else {
            if (fragmentActivity == null) {
                canShow = false;
            }
        }
        return canShow;
    }

    /**
     * This public form always passes false, so the back icon is never set through it.
     */
    protected Toolbar getToolbar(String title, int menuId) {
        return getToolbar(title, menuId, false);
    }

    /**
     * Only the first call that finds R.id.toolbar configures it; later calls return the cache and
     * ignore their arguments, and a menuId of 0 or less inflates no menu.
     */
    private Toolbar getToolbar(String title, int menuId, boolean isShowBack) {
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);

            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isShowBack) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                }
                if (menuId > 0) {
                    mToolbar.inflateMenu(menuId);
                    // onMenuItemClick returns false, so taps are reported as not handled.
                    mToolbar.setOnMenuItemClickListener((menuItem)-> {
                               return onMenuItemClick(menuItem);
                            }
                    );
                }
            }

        }

        return mToolbar;
    }

    private boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Returns null when R.id.recycler_view is absent. It uses getActivity as the context, so the
     * fragment must be attached.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean isHaveLine) {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            if (mRecyclerView != null) {
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                if (isHaveLine) {
                    mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), ListDividerDecoration.VERTICAL));
                }
            }
        }

        return mRecyclerView;
    }


    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean isHaveLine) {
        return getGridLayoutRecyclerView(orientation, 2, isHaveLine);
    }

    /**
     * Shares mRecyclerView with the linear helper, so whichever runs first decides the layout
     * manager.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean isHaveLine) {

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            if (mRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                gridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                if (isHaveLine) {
                    mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), ListDividerDecoration.VERTICAL));
                }
            }
        }

        return mRecyclerView;
    }


    /**
     * The root view must contain R.id.swipe_refresh_layout because the result is used without a
     * null check. Setup happens on the first call only.
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean isAutoRefresh, boolean
            isOpenRefreshState) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

            if (isAutoRefresh) {
                // The post defers the first load until after the caller's setup. onRefresh sees
                // INIT as its argument while the field still holds the previous state.
                mSwipeRefreshLayout.post(() -> {
                    if (isOpenRefreshState) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
                    mRefreshState = RefreshStateAdapter.REFRESH_STATE_INIT;
                });
            }

            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                onRefresh(RefreshStateAdapter.REFRESH_STATE_REFRESH);
                mRefreshState = RefreshStateAdapter.REFRESH_STATE_REFRESH;
            });
        }

        return mSwipeRefreshLayout;
    }

    public SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * Before getSwipeRefreshLayout has cached the widget, this changes nothing and returns null.
     */
    public SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isShowRefresh) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isShowRefresh);
        }

        return mSwipeRefreshLayout;
    }

    @CallSuper
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    /**
     * Hook called with INIT on auto refresh and with REFRESH on a pull; the parameter shadows the
     * field.
     */
    protected void onRefresh(int mRefreshState) {

    }

    @CallSuper
    @Override
    public void onLoadMoreRequested() {
        // @CallSuper: overrides must call super for mRefreshState to become LOAD.
        mRefreshState = RefreshStateAdapter.REFRESH_STATE_LOAD;
    }
}
