/*
 * Lists questions grouped under day headers, titled as the wrong book or the revision list
 * depending on isWroog, with pull-to-refresh and load-more paging. Refresh, the date picker and
 * the list-refresh event all call getWroogBookList(true) to reload from the start. Scrolling to
 * the end calls it with false so that showList appends instead of clearing. Tapping a question row
 * hands the whole adapter list and the tapped position to mCoreHandler. startWroogDetailActivity
 * then launches the detail screen with the ID list, position and mode.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.DatePickerDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookListDelegate;
import com.galnerex.interactive.ui.adapter.wroogbook.WroogBookListTimeDelegate;
import com.galnerex.interactive.ui.presenter.WroogBookListPresenter;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CollectionUtil;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.LoadMoreHelper;
import unnamed.ViewUtil;

/**
 * 错题本主页面
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_ACTIVITY_WROOG_BOOK)
public class WroogBookListActivity extends XSBaseActivity<WroogBookListPresenter> implements
        LoadMoreHelper.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, WroogBookListUIOption {

    private SToolBar sToolBar;
    private RecyclerView rvWroogBook;
    private SwipeRefreshLayout srl;
    private EmptyStateAdapter mAdapter;
    private WrapperLinerLayoutManager manager;
    private DatePickerDialog datePickerDialog;
    private LoadMoreHelper xsLoadingView;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book_list;
    }

    @Override
    public WroogBookListPresenter getPresenter() {
        return new WroogBookListPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        rvWroogBook = findViewById(R.id.rvWroogBook);
        srl = findViewById(R.id.srl);

        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> itemDelegateMap = new HashMap<>();
        // Three row kinds: day headers, question rows and the empty-state placeholder.
        itemDelegateMap.put(WroogBookListTimeEntity.class, new WroogBookListTimeDelegate());
        itemDelegateMap.put(ErrorListEntity.ContentBean.DayQuestionBean.class, new WroogBookListDelegate());
        itemDelegateMap.put(EmptyModel.class, EmptyItemDelegate.createNormalRecordRecordEmpty());
        mAdapter.addItemDelegate(itemDelegateMap);

        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWroogBook.setLayoutManager(manager);
        rvWroogBook.setAdapter(mAdapter);
        initDatePickerDialog();
        srl.setColorSchemeColors(ViewUtil.getColor(R.color.ssound_colorPrimary));
        srl.setOnRefreshListener(this);
        srl.setEnabled(true);
        // The helper wraps the adapter so that reaching the end calls onLoadingMore on this
        // activity; the footer is shown or hidden in dismissLoadingDialog.
        xsLoadingView = LoadMoreHelper.create(this, rvWroogBook);
        xsLoadingView.wrapAdapter(rvWroogBook, mAdapter);
        // In wrong-book mode the toolbar also gets a right-hand revise button. In the other mode
        // it shows only the revise title.
        if (mCoreHandler.isWroog()) {
            sToolBar.setCenterTxt(ViewUtil.getString(R.string.ssound_txt_wroog_book));
            sToolBar.setRightTxt(ViewUtil.getString(R.string.ssound_txt_revise));
        } else {
            sToolBar.setCenterTxt(ViewUtil.getString(R.string.ssound_txt_revise));
        }

    }

    /**
     * The picker opens on today's date. The picked date is formatted as year-month-day with
     * two-digit fields; the picker's month is zero-based, so month1 = 2 with day 5 gives "03" and
     * "05".
     */
    private void initDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
            String year2 = String.valueOf(year1);
            String month2 = month1 + 1 > 9 ? String.valueOf(month1 + 1) : "0" + String.valueOf(month1 + 1);
            String day2 = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);
            StringBuilder dateBuilder = new StringBuilder();
            String time = dateBuilder.append(year2).append("-").
                    append(month2).append("-").
                    append(day2).append("").
                    toString();
            // The date is stored as the filter first, so the reload that follows, started from the
            // first page, uses it.
            mCoreHandler.setTime(time);
            mCoreHandler.getWroogBookList(true);
        }, year, month, day);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> {
            finish();
        });
        sToolBar.setRightClickListener(view -> {
            CoreRouter.getInstance().mockExamActivityWroogBook(false);
        });
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object entity, int positionHolder) {
                // Only question rows open details; header and empty rows are ignored. The full
                // mixed list, headers included, and the raw holder position are passed on
                // unchanged.
                if (entity instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
                    List list = mAdapter.getList();
                    mCoreHandler.startWroogDetail(list, positionHolder);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object entity, int positionHolder) {

            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.getWroogBookList(true);
    }

    @Override
    public void setScrollEnable(boolean enable) {
    }

    @Override
    public void showLoadingDialog() {
        // The swipe spinner doubles as the loading indicator for any list request.
        srl.setRefreshing(true);
    }

    @Override
    public void dismissLoadingDialog() {
        // Clears both the refresh and load-more indicators. The footer is hidden when the adapter
        // holds no data, so an empty list offers no load-more.
        srl.setRefreshing(false);
        xsLoadingView.hideLoading();
        if(mAdapter.isEmptyData()){
            xsLoadingView.hideFooter();
        }else{
            xsLoadingView.showFooter();
        }
    }

    @Override
    public void showList(List list, boolean isRefresh) {
        // Only a refresh clears the adapter; a page loaded by load-more is appended after the
        // existing rows.
        if (isRefresh) {
            mAdapter.clear();
        }
        // A null or empty page adds nothing, so a refresh that returns no rows leaves the adapter
        // cleared.
        if (CollectionUtil.isNotEmpty(list)) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> list, int position, boolean isWroog) {
        WroogBookDetailActivity.startActivity(this, list, position, isWroog);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // a day header was tapped (WroogBookListTimeDelegate): open the date filter
            case EventType.EVENT_WROOG_BOOK_TIME: {
                Boolean canShow = (Boolean) event.data;
                // Comparing the Boolean payload with isWroog unboxes it, so a null payload would
                // throw. The picker opens only when the header's mode matches this screen's mode.
                if (canShow == mCoreHandler.isWroog()) {
                    if (datePickerDialog != null) {
                        datePickerDialog.show();
                    }
                }
                break;

            }
            // a revision was submitted, reload the list
            case EventType.EVENT_WROOG_BOOK_LIST_REFRESH: {
                // Only the wrong-book list reloads after a revision is submitted.
                if (mCoreHandler.isWroog()) {
                    mCoreHandler.getWroogBookList(true);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging from the first page.
        srl.setRefreshing(true);
        mCoreHandler.getWroogBookList(true);
    }

    @Override
    public void onLoadingMore() {
        // Shows the footer spinner and requests the next page without clearing the current rows.
        xsLoadingView.showLoading();
        mCoreHandler.getWroogBookList(false);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }


}
