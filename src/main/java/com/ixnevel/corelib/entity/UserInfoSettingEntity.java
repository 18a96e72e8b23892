/*
 * Gson target for the profile reply. Annotated fields map snake_case JSON keys onto camel-case
 * names, and the rest must match their keys exactly.
 */
package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /student/info/getinfo: the student's profile.
 */
public class UserInfoSettingEntity {
    public String id;
    public String username;
    public String truename;
    public String mobile;
    /**
     * Kept as a raw number; no meaning is assigned to its values here.
     */
    public int sex;
    public String avatar;
    public String role;
    /**
     * Read as an int, so the JSON value must be numeric, not a quoted string.
     */
    @SerializedName("is_vip")
    public int isVip;
    @SerializedName("vip_endtime")
    public String vipEndtime;
    @SerializedName("tryout_vip_endtime")
    public String tryoutVipEndtime;
    @SerializedName("vip_days")
    public String vipDays;
    @SerializedName("student_id")
    public String studentId;
    @SerializedName("student_state")
    public String studentState;
    @SerializedName("school_id")
    public String schoolId;
    @SerializedName("school_name")
    public String schoolName;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("class_name")
    public String className;
    /**
     * gradeId and versionId are ints, while the other ids in this class are strings.
     */
    @SerializedName("grade_id")
    public int gradeId;
    @SerializedName("grade_name")
    public String gradeName;
    @SerializedName("version_id")
    public int versionId;
    /**
     * No annotation is needed, since the field name already equals its JSON key.
     */
    public int period;
    @SerializedName("period_name")
    public String periodName;
}
