/*
 * Holds the question row of a single-choice detail. It carries only the shared answerDetailEntity,
 * which the question delegate reads.
 */
package com.galnerex.interactive.ui.adapter.answer.details.single;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

public class XSAnswerDetailsSingleChooseQuestionEntity extends XSAnswerDetailCommonEntity {

    /**
     * Stores the given detail without reading it, so a null argument is kept as it is.
     */
    public static XSAnswerDetailsSingleChooseQuestionEntity instance(XSAnswerDetailEntity answerDetailEntity) {
        XSAnswerDetailsSingleChooseQuestionEntity entity = new XSAnswerDetailsSingleChooseQuestionEntity();
        entity.answerDetailEntity = answerDetailEntity;
        return entity;
    }
}
