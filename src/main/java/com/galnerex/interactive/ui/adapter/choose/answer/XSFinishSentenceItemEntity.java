/*
 * Row model for one question's option list, holding the question, its options, the chosen answer
 * and a finish flag. The factory copies the question's current customAnswer, so a choice made
 * earlier shows as selected.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class XSFinishSentenceItemEntity {
    public XSFinishSentenceEntity                                     itemTitleQuestion;
    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> itemChooseAnswer;
    public XSFinishSentenceEntity.ChildrenBean.AnswerBean                            customAnswer;
    /**
     * Starts false and is set to true by the item delegate when an option is tapped.
     */
    public boolean isFinish;

    public static XSFinishSentenceItemEntity create(XSFinishSentenceEntity itemTitle,List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answerBeanList){
        XSFinishSentenceItemEntity entity = new XSFinishSentenceItemEntity();
        entity.itemTitleQuestion = itemTitle;
        entity.itemChooseAnswer = answerBeanList;
        entity.customAnswer = itemTitle.customAnswer;
        return entity;
    }
}
