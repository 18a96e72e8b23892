/*
 * Groups one task record with two lists of per-student rows; all members are public fields with no
 * logic, so unset references read null and unset ints read 0.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 配音作业详情
 */
public class XSCompleteWorkDetailEntity {

    public TaskBean task;
    public List<CategoryBean> category;
    public List<ExcellentBean> excellent;

    public static class TaskBean {

        public int id;
        public int client_id;
        public int author_id;
        public int school_id;
        public int semester_id;
        public int category;
        public int content_id;
        public String aname;
        public int etype;
        /**
         * Score is text while the nearby counts are ints, so any arithmetic on it needs parsing
         * first.
         */
        public String score;
        public int state;
        public int task_status;
        public int create_id;
        public int update_id;
        public String startdate;
        public String enddate;
        public String resultdate;
        public String memo;
        public String created;
        public String updated;
        public int completed;
        public int total;
    }

    /**
     * Every member here is a String, ids and quantity included, unlike the int ids in TaskBean.
     */
    public static class CategoryBean {

        public String id;
        public String student_id;
        public String task_id;
        public String category;
        public String score;
        public String quantity;
        public String state;
        public String memo;
    }

    /**
     * Also all Strings, so comparing score values as numbers needs parsing.
     */
    public static class ExcellentBean {

        public String id;
        public String student_id;
        public String task_id;
        public String user_id;
        public String score;
        public String avatar;
        public String truename;
    }
}
