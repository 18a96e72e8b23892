package com.ixnevel.mockexam.entity.v0;

/**
 * A mock exam record (/examination/pager/completedPaper, /unfinishedPaper, /student/pager/haveScore):
 * its task and paper, title, end date, and score once scored (scoreStatus 0 while scoring, 1 or 2
 * when scored).
 */
public class MockExamRecordsEntity {
    public String id;
    public String taskId;
    public String pagerId;
    public String astring;
    public String exaEnddate;
    public int scoreStatus;
    public String score;
    public double totalScore;
}
