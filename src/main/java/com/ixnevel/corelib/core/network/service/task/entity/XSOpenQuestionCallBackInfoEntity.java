/*
 * Holds one answer resource as two public strings, a type and a URL, under answer_resource.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

public class XSOpenQuestionCallBackInfoEntity {

    public AnswerResourceBean answer_resource;

    public static class AnswerResourceBean {

        public String type;
        public String url;
    }
}
