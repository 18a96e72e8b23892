/*
 * Carries the four filter lists of the mock exam condition reply, each entry a text with an int
 * value. Gson fills the public fields by name, so each field name must match its JSON key. A list
 * the reply omits stays null, and the getters return it as it is.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/**
 * Reply of /examination/pager/condition: the mock exam filters.
 */
public class MockFilterEntity {
    public List<AreaBean> area;
    public List<GradeBean> grade;
    public List<TypeBean> type;
    public List<StatusBean> status;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * An area filter.
     */
    public static class AreaBean {
        public String text;
        /**
         * Read as an int, so a non-numeric value in the reply makes Gson fail the whole parse.
         */
        public int value;
    
        public String getText() {
            return text;
        }
    
        public int getValue() {
            return value;
        }
    }

    /**
     * A grade filter.
     */
    public static class GradeBean {
        public String text;
        public int value;
    
        public String getText() {
            return text;
        }
    
        public int getValue() {
            return value;
        }
    }

    /**
     * A paper type filter.
     */
    public static class TypeBean {
        public String text;
        public int value;
    
        public String getText() {
            return text;
        }
    
        public int getValue() {
            return value;
        }
    }

    /**
     * A status filter.
     */
    public static class StatusBean {
        public String text;
        public int value;
    
        public String getText() {
            return text;
        }
    
        public int getValue() {
            return value;
        }
    }
}
