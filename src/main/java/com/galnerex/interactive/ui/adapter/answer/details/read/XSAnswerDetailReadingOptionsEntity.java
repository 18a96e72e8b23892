/*
 * Flattens an answer detail's children into list rows. For each child it scans the options once,
 * finding the correct one (is_ok equal to "1") and the one whose id matches the user's result. It
 * then adds an options row followed by an explanation row, so the list alternates question and
 * explanation. It returns null when the detail has no children.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  答题详情-选择
 */

public class XSAnswerDetailReadingOptionsEntity extends XSAnswerDetailCommonEntity {

    /**
     * The child question whose options and explanation these rows show.
     */
    public XSAnswerDetailEntity.Children option;
    /**
     * The user's chosen option id, taken from my_answer's result.
     */
    public String myAnswer;
    /**
     * Flag of the correct option, while correctAnswerId below holds its id.
     */
    public String correctAnswer;
    public String correctAnswerId;

    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity detailEntity) {

        List<XSAnswerDetailEntity.Children> children = detailEntity.getChildren();
        // Null children yield null rather than an empty list, which XSAnswerDetailsReadEntity
        // checks before adding.
        if (children == null)
            return null;

        ArrayList<XSAnswerDetailCommonEntity> lists = new ArrayList<>();

        for (XSAnswerDetailEntity.Children option : children) {
            List<XSAnswerDetailEntity.Children.AnswerBean> optionList = option.getAnswer();

            XSAnswerDetailEntity.Children.MyAnswerBean myAnswerSubjectBean = option.getMy_answer();

            // Without a my_answer bean the answer stays empty, and the explanation row then shows
            // its empty-answer text.
            String myAnswer = myAnswerSubjectBean != null ? myAnswerSubjectBean.getResult() : "";
            String correctAnswer = "";
            String correctAnswerId = "";
            String myOption = "";


            // If several options carry is_ok "1", the last one wins. If none does, correctAnswer
            // and correctAnswerId stay empty.
            for (XSAnswerDetailEntity.Children.AnswerBean answerBean : optionList) {

                if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                    correctAnswer = answerBean.getFlag();
                    correctAnswerId = answerBean.getId();
                }

                // The match is by id, but the flag is kept, so a result equal to the id of the
                // option flagged "B" sets myOption to "B".
                if (TextUtils.equals(myAnswer, answerBean.getId()))
                    myOption = answerBean.getFlag();
            }


            XSAnswerDetailReadingOptionsEntity optionsEntity = new XSAnswerDetailReadingOptionsEntity();
            optionsEntity.answerDetailEntity = detailEntity;
            optionsEntity.option = option;
            optionsEntity.myAnswer = myAnswer;
            optionsEntity.correctAnswer = correctAnswer;
            optionsEntity.correctAnswerId = correctAnswerId;

            // The explanation row receives flags (myOption, correctAnswer), while the options row
            // keeps ids, so the two rows compare answers differently.
            XSAnswerDetailsReadingExplainedEntity explainedEntity = XSAnswerDetailsReadingExplainedEntity.instance(myOption, correctAnswer, option.getExplained());

            lists.add(optionsEntity);
            lists.add(explainedEntity);

        }
        return lists;
    }


}
