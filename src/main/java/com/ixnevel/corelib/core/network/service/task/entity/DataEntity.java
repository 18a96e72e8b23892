/*
 * Holds one finished homework question's content together with the student's answer data, score,
 * correction status and memo. The content is a three-level nested list of ContentBean. The answer
 * stays an untyped Gson JsonArray, so readers walk its elements themselves.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A finished homework question (/usertask/completed/app-homework).
 */
public class DataEntity {
    /**
     * Three nested lists deep: a question is reached as content.get(i).get(j).get(k), and any
     * level may be empty.
     */
    public List<List<List<ContentBean>>> content;
    /** Answer details: the student's stored answers ({content_id, result, quality}), score and comment. */
    public com.google.gson.JsonArray answer;
    public String score;
    /**
     * An int status code, while score and memo stay strings.
     */
    public int correct_status;
    public String memo;

    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    /**
     * The question.
     */
    public static class ContentBean {
        public String id;
        public String qname;
        public String title;
        public String pic;
        public String audio_url;
        public String answer_time;
        /**
         * A list, so one question can name several answer types.
         */
        public List<String> answer_type;
        public String display;
        public String stitle_type;
    
        public String getId() {
            return id;
        }
    
        public String getQname() {
            return qname;
        }
    
        public String getTitle() {
            return title;
        }
    
        public String getPic() {
            return pic;
        }
    
        public String getAudio_url() {
            return audio_url;
        }
    
        public String getAnswer_time() {
            return answer_time;
        }
    
        public List<String> getAnswer_type() {
            return answer_type;
        }
    
        public String getDisplay() {
            return display;
        }
    
        public String getStitle_type() {
            return stitle_type;
        }
    }
}
