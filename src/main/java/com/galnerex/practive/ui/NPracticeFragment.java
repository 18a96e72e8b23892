/*
 * Shows the lessons of the current textbook in a refreshable list, surrounded by no-network, empty
 * and status views. initView binds the views, registers a single lesson delegate, turns the
 * spinner on and asks the presenter to load via initLayout. The presenter answers through
 * showUINoNet, showUINotChooseTextBook or showUIAllDetails; each one stops the spinner and decides
 * which views are visible. Pull-to-refresh calls refresh, and the refresh-practice event reruns
 * initLayout.
 */
package com.galnerex.practive.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;

public class NPracticeFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption> implements XSNPracticeUIOption {
    private View errorView;
    private View mErrorLoadingView;
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PracticeAdapter mAdapter;
    private View noNet;
    private View emptyContent;

    public static NPracticeFragment newInstance() {
        return new NPracticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Returns the status-bar wrapper around the inflated layout, so the fragment's root view
        // is the wrapper, not the layout itself.
        return StatusBarWrapperView.wrap(getContext(), view);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_npractice;
    }

    @Override
    public void initView() {
        emptyContent = fIb(R.id.id_practice_empty_content);
        errorView = fIb(R.id.id_practice_status_layout);
        mErrorLoadingView = fIb(R.id.loading_view);
        noNet = fIb(R.id.no_net_layout);
        mRvContent = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PracticeAdapter();
        HashMap<Class, ItemViewDelegate> dataDelegates = new HashMap<>();
        // Only TextDetailLessonEntity has a delegate, so the list passed to showUIAllDetails is
        // expected to hold those items.
        dataDelegates.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());
        mAdapter.addItemDelegate(dataDelegates);
        mRvContent.setAdapter(mAdapter);
        mCoreHandler.initLayout();
        // The spinner is on before the first result arrives; the show methods below turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ssound_colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(() -> mCoreHandler.refresh());
    }

    @Override
    protected NPracticePresenter getPresenter() {
        return new NPracticePresenter(false);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void addSyncClassInfo(List<Object> dataList, TextBookInfo bookInfo) {

    }

    @Override
    public void showUINoNet() {
        closeRefresh();
        // Shows the status container with its no-network view and hides the loading view inside
        // it; the list's visibility is left as it was.
        errorView.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.VISIBLE);
        mErrorLoadingView.setVisibility(View.GONE);
    }

    private void closeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void openRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void showUINotChooseTextBook() {
        closeRefresh();
        mRvContent.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);
        // Also hides the status container, which clears a no-network view shown earlier.
        errorView.setVisibility(View.GONE);
    }


    @Override
    public void showUIAllDetails(List<Object> dataList) {
        closeRefresh();
        mRvContent.setVisibility(View.VISIBLE);
        emptyContent.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Clears and then adds, so each result replaces the whole list instead of appending to it.
        mAdapter.clear();
        mAdapter.addAll(dataList);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        int eventType = event.eventType;
        // reload the layout when this event type arrives
        if (eventType == EventType.EVENT_REFRESH_PRACTICE_DATA) {
            openRefresh();
            mCoreHandler.initLayout();
        }
    }

}
