/*
 * Screen for choice-style questions, shown one question at a time in a vertical list. onInitView
 * builds the list, maps each item class to the delegate that draws it, and prepares the dialog
 * shown on leaving. The presenter, reached through the inherited mCoreHandler, receives the cached
 * job from getData. It calls back into showDataView, the button-text setters and switchPage. The
 * text on the submit button is the shared state that switchPage reads to decide whether to open
 * the next question or the answer menu. Every exit path goes through the no-save dialog, which
 * saves before finishing.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerAdapter;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceChildrenDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceItemDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceItemEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceTitleDelegate;
import com.galnerex.interactive.ui.presenter.XSChooseAnswerPresenter;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * descrip:
 * 选择，句子
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_CLOSE)
public class ChooseAnswerActivity extends XSBaseActivity<XSChooseAnswerPresenter>
        implements XSChooseAnswerUIOption {

    /**
     * 进度
     */
    private XSInteractiveJobProcessView mProcessBar;
    /**
     * adapter
     */
    private RecyclerView mRvContent;
    /**
     * Draws a mixed list of items; the delegate map built in onInitView picks the row layout for
     * each item.
     */
    private XSChooseAnswerAdapter mAdapter;
    /**
     * 标题
     */
    private SToolBar mStoolBar;
    /**
     * 下一题
     */
    private TextView mNextSubmit;
    /**
     * 不保存
     */
    private CommonDialog mXsNoSaveDialog;
    /**
     * layout
     */
    private WrapperLinerLayoutManager layoutManager;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_choose_answer;
    }

    @Override
    public XSChooseAnswerPresenter getPresenter() {
        return new XSChooseAnswerPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitView() {
        //标题,进度
        mStoolBar = (SToolBar) findViewById(R.id.id_interactive_choose_answer_tool_bar);
        // Progress bar, updated in showDataView with (total, current).
        mProcessBar = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_choose_answer_process_xpv);
        //adapter
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_choose_answer_rv_content);
        // This local manager is the one the list actually uses.
        mRvContent.setLayoutManager(new WrapperLinerLayoutManager(this));
        mAdapter = new XSChooseAnswerAdapter();
        // Keyed by item class, so every object passed to addAll needs a matching key here: the
        // question part, the sentence title, its children and sentence items.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSChooseAnswerItemEntity.class, new XSChooseAnswerItemDelegate());
        map.put(XSFinishSentenceEntity.class, new XSFinishSentenceTitleDelegate());
        map.put(XSFinishSentenceEntity.ChildrenBean.class, new XSFinishSentenceChildrenDelegate());
        map.put(XSFinishSentenceItemEntity.class, new XSFinishSentenceItemDelegate());
        mAdapter.addItemDelegate(map);
        //空布局
        EmptyModel emptyModel = new EmptyModel();
        // The empty-state model carries the generic empty-title tip and is paired with its
        // delegate for the adapter.
        EmptyItemDelegate emptyItemDelegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_string_base_empty_title;
        Pair<EmptyModel, EmptyItemDelegate> emptyLayout = Pair.create(emptyModel, emptyItemDelegate);
        mAdapter.setEmptyLayout(emptyLayout);
        mRvContent.setAdapter(mAdapter);
        // Without an item animator, the clear-and-refill done in showDataView redraws rows in
        // place instead of animating removals and inserts.
        mRvContent.setItemAnimator(null);

        //下一题
        mNextSubmit = (TextView) findViewById(R.id.id_interactive_choose_answer_btn_submit);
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
                        // Saving runs before finish(), while the activity and its presenter are
                        // still live.
                        mCoreHandler.handleSaveData();
                        finish();
                    }
                }).build();
    }

    @Override
    public void onInitListener() {
        //返回
        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View btn1) {
                // The left toolbar button goes through onBackPressed, so it also meets the no-save
                // dialog.
                onBackPressed();
            }
        });
        //右边
        mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View btn2) {
                // A false flag marks a toolbar press; switchPage sends a false flag straight to
                // the answer menu.
                mCoreHandler.performClickFun(false);
            }
        });
        //按钮
        mNextSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces quick repeat taps so one press cannot advance two questions.
                if (XSScreenUtils.isFastClick()) return;
                mCoreHandler.performClickFun(true);
            }
        });
    }

    /**
     * 跳转到菜单
     */
    private void jumpToMenu() {
        // Packs the presenter's data string with category, result id and task id, and stores it
        // through IntentUtils before routing to the answer menu.
        DataTagEntity entity = DataTagEntity.instance(mCoreHandler.getDataString());
        entity.tag = mCoreHandler.getCategory();
        entity.tag1 = mCoreHandler.getResultId();
        entity.tag2 = mCoreHandler.getTaskId();
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(entity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }

    @Override
    public void getData() {
        Context context = BuildConfigs.getInstance().getApplication();
        // The job entry is read from IntentUtils; if none is stored, nothing is loaded and the
        // list keeps its empty state.
        JobCacheEntity entity = IntentUtils.getInstance(context).getEntity(JobCacheEntity.class);
        if (entity != null) {
            mStoolBar.setCenterTxt(entity.title);
            mCoreHandler.loadData(entity);
        }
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
            // Whether this is the last step is taken from the button text: after
            // showBtnCompleteTxt a key press opens the menu, and after showBtnNextTxt or
            // showSmallQuestionNextBtn it asks for the next question.
            boolean complete = TextUtils.equals(mNextSubmit.getText(),
                    ViewUtil.getString(R.string.ssound_txt_interactive_complete, new Object[0]));
            if (complete) {
                jumpToMenu();
            } else {
                mCoreHandler.nextQuestion();
            }
        } else {
            jumpToMenu();
        }
    }


    @Override
    public void showDataView(List<XSFinishSentenceEntity> data) {
        // Appends without clearing, unlike the single-question overload below.
        mAdapter.addAll(data);
    }

    @Override
    public void showDataView(XSChooseAnswerItemEntity data, int total,
                             final int index, boolean needSave) {
        // Rebuilds the list in a fixed order (title, answer, chosen answer) and skips null parts,
        // so it holds zero to three rows.
        mAdapter.clear();
        //添加数据
        List<Object> list = new ArrayList<>();
        if (data.itemTitle != null) list.add(data.itemTitle);
        if (data.itemAnswer != null) list.add(data.itemAnswer);
        if (data.itemChooseAnswer != null) list.add(data.itemChooseAnswer);
        mAdapter.addAll(list);
        //需要时滑动到底部
        if ((needSave || total == index)
                && data.category == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION) {
            // Posted so the check runs after the new rows are laid out; canScrollVertically(1) is
            // true only when content extends below the view.
            mRvContent.post(new Runnable() {
                @Override
                public void run() {
                    if (mRvContent.canScrollVertically(1)) {
                        mRvContent.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
            });
        }

        //展示进度
        int current = index + 1;
        // Shows index + 1 capped at total: index 2 of 5 shows 3, and index 5 of 5 would give 6 and
        // is capped to 5.
        current = (current < total) ? current : total;
        mProcessBar.updateProgress(total, current);
    }

    @Override
    public void showBtnCompleteTxt() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_complete);
    }

    @Override
    public void showBtnNextTxt() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_next_question);
    }

    @Override
    public void showSmallQuestionNextBtn() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_next_small_question);
    }

    @Override
    public void showWorkDeleteDialog() {
        // Wraps the dialog in a main-thread action, so this method may also be called from a
        // background callback.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showWorkDeleteDialog(ChooseAnswerActivity.this);
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);

        switch (event.eventType) {
            //locate
            case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
                // The scroll event carries the word index in data and the position in data2. Both
                // must be Integers for these casts to succeed.
                int word = (int) event.data;
                int position = (int) event.data2;
                mCoreHandler.scrollToIndex(word, position);
                break;
            //关闭
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            // Both submit outcomes close this screen.
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; it only opens the
        // no-save dialog.
        mXsNoSaveDialog.show();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
