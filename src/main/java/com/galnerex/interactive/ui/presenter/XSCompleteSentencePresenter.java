/*
 * Drives a paged sentence-completion screen. loadData parses the questions from the cache entity's
 * dataJson, writes the cached words into their blanks and wraps each question as a list item. It
 * then opens at the first unfinished item. nextPosition and scrollToIndex move mPosition and keep
 * currentSize at mPosition + 1, and showButton switches between next and complete text. save sends
 * every non-empty typed answer of all items in one submitWorkByXTBC request, and performClickFun
 * switches page only after that request succeeds. save, nextPosition and scrollToIndex do nothing
 * until loadData has set mData.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.entity.JobCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Typed answers (181 fill, 184 complete, 185 translate): one sentence with its blanks (the
 * question's children) per page. Typed words are restored from the answer cache, saved with
 * set-answer-cache and handed to the answer menu as the JSON of the
 * XSInteractiveCompleteSentenceEntity.
 */
public class XSCompleteSentencePresenter extends XSCommonPresenter<XSCompleteSentenceUIOption> {

    /**
     * Set by loadData; the three getters return an empty string while it is still null.
     */
    private JobCacheEntity mEntity;
    /**
     * View model handed to the UI and serialized for the answer menu; null until loadData runs.
     */
    private XSInteractiveCompleteSentenceEntity mData;
    /**
     * Zero-based page index; currentSize always mirrors it as mPosition + 1.
     */
    private int mPosition;

    public void loadData(JobCacheEntity entity) {
        mEntity = entity;
        // restoreAnswers writes the cached words into these same question objects before they are
        // wrapped into items below.
        List<XSFinishSentenceEntity> questions = XSChooseAnswerPresenter.parseQuestions(entity.dataJson);
        restoreAnswers(questions, entity.cacheJson);
        mData = new XSInteractiveCompleteSentenceEntity();
        mData.title = entity.title;
        mData.category = entity.category;
        mData.resultId = entity.resultId;
        mData.contentDatas = questions;
        mData.list = new ArrayList<>();
        for (XSFinishSentenceEntity question : questions) {
            // A question without blanks gets an empty children list before it is wrapped.
            if (question.getChildren() == null) {
                question.setChildren(new ArrayList<>());
            }
            XSInteractiveItemCompleteSentenceEntity item = XSInteractiveItemCompleteSentenceEntity.createEntity(question);
            item.category = entity.category;
            mData.list.add(item);
        }
        mData.totalSize = mData.list.size();
        mPosition = 0;
        // Skips finished pages but never passes the last one. With 3 items and the first two
        // finished, mPosition ends at 2; with all 3 finished it also stops at 2. With an empty
        // list the bound is -1, so mPosition stays 0.
        while (mPosition < mData.list.size() - 1 && mData.list.get(mPosition).isFinish()) {
            mPosition++;
        }
        mData.currentSize = mPosition + 1;
        // Nothing is shown for an empty list. When resuming past page 0, the first page is drawn
        // and then the view is moved to mPosition.
        if (isAttached() && !mData.list.isEmpty()) {
            mUIOption.showQuestionView(mData, mData.currentSize, mData.totalSize);
            if (mPosition > 0) {
                mUIOption.showNextQuestionView(mPosition, mData.totalSize);
            }
            showButton();
        }
    }

