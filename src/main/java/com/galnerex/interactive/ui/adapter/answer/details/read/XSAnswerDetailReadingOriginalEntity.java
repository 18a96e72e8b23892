/*
 * Builds the passage row from an answer detail, returning null when the detail has no qname so
 * that callers leave the row out.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

/**
 * Description :  答题详情-原文
 */

public class XSAnswerDetailReadingOriginalEntity extends XSAnswerDetailCommonEntity {


    /**
     * @return 如果返回为null 则不显示
     */
    public static XSAnswerDetailReadingOriginalEntity instance(XSAnswerDetailEntity detailEntity) {
        // TextUtils.isEmpty treats null and "" alike, so both skip the row.
        if (TextUtils.isEmpty(detailEntity.getQname()))
            return null;

        XSAnswerDetailReadingOriginalEntity readingOriginalEntity = new XSAnswerDetailReadingOriginalEntity();
        readingOriginalEntity.answerDetailEntity = detailEntity;

        return readingOriginalEntity;
    }

}
