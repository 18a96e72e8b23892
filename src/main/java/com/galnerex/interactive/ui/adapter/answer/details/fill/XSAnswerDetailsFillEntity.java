/*
 * Builds the row list for a fill-in-the-blank answer detail. It delegates to
 * XSAnswerDetailsFillQuestionEntity.instanceList and copies the rows it returns into a new list.
 * When that call returns null because the question text is empty, an empty list is returned
 * instead, so callers never receive null.
 */
package com.galnerex.interactive.ui.adapter.answer.details.fill;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * des:填空习题详情
 */

public class XSAnswerDetailsFillEntity extends XSAnswerDetailCommonEntity {

    /**
     * @param data 填空的数据
     * @return 将填空的数据组合成一个list返回出去
     */
    public static List<XSAnswerDetailCommonEntity> instanceList(
            XSAnswerDetailEntity data) {
        ArrayList<XSAnswerDetailCommonEntity> result = new ArrayList<>();
        ArrayList<XSAnswerDetailCommonEntity> questionItems = XSAnswerDetailsFillQuestionEntity
                .instanceList
                        (data);
        // A null result means the question text was empty, and the method then returns the empty
        // list.
        if (questionItems != null) {
            result.addAll(questionItems);
        }
        return result;
    }
}
