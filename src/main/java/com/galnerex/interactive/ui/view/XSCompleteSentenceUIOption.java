/*
 * Declares the calls a sentence word-choice screen answers: showing a question with page counters,
 * dialogs, page switching, progress and scrolling, button text, selected-index refreshes, a
 * completion page, the next question and a centre title.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;

/**
 * Description 句子选词小题
 */

public interface XSCompleteSentenceUIOption extends IUIOption {
    /**
     * 显示出句子选词完形填空的主页
     */
    void showQuestionView(XSInteractiveCompleteSentenceEntity sentenceEntity, int currentPage, int totalSize);

    void dismissDialog();

    void showDialog();

    void switchPage(boolean isNext);

    /**
     * Like showQuestionView, it takes the current page before the total size.
     */
    void refreshProcess(int currentPage, int totalSize);

    void scrollToPosition(int currentPage);

    void showBtnCompleteTxt();

    void showBtnNextTxt();
    void showWorkDeleteDialog();
    /**
     * 修改选中的单词下标
     */
    void showSelectIndex(int clickPosition, int currentPage);
    /**
     * 展示选择后的下标,单独刷新item
     */
    void showRefreshPosition(int clickPosition,int currentPage);
    /**
     * 展示完形填空练习结果页
     */
    void showCompletionPage(XSInteractiveItemCompleteSentenceEntity completeFillEntity);

    /**
     * 显示下一个问题
     */
    void showNextQuestionView(int nextPage, int whoseQue);

    void showCenterTitle(String centerTitle);
}
