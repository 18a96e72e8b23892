/*
 * Turns one WroogBookDetailEntity question into display data: a QuestionGroup with a numbered
 * title and one QuestionItemEntity per option, plus the ids and flags of the correct and chosen
 * options. The constructor picks the listening or the grammar path. Both paths scan the options
 * twice, first to find the correct and chosen ids and then to build the items, because every item
 * needs both ids. The paths differ in how the title is built and in how the chosen answer is
 * finally shown.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.text.TextUtils;

import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.core.WroogBookDetailHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.QuestionGroup;
import unnamed.QuestionItemEntity;

public class WroogBookDetailListenEntity {

    /**
     * 我选择的
     */
    public String mySelectAnswerId;
    /**
     * 正确答案
     */
    public String correctAnswerId;
    public String correctAnswer;

    public QuestionGroup questionEntity;
    public String mySelectAnswer;

    public WroogBookDetailListenEntity(boolean isListen, WroogBookDetailEntity.QuantionBean quantionBean) {

        if (isListen) {
            getEntityByListen(quantionBean);
        } else {
            getEntityByGrammar(quantionBean);
        }

    }

    private void getEntityByGrammar(WroogBookDetailEntity.QuantionBean quantionBean) {

        int category = quantionBean.category;

        // Stays null for any category that is not cloze, reading comprehension or single choice,
        // and that null is passed to QuestionGroup.create.
        String qName = null;
        // 完型填空+阅读理解  需 题目数字+句点
        if (QuestionType.isCloze(category) || QuestionType.isReadingComprehension(category)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(quantionBean.flag);
            stringBuilder.append(".");
            // The question text is appended only when display is 0. Example: flag 3 with display 1
            // gives "3."; flag 3 with display 0 and qname Foo gives "3.Foo".
            stringBuilder.append(quantionBean.display == 0 ? quantionBean.qname : "");
            qName = stringBuilder.toString();
        } else if (QuestionType.isSingleChoice(category)) {
            qName = "";
        }

        List<QuestionItemEntity> items = new ArrayList<>();
        mySelectAnswer = quantionBean.mySelectAnswer;
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> selected = quantionBean.selected;
        if (CollectionUtil.isNotEmpty(selected)) {
            for (WroogBookDetailEntity.QuantionBean.SelectedBean bean : selected) {
                // If several options are marked correct, or several share the chosen flag, the
                // last match wins because the loop keeps overwriting.
                if (bean.isCorrectAnswer()) {
                    correctAnswerId = bean.id;
                    correctAnswer = bean.flag;
                }
                if (TextUtils.equals(mySelectAnswer, bean.flag)) {
                    mySelectAnswerId = bean.id;
                }
            }
            // A second pass is needed because an item created during the first loop could miss ids
            // that only later options supply.
            for (WroogBookDetailEntity.QuantionBean.SelectedBean bean : selected) {
                QuestionItemEntity itemEntity = QuestionItemEntity.create(bean.id, bean.flag, bean.title, bean.pic, correctAnswerId, mySelectAnswerId);
                items.add(itemEntity);
            }
        }
        // With no options the group is still created, with an empty item list and null ids.
        questionEntity = QuestionGroup.create(qName, items);

        // 我的选项
        mySelectAnswer = WroogBookDetailHelper.getMyAnswer(mySelectAnswer);
    }

    private void getEntityByListen(WroogBookDetailEntity.QuantionBean quantionBean) {

        int category = quantionBean.category;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(quantionBean.flag);
        stringBuilder.append(".");
        // Unlike the grammar path, every listening question gets the flag-and-period title
        // whatever its category.
        stringBuilder.append(quantionBean.display == 0 ? quantionBean.qname : "");
        String qName = stringBuilder.toString();

        List<QuestionItemEntity> items = new ArrayList<>();
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> selected = quantionBean.selected;
        if (CollectionUtil.isNotEmpty(selected)) {
            for (WroogBookDetailEntity.QuantionBean.SelectedBean bean : selected) {
                if (bean.isCorrectAnswer()) {
                    correctAnswerId = bean.id;
                    correctAnswer = bean.flag;
                }
                // Matches against the raw answer on the bean, because the mySelectAnswer field is
                // only set after this loop.
                if (TextUtils.equals(quantionBean.mySelectAnswer, bean.flag)) {
                    mySelectAnswerId = bean.id;
                }
            }
            for (WroogBookDetailEntity.QuantionBean.SelectedBean bean : selected) {
                QuestionItemEntity itemEntity = QuestionItemEntity.create(bean.id, bean.flag, bean.title, bean.pic, correctAnswerId, mySelectAnswerId);
                items.add(itemEntity);
            }
        }
        questionEntity = QuestionGroup.create(qName, items);

        // 我的选项
        mySelectAnswer = quantionBean.mySelectAnswer;
        // An empty or null answer is shown as 未填 instead of going through
        // WroogBookDetailHelper.getMyAnswer as in the grammar path.
        mySelectAnswer = TextUtils.isEmpty(mySelectAnswer) ? "未填" : mySelectAnswer;
    }

}
