/*
 * Carries one cloze blank's child record and answer data into an options row.
 */
package com.galnerex.interactive.ui.adapter.answer.details.cloze;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity.Children;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

public class XSAnswerDetailsClozeOptionsEntity extends XSAnswerDetailCommonEntity {

    /**
     * Filled by instanceList with the user's option flag, not its id.
     */
    public String myAnswer;

    public Children option;

    public int index;

    /**
     * Filled by instanceList with the correct option's id.
     */
    public String correctAnswer;

    public static XSAnswerDetailsClozeOptionsEntity create(int index,
                                                           Children option,
                                                           String correctAnswer,
                                                           String myAnswer) {
        XSAnswerDetailsClozeOptionsEntity entity = new XSAnswerDetailsClozeOptionsEntity();
        entity.correctAnswer = correctAnswer;
        entity.myAnswer = myAnswer;
        entity.option = option;
        // index is stored one-based, so create(0, ...) yields index 1.
        entity.index = index + 1;
        return entity;
    }
}
