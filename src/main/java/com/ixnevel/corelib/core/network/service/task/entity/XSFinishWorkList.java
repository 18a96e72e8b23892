/*
 * Models one page of a paged list for Gson: three page counters and a list of flat DataBean rows
 * with public fields. @SerializedName names the JSON key that fills a field when it differs from
 * the Java name; unannotated fields use their own name. Keys missing from the input leave Strings
 * and objects null and numbers 0.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 批改完毕作业列表
 */
public class XSFinishWorkList {

    @SerializedName("page_index")
    public int pageIndex;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("page_total")
    public int pageTotal;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String astring;
        public String created;
        public String client;
        public String category;
        public String score;
        public String state;
        public String create_id;
        @SerializedName("start_date")
        public String startDate;
        @SerializedName("end_date")
        public String endDate;
        public String memo;
        @SerializedName("pager_id")
        public String pagerId;
        public String etype;
        public String client_id;
        /**
         * Typed Object, so Gson fills it with whatever generic structure the JSON holds; check its
         * type before use.
         */
        public Object unit_lessons;
        public String updated;
        public String completed;
        /**
         * The only floating-point field in the row; score, machineScore and tearcher_score are
         * Strings.
         */
        @SerializedName("total_score")
        public double totalScore;
        @SerializedName("exa_startdate")
        public String exaStartdate;
        @SerializedName("exa_enddate")
        public String exaEnddate;
        @SerializedName("machine_score")
        public String machineScore;
        /**
         * Here the JSON key is "tearcherScore" while the field has the underscore form, and
         * score_time below reads "scoreTime" the same way; match the annotation, not the field
         * name, when reading raw JSON.
         */
        @SerializedName("tearcherScore")
        public String tearcher_score;
        @SerializedName("tearcher_date")
        public String tearcherDate;
        @SerializedName("scoreTime")
        public String score_time;
        @SerializedName("score_status")
        public String scoreStatus;
        @SerializedName("send_status")
        public String sendStatus;
        @SerializedName("memo_status")
        public String memoStatus;
        @SerializedName("task_status")
        public String taskStatus;
        @SerializedName("student_id")
        public String studentId;//学生id
        @SerializedName("target_id")
        public String targetId;
        public int correct_status;//正确状态
        public int redo;  //是否重做
        @SerializedName("task_id")
        public String taskId;//作业id
        @SerializedName("count_down")
        public int countDown;
    }
}
