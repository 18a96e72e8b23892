/*
 * Splits one single-choice answer detail into the list items shown for it. The question item comes
 * first, then the explanation item, which holds the correct and chosen options. Both items wrap
 * the same XSAnswerDetailEntity, and each is bound by its own delegate.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailsSingleChooseEntity extends XSAnswerDetailCommonEntity {

    public static XSAnswerDetailsSingleChooseEntity instance(
            XSAnswerDetailEntity answerDetailEntity) {
        XSAnswerDetailsSingleChooseEntity entity = new XSAnswerDetailsSingleChooseEntity();
        entity.answerDetailEntity = answerDetailEntity;
        return entity;
    }

    /**
     * The order of the adds sets the order in the list, so the question appears above its
     * explanation. Each item is added only when its instance call returns one.
     */
    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity entity) {
        List<XSAnswerDetailCommonEntity> list = new ArrayList<>();
        XSAnswerDetailsSingleChooseQuestionEntity questionEntity = XSAnswerDetailsSingleChooseQuestionEntity.instance(entity);
        if (questionEntity != null) {
            list.add(questionEntity);
        }

        XSAnswerDetailsSingleChooseExplainedEntity explainedEntity = XSAnswerDetailsSingleChooseExplainedEntity.instance(entity);
        if (explainedEntity != null) {
            list.add(explainedEntity);
        }

        return list;
    }
}
