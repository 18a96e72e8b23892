/*
 * Models one textbook unit: the book and unit ids, the unit name and its lessons. LessonsBean
 * holds a lesson's id, name and type, and nests CategorysBean. CategorysBean describes a practice
 * category with a numeric code, preload entries, a problem count and a completion flag. It is
 * nested only for grouping; no field of LessonsBean refers to it.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * A unit of a textbook and its lessons (/training/book/getlessons).
 */
public class TextBookDetail {
    public String book_id;
    public String unit_id;
    public String unit_name;
    public List<LessonsBean> lessons;

    public String getBook_id() {
        return book_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    /**
     * A lesson of a unit.
     */
    public static class LessonsBean {
        public String lesson_id;
        public String aname;
        public String lesson_type;
    
        public String getLesson_id() {
            return lesson_id;
        }
    
        public String getAname() {
            return aname;
        }
    
        public String getLesson_type() {
            return lesson_type;
        }

        /**
         * A practice category of a lesson (/training/book/category).
         */
        public static class CategorysBean {
            public String aname;
            /**
             * A numeric category code, unlike lesson_type, which stays a string.
             */
            public int category;
            /**
             * A list of strings; like every reference field here, it is null when the value is not
             * set.
             */
            public List<String> preload;
            public int problem_num;
            public boolean over;
        
            public String getAname() {
                return aname;
            }
        
            public int getCategory() {
                return category;
            }
        
            public List<String> getPreload() {
                return preload;
            }
        
            public int getProblem_num() {
                return problem_num;
            }
        
            public boolean isOver() {
                return over;
            }
        }
    }
}
