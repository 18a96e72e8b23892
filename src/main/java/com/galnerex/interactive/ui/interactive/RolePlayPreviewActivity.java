/*
 * Shows the recorded role-play lines for review and hands every action to
 * XSRolePlayPreviewPresenter. onInitView builds the list, then passes the launch extras to
 * loadData. The presenter answers through the XSRolePlayPreviewUIOption callbacks here to fill or
 * refresh rows, scroll, show the loading dialog and errors, and finally open the score screen or
 * the record detail. The commit button starts the save, and the toolbar's left button and the back
 * key both ask before leaving.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayPreviewItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayPreviewAdapter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;

/**
 * Role-play preview: every line of the dialogue with the student's recordings and scores; a line
 * can be re-recorded, and submit saves the answers and submits the category (score screen after).
 * Extras as CoreRouter.jumpToRolePlayPreview sends them.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_ROLE_PLAY_PREVIEW)
public class RolePlayPreviewActivity extends XSBaseActivity<XSRolePlayPreviewPresenter>
        implements XSRolePlayPreviewUIOption {

    private SToolBar sToolBar;
    private Button commitBt;
    private RecyclerView recyclerView;
    private XSRolePlayPreviewAdapter adapter;
    private WrapperLinerLayoutManager manager;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_role_play_preview;
    }

    @Override
    public XSRolePlayPreviewPresenter getPresenter() {
        // The presenter is built from the launch intent, so it sees the same extras onInitView
        // reads.
        return new XSRolePlayPreviewPresenter(getIntent());
    }

    /**
     * Left empty: the data arrive through loadData at the end of onInitView.
     */
    @Override
    public void getData() {
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        commitBt = findViewById(R.id.commitBt);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new XSRolePlayPreviewAdapter();
        // Rows of class RolePlayItem are drawn by RolePlayPreviewItemDelegate, the only delegate
        // registered.
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(RolePlayItem.class, new RolePlayPreviewItemDelegate(this));
        adapter.addItemDelegate(delegates);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the single-row notifications below redraw a row without a change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        // The items come as a parcelable list extra; the adapter is set up before loadData so that
        // the first ShowPreviewDatas has a list to fill.
        ArrayList<RolePlayItem> items = getIntent().getParcelableArrayListExtra("xs_parcelable_role_play_data");
        // Missing extras fall back to not complete, and to 1 for both the total and the current
        // answer time.
        mCoreHandler.loadData(items,
                getIntent().getStringExtra("xs_parcelable_role_play_data_result_id"),
                getIntent().getStringExtra("xs_parcelable_role_play_data_category"),
                getIntent().getBooleanExtra("xs_parcelable_role_play_data_complete", false),
                getIntent().getIntExtra("xs_parcelable_role_play_answer_total_time", 1),
                getIntent().getIntExtra("xs_parcelable_role_play_answer_current_time", 1));
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> showLogoutDialog());
        // Saving is left to the presenter; its outcome returns through showCacheQuestionSuccess or
        // the error callbacks.
        commitBt.setOnClickListener(v -> mCoreHandler.saveQuestionCache());
    }

    @Override
    public void ShowPreviewDatas(List<RolePlayItem> datas) {
        // The whole list is replaced rather than appended to.
        adapter.clear();
        adapter.addAll(datas);
    }

    @Override
    public void makeItemScrollable(int position) {
        // A negative position is treated as the first row.
        recyclerView.smoothScrollToPosition(Math.max(position, 0));
    }

    @Override
    public void makeItemVisible(int position, boolean showNum) {
        // Redraws just the one row at position from the adapter's data.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void showRefreshItem(int position, RolePlayItem rolePlayItem) {
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showSaveQuestionDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void closeSaveQuestionDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showErrorInfo(String error) {
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        // The dialog is posted to the main thread, so the presenter may call this from any thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // Category and score go through XSNumberFormatUtils.stringFormatInt before the jump;
        // finishing afterwards closes this page.
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, entity.recordId,
                XSNumberFormatUtils.stringFormatInt(entity.category),
                XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }

    /** Called with (score, category, resultId, redo, complete all): the score screen. */
    @Override
    public void showCacheQuestionSuccess(int score, String category, String resultId, boolean redo, boolean completeAll) {
        // The score screen replaces this page, which finishes right after starting it.
        ScoreMenuActivity.start(this, score, category, resultId, redo, completeAll);
        finish();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showFileDownLoading() {
        // The same plain loading dialog serves saving and audio downloads; a failed download also
        // shows a toast.
        mLoadingDialog.show();
    }

    @Override
    public void showFileDownLoadingSuccess() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showFileDownLoadingError() {
        mLoadingDialog.dismiss();
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialig(String str) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, str));
    }

    private void showLogoutDialog() {
        // The positive button only closes the dialog and stays on the page; the negative one also
        // finishes the page.
        DialogFactory.createFailedDialog(this)
                .setMessage(R.string.ssound_txt_is_login_out)
                .setPositiveButton((dialog, position) -> dialog.dismiss())
                .setNegativeButton((dialog, position) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveText(R.string.ssound_txt_answer)
                .setNegativeText(R.string.ssound_txt_login_out).create()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted to ask first; every other key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mCoreHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
