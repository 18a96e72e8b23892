package com.ixnevel.corelib.entity;

/**
 * Reply of /usertask/unfinished/task-check: the result of a pushed task ("0" when there is none).
 */
public class TaskCheckEntity {
    public String result_id;
}
