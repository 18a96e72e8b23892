/*
 * Two-pane textbook picker, reachable by router path. The left list holds versions and the right
 * list holds the grades of the selected version. The presenter is built from the launching intent;
 * getData asks it for book data, and it answers with showList, showEmpty or showNetError, which
 * switch between four exclusive views through setLayoutStatus. Tapping a left item goes to the
 * presenter, which calls back switchLeftList. Tapping a right item opens a confirm dialog, and OK
 * shows the loading dialog and asks the presenter to choose that book; the presenter can then call
 * dismissLoadingDialog and closeUI.
 */
package com.galnerex.practive.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.galnerex.mrouter.RouterUrl;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.NewChooseBookDelegate;
import com.galnerex.practive.adapter.delegate.NewChooseBookGradeDelegate;
import com.galnerex.practive.presenter.NewChooseBookPresenter;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MODULE_PRACTICE_CHOOSE_BOOK)
public class NewChooseTextBookActivity extends XSBaseActivity<NewChooseBookPresenter> implements NewChooseBookUIOption {

    private RecyclerView mVersionRv;
    private RecyclerView mGradeRv;
    private EmptyStateAdapter mAdapterLeft;
    private EmptyStateAdapter mAdapterRight;
    private NewChooseBookDelegate newChooseBookDelegate;
    private NewChooseBookGradeDelegate newChooseBookGradeDelegate;
    private SToolBar sToolBar;
    private View mLoadingView;
    private View mRecyclerLl;
    private View mNoNet;
    private View mEmptyContent;
    /**
     * Shown when a book is confirmed and dismissed only when the presenter calls
     * dismissLoadingDialog.
     */
    private LoadingDialog mLoadingDialog;


    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_new_choose_text_book;
    }

    @Override
    public NewChooseBookPresenter getPresenter() {
        Intent intent = getIntent();
        return new NewChooseBookPresenter(intent);
    }

    @Override
    public void onInitView() {
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        mVersionRv = (RecyclerView) findViewById(R.id.versionRv);
        sToolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mGradeRv = (RecyclerView) findViewById(R.id.gradeRv);
        mLoadingView = findViewById(R.id.loading_view);
        mRecyclerLl = findViewById(R.id.recyclerLl);
        mNoNet = findViewById(R.id.no_net_layout);
        mEmptyContent = findViewById(R.id.id_practice_empty_content);
        TextView mEmptyTitle = (TextView) findViewById(R.id.id_practice_empty_title);
        // The shared empty layout gets a fixed title here, and its button is hidden with
        // INVISIBLE, so it keeps its space but cannot be tapped.
        mEmptyTitle.setText("暂未分配教材");
        View emptyBack = findViewById(R.id.id_practice_empty_input_ok);
        emptyBack.setVisibility(View.INVISIBLE);

        mAdapterLeft = new EmptyStateAdapter();
        mAdapterRight = new EmptyStateAdapter();

        mVersionRv.setLayoutManager(new LinearLayoutManager(this));
        mGradeRv.setLayoutManager(new LinearLayoutManager(this));

        // Each adapter has a single delegate keyed by item class: the left adapter renders
        // VersionPeriodInfoBean and the right adapter renders VersionGradesBean.
        HashMap<Class, ItemViewDelegate> delegateMap = new HashMap<>();
        newChooseBookDelegate = new NewChooseBookDelegate();
        delegateMap.put(NewChooseBookEntity.VersionPeriodInfoBean.class, newChooseBookDelegate);

        HashMap<Class, ItemViewDelegate> delegateMapGrade = new HashMap<>();
        newChooseBookGradeDelegate = new NewChooseBookGradeDelegate();
        delegateMapGrade.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class, newChooseBookGradeDelegate);

        mAdapterLeft.addItemDelegate(delegateMap);
        mAdapterRight.addItemDelegate(delegateMapGrade);

        mVersionRv.setAdapter(mAdapterLeft);
        mGradeRv.setAdapter(mAdapterRight);

        // The screen starts in the loading state until the presenter reports a result.
        showLoadingView();
    }

    private void showLoadingView() {
        setLayoutStatus(0);
    }

    private void showNoNet() {
        setLayoutStatus(1);
    }

    private void showList() {
        setLayoutStatus(2);
    }

    @Override
    public void showEmpty() {
        setLayoutStatus(3);
    }

    /**
     * 0 shows loading, 1 no-network, 2 the lists and 3 the empty view, and all the others are
     * hidden; for example, 2 shows recyclerLl and hides the other three. An index outside 0 to 3
     * hides all four.
     */
    private void setLayoutStatus(int index) {
        mLoadingView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        mRecyclerLl.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        mEmptyContent.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        // The delegates only report taps; selection logic stays in the presenter, which calls
        // switchLeftList in return.
        newChooseBookDelegate.setLeftListClickListener(info -> mCoreHandler.switchLeftList(info));

        newChooseBookGradeDelegate.setRightListClickListener(bean -> showChooseBookDialog(bean));
    }

    private void showChooseBookDialog(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean bean) {
        DialogFactory
                .createWaitDialog(this)
                .setTitle(ViewUtil.getString(R.string.ssound_txt_practice_confirm_title, new Object[]{bean.getContent_name()}))
                .setRightText(R.string.ssound_txt_dialog_common_ok)
                .setLeftText(R.string.ssound_txt_dialog_common_cancel)
                .setRightClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The loading dialog is shown before chooseBook, so it stays up until the
                    // presenter dismisses it.
                    mLoadingDialog.show();
                    mCoreHandler.chooseBook(bean);
                })
                .setLeftClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .create().show();
    }

    @Override
    public void getData() {
        mCoreHandler.requestBookData();
    }

    @Override
    public void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> dataListLeft, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> dataListRight) {
        // Switches to the list state, then replaces the contents of both adapters.
        showList();
        mAdapterLeft.clear();
        mAdapterLeft.addAll(dataListLeft);
        mAdapterRight.clear();
        mAdapterRight.addAll(dataListRight);
    }

    @Override
    public void switchLeftList(int oldPos, int newPos, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> dataListRight) {
        // Only the old and new selected rows are rebound. For example, moving from row 0 to row 2
        // refreshes rows 0 and 2, while the right list is replaced in full with the new version's
        // grades.
        mAdapterLeft.notifyItemRangeChanged(oldPos, 1);
        mAdapterLeft.notifyItemRangeChanged(newPos, 1);
        mAdapterRight.clear();
        mAdapterRight.addAll(dataListRight);
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void closeUI() {
        finish();
    }

    @Override
    public void showNetError() {
        showNoNet();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
