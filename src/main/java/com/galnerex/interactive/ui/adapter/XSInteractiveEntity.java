/*
 * Model for one assignment screen: a title plus one XSInteractiveItemEntity per question category.
 * createEntity builds it from an unfinished-work detail and keeps that detail, whose task supplies
 * the result and task ids. createPracticeEntity builds it from textbook lesson categories and
 * keeps no detail, so getResultId and getTaskId must only be called on entities from createEntity.
 */
package com.galnerex.interactive.ui.adapter;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;

/**
 * @desc 大题item实体类
 */

public class XSInteractiveEntity {

    public XSUnFinishWorkDetailEntity xsJobDetailEntity;
    public String title;
    public List<XSInteractiveItemEntity> list;

    public List<String> urls;

    public static XSInteractiveEntity createEntity(XSUnFinishWorkDetailEntity entity) {
        XSInteractiveEntity result = new XSInteractiveEntity();
        result.xsJobDetailEntity = entity;
        result.title = entity.task.getAstring();
        List<XSUnFinishWorkDetailEntity.CategoryBean> categorys = entity.category;
        // A null category list leaves list null rather than empty.
        if (categorys != null) {
            List<XSInteractiveItemEntity> list = new ArrayList<>();
            for (XSUnFinishWorkDetailEntity.CategoryBean category : categorys) {
                XSInteractiveItemEntity item = XSInteractiveItemEntity.createEntity(category);
                list.add(item);
            }
            result.list = list;
        }

        result.urls = entity.urls;
        return result;
    }

    public static XSInteractiveEntity createPracticeEntity(String title, String lessonId, List<TextBookDetail.LessonsBean.CategorysBean> lessonTasksBeanCategorys) {
        XSInteractiveEntity result = new XSInteractiveEntity();
        result.title = title;
        // Null or empty categories also leave list null.
        if (CollectionUtil.isNotEmpty(lessonTasksBeanCategorys)) {
            List<XSInteractiveItemEntity> list = new ArrayList<>();
            for (TextBookDetail.LessonsBean.CategorysBean category : lessonTasksBeanCategorys) {
                XSInteractiveItemEntity item = XSInteractiveItemEntity.createPracticeEntity(category, lessonId);
                list.add(item);
            }
            result.list = list;
        }

        return result;
    }

    /**
     * Returns the task's id as a string, or "" when task is null; xsJobDetailEntity itself must
     * not be null.
     */
    public String getResultId() {
        String resultId = "";
        if (xsJobDetailEntity.task != null) {
            resultId = String.valueOf(xsJobDetailEntity.task.getId());
        }
        return resultId;

    }

    /**
     * Same pattern as getResultId, but uses the task's task_id.
     */
    public String getTaskId(){
        String taskId = "";
        if (xsJobDetailEntity.task != null) {
            taskId = String.valueOf(xsJobDetailEntity.task.getTask_id());
        }
        return taskId;
    }
}
