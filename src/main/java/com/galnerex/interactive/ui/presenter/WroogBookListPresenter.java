/*
 * Loads the wrong-answer book, or the other list if the intent flag says so, page by page from the
 * task service. Each day becomes a header row followed by its question rows for the view. mOffset
 * counts the question rows received so far, and mHasMore holds the server's flag. A refresh asks
 * for offset 0 and starts both over, while a later call goes on from mOffset, or stops at once if
 * the last page said there is no more. Tapping a question collects the ids of every question row,
 * so the detail screen can page through them.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.WroogBookListUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.EmptyModel;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrong-answer book list (POST /student/errorbook/error-list): day headers and their questions,
 * paged by offset, optionally for one day (setTime).
 */
public class WroogBookListPresenter extends XSCommonPresenter<WroogBookListUIOption> {

    private final boolean mIsWroog;
    private String mTime;
    private int mOffset;
    private boolean mHasMore = true;

    public WroogBookListPresenter(Intent intent) {
        // This is fixed for the screen's lifetime. A null intent or a missing extra both give
        // true, so the list defaults to wrong answers.
        mIsWroog = intent == null || intent.getBooleanExtra("xs_wroog_book_is_wroog", true);
    }

    public boolean isWroog() {
        return mIsWroog;
    }

    public void setTime(String time) {
        mTime = time;
    }

    /** First page when refreshing, else the next page (nothing when there is none). */
    public void getWroogBookList(boolean refresh) {
        // A load-more after the last page sends no request and only closes the loading dialog.
        if (!refresh && !mHasMore) {
            if (isAttached()) {
                mUIOption.dismissLoadingDialog();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(refresh ? 0 : mOffset));
        // Wrong-answer mode sends type 1, the other mode type 2.
        params.put("type", mIsWroog ? "1" : "2");
        // With no day set, the whole list is requested; setTime narrows it to that date.
        if (!TextUtils.isEmpty(mTime)) {
            params.put("date", mTime);
        }
        // Only a refresh opens the dialog, but both the success path and the error path close it.
        if (isAttached() && refresh) {
            mUIOption.showLoadingDialog();
        }
        Api.instance().getTaskService().errorList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<ErrorListEntity>>() {
                    @Override
                    public void onNext(BaseEntity<ErrorListEntity> entity) {
                        List<Object> rows = new ArrayList<>();
                        int count = 0;
                        ErrorListEntity data = entity.data;
                        if (data != null && data.content != null) {
                            for (ErrorListEntity.ContentBean day : data.content) {
                                // Every day gets a header row, even one whose question list is
                                // null.
                                rows.add(WroogBookListTimeEntity.createEntity(day.time, mIsWroog));
                                if (day.dayQuestion != null) {
                                    for (ErrorListEntity.ContentBean.DayQuestionBean question : day.dayQuestion) {
                                        // The text from describe is parsed as HTML, so the row
                                        // shows styled text.
                                        question.desc = Html.fromHtml(describe(question));
                                        rows.add(question);
                                        count++;
                                    }
                                }
                            }
                        }
                        // A missing data object is treated as the end of the list.
                        mHasMore = data != null && data.hasMore;
                        // Only question rows are counted, not headers. A refresh starts from zero;
                        // otherwise the count is added to the old offset, so offset 20 plus 8 new
                        // questions asks for 28 next time.
                        mOffset = (refresh ? 0 : mOffset) + count;
                        // Only a first page with no rows at all gets the placeholder row; an empty
                        // later page adds nothing.
                        if (refresh && rows.isEmpty()) {
                            // the empty row's delegate takes its icon and text from the model
                            EmptyModel empty = new EmptyModel();
                            empty.iconRes = R.drawable.ssound_ic_mock_no_record;
                            empty.tipsResId = R.string.ssound_string_base_empty_title;
                            rows.add(empty);
                        }
                        if (isAttached()) {
                            mUIOption.showList(rows, refresh);
                            mUIOption.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; the dialog still has to
                        // be closed here.
                        super.onError(e);
                        if (isAttached()) {
                            mUIOption.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * A question's text is that of its first inner question: its title if set, else its qname. It
     * is an empty string when the nested list or its first group is null or empty.
     */
    private static String describe(ErrorListEntity.ContentBean.DayQuestionBean question) {
        if (question.question != null && !question.question.isEmpty() && !question.question.get(0).isEmpty()) {
            ErrorListEntity.ContentBean.DayQuestionBean.QuestionBean first = question.question.get(0).get(0);
            return TextUtils.isEmpty(first.title) ? first.qname : first.title;
        }
        return "";
    }

    /** Opens the detail of the tapped question; the ids of every question row go along. */
    public void startWroogDetail(List list, int position) {
        // The list mixes headers and questions, so index counts question rows only. For rows
        // [header, q, q, header, q] with position 4, ids gets 3 entries and index is 2. Tapping a
        // header leaves index at 0.
        ArrayList<DetailIdInfoEntity> ids = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Object row = list.get(i);
            if (row instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
                if (i == position) {
                    index = ids.size();
                }
                ErrorListEntity.ContentBean.DayQuestionBean question = (ErrorListEntity.ContentBean.DayQuestionBean) row;
                ids.add(DetailIdInfoEntity.createEntity(question.resultId, question.qId));
            }
        }
        if (isAttached()) {
            mUIOption.startWroogDetailActivity(ids, index, mIsWroog);
        }
    }
}
