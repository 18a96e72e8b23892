/*
 * Turns the raw options of a single-choice question into two option flags: the correct one and the
 * one the learner picked. isCorrect then compares these two flags.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.List;

public class XSAnswerDetailsSingleChooseExplainedEntity extends XSAnswerDetailCommonEntity {

    public String correctAnswer;
    public String myAnswer;

    /**
     * One pass over the options does both lookups. For options A (id 11, is_ok "1") and B (id 12)
     * with result "12", correctAnswer becomes "A" and myAnswer becomes "B". If no id matches,
     * myAnswer keeps the raw result. If several options are marked correct, the last one wins.
     */
    public static XSAnswerDetailsSingleChooseExplainedEntity instance(
            XSAnswerDetailEntity answerDetailEntity) {
        XSAnswerDetailsSingleChooseExplainedEntity entity = new XSAnswerDetailsSingleChooseExplainedEntity();
        entity.answerDetailEntity = answerDetailEntity;
        List<XSAnswerDetailEntity.AnswerBean> answer = answerDetailEntity.getAnswer();
        String result = answerDetailEntity.getMy_answer().getResult();
        for (XSAnswerDetailEntity.AnswerBean bean : answer) {
            String flag = bean.getFlag();
            if (TextUtils.equals(bean.getIs_ok(), "1")) {
                entity.correctAnswer = flag;
            }
            if (TextUtils.equals(result, bean.getId())) {
                result = flag;
            }
        }
        entity.myAnswer = result;
        return entity;
    }

    public boolean isCorrect() {
        return TextUtils.equals(correctAnswer, myAnswer);
    }
}
