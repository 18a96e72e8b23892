/*
 * Wraps a dialogue section for the title row. It stores the section and, through
 * XSNumberFormatUtils.DigitsTotCN, a one-based numeral string used as the fallback title.
 */
package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

/**
 * Description : 对话标题
 */

public class SentenceLessonEntity {
    public String indexCn;
    public int index;

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean data;

    public static SentenceLessonEntity instance(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean sentenceLesson, int index) {
        SentenceLessonEntity entity = new SentenceLessonEntity();

        entity.data = sentenceLesson;
        // The caller's index is zero-based, and adding one makes the displayed numbering start at
        // one.
        entity.indexCn = XSNumberFormatUtils.DigitsTotCN(index + 1);

        return entity;
    }

}
