/*
 * Gson model for one error-book question detail: paper answers, the question tree, grammar
 * answers, an error list and per-question reasons. QuantionBean is used for top-level questions,
 * for grammar content and for its own children, so one type covers every nesting level. The
 * my_answer value reuses AnswerBean.PaperAnswerBean.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WroogBookDetailEntity {

    public AnswerBean answer;
    public List<List<QuantionBean>> question;
    @SerializedName("grammar_answer")
    public List<GrammarAnswerBean> grammarAnswer;
    @SerializedName("error_list")
    public List<ErrorListBean> errorList;

    public List<ReasonBean> reason;

    public static class ReasonBean {

        @SerializedName("question_id")
        public String questionId;
        public String reason;
    }

    public static class ErrorListBean {
        @SerializedName("content_id")
        public String cotentId;

    }

    public static class GrammarAnswerBean {

        public int completed;
        public int category;
        public List<QuantionBean> content;
    }

    public static class AnswerBean {
        @SerializedName("paper_answer")
        public List<PaperAnswerBean> paperAnswer;

        public static class PaperAnswerBean {

            public String quality;
            public String myAudioUrl;
            @SerializedName("content_id")
            public String contentId;
            public String result;
        }
    }

    public static class QuantionBean {

        public String pic;
        public String qname;
        public int category;
        public String id;
        public String flag;
        @SerializedName("audio_url")
        public String audioUrl;
        @SerializedName("video_url")
        public String videoUrl;
        @SerializedName("stitle_type")
        public int stitleType;
        public String mySelectAnswer;
        public boolean isError;
        @SerializedName("q_id")
        public String qId;
        public int display;
        public List<SelectedBean> selected;
        public List<SelectedBean> answer;
        /**
         * Recursive: Gson builds children with the same adapter, so nesting depth follows the
         * JSON, and an absent children key stays null rather than empty.
         */
        public List<QuantionBean> children;
        @SerializedName("my_answer")
        public AnswerBean.PaperAnswerBean myAnswer;
        public String myAudioUrl;
        /**
         * Gson creates this class through its implicit no-arg constructor, so the empty-string
         * default survives when the JSON has no reason key. An explicit JSON null still overwrites
         * it with null.
         */
        public String reason = "";

        public static class SelectedBean {

            public String pic;
            @SerializedName("is_ok")
            public int isOk;
            public String title;
            public String id;
            public String prompt;
            @SerializedName("audio_url")
            public String audioUrl;
            public String flag;

            /**
             * Only isOk equal to 1 counts as correct. A value of 0, any other number, or a missing
             * is_ok (left at 0) gives false.
             */
            public boolean isCorrectAnswer() {
                return isOk == 1;
            }
        }
    }
}
