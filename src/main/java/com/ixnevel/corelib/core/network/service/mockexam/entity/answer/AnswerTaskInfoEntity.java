/*
 * Holds the three task fields of a paper's summary as strings, as the server sends them, with
 * getters that return them unchanged.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * The homework task a paper was set as.
 */
public class AnswerTaskInfoEntity {
    public String etype;
    public String redo_number;
    public String result_require;

    public String getEtype() {
        return etype;
    }

    public String getRedo_number() {
        return redo_number;
    }

    public String getResult_require() {
        return result_require;
    }
}
