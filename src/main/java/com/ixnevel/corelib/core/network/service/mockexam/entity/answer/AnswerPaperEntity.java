package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * A mock exam paper.
 */
public class AnswerPaperEntity {
    public String id;
    public String name;
    public String aname;
    public String memo;
    public String tag;
    public int category;
    public int totalQuestion;
    public double totalScore;
    public String myScore;
    public int totalTime;
    public String nowTime;
    public int isTest;
    public int redo;

    /** Whether the paper may be taken again (redo = 1). */
    public boolean canRedo() {
        return redo == 1;
    }
}
