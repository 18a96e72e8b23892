/*
 * Lets the user pick a textbook. It first shows a list of school stages with their books, then a
 * grid of details for the chosen book. onInitView registers one delegate per item class, builds
 * the three stage entries, marks the one matching the period of the textbook passed in the intent,
 * and hands them to the presenter (mCoreHandler). The presenter calls back through the
 * XSChooseBookUIOption methods to fill the adapter, swap between list and grid decorations, show
 * confirm and loading dialogs, and close the screen. Back presses and pull-to-refresh ask the
 * presenter's state whether to leave the detail grid or reload.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.ChooseTextBookAdapter;
import com.galnerex.practive.adapter.ChooseTextBookGridItemDecoration;
import com.galnerex.practive.adapter.ChooseTextBookItemDecoration;
import com.galnerex.practive.adapter.delegate.ChooseBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseBookEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDelegate;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDetailDelegate;
import com.galnerex.practive.presenter.ChooseBookPresenter;
import com.galnerex.practive.ui.view.XSChooseBookUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.ViewUtil;

public class ChooseTextBookActivity extends XSBaseActivity<ChooseBookPresenter> implements XSChooseBookUIOption {

    private RecyclerView mRvContent;
    private ChooseTextBookAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private SwipeRefreshLayout mRefreshSwf;
    private SToolBar mStoolBar;
    private ChooseTextBookItemDecoration textBookItemDecoration;
    private ChooseTextBookGridItemDecoration textBookGridItemDecoration;

    /**
     * Indexed by period minus 2: period 2 gives titles[0] and period 4 gives titles[2].
     */
    private String[] titles = {"小学", "初中", "高中"};

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_choose_text_book;
    }

    @Override
    public ChooseBookPresenter getPresenter() {
        return new ChooseBookPresenter();
    }


    @Override
    public void onInitView() {
        mRvContent = (RecyclerView) findViewById(R.id.id_practice_choose_text_book_rv);
        mRefreshSwf = (SwipeRefreshLayout) findViewById(R.id.id_practice_choose_text_book_swf);
        mStoolBar = (SToolBar) findViewById(R.id.id_practice_choose_text_book_tool_bar);
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        mRefreshSwf.setColorSchemeResources(R.color.ssound_colorAccent);
        mAdapter = new ChooseTextBookAdapter();
        // The adapter chooses a delegate by the class of each item, so every class the presenter
        // puts in the list needs an entry here.
        HashMap<Class, ItemViewDelegate> entity = new HashMap<>();
        entity.put(ChooseBookEntity.class, new ChooseBookDelegate(mCoreHandler, mAdapter));
        entity.put(TextBookSelectInfo.class, new TextBookSelectInfoDelegate(mCoreHandler));
        entity.put(TextBookSelectInfoDetail.class, new TextBookSelectInfoDetailDelegate(mCoreHandler));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setRemoveDuration(1000);
        // item animations stay disabled
        mRvContent.setItemAnimator(null);
        // Both decorations are created once; showTextBookDetails and notifySetLoadData swap them
        // when the view moves between the list and the grid.
        textBookItemDecoration = new ChooseTextBookItemDecoration(this, mAdapter);
        textBookGridItemDecoration = new ChooseTextBookGridItemDecoration(this, mAdapter);
        // Sets the grid layout manager and the list decoration before the adapter is attached.
        initVerticalRv();
        mAdapter.addItemDelegate(entity);
        mRvContent.setAdapter(mAdapter);
        LogUtils.error("error refresh:"+mRvContent.getAdapter());
        Intent intent = getIntent();
        // Stays 0 if the intent, the extra or its textbook is missing; 0 matches none of the
        // stages 2 to 4, so no entry is marked.
        int period = 0;// 当前学生阶段
        TextBookInfo textBookInfo = null;
        if (intent != null) {
            ChooseTextBookEntity chosen = intent.getParcelableExtra("practice_period");
            textBookInfo = chosen == null ? null : chosen.textBook;
            if (null != textBookInfo) {
                // The textbook stores its period as a string, which is converted here for the
                // comparison below.
                period = XSNumberFormatUtils.stringFormatInt(textBookInfo.getPeriod());
            }
        }
        ArrayList<ChooseBookEntity> dataList = new ArrayList<>();
        // Builds three entries for periods 2, 3 and 4; for example, a textbook whose period is "3"
        // marks the second entry, titled titles[1], as selected.
        for (int i = 2; i <= 4; i++) {
            dataList.add(ChooseBookEntity.instance(i, titles[i - 2], period == i));
        }
        // The presenter gets the stage entries together with the current textbook (possibly null)
        // and drives the first load.
        mCoreHandler.loadData(dataList, textBookInfo);
    }

    /**
     * init recycle view
     */
    private void initVerticalRv() {
        // Three columns: detail cards share a row, and all other items fill it.
        WrapperGridLayoutManager layoutManager = new WrapperGridLayoutManager(this, 3);
        final int spanSize = layoutManager.getSpanCount();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When the adapter has no real items, every position spans the full row and
                // getItem is not called. Otherwise a TextBookSelectInfoDetail takes 1 of the 3
                // spans, so three details fit on a row; any other item takes all 3.
                if (mAdapter.getRealItemCount() > 0) {
                    Object entity = mAdapter.getItem(position);
                    if (entity instanceof TextBookSelectInfoDetail) {
                        return 1;
                    }
                }
                return spanSize;
            }
        });
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.addItemDecoration(textBookItemDecoration);
    }

    @Override
    public void onInitListener() {
        mStoolBar.setLeftClickListener(v -> onBackPressed());
        mRefreshSwf.setOnRefreshListener(() -> {
            // In the detail grid a pull only stops the spinner; the presenter reloads only in the
            // list view.
            if (mCoreHandler.isSelectTextBookDetails()) {
                closeRefresh();
            } else {
                mCoreHandler.refresh();
            }
        });
    }

    private void closeRefresh() {
        mRefreshSwf.setRefreshing(false);
    }

    @Override
    public void showUILoadComplete() {
        closeRefresh();
    }

    @Override
    public void showUILoadDataUI(List<Object> list) {
        // A null or empty list leaves the current content in place, but the spinner is still
        // stopped.
        if (CollectionUtil.isNotEmpty(list)) {
            // Resets the adapter's state before the new list is set; showUIEmptyState and
            // showUIErrorNetState change that state.
            mAdapter.normalState();
            mAdapter.setList(list);
        }
        closeRefresh();
    }

    @Override
    public void hideUILoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showUILoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void showTextBookDetails(List<TextBookSelectInfoDetail> dataList) {
        // Moving into the detail grid swaps the list decoration for the grid decoration before the
        // details replace the list.
        mRvContent.removeItemDecoration(textBookItemDecoration);
        mRvContent.addItemDecoration(textBookGridItemDecoration);
        mAdapter.setList(dataList);
    }

    @Override
    public void notifySetLoadData(List<Object> list) {
        // Moving back to the list reverses the swap done in showTextBookDetails.
        mRvContent.addItemDecoration(textBookItemDecoration);
        mRvContent.removeItemDecoration(textBookGridItemDecoration);
        mAdapter.setList(list);
    }

    @Override
    public void showUIConfirmDialog(TextBookSelectInfoDetail detail, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener) {
        // The title is formatted with the detail's name. Each button dismisses the dialog first
        // and then forwards the click to the listener the presenter supplied.
        DialogFactory
                .createWaitDialog(this)
                .setTitle(ViewUtil.getString(R.string.ssound_txt_practice_confirm_title, new Object[]{detail.getAname()}))
                .setRightText(R.string.ssound_txt_dialog_common_ok)
                .setLeftText(R.string.ssound_txt_dialog_common_cancel)
                .setRightClickListener((dialog, which) -> {
                    dialog.dismiss();
                    rightListener.onClick(dialog, which);
                })
                .setLeftClickListener((dialog, which) -> {
                    dialog.dismiss();
                    leftListener.onClick(dialog, which);
                })
                .create().show();
    }

    @Override
    public void performUIClose() {
        finish();
    }


    @Override
    public XSChooseBookUIOption getUIOperational() {
        return this;
    }


    @Override
    public void getData() {

    }

    @Override
    public void removeLastList(ChooseBookEntity chooseBookEntity) {

    }

    @Override
    public void showUIEmptyState() {
        mAdapter.errorEmptyState();
    }

    @Override
    public void showUIErrorNetState() {
        mAdapter.errorNetState();
    }

    @Override
    public void onBackPressed() {
        // While the detail grid is showing, back returns to the textbook list instead of closing
        // the activity.
        if (mCoreHandler.isDetails()) {
            mCoreHandler.backToTextBookList();
        } else {
            super.onBackPressed();
        }
    }
}
