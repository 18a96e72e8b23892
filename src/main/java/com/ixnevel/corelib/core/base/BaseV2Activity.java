/*
 * Runs AppCompatActivity subclasses through a fixed start-up sequence in onCreate. The screen
 * joins EventBusManager and ActivityManager, the layout id from the abstract setContentView() is
 * applied when positive, and then initVariables, initViews, initDatas and initViewListener run in
 * that order. The list and refresh helpers take view ids as arguments, throw when the view is
 * missing and cache the result, so setup happens once. onDestroy undoes both registrations, and
 * exceptionViewCallBack either retries the initial load or closes the screen.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import unnamed.ListDividerDecoration;
import unnamed.RefreshStateAdapter;

public abstract class BaseV2Activity extends AppCompatActivity
        implements ExceptionViewCallBack, EventBusManager.SubscriberListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Prefixes the RuntimeException messages thrown by the helpers.
     */
    private static final String TAG = "BaseV2Activity";

    protected RecyclerView mRecyclerView;

    protected LinearLayoutManager mLinearLayoutManager;

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected Toolbar mToolbar;

    /**
     * SwipeRefreshLayout 的颜色值
     */
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};

    /**
     * 刷新的状态 1:刚刚加载时候刷新 2:手动刷新  3:加载更多
     */
    protected int mRefreshState = RefreshStateAdapter.REFRESH_STATE_INIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定EventBus
        EventBusManager.getInstance().register(this);
        // 加入Activity管理器
        ActivityManager.getInstance().addActivity(this);

        // When a positive id is returned, every later init step runs with the content view already
        // set.
        int layoutId = setContentView();

        if (layoutId > 0) {
            setContentView(layoutId);
        }

        // 初始化变量
        initVariables();

        // 初始化布局
        initViews();

        // Runs after initViews, so data setup can use the views found there.
        initDatas();

        initViewListener();

    }

    /**
     * The first call decides; the id, orientation and divider arguments of later calls are
     * ignored. A missing view throws RuntimeException.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int recyclerViewId, int orientation, boolean isHaveLine) {

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(recyclerViewId);

            if (mRecyclerView == null) {
                throw new RuntimeException(TAG + ": RecyclerView is null");
            }

            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            if (isHaveLine) {
                mRecyclerView.addItemDecoration(new ListDividerDecoration(this, ListDividerDecoration.VERTICAL));
            }
        }

        return mRecyclerView;
    }

    /**
     * The view found under the given id is cast to SwipeRefreshLayout, so a view of another type
     * throws ClassCastException, and a missing one throws RuntimeException.
     */
    @SuppressWarnings("all")
    protected SwipeRefreshLayout getSwipeRefreshLayout(int recyclerViewId, boolean
            isAutoRefresh, boolean isOpenRefreshState) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(recyclerViewId);

            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException(TAG + ": SwipeRefreshLayout is null");
            }

            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

            if (isAutoRefresh) {
                // Posting defers the first load until after the caller's setup. onRefresh receives
                // INIT before the field is updated.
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


    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    protected SwipeRefreshLayout  closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }


    /**
     * Before getSwipeRefreshLayout has cached the widget, this changes nothing and returns null.
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isShowRefresh) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isShowRefresh);
        }

        return mSwipeRefreshLayout;
    }

    /**
     * Only the first call that finds R.id.toolbar configures it. The back icon finishes the
     * activity, and menu taps return false as not handled.
     */
    protected Toolbar getToolbar(String title, int menuId, boolean isShowBack) {
        if (mToolbar == null) {

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isShowBack) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener((v) -> finish());
                }

                if (menuId > 0) {
                    mToolbar.inflateMenu(menuId);
                    mToolbar.setOnMenuItemClickListener((item) -> onMenuItemClick(item));
                }
            }
        }

        return mToolbar;
    }

    private boolean onMenuItemClick(MenuItem item) {

        return false;
    }

    /**
     * Starts cls with a bare intent carrying no extras and keeps this activity open.
     */
    protected void startIntent(Class<?> cls) {
        startIntent(cls, false);
    }

    protected void startIntent(Class<?> cls, boolean finish) {
        Intent intent =  new Intent(this, cls);
        startActivity(intent);
        // startActivity comes first, so the new screen is launched before this one finishes.
        if (finish) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 删除EventBus
        EventBusManager.getInstance().unRegister(this);
        // 删除Activity管理器
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * 设置Content
     *
     * @return 布局 id，不大于 0 时不调用 setContentView
     */
    protected abstract int setContentView();

    /**
     * 实例化变量
     */
    protected abstract void initVariables();

    /**
     * 实例化view
     */
    protected abstract void initViews();

    /**
     * 实例化数据
     */
    protected abstract void initDatas();

    /**
     * 实例化listener
     */
    protected abstract void initViewListener();

    /**
     * Hook called with INIT on auto refresh and exception retry, and with REFRESH on a pull.
     */
    protected void onRefresh(int mRefreshState) {
    }

    @CallSuper
    @Override
    public void exceptionViewCallBack(View rootView, int type) {
        // Type 1 shows the spinner and reruns the initial load without changing mRefreshState,
        // type 2 finishes the activity, and other values are ignored.
        if (type == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
        } else if (type == 2) {
            finish();
        }
    }
}
