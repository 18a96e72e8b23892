/*
 * Hosts the answer details screen: one RecyclerView whose rows are drawn by delegates chosen by
 * each item's class, with a presenter supplying the items. The presenter is built from the
 * launching Intent, and getData asks the inherited handler to load. Results come back through the
 * XSAnswerDetailUIOption callbacks, which getUIOperational returns as this activity. Those
 * callbacks replace the list content, switch the adapter between its normal, empty-error and
 * network-error states, toggle list scrolling, and show or dismiss a plain loading dialog around
 * file loads. The callbacks use the adapter, layout manager and dialog created in onInitView, so
 * they rely on it having run first.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailAdapter;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeOptionsDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeOptionsEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.open.CommentDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.ImgDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.OpenAnswerDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.RecordDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.open.TextDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOptionsDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOptionsEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOriginalDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailReadingOriginalEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseExplainedDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseQuestionDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipDelegate;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;

/**
 * @description:答案详情页
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_ANSWER_DETAILS)
public class AnswerDetailsActivity extends XSBaseActivity<XSAnswerDetailsPresenter> implements XSAnswerDetailUIOption {

    /** 适配器 */
    private XSAnswerDetailAdapter mAdapter;
    /**
     * Holds the manager attached last in onInitView. makeUnScrollable and makeCanScrollable toggle
     * scrolling on this instance.
     */
    private WrapperLinerLayoutManager layoutManager;
    /**
     * Created once in onInitView and shared by the three file-load callbacks and onDestroy.
     */
    private LoadingDialog mFileLoadingDialog;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public int getLayoutID() {
        return R.layout.ssound_activity_layout_answer_details;
    }

    @Override public XSAnswerDetailsPresenter getPresenter() {
        // XSAnswerDetailsPresenter receives the launching Intent; the activity itself reads
        // nothing from it.
        return new XSAnswerDetailsPresenter(getIntent());
    }

    @Override public void onInitView() {
        SToolBar mSToolBar = (SToolBar) findViewById(R.id.id_interactive_answer_detail_tool_bar);
        // The toolbar's left button behaves like the system back key.
        mSToolBar.setLeftClickListener(v -> onBackPressed());
        RecyclerView mRecycleView =
                (RecyclerView) findViewById(R.id.id_interactive_answer_details_recycler_view);
        mRecycleView.setLayoutManager(new WrapperLinerLayoutManager(this));
        mAdapter = new XSAnswerDetailAdapter();
        // Maps each item class to the delegate that draws it, and the adapter picks a row's
        // delegate by the class of the supplied item. A new item type needs its own entry here.
        // Because map keys are unique, putting a class twice keeps only the later delegate.
        HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
        //完型
        delegateHashMap.put(XSAnswerDetailsCompleteQuestionEntity.class,
                new XSAnswerDetailsCompleteQuestionDelegate());
        delegateHashMap.put(XSAnswerDetailsCompleteExplainedEntity.class,
                new XSAnswerDetailsCompleteExplainedDelegate());
        // 选词填空
        delegateHashMap.put(XSAnswerDetailsFillQuestionEntity.class,
                new XSAnswerDetailsFillQuestionDelegate());
        delegateHashMap.put(XSAnswerDetailsFillExplainedEntity.class,
                new XSAnswerDetailsFillExplainedDelegate());
        delegateHashMap.put(XSAnswerDetailsClozeQuestionEntity.class,
                new XSAnswerDetailsClozeQuestionDelegate());
        delegateHashMap.put(XSAnswerDetailsClozeExplainedEntity.class,
                new XSAnswerDetailsClozeExplainedDelegate());
        delegateHashMap.put(XSAnswerDetailsClozeOptionsEntity.class,
                new XSAnswerDetailsClozeOptionsDelegate());
        // 朗读
        delegateHashMap.put(XSAnswerDetailsReadingExplainedEntity.class,
                new XSAnswerDetailsReadingExplainedDelegate());
        // 朗读原文
        delegateHashMap.put(XSAnswerDetailReadingOriginalEntity.class,
                new XSAnswerDetailReadingOriginalDelegate());
        delegateHashMap.put(XSAnswerDetailReadingOptionsEntity.class,
                new XSAnswerDetailReadingOptionsDelegate());
        // 单选
        delegateHashMap.put(XSAnswerDetailsSingleChooseQuestionEntity.class,
                new XSAnswerDetailsSingleChooseQuestionDelegate());
        delegateHashMap.put(XSAnswerDetailsSingleChooseExplainedEntity.class,
                new XSAnswerDetailsSingleChooseExplainedDelegate());
        // 角色扮演
        delegateHashMap.put(SentenceBeanEntity.class, new SentenceBeanDelegate());
        delegateHashMap.put(SentenceLessonEntity.class, new SentenceLessonDelegate());
        delegateHashMap.put(WordsBeanEntity.class, new WordsBeanDelegate());
        delegateHashMap.put(SentenceJustEntity.class, new SentenceJustDelegate());
        //听写
        delegateHashMap.put(XSAnswerDictationEntity.class, new XSAnswerDictationDelegate());
        //文章 句子
        delegateHashMap.put(XSTextArticleSentenceEntity.class, new XSTextArticleSentenceDelegate());
        delegateHashMap.put(XSTextArticleTitleEntity.class, new XSTextArticleTitleDelegate());
        //开放题目
        delegateHashMap.put(TipEntity.class, new TipDelegate());
        delegateHashMap.put(QuestionStemEntity.class, new QuestionStemDelegate());
        //图文题目
        delegateHashMap.put(OpenAnswerDetailEntity.class, new OpenAnswerDetailDelegate());
        delegateHashMap.put(ImgEntity.class, new ImgDetailDelegate());
        delegateHashMap.put(RecordEntity.class, new RecordDetailDelegate());
        delegateHashMap.put(TextEntity.class, new TextDetailDelegate());
        //评语
        delegateHashMap.put(String.class, new CommentDetailDelegate());
        mAdapter.addItemDelegate(delegateHashMap);
        mRecycleView.setAdapter(mAdapter);
        // This manager replaces the one set above. It is the instance kept in the field, so the
        // scroll toggles act on the manager actually in use.
        layoutManager = new WrapperLinerLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mFileLoadingDialog = DialogFactory.createPlainDialog(this);
    }

    @Override public void onInitListener() {

    }

    @Override public void getData() {
        // Without an Intent nothing is requested, and the list keeps whatever state the adapter
        // starts in.
        if (getIntent() == null) {
            return;
        }
        // mCoreHandler is inherited from the base activity. The loaded data arrives later through
        // the show callbacks below, not as a return value.
        mCoreHandler.loadData();
    }

    /**
     * Returns this activity as the target for the XSAnswerDetailUIOption callbacks implemented
     * below.
     */
    @Override public XSAnswerDetailUIOption getUIOperational() {
        return this;
    }

    @Override public void showDetailSingleChoose(List<XSAnswerDetailEntity> entity) {
        // Clearing first makes each call replace the rows on screen instead of appending to them,
        // and showRolePlayDetails does the same.
        mAdapter.clear();
        mAdapter.addListItemEntity(entity);
    }

    @Override public void showRolePlayDetails(ArrayList<Object> entity) {
        mAdapter.clear();
        mAdapter.addAll(entity);
    }

    @Override public void showFileLoadErrorTips() {
        // The dialog opened by showFileLoadDialog is closed on both error and success, and only
        // the error path also shows a centred toast.
        mFileLoadingDialog.dismiss();
        ToastUtils.showCenterToast(R.string.ssound_txt_interactive_music_load_error);
    }

    @Override public void showFileLoadSuccessTips() {
        mFileLoadingDialog.dismiss();
    }

    @Override public void showFileLoadDialog() {
        mFileLoadingDialog.show();
    }

    @Override public void makeUnScrollable() {
        // Scrolling stays locked until makeCanScrollable is called, so every lock needs a matching
        // unlock.
        layoutManager.setScrollEnabled(false);
    }

    @Override public void makeCanScrollable() {
        layoutManager.setScrollEnabled(true);
    }

    @Override public void showAllWordsData(ArrayList<Object> data) {
        mAdapter.clear();
        // Switches the adapter back to its normal state before the rows are added, so data shown
        // after showLoadDataError replaces the error state.
        mAdapter.normalState();
        mAdapter.addAll(data);
    }

    @Override public void showLoadDataError() {
        // When the network is up, a failed load is shown as an empty-error state. With no network
        // it is shown as a network-error state.
        if (XSNetUtils.isNetAvailableFast()) {
            mAdapter.errorEmptyState();
        } else {
            mAdapter.errorNetState();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-open loading dialog from outliving the activity's window.
        mFileLoadingDialog.dismiss();
    }
}
