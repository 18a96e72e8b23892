/*
 * Carries the state of a paper as four text fields that Gson parses through objectFromData. The
 * getters and setters only read and write those fields and convert nothing.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

/**
 * 描述：客户端试卷状态
 */
public class XSTaskPaperStateEntity {
    /**
     * 定时 1:定时 0 false
     */
    private String count_down;
    private String result_id;
    /**
     * score and score_status are Strings, so a numeric JSON value is kept as its text.
     */
    private String score;
    private String score_status;

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    /**
     * Builds a new Gson on each call. It returns null for null or empty input and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static XSTaskPaperStateEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSTaskPaperStateEntity.class);
    }

    public String getResult_id() {
        return result_id;
    }

    public void setResult_id(String result_id) {
        this.result_id = result_id;
    }

    public String getScore_status() {
        return score_status;
    }

    public void setScore_status(String score_status) {
        this.score_status = score_status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
