/*
 * Holds one cloze blank's answer, correct answer and explanation for an explanation row, and
 * judges correctness by string equality that tolerates null.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadingExplainedEntity;

public class XSAnswerDetailsClozeExplainedEntity extends XSAnswerDetailCommonEntity {

    public String myAnswer;

    public String correctAnswer;

    public String explained;

    /**
     * Builds and returns an XSAnswerDetailsReadingExplainedEntity, filling its myAnswer,
     * correctAnswer and explained fields in argument order.
     */
    public static XSAnswerDetailsReadingExplainedEntity instance(String myAnswer,
                                                                 String correctAnswer,
                                                                 String explained) {
        XSAnswerDetailsReadingExplainedEntity tempEntity = new XSAnswerDetailsReadingExplainedEntity();
        tempEntity.myAnswer = myAnswer;
        tempEntity.correctAnswer = correctAnswer;
        tempEntity.explained = explained;
        return tempEntity;
    }

    public boolean isCorrect() {
        // TextUtils.equals counts two nulls as equal, so a row with neither answer is judged
        // correct.
        return TextUtils.equals(correctAnswer, myAnswer);
    }
}
