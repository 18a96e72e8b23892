/*
 * Read-only view of the user's account info, with every field, including the school and class ids,
 * held as a string exactly as the JSON key names it.
 */
package com.ixnevel.corelib.entity.data;

/**
 * The account's user info (old network).
 */
public class UserInfoData {
    public String truename;
    public String mobile;
    public String school_id;
    public String school_name;
    public String class_id;
    public String class_name;

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
