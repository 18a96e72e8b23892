/*
 * Holds one explanation row: the user's and the correct option flags plus the explanation text,
 * built through instance. isCorrect compares the two flags.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * Description : 答题详情-解析
 */

public class XSAnswerDetailsReadingExplainedEntity extends XSAnswerDetailCommonEntity {

    public String myAnswer;
    public String correctAnswer;
    public String explained;

    public static XSAnswerDetailsReadingExplainedEntity instance(String myAnswer, String correctAnswer, String explained) {
        XSAnswerDetailsReadingExplainedEntity entity = new XSAnswerDetailsReadingExplainedEntity();

        entity.myAnswer = myAnswer;//字母
        entity.correctAnswer = correctAnswer;//字母
        entity.explained = explained;

        return entity;
    }

    /**
     * TextUtils.equals is null-safe and treats two nulls as equal.
     */
    public boolean isCorrect() {
        return TextUtils.equals(correctAnswer, myAnswer);
    }

}
