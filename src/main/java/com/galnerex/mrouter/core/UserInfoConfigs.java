/*
 * Holds the signed-in user's profile in a lazily created singleton. The constructor loads it from
 * the JSON string that PreferencesManager keeps. Every setter except setVipDays writes the new
 * value to its field, then re-serialises all fields and saves the whole object. init must supply
 * the Context before the first getInstance, because construction reads preferences. isOpenFunction
 * decides whether a feature is enabled by matching the end of the user id against a
 * comma-separated list from BuildConfigs. clean resets memory only, while cleaner also saves the
 * empty profile.
 */
package com.galnerex.mrouter.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoConfigs {
    final static String KEY_OPEN = "1";
    final static String KEY_CLOSE = "0";
    /**
     * Separator for the open-user list that isOpenFunction splits.
     */
    final static String KEY_SPLIT = ",";
    /**
     * Set by init and passed to PreferencesManager.getInstance on every load and save. If that
     * manager has not been created yet, a null here reaches its constructor, which calls
     * getApplicationContext on it.
     */
    private static Context sContext;
    private static UserInfoConfigs sUserInfoConfigs;
    //User Id
    private String id;
    //Cell phone number
    private String mobile;
    //User name
    private String userName;
    //real name

    private String trueName;
    //Gender
    private int sex;
    //Head portrait
    private String avatar;
    //Role Id
    private String role;

    //Is or not vip
    private int isVip;
    //Vip-expiration time
    private String vipEndtime;
    //Trial Vip expiration time
    private String tryoutVipEndtime;
    //Remaining days of validity
    private String vipDays;


    //Student ID
    private String studentId;
    //Student status
    private String studentState;
    //School ID
    private String schoolId;
    //school
    private String schoolName;

    //Student class ID
    private String classId;
    //Student class name
    private String className;
    //Grade ID
    private int gradeId;
    //grade
    private String gradeName;

    //Textbook Edition
    private int versionId;
    //Textbook segmentation
    private int period;

    private String periodName;
    /**
     * Starts as "" rather than null, so isOpenFunction can call endsWith even before any profile
     * is loaded.
     */
    private String userId = "";

    public static UserInfoConfigs getInstance() {
        if (sUserInfoConfigs == null) {
            synchronized (UserInfoConfigs.class) {
                if (sUserInfoConfigs == null) {
                    sUserInfoConfigs = new UserInfoConfigs();
                }
            }
        }
        return sUserInfoConfigs;
    }

    /**
     * Reads the stored profile at once, so getInstance returns a populated object whenever JSON is
     * stored.
     */
    private UserInfoConfigs() {
        loadUserInfo();
    }

    public static void init(Context context) {
        sContext = context;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
        saveUserInfo();
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        saveUserInfo();
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        saveUserInfo();
    }

    public String getTrueName() {
        return this.trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
        saveUserInfo();
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        saveUserInfo();
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        // The argument is treated as a path under a fixed host prefix. Passing a value that
        // already has the prefix, such as the result of getAvatar, adds the prefix a second time.
        avatar = "http://avatar-host.example" + avatar;
        this.avatar = avatar;
        saveUserInfo();
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
        saveUserInfo();
    }

    public boolean isVip() {
        // Only the value 1 counts as VIP. For example, 0, 2 and -1 all return false.
        return this.isVip == 1 ? true : false;
    }

    public int getIsVip() {
        return this.isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
        saveUserInfo();
    }

    public String getVipEndtime() {
        return this.vipEndtime;
    }

    public void setVipEndtime(String vipEndtime) {
        this.vipEndtime = vipEndtime;
        saveUserInfo();
    }

    public String getTryoutVipEndtime() {
        return tryoutVipEndtime;
    }

    public void setTryoutVipEndtime(String tryoutVipEndtime) {
        this.tryoutVipEndtime = tryoutVipEndtime;
        saveUserInfo();
    }

    public String getVipDays() {
        return vipDays;
    }

    /**
     * Unlike the other setters, this one does not call saveUserInfo. The new value is stored only
     * when another setter or cleaner saves later.
     */
    public void setVipDays(String vipDays) {
        this.vipDays = vipDays;
    }

    /**
     * When the field is empty or null, this re-reads studentId from the stored JSON. As a result,
     * after clean alone, and before anything is saved, it returns the id still held in storage.
     */
    public String getStudentId() {
        if (TextUtils.isEmpty(studentId)) {
            String json = PreferencesManager.getInstance(sContext).readUserInfoJson();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    studentId = object.optString("studentId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
        saveUserInfo();
    }

    public String getStudentState() {
        return studentState;
    }

    public void setStudentState(String studentState) {
        this.studentState = studentState;
        saveUserInfo();
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        saveUserInfo();
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        saveUserInfo();
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
        saveUserInfo();
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
        saveUserInfo();
    }

    public int getGradeId() {
        return this.gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
        saveUserInfo();
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
        saveUserInfo();
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
        saveUserInfo();
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
        saveUserInfo();
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
        saveUserInfo();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveUserInfo();
    }

    /**
     * Returns false when the switch from getKeyOpenUser equals "0", or when the filter is empty.
     * Otherwise it returns true if the user id ends with any listed item. Example: filter "7,9"
     * and id "1027" gives true. An empty item, such as one from a leading or doubled comma,
     * matches every user, because endsWith("") is always true.
     */
    public boolean isOpenFunction() {
        String user = getUserId();
        {
            String openFilter = BuildConfigs.getInstance().getOpenUser();
            if (TextUtils.equals(BuildConfigs.getInstance().getKeyOpenUser(), KEY_CLOSE)) {
                return false;
            }

            if (TextUtils.isEmpty(openFilter)) {
                return false;
            }
            // The function is open for users whose id ends with one of the configured suffixes
            String[] openUsers = openFilter.split(KEY_SPLIT);
            for (String item : openUsers) {
                if (user.endsWith(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * optString and optInt give "" and 0 for missing keys. Only the JSONObject constructor can
     * throw. On malformed JSON no field is assigned, so the fields keep their defaults: null for
     * most strings, 0 for ints, and "" for userId.
     */
    private void loadUserInfo() {
        String json = PreferencesManager.getInstance(sContext).readUserInfoJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                id = object.optString("id");
                mobile = object.optString("mobile");
                userName = object.optString("userName");
                trueName = object.optString("trueName");
                sex = object.optInt("sex");
                avatar = object.optString("avatar");
                role = object.optString("role");
                isVip = object.optInt("isVip");
                vipEndtime = object.optString("vipEndtime");
                tryoutVipEndtime = object.optString("tryoutVipEndtime");
                vipDays = object.optString("vipDays");
                studentId = object.optString("studentId");
                studentState = object.optString("studentState");
                schoolId = object.optString("schoolId");
                schoolName = object.optString("schoolName");
                classId = object.optString("classId");
                className = object.optString("className");
                gradeId = object.optInt("gradeId");
                gradeName = object.optString("gradeName");
                versionId = object.optInt("versionId");
                period = object.optInt("period");
                periodName = object.optString("periodName");
                userId = object.optString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds and saves the whole profile on each call, so a single setter rewrites every field.
     * JSONObject.put with a null value leaves that key out, so a null field is saved as absent and
     * loads back as "".
     */
    private void saveUserInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", getId());
            object.put("mobile", getMobile());
            object.put("userName", getUserName());
            object.put("trueName", getTrueName());
            object.put("sex", getSex());
            object.put("avatar", getAvatar());
            object.put("role", getRole());
            object.put("isVip", getIsVip());
            object.put("vipEndtime", getVipEndtime());
            object.put("tryoutVipEndtime", getTryoutVipEndtime());
            object.put("vipDays", getVipDays());
            // Writes the student id field as it is in memory, so a cleared id stays cleared.
            object.put("studentId", studentId);
            object.put("studentState", getStudentState());
            object.put("schoolId", getSchoolId());
            object.put("schoolName", getSchoolName());
            object.put("classId", getClassId());
            object.put("className", getClassName());
            object.put("gradeId", getGradeId());
            object.put("gradeName", getGradeName());
            object.put("versionId", getVersionId());
            object.put("period", getPeriod());
            object.put("periodName", getPeriodName());
            object.put("userId", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if a put failed, so a partly filled object would still replace the stored
        // profile.
        PreferencesManager.getInstance(sContext).writeUserInfoJson(object.toString());
    }

    /**
     * Changes only the in-memory fields. Storage keeps the old profile until something calls
     * saveUserInfo, for example cleaner or any setter.
     */
    public void clean() {
        //User Id
        id = "";
        //Cell phone number
        mobile = "";
        //User name
        userName = "";
        //real name
        trueName = "";
        //Gender
        sex = 0;
        //Head portrait
        avatar = "";
        //Role Id
        role = "";
        //Is or not vip
        isVip = 0;
        //Vip-expiration time
        vipEndtime = "";
        //Trial Vip expiration time
        tryoutVipEndtime = "";
        //Remaining days of validity
        vipDays = "";
        //Student ID
        studentId = "";
        //Student status
        studentState = "";
        //School ID
        schoolId = "";
        //school
        schoolName = "";
        //Student class ID
        classId = "";
        //Student class name
        className = "";
        //Grade ID
        gradeId = 0;
        //grade
        gradeName = "";
        //Textbook Edition
        versionId = 0;
        //Textbook segmentation
        period = 0;
        periodName = "";
        userId = "";
    }

    /**
     * Clears the singleton, then saves from this object. The constructor is private and
     * getInstance creates only one instance, so these are the same object and the empty profile is
     * persisted.
     */
    public void cleaner() {
        getInstance().clean();
        this.saveUserInfo();
    }
}
