package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * A part of a mock exam paper and its score.
 */
public class AnswerQuestionsEntity {
    public String name;
    public int completed;
    public String score;
    public String totalScore;
}
