/*
 * Carries the data for the explanation row: the per-blank answer list, the comma-joined correct
 * answers and the explanation text. XSAnswerDetailsCompleteExplainedDelegate reads it.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.List;

public class XSAnswerDetailsCompleteExplainedEntity extends XSAnswerDetailCommonEntity {


    /**
     * 选择详情
     */
    public List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerDetail;


    /**
     * 解析
     */
    public String explained;

    /**
     * 正确答案
     */
    public String correctAnswers;


    /**
     * Stores the three references as given; nulls are kept and handled by the delegate.
     */
    public static XSAnswerDetailsCompleteExplainedEntity instance(List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> detail, String
            correctAnswers, String explained) {
        XSAnswerDetailsCompleteExplainedEntity clozeExplainEntity = new
                XSAnswerDetailsCompleteExplainedEntity();
        clozeExplainEntity.answerDetail = detail;
        clozeExplainEntity.explained = explained;
        clozeExplainEntity.correctAnswers = correctAnswers;
        return clozeExplainEntity;
    }
}