    /** The cache holds {content_id, result}: a blank (child) and the word typed into it. */
    private static void restoreAnswers(List<XSFinishSentenceEntity> questions, String cacheJson) {
        if (TextUtils.isEmpty(cacheJson)) {
            return;
        }
        // Each entry is reparsed from its string form, so entries may be JSON objects or
        // JSON-encoded strings. A malformed entry throws, and no entry after it is restored.
        try {
            JSONArray cache = new JSONArray(cacheJson);
            for (int i = 0; i < cache.length(); i++) {
                JSONObject answer = new JSONObject(cache.optString(i));
                String result = answer.optString("result");
                for (XSFinishSentenceEntity question : questions) {
                    // An entry with an empty result is skipped, so its blank stays unanswered.
                    if (question.getChildren() == null || TextUtils.isEmpty(result)) {
                        continue;
                    }
                    for (XSFinishSentenceEntity.ChildrenBean child : question.getChildren()) {
                        // Each child whose id equals content_id gets the word as a new custom
                        // answer, with q_id taken from the child's pid. A later entry for the same
                        // blank overwrites an earlier one.
                        if (TextUtils.equals(child.getId(), answer.optString("content_id"))) {
                            XSFinishSentenceEntity.ChildrenBean.AnswerBean typed = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                            typed.setId(child.getId());
                            typed.setQ_id(child.getPid());
                            typed.setTitle(result);
                            child.setCustomAnswer(typed);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showButton() {
        if (!isAttached()) {
            return;
        }
        // The last page shows the complete text; every other page shows next.
        if (mPosition == mData.list.size() - 1) {
            mUIOption.showBtnCompleteTxt();
        } else {
            mUIOption.showBtnNextTxt();
        }
    }

    public void nextPosition() {
        // On the last page this is a no-op, so mPosition never passes the end of the list.
        if (mData == null || mPosition >= mData.list.size() - 1) {
            return;
        }
        mPosition++;
        mData.currentSize = mPosition + 1;
        if (isAttached()) {
            mUIOption.showNextQuestionView(mPosition, mData.totalSize);
        }
        showButton();
    }

    /**
     * From the answer menu: a blank (word) of a sentence (position); a sentence of -1 is the one
     * untitled group of 181/185, whose items are the sentences themselves.
     */
    public void scrollToIndex(int position, int word) {
        if (mData == null) {
            return;
        }
        // A negative sentence index makes the word index the page. scrollToIndex(-1, 4) shows page
        // 4, scrollToIndex(2, 4) shows page 2, and any page out of range is ignored.
        int page = position >= 0 ? position : word;
        if (page >= 0 && page < mData.list.size()) {
            mPosition = page;
            mData.currentSize = page + 1;
            if (isAttached()) {
                mUIOption.showNextQuestionView(page, mData.totalSize);
            }
            showButton();
        }
    }

    /** Saves the typed words so far, then moves on (next sentence or menu) as the view decides. */
    public void performClickFun(final boolean isKeyPerform) {
        // The dialog stays up until the save finishes. On success the callback dismisses it and
        // switches page; on error onError dismisses it and the page stays.
        if (isAttached()) {
            mUIOption.showDialog();
        }
        save(new Runnable() {
            @Override
            public void run() {
                if (isAttached()) {
                    mUIOption.dismissDialog();
                    mUIOption.switchPage(isKeyPerform);
                }
            }
        });
    }

    public void handleSaveData() {
        // Saves with no follow-up action; errors still reach the observer's onError.
        save(null);
    }

    private void save(final Runnable next) {
        if (mData == null) {
            return;
        }
        // Two maps are built the same way; only params receives the answers, and query is sent as
        // built.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(getResultId(), getCategory());
        Map<String, Object> query = JobDetailSaveHelper.getParamsMap(getResultId(), getCategory());
        // Answers of every item are sent each time, not only those of the current page; empty
        // answers are left out.
        for (XSInteractiveItemCompleteSentenceEntity item : mData.list) {
            for (XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity answer : item.answers) {
                if (!TextUtils.isEmpty(answer.answer)) {
                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, answer.id, answer.answer, false);
                }
            }
        }
        Api.instance().getTaskService().submitWorkByXTBC(params, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        if (next != null) {
                            next.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAttached()) {
                            mUIOption.dismissDialog();
                        }
                        // A server error with code 3001 opens the work-deleted dialog; any other
                        // error goes to the observer's default handling.
                        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                            if (isAttached()) {
                                mUIOption.showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /** The sentences with the typed words, as JSON (XSInteractiveCompleteSentenceEntity) for the menu. */
    public String getXsInteractiveCompleteSentenceEntityString() {
        // Gson serializes the whole of mData; before loadData this returns the JSON literal null.
        return new Gson().toJson(mData);
    }

    public String getCategory() {
        return mEntity == null ? "" : String.valueOf(mEntity.category);
    }

    public String getResultId() {
        return mEntity == null ? "" : mEntity.resultId;
    }

    public String getTaskId() {
        return mEntity == null ? "" : mEntity.taskId;
    }
}
