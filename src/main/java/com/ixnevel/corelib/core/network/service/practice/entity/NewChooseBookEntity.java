/*
 * Models one period entry of the book-choice response: a period id and name, a list of versions,
 * and under each version a list of grade entries. Gson fills the fields from JSON keys of the same
 * name, as in the sample comments, and drops keys that have no field, such as month and
 * is_studying. The isSelect and isSynClass flags have no key in the sample, so they parse as false
 * and change only through their setters.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * getVersionBook returns a list of these, one per period. In the sample, period 12 holds version
 * 44, which has two grade entries, 41 and 43.
 */
public class NewChooseBookEntity {
    /**
     * version_period_id : 12
     * version_period_name : 高中
     * version_period_info : [{"version_id":44,"version_period":12,"version_name":"高中版本A","version_grades":[{"version_id":44,"version_period":12,"version_name":"高中版本A","grade":41,"grade_name":"高中版本A年级1年级2年级3","content_id":117,"content_name":"高中版本A课本1高中课本2高中课本3","grade_type":"所有者","month":0,"is_studying":0},{"version_id":44,"version_period":12,"version_name":"高中版本A","grade":43,"grade_name":"高中版本A年级2年级3","content_id":117,"content_name":"高中版本A课本1高中课本2高中课本3","grade_type":"所有者","month":0,"is_studying":0}]}]
     */

    private int version_period_id;
    private String version_period_name;
    /**
     * Null when the key is absent. The getter returns this same list, so changes made through it
     * alter the entity.
     */
    private List<VersionPeriodInfoBean> version_period_info;

    public int getVersion_period_id() {
        return version_period_id;
    }

    public void setVersion_period_id(int version_period_id) {
        this.version_period_id = version_period_id;
    }

    public String getVersion_period_name() {
        return version_period_name;
    }

    public void setVersion_period_name(String version_period_name) {
        this.version_period_name = version_period_name;
    }

    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    public void setVersion_period_info(List<VersionPeriodInfoBean> version_period_info) {
        this.version_period_info = version_period_info;
    }

    /**
     * One version within the period. version_period repeats the parent's period id, which is 12 in
     * the sample.
     */
    public static class VersionPeriodInfoBean {
        /**
         * version_id : 44
         * version_period : 12
         * version_name : 高中版本A
         * version_grades : [{"version_id":44,"version_period":12,"version_name":"高中版本A","grade":41,"grade_name":"高中版本A年级1年级2年级3","content_id":117,"content_name":"高中版本A课本1高中课本2高中课本3","grade_type":"所有者","month":0,"is_studying":0},{"version_id":44,"version_period":12,"version_name":"高中版本A","grade":43,"grade_name":"高中版本A年级2年级3","content_id":117,"content_name":"高中版本A课本1高中课本2高中课本3","grade_type":"所有者","month":0,"is_studying":0}]
         */

        private int version_id;
        private int version_period;
        private String version_name;
        /**
         * Grade entries for this version. The field is null if the key is missing, and the getter
         * returns it by reference.
         */
        private List<VersionGradesBean> version_grades;
        /**
         * Not in the JSON sample, so it is false after parsing unless the response has an isSelect
         * key. isSelect() and setSelect follow the boolean bean naming.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getVersion_id() {
            return version_id;
        }

        public void setVersion_id(int version_id) {
            this.version_id = version_id;
        }

        public int getVersion_period() {
            return version_period;
        }

        public void setVersion_period(int version_period) {
            this.version_period = version_period;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        public void setVersion_grades(List<VersionGradesBean> version_grades) {
            this.version_grades = version_grades;
        }

        /**
         * One grade entry. It repeats version_id, version_period and version_name from the
         * enclosing version, so each entry carries its version data without a link to the parent
         * object.
         */
        public static class VersionGradesBean {
            /**
             * version_id : 44
             * version_period : 12
             * version_name : 高中版本A
             * grade : 41
             * grade_name : 高中版本A年级1年级2年级3
             * content_id : 117
             * content_name : 高中版本A课本1高中课本2高中课本3
             * grade_type : 所有者
             * month : 0
             * is_studying : 0
             */

            private int version_id;
            private int version_period;
            private String version_name;
            /**
             * grade is an int id and grade_name is its display string. The sample pairs grade 41
             * and grade 43 with different names under the same content_id 117.
             */
            private int grade;
            private String grade_name;
            private int content_id;
            private String content_name;
            /**
             * Stored as the plain string from the response; nothing here checks its value.
             */
            private String grade_type;
            /**
             * Client-side flags with no key in the sample. Both start false after parsing and
             * change only through setSelect and setSynClass.
             */
            private boolean isSelect;
            private boolean isSynClass;

            public boolean isSynClass() {
                return isSynClass;
            }

            public void setSynClass(boolean synClass) {
                isSynClass = synClass;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public int getVersion_id() {
                return version_id;
            }

            public int getVersion_period() {
                return version_period;
            }

            public void setVersion_id(int version_id) {
                this.version_id = version_id;
            }

            public void setVersion_period(int version_period) {
                this.version_period = version_period;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public void setContent_name(String content_name) {
                this.content_name = content_name;
            }

            public String getGrade_type() {
                return grade_type;
            }

            public void setGrade_type(String grade_type) {
                this.grade_type = grade_type;
            }

        }
    }
}
