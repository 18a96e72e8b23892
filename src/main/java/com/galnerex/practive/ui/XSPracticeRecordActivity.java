/*
 * Shows the practice record list with pull-to-refresh and load-more paging. onInitView builds the
 * adapter with one delegate for record items, wraps it with LoadMoreHelper for the footer, and
 * binds the swipe refresh to a full reload, which getData also runs on first load. loadData passes
 * the refresh flag to mCoreHandler. The PracticeRecordUIOption callbacks notifyRecordList,
 * complete and showLoadDataError fill the list, stop the indicators and pick an error state.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeTaskRecordAdapter;
import com.galnerex.practive.adapter.delegate.PracticeRecordDelegate;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;
import unnamed.LoadMoreHelper;

/**
 * 练习 记录
 */

public class XSPracticeRecordActivity extends XSBaseActivity<PracticeRecordPresenter> implements LoadMoreHelper.OnLoadMoreListener, PracticeRecordUIOption {
    /**
     * Colour resource ids for the refresh spinner, passed to setColorSchemeResources.
     */
    public int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipe;
    private PracticeTaskRecordAdapter mAdapter;

    private LoadMoreHelper loadingView;
    private SToolBar mSTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspractice_record;
    }

    @Override
    public PracticeRecordPresenter getPresenter() {
        return new PracticeRecordPresenter();
    }

    @Override
    public void onInitView() {
        mRecyclerView = findViewById(R.id.id_interactive_job_detail_rv);
        mSwipe = findViewById(R.id.id_interactive_swf_refresh);
        mSTool = findViewById(R.id.id_interactive_job_detail_tool_bar);
        mAdapter = new PracticeTaskRecordAdapter();
        HashMap<Class, ItemViewDelegate> hashMap = new HashMap<>();
        hashMap.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordDelegate());
        mAdapter.addItemDelegate(hashMap);

        WrapperLinerLayoutManager mLinearLayoutManager = new WrapperLinerLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        loadingView = LoadMoreHelper.create(this, mRecyclerView);
        // wrapAdapter attaches the helper's footer to this list; this activity was passed to
        // create as the load-more listener.
        loadingView.wrapAdapter(mRecyclerView, mAdapter);

        mSwipe.setColorSchemeResources(SWIPE_REFRESH_COLOR);
        // A pull calls loadData(true), the same path as the initial getData.
        mSwipe.setOnRefreshListener(() -> loadData(true));
    }

    @Override
    public void onInitListener() {
        mSTool.setLeftClickListener(view -> {
            // 退回
            finish();
        });
    }

    @Override
    public void getData() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh hides the footer; a load-more shows the footer with its loading indicator
            // until complete() runs.
            loadingView.hideFooter();
        } else {
            loadingView.showFooter();
            loadingView.showLoading();
        }
        // The same flag tells mCoreHandler whether this is a refresh or a load-more request.
        mCoreHandler.requestListData(isRefresh);
    }

    @Override
    public void onLoadingMore() {
        loadData(false);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void notifyRecordList(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> list) {
        // Only a refresh clears existing rows and a load-more appends, e.g. 20 shown rows plus 20
        // more gives 40.
        if (isRefresh) {
            mAdapter.clear();
        }
        // normalState runs on every result, including an empty list, before the rows are added.
        mAdapter.normalState();
        mAdapter.addAll(list);
    }

    @Override
    public void complete() {
        // Stops both indicators and shows the footer again, whether the request was a refresh or a
        // load-more.
        mSwipe.setRefreshing(false);
        loadingView.hideLoading();
        loadingView.showFooter();
    }

    /**
     * 显示错误
     */
    @Override
    public void showLoadDataError() {
        //显示异常页面
        if (mAdapter.getRealItemCount() <= 0) {
            // Reached only when there are no real rows, so a failed load-more leaves the shown
            // rows in place; with the network available the empty error state is used, otherwise
            // the network error state.
            if (XSNetUtils.isNetAvailableFast()) {
                mAdapter.errorEmptyState();
            } else {
                mAdapter.errorNetState();
            }
        }
    }


    /**
     * entrance
     */
    public static void startActivity(Context context) {
        // Only the context is needed, and no extras are put in the Intent.
        Intent intent = new Intent(context, XSPracticeRecordActivity.class);
        context.startActivity(intent);
    }

}
