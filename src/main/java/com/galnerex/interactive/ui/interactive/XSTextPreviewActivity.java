/*
 * Shows the text sentences already read, with their scores, and drives saving through
 * XSWordPreviewPresenter. onInitView wires an XSTextPreviewDelegate whose evaluation results and
 * messages go back to the presenter or to a toast, then calls parseDataForText. The presenter
 * replies through the XSWordPreviewUIOption callbacks to fill rows, control scrolling and the
 * button, show download or save dialogs, and route onward. Each save either reopens the text task
 * for the next paragraph or round, or submits and opens the score screen.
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
import com.ixnevel.corelib.floatview.FloatWindow;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.TextLoadingDialog;

/**
 * Text preview: the sentences read so far with their scores, each can be heard and read again
 * (XSTextPreviewDelegate); the button saves the text (XSWordPreviewPresenter.saveDataForText) and
 * goes on with the next text or round, or after the last one submits the category.
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_TEXT_PREVIEW)
public class XSTextPreviewActivity extends XSBaseActivity<XSWordPreviewPresenter>
        implements XSWordPreviewUIOption {

    private Button commitBt;
    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;
    private WrapperLinerLayoutManager manager;
    private LoadingDialog mLoadingDialog;
    private TextLoadingDialog mLoadingTextDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence_preview;
    }

    @Override
    public String getPageName() {
        // Fixed page name returned to the base class.
        return "ssWorkPreview";
    }

    @Override
    public XSWordPreviewPresenter getPresenter() {
        return new XSWordPreviewPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void getData() {
    }

    @Override
    public void onInitView() {
        commitBt = (Button) findViewById(R.id.commitBt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        XSTextPreviewDelegate delegate = new XSTextPreviewDelegate(this);
        delegate.setListener(new XSTextPreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(org.json.JSONObject json, XSWordPreviewEntity dataBean) {
                // Results arriving while the page is finishing are dropped, so the presenter is
                // not fed after the user has left.
                if (!isFinishing()) {
                    mCoreHandler.evalSuccess(json, dataBean);
                }
            }

            @Override
            public void showInfo(String info) {
                showErrorInfo(info);
            }
        });
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(XSWordPreviewEntity.class, delegate);
        adapter = new EmptyStateAdapter();
        adapter.addItemDelegate(delegates);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Two dialogs: the text dialog covers audio downloads and cancels them when closed, and
        // the plain one covers saving and submitting.
        mLoadingTextDialog = DialogFactory.createAudioDownloadDialog(this);
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        // Called last, once the adapter is attached, so showPreviewList has a list to fill.
        mCoreHandler.parseDataForText();
    }

    @Override
    public void onInitListener() {
        ((SToolBar) findViewById(R.id.sToolBar)).setLeftClickListener(view -> showLogoutDialog());
        commitBt.setOnClickListener(view -> {
            // isFastClick filters rapid repeat taps, so one press starts one save. The loading
            // dialog stays up until a callback such as startPreview, dimissDialog or
            // showSubmitAnswerComplete closes it.
            if (!XSScreenUtils.isFastClick()) {
                mLoadingDialog.show();
                mCoreHandler.saveDataForText(true);
            }
        });
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> list) {
        // The list is replaced, not appended to.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void setItemVisible(int position) {
        // Only the row at position is redrawn; with no item animator it changes without animation.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setScrollEnable(boolean enable) {
        // Scrolling is switched on the layout manager, so the list cannot be scrolled while it is
        // disabled.
        manager.setScrollEnabled(enable);
    }

    /**
     * After a save: the text screen again with the next text or round; lastRoundDone means the
     * last round is done and the category is being submitted, so the page stays for the score.
     */
    @Override
    public void startPreview(JobCacheEntity entity, boolean lastRoundDone) {
        // The save dialog opened by the button is dismissed first in both cases.
        mLoadingDialog.dismiss();
        if (!lastRoundDone) {
            // The JobCacheEntity is handed over through IntentUtils before jumping back to the
            // text task, and this page then finishes.
            IntentUtils.getInstance(this).putString(entity);
            CoreRouter.getInstance().jumpToTaskDetailText();
            finish();
        }
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // Set on each show: any dismissal, including one through dismissLoadingDialog, calls
        // cancelDownload on the presenter.
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void setButtonEnable(boolean isEnable) {
        // Enabled and clickable are switched together.
        commitBt.setEnabled(isEnable);
        commitBt.setClickable(isEnable);
    }

    @Override
    public void dimissDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String category, String resultId, int score, boolean redo, boolean completeAll) {
        // Unlike the other routes out, this one does not finish the page.
        ScoreMenuActivity.start(this, score, category, resultId, redo, completeAll);
    }

    @Override
    public void showSubmitAllTaskError() {
        // On a submit error the task detail reopens with the continue command for this result, and
        // this page finishes.
        CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        // Posted to the main thread so it can be called from any thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showWorkDeleteDialig() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialig(String text) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, text));
    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // Opens the record detail with category and score passed through stringFormatInt, then
        // finishes.
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, entity.recordId,
                XSNumberFormatUtils.stringFormatInt(entity.category), XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }

    /**
     * The button says what a save does: go on with the next text, start the next round, or
     * submit (last text of the last round).
     */
    @Override
    public void updateSubmitText(int totalTime, int currentTime, boolean lastText) {
        if (!lastText) {
            // Worked example: with totalTime 3, currentTime 2 and lastText true, the next-round
            // text gets 2 and 3; at currentTime 3 the button reads submit; any text before the
            // last reads next paragraph.
            commitBt.setText(R.string.ssound_txt_text_next_paragraph);
        } else if (currentTime < totalTime) {
            commitBt.setText(getString(R.string.ssound_txt_text_next_round, currentTime, currentTime + 1));
        } else {
            commitBt.setText(R.string.ssound_txt_submit);
        }
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        ToastUtils.showCenterToast("内存空间不足100M！");
    }

    @Override
    public void showErrorInfo(String msgError) {
        ToastUtils.showCenterToast(msgError);
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    private void showLogoutDialog() {
        // The message differs for practice. Here the positive button leaves and the negative one
        // stays, the reverse of the role-play preview.
        DialogFactory.createFailedDialog(this)
                .setMessage(mCoreHandler.isTypePractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
                .setNegativeButton((dialog, position) -> dialog.dismiss())
                .setPositiveButton((dialog, position) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveText(R.string.ssound_txt_login_out)
                .setNegativeText(R.string.ssound_txt_answer).create()
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The floating window is hidden whenever the page pauses, and destroyed only after the
        // activity's own teardown.
        FloatWindow.onHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatWindow.destroy();
    }
}
