/*
 * Shows the menu of answer items for one task and lets the user submit their answers. On start,
 * getData reads a DataTagEntity from IntentUtils and hands it to mCoreHandler.loadData.
 * mCoreHandler then calls back through the XSAnswerMenuUIOption methods to fill the list, enable
 * submitting, show dialogs and open the score or record screen. The finish button stays disabled
 * and has no click listener until showAllFinishStatus runs. Either submit-one event closes the
 * screen.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuAdapter;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerMenuPresenter;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;

/**
 * Registers the activity with ARouter under this path, so other modules open it by path rather
 * than by class.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_ANSWER_MENU)
public class AnswerMenuActivity extends XSBaseActivity<XSAnswerMenuPresenter> implements XSAnswerMenuUIOption {

    private SToolBar mSToolBar;
    private RecyclerView mRvContent;
    private View mBtnBottomContent;
    /**
     * Starts disabled; showAllFinishStatus both enables it and attaches its submit listener.
     */
    private View mBtnFinished;
    private XSAnswerMenuAdapter mAdapter;

    /**
     * Built once in onInitView and shown again on each showNotFinishAllDialog call.
     */
    private CommonDialog xsNotFinishAllDialog;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_answer_menu;
    }

    @Override
    public XSAnswerMenuPresenter getPresenter() {
        return new XSAnswerMenuPresenter();
    }

    @Override
    public XSAnswerMenuUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_answer_menu_recycler_view);
        // The layout manager is set before the adapter is attached on the next lines.
        mRvContent.setLayoutManager(new WrapperLinerLayoutManager(this));
        mAdapter = new XSAnswerMenuAdapter();
        // The adapter picks the view delegate by the item's class, so only XSAnswerMenuItemEntity
        // items get the menu-item layout.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSAnswerMenuItemEntity.class, new XSAnswerMenuItemDelegate());
        mAdapter.addItemDelegate(map);
        // The empty model and empty delegate are registered as a pair, giving the adapter a layout
        // and tip text to use when it has no items.
        EmptyModel empty_model = new EmptyModel();
        EmptyItemDelegate item_empty = EmptyItemDelegate.createNormalRecordRecordEmpty();
        empty_model.tipsResId = R.string.ssound_string_base_empty_title;
        mAdapter.setEmptyLayout(Pair.create(empty_model, item_empty));
        mRvContent.setAdapter(mAdapter);
        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_answer_menu_tool_bar);
        mBtnFinished = findViewById(R.id.id_interactive_answer_menu_btn_submit);
        // Until showAllFinishStatus runs, taps do nothing, because no listener is attached yet
        // either.
        mBtnFinished.setEnabled(false);
        mBtnBottomContent = findViewById(R.id.id_interactive_answer_menu_btn_submit_bottom);
        xsNotFinishAllDialog = DialogFactory.createFailedDialog(this)
                .setMessage(getString(R.string.ssound_txt_interactive_not_finish_all))
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the fast-click check, so a rapid second
                        // tap still closes it but does not submit twice.
                        if (XSScreenUtils.isFastClick()) {
                            return;
                        }
                        // Passes true, unlike the finished button, which calls submitAnswers with
                        // no argument.
                        mCoreHandler.submitAnswers(true);
                    }
                }).create();
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        // Lets back or an outside tap close the loading dialog while a submit is still in
        // progress.
        mLoadingDialog.setCancelable(true);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(view -> onBackPressed());
    }

    @Override
    public void getData() {
        Application application = BuildConfigs.getInstance().getApplication();
        // If no entity was stored, nothing is requested and the list keeps only what it already
        // holds.
        DataTagEntity dataTagEntity = IntentUtils.getInstance(application)
                .getEntity(DataTagEntity.class);
        if (dataTagEntity != null) {
            mCoreHandler.loadData(dataTagEntity);
        }
    }

    @Override
    public void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> mMenus) {
        // Appends to the adapter without clearing it first, so a second call adds these menus
        // after the existing ones.
        mAdapter.addAll(mMenus);
    }

    @Override
    public void showAllFinishStatus() {
        mBtnFinished.setEnabled(true);
        // Each call replaces the previous listener, so repeated calls never stack submits.
        mBtnFinished.setOnClickListener(view->mCoreHandler.submitAnswers());
    }

    @Override
    public void showScoreView(int score, String categoryId, String resultId, boolean redo, boolean completeAll, boolean isOpenQuestion) {
        // For an open question the score menu is skipped. This runs the same jump, event and screen
        // cleanup as BaseInteractiveActivity.showSubmitAllComplete, then returns so
        // ScoreMenuActivity is not started.
        if (isOpenQuestion) {
            CoreRouter.getInstance().jumpToTaskRecordDetail(this, resultId);
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
            XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
            return;
        }
        // For other questions, all six values are passed on to the score menu screen.
        ScoreMenuActivity.start(this, score, categoryId, resultId, redo, completeAll);
    }

    @Override
    public void showNotFinishAllDialog() {
        xsNotFinishAllDialog.show();
    }

    @Override
    public void showSubmitShowLoadingDialog() {
        // The check keeps a second submit request from showing the same dialog again.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void showSubmitHideLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showCommitAllTaskError() {
        // Sends the continue command value that BaseInteractiveActivity.onNewIntent treats as a
        // request to continue, together with the current result id. It then closes this screen.
        CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showWorkDeleteDialog() {
        // Wrapped so the dialog is shown on the main thread whichever thread the call arrives on.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(AnswerMenuActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String message) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(AnswerMenuActivity.this, message));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first; this screen then only reacts to the two
        // submit-one events.
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
                //继续答题
                finish();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                //返回任务列表
                finish();
                break;
        }
    }
}
