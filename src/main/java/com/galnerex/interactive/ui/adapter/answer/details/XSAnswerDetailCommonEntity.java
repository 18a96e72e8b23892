/*
 * Base row type that wraps one raw answer-detail record; subclasses add per-row fields, and
 * instance wraps a record with no extras.
 */
package com.galnerex.interactive.ui.adapter.answer.details;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

public class XSAnswerDetailCommonEntity {
    public XSAnswerDetailEntity answerDetailEntity;

    public static XSAnswerDetailCommonEntity instance(XSAnswerDetailEntity answerDetailEntity) {
        XSAnswerDetailCommonEntity commonEntity = new XSAnswerDetailCommonEntity();
        commonEntity.answerDetailEntity = answerDetailEntity;
        return commonEntity;
    }
}
