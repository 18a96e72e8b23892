/*
 * Builds one answer row for a grammar question. The number is the flag followed by a period. The
 * correct answer and prompt come from the title and prompt of the first entry in answer. The
 * chosen answer is formatted by WroogBookDetailHelper.getMyAnswer.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.core.WroogBookDetailHelper;

import java.util.List;

import unnamed.CollectionUtil;

public class WroogBookGrammarAnswerEntity {
    public String number;
    public String myAnswer;
    public String correctAnswer;
    public String prompt;

    public static WroogBookGrammarAnswerEntity createEntity(WroogBookDetailEntity.QuantionBean quantionBean) {
        WroogBookGrammarAnswerEntity entity = new WroogBookGrammarAnswerEntity();
        entity.number = quantionBean.flag + ".";
        List<WroogBookDetailEntity.QuantionBean.SelectedBean> answers = quantionBean.answer;
        // With a null or empty answer list, correctAnswer and prompt stay null.
        if(CollectionUtil.isNotEmpty(answers)){
            // 只取第一个答案
            for (WroogBookDetailEntity.QuantionBean.SelectedBean bean: answers) {
                entity.correctAnswer = bean.title;
                entity.prompt = bean.prompt;
                break;
            }
        }
        entity.myAnswer = WroogBookDetailHelper.getMyAnswer(quantionBean.mySelectAnswer);
        return entity;
    }

}
