/*
 * Carries the score details of one finished homework. A TaskBean holds the overall score, memo,
 * redo and correction status and a result date range. A list of CategoryBean holds the same kinds
 * of data per category, and a VideoInfoEntity covers dubbing work. Only CategoryBean has setters,
 * for correction status and the two dates, so these per-category values can change after loading;
 * the task's values change only by field access.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

import java.util.List;

/**
 * A finished homework's scores: the task, its categories and (dubbing) its video.
 */
public class XSCompleteWorkScoreDetailEntity {
    public TaskBean task;
    public List<CategoryBean> category;
    /**
     * A VideoInfoEntity from the entity.dub package; null when unset.
     */
    public VideoInfoEntity video_info;

    public TaskBean getTask() {
        return task;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public VideoInfoEntity getVideo_info() {
        return video_info;
    }

    /**
     * The finished task.
     */
    public static class TaskBean {
        public int category;
        public String score;
        public String memo;
        /**
         * Both redo and correct_status are int codes, and this class defines no meaning for their
         * values.
         */
        public int redo;
        public int correct_status;
        public String resultdate;
        public String resultdateEnd;
    
        public int getCategory() {
            return category;
        }
    
        public String getScore() {
            return score;
        }
    
        public String getMemo() {
            return memo;
        }
    
        public int getRedo() {
            return redo;
        }
    
        public int getCorrect_status() {
            return correct_status;
        }
    
        public String getResultdate() {
            return resultdate;
        }
    
        public String getResultdateEnd() {
            return resultdateEnd;
        }
    }

    /**
     * A category of the finished task.
     */
    public static class CategoryBean {
        public String task_id;
        public String name;
        /**
         * A string here but an int in TaskBean, so comparing the two needs a conversion, e.g.
         * String.valueOf(task.category).equals(item.category).
         */
        public String category;
        public String score;
        public String state;
        public int correct_status;
        public String resultdate;
        public String resultdateEnd;
    
        public String getTask_id() {
            return task_id;
        }
    
        public String getName() {
            return name;
        }
    
        public String getCategory() {
            return category;
        }
    
        public String getScore() {
            return score;
        }
    
        public String getState() {
            return state;
        }
    
        public int getCorrect_status() {
            return correct_status;
        }
    
        public String getResultdate() {
            return resultdate;
        }
    
        public String getResultdateEnd() {
            return resultdateEnd;
        }
    
        public void setCorrect_status(int correct_status) {
            this.correct_status = correct_status;
        }
    
        public void setResultdate(String resultdate) {
            this.resultdate = resultdate;
        }
    
        public void setResultdateEnd(String resultdateEnd) {
            this.resultdateEnd = resultdateEnd;
        }
    }
}
