/*
 * Expands one cloze record into its display rows and the per-blank answer summary that the header
 * uses. instanceList returns the header entity first, then an options row and an explanation row
 * for each child record, so n blanks give 2n + 1 rows. For each child it finds the correct option
 * (is_ok equal to "1") and the option whose id matches the user's result. Those values are reused
 * across all three row kinds. AnswerClass keeps the per-blank summary, and its correctness comes
 * from the score, not from comparing answers.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewUtil;

/**
 * @des 完形填空标题
 */
public class XSAnswerDetailsClozeQuestionEntity extends XSAnswerDetailCommonEntity {

    /**
     * One entry per child in child order; the header delegate pairs entry i with the i-th blank in
     * the passage.
     */
    public List<AnswerClass> answerClassList;

    /**
     * 实例化 选择题解析
     *
     * @param answerDetailEntity 原始实体
     * @return 数组
     */
    public static ArrayList<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity
                                                                             answerDetailEntity) {
        ArrayList<XSAnswerDetailCommonEntity> tempList = new ArrayList<>();
        XSAnswerDetailsClozeQuestionEntity tempEntity = new XSAnswerDetailsClozeQuestionEntity();
        tempEntity.answerDetailEntity = answerDetailEntity;
        List<Children> subList = answerDetailEntity.getChildren();
        ArrayList<AnswerClass> answerClassList = new ArrayList<>();
        ArrayList<XSAnswerDetailCommonEntity> options = new ArrayList<>();
        // Zero-based child position; the options row stores it plus one, and AnswerClass shows it
        // plus one.
        int index = 0;
        for (Children sub : subList) {
            List<Children.AnswerBean> optionsList = sub.getAnswer();
            Children.MyAnswerBean myAnswerBean = sub.getMy_answer();
            // These defaults stay empty when no option is marked correct or no option id matches
            // the user's result.
            String correctId = "";
            String myAnswer = "";
            if (myAnswerBean != null) {
                myAnswer = myAnswerBean.getResult();
            }
            String correctTxt = "";
            String correctAnswer = "";
            String myAnswerTxt = "";
            for (Children.AnswerBean option : optionsList) {
                String isOk = option.getIs_ok();
                boolean isTrue = TextUtils.equals("1", isOk);
                // If several options are marked correct, the last one scanned wins.
                if (isTrue) {
                    correctTxt = option.getFlag();
                    correctAnswer = option.getTitle();
                    correctId = option.getId();
                }
                String result = option.getId();
                //返回答案
                if (TextUtils.equals(myAnswer, result)) {
                    myAnswerTxt = option.getFlag();
                }
            }
            // The options row receives the correct option's id but the user's flag.
            XSAnswerDetailsClozeOptionsEntity optionEntity =
                    XSAnswerDetailsClozeOptionsEntity.create(index, sub, correctId, myAnswerTxt);
            options.add(optionEntity);
            String explained = sub.getExplained();
            // Both answers passed to the explanation row are option flags.
            XSAnswerDetailCommonEntity explainedEntity =
                    XSAnswerDetailsClozeExplainedEntity.instance(myAnswerTxt, correctTxt,
                            explained);
            options.add(explainedEntity);
            // The short overload leaves prompt empty; correctAnswer gets the correct flag,
            // answerTxt the correct option's title and myAnswer the user's flag.
            answerClassList.add(
                    AnswerClass.instance(correctTxt,
                            correctAnswer,
                            myAnswerTxt,
                            index,
                            myAnswerBean));
            index++;
        }
        tempEntity.answerClassList = answerClassList;
        tempList.add(tempEntity);
        tempList.addAll(options);
        return tempList;
    }

    /**
     * Per-blank answer summary that the header delegate reads for label text and color.
     */
    public static class AnswerClass {
        public String answerTxt;
        public String prompt;

        public String correctAnswer;

        public String myAnswer;

        public int index;

        private Children.MyAnswerBean answer;

        public static AnswerClass instance(String correctAnswer,
                                           String answerTxt,
                                           String myAnswer,
                                           int index,
                                           Children.MyAnswerBean answer) {
            // Forwards with an empty prompt.
            return instance(correctAnswer, answerTxt, "", myAnswer, index, answer);
        }

        public static AnswerClass instance(String correctAnswer,
                                           String answerTxt,
                                           String prompt,
                                           String myAnswer,
                                           int index,
                                           Children.MyAnswerBean answer) {
            AnswerClass answerClass = new AnswerClass();
            answerClass.correctAnswer = correctAnswer;
            answerClass.index = index;
            answerClass.answerTxt = answerTxt;
            answerClass.prompt = prompt;
            answerClass.myAnswer = myAnswer;
            answerClass.answer = answer;
            return answerClass;
        }

        @Override
        public String toString() {
            return "AnswerClass{" +
                    "answerTxt='" + answerTxt + '\'' +
                    ", correctAnswer='" + correctAnswer + '\'' +
                    ", myAnswer='" + myAnswer + '\'' +
                    ", index=" + index +
                    '}';
        }

        public String getAnswerText() {
            // Gives a one-based label, so index 0 with answerTxt "apple" becomes "1.apple".
            return String.valueOf(index + 1) + "." + answerTxt;
        }

        public String getAnswerFillText() {
            String text = myAnswer;
            // Falls back to the not-filled string when the user gave no answer.
            if (TextUtils.isEmpty(myAnswer)) {
                text = ViewUtil.getString(R.string.ssound_txt_interactive_not_fill);
            }
            return text;
        }

        public boolean isCorrect() {
            // Correct only when the user's score parses to a value above zero; a missing answer
            // record or an empty score counts as wrong.
            String myAnswer = answer != null ? answer.getScore() : null;
            if (!TextUtils.isEmpty(myAnswer)) {
                return XSNumberFormatUtils.stringFormatDouble(myAnswer) > 0.0;
            }
            return false;
        }

        /**
         * 我的答案是否非空
         */
        public boolean isMyAnswerEmpty() {
            return !TextUtils.isEmpty(myAnswer);
        }
    }
}
