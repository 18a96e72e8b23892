/*
 * Shows the paged list of unfinished mock exam papers in a swipe-refresh list, and opens a paper
 * for answering when its row is tapped. Pull-to-refresh resets the page counter to 1 and load-more
 * increments it. Both then call getUnfinishedPaperList, whose callbacks pass the records and the
 * current mRefreshState to the adapter. The page counter mPager is shared by these paths and by
 * the request callbacks. Event bus messages for closing the answer home or refreshing the
 * unfinished list force a refresh from the first page.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RefreshStateAdapter;
import unnamed.TrackerFacade;

/**
 * 模考记录->未完成
 *
 */
public class RecordsUnCompletedFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MockRecordsUnCompletedAdapter mAdapter;
    private List<MockExamRecordsEntity> mHomeEntityList = new ArrayList<>();
    /**
     * 1-based number of the last requested page: reset on refresh, advanced on load-more, and
     * rolled back when a load-more fails.
     */
    private int mPager = 1;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_records_completed;
    }

    @Override
    public void setupViews() {
        // Tablets get a grid layout and phones a linear list, both built with the same arguments.
        if (DensityUtil.isPad(getActivity())) {
            mRecyclerView = getGridLayoutRecyclerView(1, true);
        } else {
            mRecyclerView = getLinearLayoutRecyclerView(1, true);
        }
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsUnCompletedAdapter(getActivity(), mHomeEntityList);
        mRecyclerView.setAdapter(mAdapter);
        // The fragment itself is the load-more listener, so load-more requests from the adapter
        // reach onLoadMoreRequested below.
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
            // Reads the tapped record from the adapter's current data, then opens that paper id
            // with the flag set to true.
            String pagerId = mAdapter.getData().get(position).pagerId;
            AnswerHomeActivity.startActivity(getActivity(), pagerId, true);
        });
    }

    @Override
    public void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        // A refresh always starts over at page 1.
        mPager = 1;
        getUnfinishedPaperList(mPager);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Incremented before the request so the failure callback can compare against it and undo
        // it.
        mPager++;
        getUnfinishedPaperList(mPager);
    }

    /**
     * 获取未完成试卷列表数据
     */
    private void getUnfinishedPaperList(int page) {
        Map<String, String> options = new HashMap<>();
        // The access token and the page number are sent as string request options.
        options.put("access-token", BuildConfigs.getInstance().getAccessToken());
        options.put("page", String.valueOf(page));
        RetrofitRequestManager<List<MockExamRecordsEntity>> retrofitRequestManager = new RetrofitRequestManager<>(getActivity());
        retrofitRequestManager.setSourceObservable(MoldTestRSManager.getInstance().getUnfinishedPaperList(options));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> records) {
                // A null body is treated as an empty page, so the adapter always receives a list.
                if (records == null) {
                    records = new ArrayList<>();
                }
                HashMap<String, String> options = new HashMap<>();
                // Successes are tracked with code "1000"; the failure path below sends the server
                // code and message instead.
                options.put("code", "1000");
                options.put("url", "/examination/pager/unfinishedPaper");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", options);
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, records, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String code, String msg, boolean status) {
                HashMap<String, String> options = new HashMap<>();
                options.put("code", code);
                options.put("url", "/examination/pager/unfinishedPaper");
                options.put("msg", msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", options);
                // Only a failed load-more is undone, and only if mPager has not changed since the
                // request. For example, if mPager is 3 and page 3 fails, mPager drops to 2 and the
                // next load-more asks for page 3 again. If a refresh reset mPager to 1 in the
                // meantime, the stale failure leaves it alone.
                if (page > 1 && mPager == page) {
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }

        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        int event_type = messageEvent.eventType;
        switch (event_type) {
            case EventType.EVENT_CLOSE_TP_HOME:
            case EventType.EVENT_REFRESH_UN_COMPLETE:
                // Sets the refresh state before calling onRefresh, so the callbacks pass the
                // refresh state to the adapter along with the first page.
                mRefreshState = RefreshStateAdapter.REFRESH_STATE_REFRESH;
                onRefresh(mRefreshState);
                break;
        }
    }
}
