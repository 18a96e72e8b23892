/*
 * Holds the error-book list response: a has_more flag and offset, then entries that each carry a
 * time and that day's questions. Each question's sub-questions sit in a list of lists that Gson
 * fills in JSON order.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.Spanned;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorListEntity {

    @SerializedName("has_more")
    public boolean hasMore;
    public int offset;
    public List<ContentBean> content;

    public static class ContentBean {

        public String time;
        @SerializedName("day_question")
        public List<DayQuestionBean> dayQuestion;

        public static class DayQuestionBean {
            @SerializedName("result_id")
            public String resultId;
            /**
             * Unannotated, so under Gson's default naming this reads the key qId, unlike
             * QuestionBean.qId, which reads q_id.
             */
            public String qId;
            public Spanned desc;
            public int category;
            public List<List<QuestionBean>> question;


            public static class QuestionBean {

                @SerializedName("q_id")
                public String qId;
                @SerializedName("stitle_type")
                public int type;
                public String id;
                public String title;
                public String qname;
                public int category;
            }
        }
    }
}
