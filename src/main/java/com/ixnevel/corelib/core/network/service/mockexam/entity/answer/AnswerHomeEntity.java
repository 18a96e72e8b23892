package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import java.util.List;

/**
 * Reply of the paper's summary (../summary, ../transcript): the paper, its parts, the task and the VIP flag.
 */
public class AnswerHomeEntity {
    public AnswerPaperEntity paper;
    public List<AnswerQuestionsEntity> category;
    public TaskBean task;
    public AnswerTaskInfoEntity task_info;
    public int isVip;

    /**
     * The task's result dates.
     */
    public static class TaskBean {
        public String resultdate;
        public String resultdateEnd;
    }
}
