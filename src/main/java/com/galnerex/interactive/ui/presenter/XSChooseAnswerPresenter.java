/*
 * Runs the choice answering screen. loadData parses the questions from the cached job JSON, writes
 * cached choices back into them, splits them into pages, and opens the first unanswered page.
 * nextQuestion and scrollToIndex move mIndex, and showPage keeps the button text in step with it.
 * save sends every chosen option held in mQuestions, and getDataString serializes them for the
 * menu. loadData has to run first: until then mEntity is null and save does nothing.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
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
 * Choice questions (180 single choice, 182 cloze, 183 reading): one page per question (180) or per
 * small question of a passage (182/183). Chosen options are restored from the answer cache, saved
 * with set-answer-cache and handed to the answer menu as the JSON of the questions.
 */
public class XSChooseAnswerPresenter extends XSCommonPresenter<XSChooseAnswerUIOption> {

    /**
     * This stays null until loadData runs; the getters then return "".
     */
    private JobCacheEntity mEntity;
    private List<XSFinishSentenceEntity> mQuestions = new ArrayList<>();
    /** The pages in order; each holds its question and, for 182/183, the small question. */
    private final List<XSChooseAnswerItemEntity> mPages = new ArrayList<>();
    /**
     * The index into mPages of the page on screen.
     */
    private int mIndex;

    /**
     * Parses the content of the JobCacheEntity, puts the cached answers back and shows the first
     * unanswered page.
     */
    public void loadData(JobCacheEntity entity) {
        mEntity = entity;
        // Malformed or missing content gives an empty list, so the screen shows nothing rather
        // than crashing.
        mQuestions = parseQuestions(entity.dataJson);
        restoreAnswers(mQuestions, entity.cacheJson);
        mPages.clear();
        mIndex = 0;
        for (XSFinishSentenceEntity question : mQuestions) {
            List<XSFinishSentenceEntity.ChildrenBean> children = question.getChildren();
            // Single choice always has one page per question, even if the question has children.
            // Other categories get a page per child, or one page for a question with no children.
            if (entity.category == QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE || children == null
                    || children.isEmpty()) {
                mPages.add(XSChooseAnswerItemEntity.create(question));
            } else {
                for (XSFinishSentenceEntity.ChildrenBean child : children) {
                    mPages.add(XSChooseAnswerItemEntity.create(question, child));
                }
            }
        }
        // Answered pages are skipped, but the walk stops at the last page, so a fully answered job
        // opens there. Pages that are answered, answered, open, open give mIndex 2.
        while (mIndex < mPages.size() - 1 && isAnswered(mPages.get(mIndex))) {
            mIndex++;
        }
        showPage(false);
    }

