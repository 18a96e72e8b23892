/*
 * Row model for the outer choose-answer list, built by one of two factories that each parse a
 * category string to an int. One factory pairs a title with a single ChildrenBean answer. The
 * other builds the option row from the title's own answer list.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class XSChooseAnswerItemEntity {
    public XSFinishSentenceEntity        itemTitle;
    public XSFinishSentenceEntity.ChildrenBean            itemAnswer;//答案
    public XSFinishSentenceItemEntity      itemChooseAnswer;
    public int category;
    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity itemTitle,
                                                  XSFinishSentenceEntity.ChildrenBean itemAnswer) {
        XSChooseAnswerItemEntity entity = new XSChooseAnswerItemEntity();
        entity.itemAnswer = itemAnswer;
        entity.itemTitle = itemTitle;
        // Here the category comes from the answer, not the title, so itemAnswer must be non-null.
        entity.category = XSNumberFormatUtils.stringFormatInt(itemAnswer.getCategory());
        return entity;
    }
    public static XSChooseAnswerItemEntity create(XSFinishSentenceEntity itemTitle) {
        XSChooseAnswerItemEntity entity = new XSChooseAnswerItemEntity();
        entity.category = XSNumberFormatUtils.stringFormatInt(itemTitle.getCategory());
        entity.itemTitle = itemTitle;
        entity.itemChooseAnswer = XSFinishSentenceItemEntity.create(itemTitle,itemTitle.getAnswer());
        return entity;
    }
}
