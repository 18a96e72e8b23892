/*
 * Turns one fill-in answer record into two list rows, in this order: the question row, then the
 * explanation row. Each child of the record is one blank. For each blank, the first option flagged
 * is_ok "1" is the correct answer, and the first answer detail's mine is the student's answer.
 * These become one AnswerClass per blank with a 0-based order. The correct answers are also joined
 * by commas for the explanation row.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsCompleteQuestionEntity extends XSAnswerDetailCommonEntity {


    /**
     * 问题名称
     */
    public String qName;

    /**
     * 回答的对据列表
     */
    public ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses;


    /**
     * 这里分割出两部分题目，第一部分为<填词>题型，第二部分为<解析>
     */
    public static ArrayList<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity
                                                                             answerDetailEntity) {
        ArrayList<XSAnswerDetailCommonEntity> result = new ArrayList<>();

        //填词
        XSAnswerDetailsCompleteQuestionEntity entityPart1 = new
                XSAnswerDetailsCompleteQuestionEntity();
        entityPart1.answerDetailEntity = answerDetailEntity;

        //设置问题
        String qName = answerDetailEntity.getQname();
        // A null or empty qname becomes "" so the replace calls below never run on null.
        if (TextUtils.isEmpty(qName)) {
            qName = "";
        }
        // Only the literal <p> and </p> tags are removed; any other markup stays in the text.
        qName = qName.replace("<p>", "");
        qName = qName.replace("</p>", "");
        entityPart1.qName = qName;

        //解析
        String explained = answerDetailEntity.getExplained();

        // The loop requires a non-null children list. An empty list gives no answers and an empty
        // correct string.
        List<XSAnswerDetailEntity.Children> answerChildrenList
                = answerDetailEntity.getChildren();


        ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses = new
                ArrayList<>();


        //设置正确项
        int order = 0;
        //正确答案
        StringBuilder correctBuilder = new StringBuilder();

        for (XSAnswerDetailEntity.Children children : answerChildrenList) {
            List<XSAnswerDetailEntity.Children.AnswerBean> answerList = children.getAnswer();
            // If no option is flagged, correctAnswer stays "" but still gets a comma, so positions
            // stay aligned. For example, blanks with correct answers "a", none and "c" build
            // "a,,c,".
            String correctAnswer = "";
            if (answerList != null) {
                for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answerList) {
                    if (TextUtils.equals(answerBean.getIs_ok(), "1")) {
                        correctAnswer = answerBean.getTitle();
                        break;
                    }

                }
            }
            correctBuilder.append(correctAnswer);
            correctBuilder.append(",");

            XSAnswerDetailEntity.Children.MyAnswerBean myAnswer
                    = children.getMy_answer();
            // mine stays "" when my_answer is missing or its detail list is empty, and a null or
            // empty mine is normalised to "".
            String mine = "";
            if (myAnswer != null) {
                List<XSAnswerDetailEntity.Children.MyAnswerBean.AnswerDetailBean> answerDetailList
                        = myAnswer.getAnswer_detail();
                // only the first answer detail is used
                if (answerDetailList != null && !answerDetailList.isEmpty()) {
                    mine = answerDetailList.get(0).getMine();
                    if (TextUtils.isEmpty(mine)) {
                        mine = "";
                    }
                }
            }

            // order is the child's 0-based position. correctAnswer is passed for both of the first
            // two arguments.
            XSAnswerDetailsClozeQuestionEntity.AnswerClass answer = XSAnswerDetailsClozeQuestionEntity
                    .AnswerClass.instance(correctAnswer,
                    correctAnswer, mine, order, myAnswer);
            answerClasses.add(answer);
            order++;

        }
        //正确答案需要删除最后一个逗号（,）
        int lastIndex = correctBuilder.lastIndexOf(",");
        if (lastIndex != -1) {
            correctBuilder.deleteCharAt(lastIndex);
        }


        // The same list instance goes into both rows, so both see the same AnswerClass objects.
        entityPart1.answerClasses = answerClasses;
        //填词
        result.add(entityPart1);
        //解析
        XSAnswerDetailsCompleteExplainedEntity explainedEntity = XSAnswerDetailsCompleteExplainedEntity
                .instance(answerClasses,
                        correctBuilder.toString(),
                        explained);
        // instance always returns a new object, so result ends with two entries.
        if (explainedEntity != null) {
            result.add(explainedEntity);
        }

        return result;
    }
}
