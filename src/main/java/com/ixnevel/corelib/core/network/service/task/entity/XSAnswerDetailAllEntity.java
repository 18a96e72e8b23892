/*
 * Wraps a category string and its list of XSAnswerDetailEntity items, which Gson fills through the
 * private fields without using the setters.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

public class XSAnswerDetailAllEntity {

    private String category;
    private List<XSAnswerDetailEntity> content;

    /**
     * Builds a new Gson per call. Malformed JSON throws JsonSyntaxException, and a null string
     * returns null.
     */
    public static XSAnswerDetailAllEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSAnswerDetailAllEntity.class);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<XSAnswerDetailEntity> getContent() {
        return content;
    }

    public void setContent(List<XSAnswerDetailEntity> content) {
        this.content = content;
    }
}
