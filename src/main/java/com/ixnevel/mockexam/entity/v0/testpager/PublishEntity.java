package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * Reply of /examination/task/publish: the task the paper was published as, and whether an
 * unfinished one already existed (isOld 1).
 */
public class PublishEntity {
    public String taskId;
    public int isOld;
}
