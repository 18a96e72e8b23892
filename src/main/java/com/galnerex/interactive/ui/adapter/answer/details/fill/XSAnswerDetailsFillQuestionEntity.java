/*
 * Turns one answer-detail response into rows: a parent question entity first, then one explained
 * entity for each child blank whose question name appears within the parent's question text. It
 * returns null when the parent text is empty. The correct answer and hint come from each child's
 * first answer. All explained rows share one AnswerClass list, which is also set on the parent
 * after the loop.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewUtil;

/**
 * des:填空
 */

public class XSAnswerDetailsFillQuestionEntity extends XSAnswerDetailCommonEntity {

    public String                                qName;
    public List<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClassList;

    public static ArrayList<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity data) {
        String qName = data.getQname();
        // Null here is handled by XSAnswerDetailsFillEntity, which then returns an empty list.
        if (TextUtils.isEmpty(qName)) {
            return null;
        }
        ArrayList<XSAnswerDetailCommonEntity> otherArrays = new ArrayList<>();
        XSAnswerDetailsFillQuestionEntity parent = new XSAnswerDetailsFillQuestionEntity();
        parent.answerDetailEntity=data;
        parent.qName = qName;
        List<XSAnswerDetailEntity.Children> subQs = data.getChildren
                ();
        ArrayList<XSAnswerDetailsClozeQuestionEntity.AnswerClass> answerClasses = new ArrayList<>();
        otherArrays.add(parent);

        // index counts only matched children. With children A, B and C, where B's name is absent
        // from the text, A gets 0 and C gets 1.
        int index =0;
        for (XSAnswerDetailEntity.Children one : subQs) {
            if (!qName.contains(one.getQname())) {
                continue;
            }
            List<XSAnswerDetailEntity.Children.AnswerBean> answer = one.getAnswer();
            XSAnswerDetailEntity.Children.MyAnswerBean my_answer = one.getMy_answer();
            String myAnswer = "";
            if (my_answer != null) {
                myAnswer = my_answer.getResult();
            }
            String correctAnswer = "";
            String hint="";
            // Only the first answer bean is read. With no beans, the correct answer and hint stay
            // empty strings.
            for (XSAnswerDetailEntity.Children.AnswerBean answerBean : answer) {
                correctAnswer = answerBean.getTitle();
                hint=answerBean.getPrompt();
               if (TextUtils.isEmpty(hint)){
                   hint="";
               }

                break;
            }
            // An empty or missing own answer becomes the not-filled text, and that text is what
            // the AnswerClass and the explained row store.
            if (TextUtils.isEmpty(myAnswer)) {
                myAnswer = ViewUtil.getString(R.string.ssound_txt_interactive_not_fill);
            }
            String expained = one.getExplained();
            XSAnswerDetailsClozeQuestionEntity.AnswerClass answerClass = XSAnswerDetailsClozeQuestionEntity.AnswerClass.instance(correctAnswer, correctAnswer,hint,myAnswer,index,my_answer);
            answerClasses.add(answerClass);
            otherArrays.add(XSAnswerDetailsFillExplainedEntity.instance(index,answerClasses,answerClass,myAnswer, expained,
                    correctAnswer));
            index++;
        }
        // Assigned after the loop, so the parent sees the same complete list as every explained
        // row.
        parent.answerClassList = answerClasses;
        return otherArrays;
    }

    @Override
    public String toString() {
        return "XSAnswerDetailsFillQuestionEntity{" +
                "qName='" + qName + '\'' +
                ", answerClassList=" + answerClassList +
                '}';
    }
}
