/*
 * Identifies the homework to redo: its task id, result id, name and an int category code, all
 * read-only through getters.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * Reply of /usertask/unfinished/redo-homework: the task to do again.
 */
public class XSRedoEntity {
    public String task_id;
    public String result_id;
    public String name;
    public int category;

    public String getTask_id() {
        return task_id;
    }

    public String getResult_id() {
        return result_id;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
