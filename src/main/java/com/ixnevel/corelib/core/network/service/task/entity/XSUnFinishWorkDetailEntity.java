package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * Reply of /usertask/unfinished/app-category: an unfinished homework, its categories and the files they need.
 */
public class XSUnFinishWorkDetailEntity {
    public TaskBean task;
    public List<CategoryBean> category;
    public List<String> urls;

    /**
     * The unfinished task.
     */
    public static class TaskBean {
        public String id;
        public String task_id;
        public String astring;
        public int completed;
        public String redoNumber;
        public String resultRequire;
    
        public String getId() {
            return id;
        }
    
        public String getTask_id() {
            return task_id;
        }
    
        public String getAstring() {
            return astring;
        }
    
        public int getCompleted() {
            return completed;
        }
    
        public String getRedoNumber() {
            return redoNumber;
        }
    
        public String getResultRequire() {
            return resultRequire;
        }
    }

    /**
     * A category of the unfinished task: its state (1 done), score and item count.
     */
    public static class CategoryBean {
        public String id;
        public String task_id;
        public String name;
        public int category;
        public String score;
        public int state;
        public int quantity;
        public String memo;
    }
}