    static List<XSFinishSentenceEntity> parseQuestions(String dataJson) {
        List<XSFinishSentenceEntity> list = null;
        try {
            JSONArray content = new JSONObject(dataJson).optJSONArray("content");
            if (content != null) {
                list = new Gson().fromJson(content.toString(),
                        new TypeToken<List<XSFinishSentenceEntity>>() {
                        }.getType());
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The cache holds {content_id, result}: the question (180) or small question (182/183) and the
     * id of the chosen option.
     */
    static void restoreAnswers(List<XSFinishSentenceEntity> questions, String cacheJson) {
        if (TextUtils.isEmpty(cacheJson)) {
            return;
        }
        try {
            JSONArray cache = new JSONArray(cacheJson);
            for (int i = 0; i < cache.length(); i++) {
                // optString followed by a fresh parse accepts an entry stored either as an object
                // or as a JSON string.
                JSONObject answer = new JSONObject(cache.optString(i));
                String contentId = answer.optString("content_id");
                String chosen = answer.optString("result");
                for (XSFinishSentenceEntity question : questions) {
                    // One content_id is checked against questions and children alike, so both a
                    // question and a child can take the same entry.
                    if (TextUtils.equals(question.getId(), contentId)) {
                        question.customAnswer = chosenOption(question.getAnswer(), contentId, chosen);
                    }
                    if (question.getChildren() == null) {
                        continue;
                    }
                    for (XSFinishSentenceEntity.ChildrenBean child : question.getChildren()) {
                        if (TextUtils.equals(child.getId(), contentId)) {
                            child.setCustomAnswer(chosenOption(child.getAnswer(), contentId, chosen));
                            // A result that names no option leaves the child with a null answer
                            // and marks it unfinished.
                            child.isFinish = child.getCustomAnswer() != null;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The answer the choice rows would have written for the option of that id, or null. */
    private static XSFinishSentenceEntity.ChildrenBean.AnswerBean chosenOption(
            List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> options, String questionId, String optionId) {
        if (options == null || TextUtils.isEmpty(optionId)) {
            return null;
        }
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean option : options) {
            if (TextUtils.equals(option.getId(), optionId)) {
                // The restored answer carries the question id in q_id; save and addAnswer use that
                // field to send it.
                XSFinishSentenceEntity.ChildrenBean.AnswerBean chosen = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                chosen.setId(optionId);
                chosen.setTitle(TextUtils.isEmpty(option.getTitle()) ? " " : option.getTitle());
                chosen.setFlag(option.getFlag());
                chosen.setFinish(true);
                chosen.setQ_id(questionId);
                return chosen;
            }
        }
        return null;
    }

    private static boolean isAnswered(XSChooseAnswerItemEntity page) {
        // A page with a small question counts as answered by the child's answer, otherwise by the
        // question's.
        if (page.itemAnswer != null) {
            return page.itemAnswer.getCustomAnswer() != null;
        }
        return page.itemTitle != null && page.itemTitle.customAnswer != null;
    }

    /** Shows the current page and the button text for what comes after it. */
    private void showPage(boolean sameTitle) {
        if (!isAttached() || mPages.isEmpty()) {
            return;
        }
        mUIOption.showDataView(mPages.get(mIndex), mPages.size(), mIndex, sameTitle);
        // The last page gets the complete text. If the next page has the same question object, it
        // is the next small question of the same passage; otherwise the plain next text is shown.
        if (mIndex == mPages.size() - 1) {
            mUIOption.showBtnCompleteTxt();
        } else if (mPages.get(mIndex + 1).itemTitle == mPages.get(mIndex).itemTitle) {
            mUIOption.showSmallQuestionNextBtn();
        } else {
            mUIOption.showBtnNextTxt();
        }
    }

    public void nextQuestion() {
        if (mIndex < mPages.size() - 1) {
            // sameTitle is computed before mIndex moves, so it compares the page being left with
            // the one coming next.
            boolean sameTitle = mPages.get(mIndex + 1).itemTitle == mPages.get(mIndex).itemTitle;
            mIndex++;
            showPage(sameTitle);
        }
    }

    /**
     * From the answer menu: the item tapped (word) in its group (position); a group of -1 is the
     * one untitled group of single choice, whose items are the pages themselves.
     */
    public void scrollToIndex(int word, int position) {
        // Say position is 1 and word is 2: the first page of question 1 is found, say page 4, and
        // the result is page 6. A position outside mQuestions, such as -1, uses word directly as
        // the page. A page out of range is ignored.
        int page = word;
        if (position >= 0 && position < mQuestions.size()) {
            XSFinishSentenceEntity question = mQuestions.get(position);
            page = 0;
            while (page < mPages.size() && mPages.get(page).itemTitle != question) {
                page++;
            }
            page += word;
        }
        if (page >= 0 && page < mPages.size()) {
            mIndex = page;
            showPage(false);
        }
    }

    /** Saves the answers so far, then moves on (next page or menu) as the view decides. */
    public void performClickFun(final boolean isKeyPerform) {
        if (isAttached()) {
            mUIOption.showDialog();
        }
        // The dialog is closed by this runnable on success and by onError on failure.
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

    /** Saves the answers so far when the screen is left. */
    public void handleSaveData() {
        save(null);
    }

    private void save(final Runnable next) {
        if (mEntity == null) {
            return;
        }
        // The two maps are built alike; answers go only into params.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(getResultId(), getCategory());
        Map<String, Object> query = JobDetailSaveHelper.getParamsMap(getResultId(), getCategory());
        // Every answered option of the whole job is sent, not just the current page's.
        for (XSFinishSentenceEntity question : mQuestions) {
            addAnswer(params, question.customAnswer);
            if (question.getChildren() != null) {
                for (XSFinishSentenceEntity.ChildrenBean child : question.getChildren()) {
                    addAnswer(params, child.getCustomAnswer());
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
                        // Server code 3001 shows the view's work-deleted dialog instead of the
                        // base error handling.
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

    private static void addAnswer(Map<String, Object> params, XSFinishSentenceEntity.ChildrenBean.AnswerBean answer) {
        // An answer with no q_id is skipped, and a missing option id is sent as "".
        if (answer != null && !TextUtils.isEmpty(answer.getQ_id())) {
            JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, answer.getQ_id(),
                    TextUtils.isEmpty(answer.getId()) ? "" : answer.getId(), false);
        }
    }

    /** The questions with the chosen options, as JSON (List of XSFinishSentenceEntity) for the menu. */
    public String getDataString() {
        // This serializes every question together with the customAnswer values that restoreAnswers
        // set.
        return new Gson().toJson(mQuestions);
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
