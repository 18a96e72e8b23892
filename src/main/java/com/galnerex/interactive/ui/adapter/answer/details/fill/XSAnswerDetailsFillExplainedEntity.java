/*
 * Holds the data for one fill-in-the-blank explanation row, filled in by the instance factory that
 * the question builder calls once per matched blank.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;

/**
 * des:填空的解析
 */

public class XSAnswerDetailsFillExplainedEntity extends XSAnswerDetailCommonEntity {
    public String           correctAnswer;
    public String           explained;
    public String           myAnswer;
    public int              index;
    public XSAnswerDetailsClozeQuestionEntity.AnswerClass      answerClass;
    /**
     * Every row built from one question receives the same list object, and the builder keeps
     * appending to it. After building, the list holds the AnswerClass of every matched blank, not
     * only the earlier ones.
     */
    public ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses;

    /**
     * TextUtils.equals treats two nulls as equal. Because the builder substitutes the not-filled
     * text for an empty answer, an unanswered blank compares that text against the correct answer.
     */
    public boolean isCorrect() {
        return TextUtils.equals(correctAnswer, myAnswer);
    }

    public static XSAnswerDetailsFillExplainedEntity instance(int index,ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses, XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass, String
            myAnswer, String expained, String correctAnswer) {
        XSAnswerDetailsFillExplainedEntity entity = new XSAnswerDetailsFillExplainedEntity();
        entity.correctAnswer = correctAnswer;
        entity.myAnswer = myAnswer;
        entity.explained = expained;
        entity.answerClasses = answerClasses;
        entity.index = index;
        entity.answerClass = answerClass;
        return entity;
    }
}
