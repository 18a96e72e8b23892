/*
 * Holds a finished sentence reading's review data as a list of ContentBean. Each entry pairs a
 * sentence and its audio URL with one AnswerBean of score and quality strings, plus a mutable
 * showEvalDetail flag.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A finished sentence reading's answers (/usertask/completed/app-homework).
 */
public class XSSenAnswerDetailEntity {
    public List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * A sentence and the student's answers.
     */
    public static class ContentBean {
        public String astring;
        public String sound_eng_url;
        public AnswerBean answer;
        /**
         * Defaults to false; only setShowEvalDetail or a direct assignment changes it.
         */
        public boolean showEvalDetail;
    
        public String getAstring() {
            return astring;
        }

        public String getSound_eng_url() {
            return sound_eng_url;
        }
    
        public AnswerBean getAnswer() {
            return answer;
        }
    
        public boolean isShowEvalDetail() {
            return showEvalDetail;
        }
    
        public void setShowEvalDetail(boolean showEvalDetail) {
            this.showEvalDetail = showEvalDetail;
        }

        /**
         * An answer of the sentence: the score and the quality evaluation.
         */
        public static class AnswerBean {
            public String score;
            /**
             * A raw string; any structure inside it is left to the caller to parse.
             */
            public String quality;
        
            public String getScore() {
                return score;
            }
        
            public String getQuality() {
                return quality;
            }
        }
    }
}
