/*
 * Holds one page of practice score records from getPracticeRecordList: a total count and that
 * page's items, all filled by Gson.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PracticeRecordEntity {

    public int total;

    public List<PracticeRecordItemBean> data;

    public static class PracticeRecordItemBean {

        public String id;
        @SerializedName("student_id")
        public String studentId;
        /**
         * The JSON key is spelled lessions_id, and the annotation must keep that spelling or
         * lessonsId stays null.
         */
        @SerializedName("lessions_id")
        public String lessonsId;
        public int category;
        public String score;
        @SerializedName("start_date")
        public String startDate;
        @SerializedName("end_date")
        public String endDate;
        public String aname;
    }
}
