/*
 * Assembles the whole reading list for one answer detail: the passage row first when it exists,
 * then the option and explanation pairs from XSAnswerDetailReadingOptionsEntity. Null from either
 * builder just means nothing is added, so the result is never null but may be empty.
 */
package com.galnerex.interactive.ui.adapter.answer.details.read;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailCommonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  答题详情-原文及选项列表
 */

public class XSAnswerDetailsReadEntity extends XSAnswerDetailCommonEntity {

    public static List<XSAnswerDetailCommonEntity> instanceList(XSAnswerDetailEntity detailEntity) {


        ArrayList<XSAnswerDetailCommonEntity> entities = new ArrayList<>();

        // The passage goes first so it sits above every question in the list.
        XSAnswerDetailReadingOriginalEntity readingOriginalEntity = XSAnswerDetailReadingOriginalEntity.instance(detailEntity);
        if (null != readingOriginalEntity)
            entities.add(readingOriginalEntity);

        List<XSAnswerDetailCommonEntity> commonEntityList = XSAnswerDetailReadingOptionsEntity.instanceList(detailEntity);
        if (null != commonEntityList)
            entities.addAll(commonEntityList);

        return entities;
    }


}
