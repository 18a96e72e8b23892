package com.ixnevel.corelib.entity;

/**
 * Reply of /student/info/getinfo: the student's profile.
 */
public class UserInfoSettingEntity {
    public String id;
    public String username;
    public String truename;
    public String mobile;
    public int sex;
    public String avatar;
    public String role;
    public int isVip;
    public String vipEndtime;
    public String tryoutVipEndtime;
    public String vipDays;
    public String studentId;
    public String studentState;
    public String schoolId;
    public String schoolName;
    public String classId;
    public String className;
    public int gradeId;
    public String gradeName;
    public int versionId;
    public int period;
    public String periodName;
}
