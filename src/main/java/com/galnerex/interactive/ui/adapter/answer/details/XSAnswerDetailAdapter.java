/*
 * Turns raw answer-detail records into the flat list of row entities that a multi-type list
 * adapter displays. addListItemEntity walks the records in order. For each record, formatEntity
 * picks a builder from the record's numeric category, and all rows that builders return are
 * appended in a single addAll call. A record whose category matches no case yields null and adds
 * no rows.
 */
package com.galnerex.interactive.ui.adapter.answer.details;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.ui.adapter.answer.details.cloze.XSAnswerDetailsClozeQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.complete.XSAnswerDetailsCompleteQuestionEntity;
import com.galnerex.interactive.ui.adapter.answer.details.fill.XSAnswerDetailsFillEntity;
import com.galnerex.interactive.ui.adapter.answer.details.read.XSAnswerDetailsReadEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerDetailAdapter extends MultiItemStatusAdapter {

    public XSAnswerDetailAdapter() {
        // setDefaultState runs once at construction, before any rows are added.
        setDefaultState();
    }

    public void addListItemEntity(List<XSAnswerDetailEntity> targetBeenList) {
        // Rows are gathered locally first so the adapter gets one batch, with each record's rows
        // kept together and in record order.
        List<XSAnswerDetailCommonEntity> tempList = new ArrayList<>();
        for (XSAnswerDetailEntity targetBean : targetBeenList) {
            List<XSAnswerDetailCommonEntity> convertList = formatEntity(targetBean);
            if (convertList != null) {
                tempList.addAll(convertList);
            }
        }
        addAll(tempList);
    }

    /**
     * 类型转换
     */
    private List<XSAnswerDetailCommonEntity> formatEntity(XSAnswerDetailEntity targetBean) {
        // The category arrives as a string and is parsed to an int so the switch can match it
        // against the QuestionType constants.
        int category = XSNumberFormatUtils.stringFormatInt(targetBean.getCategory());
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                //单项选择
                return XSAnswerDetailsSingleChooseEntity.instanceList(targetBean);
            // Sentence completion and translation share one builder, so both produce the same row
            // types.
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                //补全回答
                return XSAnswerDetailsCompleteQuestionEntity.instanceList(targetBean);
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                //完形填空
                return XSAnswerDetailsClozeQuestionEntity.instanceList(targetBean);
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                return XSAnswerDetailsReadEntity.instanceList(targetBean);
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                return XSAnswerDetailsFillEntity.instanceList(targetBean);

        }
        // Unmatched categories return null, and addListItemEntity skips a null result.
        return null;
    }
}
