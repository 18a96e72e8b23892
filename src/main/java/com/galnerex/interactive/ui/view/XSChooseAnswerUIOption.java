/*
 * Declares the calls a short-question screen answers: page display, dialogs, page switching and
 * button text.
 */
package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;

import java.util.List;

/**
 * Description 小题接口 UIOption
 *
 */

public interface XSChooseAnswerUIOption extends IUIOption {
    /**
     * 展示数据
     */
    void showDataView(XSChooseAnswerItemEntity itemEntity, int currentPage, int total, boolean isReset);

    /**
     * An overload taking a sentence list; the other showDataView takes one item with page counters
     * and a reset flag.
     */
    void showDataView(List<XSFinishSentenceEntity> sentenceEntities);

    void dismissDialog();

    void showDialog();

    void switchPage(boolean isNext);

    void showSmallQuestionNextBtn();

    void showBtnCompleteTxt();
    void showBtnNextTxt();
    void showWorkDeleteDialog();
}
