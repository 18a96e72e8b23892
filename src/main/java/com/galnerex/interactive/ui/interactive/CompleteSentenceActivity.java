/*
 * Screen for fill-in sentence questions, laid out as horizontal pages with a custom keyboard.
 * onInitView shares one KeyPlaceKeyboardHelper between the page delegate and the submit handling,
 * builds the horizontal list, and prepares the no-save dialog. getData hands the cached job to the
 * presenter (the inherited mCoreHandler). The presenter then fills the pages through
 * showQuestionView, moves between them through showNextQuestionView or scrollToPosition, and
 * updates progress. As in the other question screens, the submit button's text decides in
 * switchPage whether a key press moves to the next position or stores the answers and opens the
 * answer menu.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSCompleteSentenceAdapter;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceDelegate;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.presenter.XSCompleteSentencePresenter;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;

import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;
import unnamed.KeyPlaceKeyboardHelper;
import unnamed.ViewUtil;

/**
 * description: 完成句子
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_COMPLETION)
public class CompleteSentenceActivity extends XSBaseActivity<XSCompleteSentencePresenter>
        implements XSCompleteSentenceUIOption {

    private static final String TAG = CompleteSentenceActivity.class.getSimpleName();

    /**
     * Kept as a field because scrollToPosition moves the pages through it.
     */
    private WrapperLinerLayoutManager linerLayoutManager;
    private RecyclerView mRvContent;
    private XSCompleteSentenceAdapter mAdapter;
    private SToolBar mSToolBar;
    private TextView mTvNextBtn;
    private XSInteractiveJobProcessView mPbTextView;
    private CommonDialog mXsNoSaveDialog;
    private LinearLayout llKeyPlace;
    private RelativeLayout rlParent;
    private RelativeLayout rlRoot;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_complete_sentence;
    }

    @Override
    public XSCompleteSentencePresenter getPresenter() {
        return new XSCompleteSentencePresenter();
    }

    @Override
    public void onInitView() {
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_rv_content);
        // One helper instance is shared by the keyboard's submit key and the page delegate, so
        // input in any page uses the same keyboard inside these layouts.
        final KeyPlaceKeyboardHelper keyPlaceKeyboardHelper = new KeyPlaceKeyboardHelper(getApplicationContext(), llKeyPlace, rlRoot, rlParent, false);
        keyPlaceKeyboardHelper.setOnClickSubmitListener(() -> {
            // The keyboard is hidden before the debounce check, so it closes even when a quick
            // repeat press is ignored.
            keyPlaceKeyboardHelper.hideKeyboard();
            if (XSScreenUtils.isFastClick()) return;
            // The keyboard's submit key acts like the next button, passing true.
            mCoreHandler.performClickFun(true);
        });
        mAdapter = new XSCompleteSentenceAdapter();
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        // This is the only delegate, so every page item must be an
        // XSInteractiveItemCompleteSentenceEntity.
        delegates.put(XSInteractiveItemCompleteSentenceEntity.class, new XSInteractiveItemCompleteSentenceDelegate(keyPlaceKeyboardHelper));
        mAdapter.addItemDelegate(delegates);

        //空布局
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_string_base_empty_title;
        Pair<EmptyModel, EmptyItemDelegate> emptyLayout = Pair.create(emptyModel, emptyItemDelegate);
        mAdapter.setEmptyLayout(emptyLayout);
        mRvContent.setAdapter(mAdapter);

        linerLayoutManager = new WrapperLinerLayoutManager(this);
        // Pages sit side by side horizontally; the next question is reached by scrolling to its
        // position.
        linerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linerLayoutManager.setScrollEnabled(true);
        mRvContent.setLayoutManager(linerLayoutManager);

        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View btn1) {
                onBackPressed();
            }
        });
        mSToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View btn2) {
                // The right toolbar press is debounced and passes false, which switchPage turns
                // into a direct jump to the answer menu.
                if (XSScreenUtils.isFastClick()) return;
                mCoreHandler.performClickFun(false);
            }
        });
        mPbTextView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process_xpv);

        mTvNextBtn = (TextView) findViewById(R.id.id_interactive_btn_submit);

        //no save dialog
        mXsNoSaveDialog = DialogFactory.createFailedDialog(this)
                .setMessage(ViewUtil.getString(R.string.ssound_txt_no_save, new Object[0]))
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCoreHandler.handleSaveData();
                        finish();
                    }
                }).build();

    }

    /**
     * 右击事件执行
     */
    private void performRightClick() {
        // Stores the presenter's serialized sentence data with category, result id and task id
        // through IntentUtils, then routes to the answer menu.
        DataTagEntity entity = DataTagEntity.instance(mCoreHandler.getXsInteractiveCompleteSentenceEntityString());
        entity.tag = mCoreHandler.getCategory();
        entity.tag1 = mCoreHandler.getResultId();
        entity.tag2 = mCoreHandler.getTaskId();
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitListener() {
        mTvNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XSScreenUtils.isFastClick()) return;
                mCoreHandler.performClickFun(true);
            }
        });
    }

    @Override
    public void getData() {
        if (getIntent() != null) {
            Context context = BuildConfigs.getInstance().getApplication();
            // Reads the cached job stored through IntentUtils, shows its title, and passes it to
            // the presenter.
            JobCacheEntity entity = IntentUtils.getInstance(context).getEntity(JobCacheEntity.class);
            mSToolBar.setCenterTxt(entity.title);
            mCoreHandler.loadData(entity);
        }
    }

    @Override
    public void showQuestionView(final XSInteractiveCompleteSentenceEntity entity, int total, int current) {
        // Replaces the toolbar title with the question set's title, then appends all of its pages.
        mSToolBar.setCenterTxt(entity.title);
        mAdapter.addAll(entity.list);
        //展示进度
        mPbTextView.updateProgress(current, total);
        // When the last question is reached, the button switches to the complete text, so the next
        // key press in switchPage opens the menu.
        if (total == current) {
            showBtnCompleteTxt();
        }
    }

    @Override
    public void showSelectIndex(int act, int digest) {

    }

    @Override
    public void showNextQuestionView(int next, int total) {
        //显示下一题
        mRvContent.scrollToPosition(next);
        int current = mAdapter.getItemCount();
        // Progress is next + 1, capped at the page count: next 2 of 5 pages shows 3, and next 5 of
        // 5 stays at 5.
        current = (next < current) ? next + 1 : current;
        mPbTextView.updateProgress(total, current);
    }

    @Override
    public void showRefreshPosition(int startIndex, int moveCount) {
        // Rebinds only moveCount pages starting at startIndex; the other pages stay as they are.
        mAdapter.notifyItemRangeChanged(startIndex, moveCount);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            //locate
            case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
                int word = (int) event.data;
                int position = (int) event.data2;
                // Here the position from data2 goes first and the word from data second.
                mCoreHandler.scrollToIndex(position, word);
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showBtnCompleteTxt() {
        mTvNextBtn.setText(R.string.ssound_txt_interactive_complete);

    }

    @Override
    public void showBtnNextTxt() {
        mTvNextBtn.setText(R.string.ssound_txt_interactive_next_question);
    }

    @Override
    public void scrollToPosition(int position) {
        linerLayoutManager.scrollToPosition(position);
    }

    @Override
    public void refreshProcess(int all, int current) {
        mPbTextView.updateProgress(all, current);
    }

    @Override
    public void showCenterTitle(String title) {
        mSToolBar.setCenterTxt(title);
    }

    @Override
    public void showCompletionPage(XSInteractiveItemCompleteSentenceEntity dataEntity) {
        // Replaces every page with the single completion page.
        mAdapter.clear();
        mAdapter.add(dataEntity);
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(this,
                ViewUtil.getString(R.string.ssound_txt_save_answer, new Object[0]));
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void switchPage(boolean isKeyPerform) {
        if (isKeyPerform) {
            // The same button-text check as the other question screens: the complete text opens
            // the menu, and any other text moves to the next position.
            boolean complete = TextUtils.equals(mTvNextBtn.getText(),
                    ViewUtil.getString(R.string.ssound_txt_interactive_complete, new Object[0]));
            if (complete) {
                performRightClick();
            } else {
                mCoreHandler.nextPosition();
            }
        } else {
            performRightClick();
        }
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showWorkDeleteDialog(CompleteSentenceActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does not call super; back only opens the no-save dialog, which saves on OK.
        mXsNoSaveDialog.show();
    }

    @Override
    public XSCompleteSentenceUIOption getUIOperational() {
        return this;
    }
}
