/*
 * Lists the user's finished work records in a paged list with pull-to-refresh and load-more.
 * getData, swipe refresh and loadDataAgain request the first page with getWorkRecordList(true),
 * while load-more requests the next page with false. notifyListData appends each page and clears
 * the old rows first only when isRefresh is set; complete then resets that flag and the spinner
 * and footer. Tapping a record routes by type: writing records to the composition score page,
 * pagerId "0" to the record detail, and others to the mock exam report. An
 * EVENT_MOCK_EXAM_REFRESH_HOMEWORK event, also posted by tapping the toolbar title, triggers a
 * refresh.
 */
package com.galnerex.task.ui.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSWorkRecordListDelegate;
import com.galnerex.task.ui.adapter.tasks.TaskRecordAdapter;
import com.galnerex.task.ui.presenter.XSWorkRecordPresenter;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreHelper;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MODULE_TASK_RECORD)
public class XSWorkRecordActivity extends XSBaseActivity<XSWorkRecordPresenter> implements LoadMoreHelper.OnLoadMoreListener, XSWorkRecordUIOption {

    private SToolBar mSToolBar;
    private TaskRecordAdapter mAdapter;
    private RecyclerView mWorkRecordListRv;
    private LoadMoreHelper loadingView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Color set passed to the swipe refresh spinner.
     */
    public int[] SWIPE_REFRESH_COLOR = new int[]{
            R.color.ssound_colorPrimary
    };
    /**
     * Set before a first-page reload so the next notifyListData clears old rows. It is reset in
     * complete, so load-more pages append.
     */
    private boolean isRefresh;
    /**
     * Any message it receives, whatever its what value, marks a refresh and reloads the first
     * page.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            isRefresh = true;
            loadDataAgain();
            return true;
        }
    });


    /**
     * Starts this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, XSWorkRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xswork_record;
    }

    @Override
    public XSWorkRecordPresenter getPresenter() {
        return new XSWorkRecordPresenter();
    }

    @Override
    public void onInitView() {
        mSToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mWorkRecordListRv = (RecyclerView) findViewById(R.id.workRecordListRv);
        mAdapter = new TaskRecordAdapter();
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSFinishWorkList.DataBean.class, new XSWorkRecordListDelegate());
        mAdapter.addItemDelegate(map);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // A transparent 6dp divider spaces the cards apart.
        mWorkRecordListRv.addItemDecoration(new ListDividerDecoration(this, LinearLayout.VERTICAL, ViewUtil.getColor(R.color.ssound_color_transparent),
                DensityUtils.dp2px(this, 6f)));
        mWorkRecordListRv.setLayoutManager(manager);
        mWorkRecordListRv.setAdapter(mAdapter);
        // This activity is passed as the load-more listener, and the helper wraps the adapter to
        // add its loading footer.
        loadingView = LoadMoreHelper.create(this, mWorkRecordListRv);
        loadingView.wrapAdapter(mWorkRecordListRv, mAdapter);
        // onInitListener later sets the left click again, to finish().
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The event posted here is also handled by this activity's onEventHandler, which refreshes
        // the list.
        mSToolBar.setCenterClickListener(new SToolBar.OnCenterClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                        EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK));
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {
                XSFinishWorkList.DataBean bean = (XSFinishWorkList.DataBean) o;
                // The category is parsed with Integer.valueOf, which throws NumberFormatException
                // for a non-numeric value.
                if (QuestionType.isWriting(Integer.valueOf(bean.category))) {
                    //跳转作文
                    CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(bean.id, bean.category, bean.astring);
                } else {

                    if (TextUtils.equals(bean.pagerId, "0")) {
                        //普通作业
                        CoreRouter.getInstance().jumpToTaskRecordDetail(XSWorkRecordActivity.this, bean.id);
                    } else {
                        // Any pagerId other than "0" opens the mock exam report, with etype
                        // converted by stringFormatInt. onLost shows a toast when the route cannot
                        // be found.
                        CoreRouter.getInstance().mockExamActivitySchoolReport(XSWorkRecordActivity.this,
                                bean.id, true, XSNumberFormatUtils.stringFormatInt(bean.etype), new RouterNavCallback() {
                                    @Override
                                    public void onLost(Postcard postcard) {
                                        super.onLost(postcard);
                                        ToastUtils.showShort("未安装模考模块");
                                    }
                                });
                    }

                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {

            }
        });


    }

    /**
     * Shows the loading view and hides the footer before requesting the first page.
     */
    private void loadDataAgain() {
        loadingView.showLoading();
        loadingView.hideFooter();
        mCoreHandler.getWorkRecordList(true);
    }

    @Override
    public void getData() {
        mCoreHandler.getWorkRecordList(true);
    }

    @Override
    public void notifyListData(XSFinishWorkList data) {
        // With isRefresh false, as after onLoadingMore, the new page is appended to the rows
        // already shown.
        if (isRefresh) {
            mAdapter.clear();
        }
        mAdapter.normalState();
        List<XSFinishWorkList.DataBean> dataBeans = data.data;
        mAdapter.addAll(dataBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void complete() {
        // Ends every load, whether it was a refresh or load-more: it resets the flag, stops the
        // spinner and restores the footer.
        if (isRefresh) {
            isRefresh = false;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        loadingView.hideLoading();
        loadingView.showFooter();
    }

    @Override
    public void isRefresh(boolean irRefresh) {
        if (irRefresh) {
            // The presenter can ask for a reload two seconds later. The message code 100 is
            // ignored by the handler.
            handler.sendEmptyMessageDelayed(100, 2000);
        }
    }

    @Override
    public void showLoadDataError() {
        // The error state replaces the list only when it is empty, so a failed load-more keeps the
        // rows already shown.
        if (mAdapter.getRealItemCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                mAdapter.errorEmptyState();
            } else {
                mAdapter.errorNetState();
            }
        }
    }

    @Override
    public void showRefreshItem(XSFinishWorkList.DataBean dataBean) {
        mAdapter.refreshItem(dataBean);
    }

    @Override
    public void onLoadingMore() {
        loadingView.showLoading();
        // Passing false requests the next page, and since isRefresh is false here, the result is
        // appended.
        mCoreHandler.getWorkRecordList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed reload so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if (event.eventType == EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK) {
            // Shows the spinner, because this refresh does not come from a pull gesture.
            mSwipeRefreshLayout.setRefreshing(true);
            refresh();
        }
    }

    private void refresh() {
        isRefresh = true;
        loadDataAgain();
    }

    @Override
    public IUIOption getUIOperational() {
        // Returns this activity as the UI interface the presenter calls back into.
        return this;
    }
}
