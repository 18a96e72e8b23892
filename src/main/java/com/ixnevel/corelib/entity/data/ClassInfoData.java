/*
 * Plain holder whose snake_case field names match the JSON keys directly. All eight fields have
 * setters, but getters exist only for class_id, grade_name and teacher_name. The fields are also
 * public, so callers may read them directly.
 */
package com.ixnevel.corelib.entity.data;

/**
 * A class of the student.
 */
public class ClassInfoData {
    public String teacher_name;
    /**
     * Numeric here, while UserInfoData keeps its class_id as a string.
     */
    public int class_id;
    public String class_name;
    public int grade;
    public String grade_name;
    public String school_name;
    /**
     * Stored as given; the paired class_state_name carries the readable form.
     */
    public String class_state;
    public String class_state_name;

    public int getClass_id() {
        return class_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    /**
     * Setters only assign; nothing is checked or normalized.
     */
    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setClass_state(String class_state) {
        this.class_state = class_state;
    }

    public void setClass_state_name(String class_state_name) {
        this.class_state_name = class_state_name;
    }
}
