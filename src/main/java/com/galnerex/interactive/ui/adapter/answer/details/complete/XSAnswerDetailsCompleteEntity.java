/*
 * Wraps one raw answer-detail record in the shared list-item base type, so it can sit in the same
 * answer-detail list as the other row types.
 */
package com.galnerex.interactive.ui.adapter.answer.details.complete;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

public class XSAnswerDetailsCompleteEntity extends XSAnswerDetailCommonEntity{

    /**
     * Only sets the inherited answerDetailEntity field.
     */
    public static XSAnswerDetailsCompleteEntity instance(XSAnswerDetailEntity entity) {
        XSAnswerDetailsCompleteEntity complete = new XSAnswerDetailsCompleteEntity();
        complete.answerDetailEntity = entity;
        return complete;
    }
}
