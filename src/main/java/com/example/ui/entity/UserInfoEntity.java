package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * A Parcelable user profile that holds a token, ids and display text for school, class and grade,
 * names, mobile number and VIP fields. Most fields are private behind getters and setters, while
 * isVip and appAvater are public. writeToParcel and the Parcel constructor have to mirror each
 * other field for field, because a Parcel carries values only by position.
 */
public class UserInfoEntity implements Parcelable {

    private String User_Token;
    private String id;
    /**
     * isVip is an int, not a boolean, and is written and read with writeInt and readInt.
     */
    public int isVip;
    private String user_id;
    private String school_id;
    private String class_id;
    private String grade_id;
    private String school_id_text;
    private String class_id_text;
    private String avatar;
    private String username;
    private String truename;
    private String mobile;
    private String vip_endtime;
    private String vip_use_code;
    private String tryout_vip_endtime;
    public String appAvater;

    public String getTryout_vip_endtime() {
        return tryout_vip_endtime;
    }

    public void setTryout_vip_endtime(String tryout_vip_endtime) {
        this.tryout_vip_endtime = tryout_vip_endtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getClass_id() {
        // Every read of class_id writes a warning-level log line with the current value, which
        // includes null.
        Log.w("devtrace001", "getClass_id class_id: " + class_id);
        return class_id;
    }

    public void setClass_id(String class_id) {
        // Every write logs the new value before storing it, so each class change shows up in the
        // log.
        Log.w("devtrace001", "setClass_id class_id: " + class_id);
        this.class_id = class_id;
    }

    public String getSchool_id_text() {
        return school_id_text;
    }

    public void setSchool_id_text(String school_id_text) {
        this.school_id_text = school_id_text;
    }

    public String getClass_id_text() {
        return class_id_text;
    }

    public void setClass_id_text(String class_id_text) {
        this.class_id_text = class_id_text;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_Token() {
        return User_Token;
    }

    public void setUser_Token(String user_Token) {
        // The field name starts with a capital letter, so the assignment needs no this prefix; the
        // parameter name differs only in case.
        User_Token = user_Token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVip_use_code() {
        return vip_use_code;
    }

    public void setVip_use_code(String vip_use_code) {
        this.vip_use_code = vip_use_code;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }


    @Override
    public String toString() {
        return "UserInfoEntity{" +
                "User_Token='" + User_Token + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", school_id='" + school_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", grade_id='" + grade_id + '\'' +
                ", school_id_text='" + school_id_text + '\'' +
                ", class_id_text='" + class_id_text + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", truename='" + truename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", vip_endtime='" + vip_endtime + '\'' +
                ", vip_use_code='" + vip_use_code + '\'' +
                ", isVip=" + isVip +
                ", appAvater=" + appAvater +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first in a set order, then isVip as an int, then appAvater. The read
        // sequence in the Parcel constructor has to match this exactly. If a write is added, moved
        // or removed without the same change there, every later field is read from the wrong
        // position.
        dest.writeString(this.User_Token);
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.school_id);
        dest.writeString(this.class_id);
        dest.writeString(this.grade_id);
        dest.writeString(this.school_id_text);
        dest.writeString(this.class_id_text);
        dest.writeString(this.avatar);
        dest.writeString(this.username);
        dest.writeString(this.truename);
        dest.writeString(this.mobile);
        dest.writeString(this.vip_endtime);
        dest.writeString(this.vip_use_code);
        // isVip is written between vip_use_code and appAvater, not in the order the fields are
        // declared; the constructor reads it at the same point.
        dest.writeInt(this.isVip);
        dest.writeString(this.appAvater);
    }

    public UserInfoEntity() {
    }

    protected UserInfoEntity(Parcel in) {
        // Reads must follow writeToParcel exactly, one readString or readInt for each write, in
        // the same sequence.
        this.User_Token = in.readString();
        this.id = in.readString();
        this.user_id = in.readString();
        this.school_id = in.readString();
        this.class_id = in.readString();
        this.grade_id = in.readString();
        this.school_id_text = in.readString();
        this.class_id_text = in.readString();
        this.avatar = in.readString();
        this.username = in.readString();
        this.truename = in.readString();
        this.mobile = in.readString();
        this.vip_endtime = in.readString();
        this.vip_use_code = in.readString();
        this.isVip = in.readInt();
        this.appAvater = in.readString();
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor, and
     * newArray when reading arrays or typed lists of this class.
     */
    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
