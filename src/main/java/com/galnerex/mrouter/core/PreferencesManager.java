/*
 * Stores app settings and cached JSON strings as typed key–value pairs through one
 * SharedPreferencesManager, created once for a process-wide singleton. Most keys live under the
 * "module_router" name. Mock exam city data lives under "mold_test_module" instead. Reads return
 * "" or false when nothing is stored, then cast the result to the expected type. The mock exam
 * re-upload key is scoped per user by prefixing the id from UserInfoConfigs.
 */
package com.galnerex.mrouter.core;

import android.content.Context;
import android.text.TextUtils;
import com.ixnevel.corelib.core.SharedPreferencesManager;

public class PreferencesManager {

    private static final String TAG = "SharedPreferencesUtilsManager";
    private static PreferencesManager sPManager;
    /**
     * Per-instance, despite the "s" prefix. It is always null when the constructor runs, so every
     * new instance builds its own manager.
     */
    protected SharedPreferencesManager sPreferencesManager;
    //Module routing files
    private static final String SHARE_PRE_NAME = "module_router";
    //Module routing files password
    private static final String SHAREPRE_PASSWORD = "module_router_ps";
    //User information
    private static final String KEY_USER_INFO_JSON = "user_info_json";
    //System information JSON string
    private static final String KEY_SYSTEM_INFO_JSON = "system_info_json";
    //Basic information array JSON string
    private static final String KEY_BASE_INFO_JSON_ARRAY = "base_info_json_array";

    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_CURRENT_TIME_FOR_VIP = "current_time_for_vip";
    private static final String KEY_ATS_BASE_INFO_JSON_ARRAY = "base_info_ats_json_array";
    //Mock exam data to re-upload, stored per user id
    private static final String KEY_MOCK_REUPLOAD_DATA  = "mock_reupload_data";
    private static final String KEY_RESULTID  = "xtbc_result_id";

    //Show VIP dialog flag, true show, false do not show
    private static final String KEY_SHOW_DIG = "is_show_vip";
    //Second VIP dialog flag
    private static final String KEY_SHOW_DIG2 = "is_show_vip2";
    //Spoken test mold test area
    private static final String CURRENT_CITY = "current_city";
    private static final String CURRENT_CITY_ID = "current_city_id";
    //jpush
    private static final String JPUSH_REGISTRATION_ID = "jpush_registration_id";
    // Composition dialog flag, empty until the dialog has been marked as shown
    private static final String KEY_COMPOSITION_STATUS = "composition_status";
    // Write the record account
    private static final String LOGIN_ACCOUNT_RECORD = "login_account_record";

    protected PreferencesManager(Context context) {
        if (sPreferencesManager == null) {
            // Uses the application context, so the singleton does not hold on to an Activity. The
            // second argument is the SHAREPRE_PASSWORD constant.
            this.sPreferencesManager = SharedPreferencesManager.getInstance(context.getApplicationContext(), SHAREPRE_PASSWORD);
        }
    }

    /**
     * Only the Context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static PreferencesManager getInstance(Context context) {
        if (sPManager == null) {
            synchronized (PreferencesManager.class) {
                if (sPManager == null) {
                    sPManager = new PreferencesManager(context);
                }
            }
        }
        return sPManager;
    }

    public void clearCityData() {
        //Clear Mock Exam area information
        this.sPreferencesManager.setParam("mold_test_module", CURRENT_CITY_ID, "");
        this.sPreferencesManager.setParam("mold_test_module", CURRENT_CITY, "");
    }

    public void setCurrentCityData(String currentCityJson) {
        //Set Mock Exam area information
        this.sPreferencesManager.setParam("mold_test_module", CURRENT_CITY, currentCityJson);
    }

    public String readUserInfoJson() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_USER_INFO_JSON, "");
    }

    public void writeUserInfoJson(String userInfoJson) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_USER_INFO_JSON, userInfoJson);
    }

    public String readSystemInfoJson() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON, "");
    }

    public void writeSystemInfoJson(String systemInfoJson) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_SYSTEM_INFO_JSON, systemInfoJson);
    }

    public String readSystemInfoArrayJson() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_BASE_INFO_JSON_ARRAY, "");
    }

    /**
     * Checks only that the string is non-empty, not that it parses as JSON.
     */
    public boolean hasBaseInfo() {
        return !TextUtils.isEmpty(readSystemInfoArrayJson());
    }

    public void writeSystemInfoArrayJson(String systemInfoArrayJson) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_BASE_INFO_JSON_ARRAY, systemInfoArrayJson);
    }

    public void writeAtsSystemInfoArrayJson(String systemInfoArrayJson) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_ATS_BASE_INFO_JSON_ARRAY, systemInfoArrayJson);
    }

    public String readAtsSystemInfoArrayJson() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_ATS_BASE_INFO_JSON_ARRAY, "");
    }

    /**
     * Defaults to false. The Boolean cast assumes this key is only ever written through
     * writeVipState, which stores a boolean.
     */
    public boolean readVipState() {
        return (Boolean) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_IS_VIP
                , false);
    }

    public void writeVipState(boolean isVip) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_IS_VIP
                , isVip);
    }

    public boolean readIsShowVipDig() {
        return (boolean) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_SHOW_DIG
                , false);
    }

    public void writeIsShowVipDig(boolean isShowVipDig) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_SHOW_DIG
                , isShowVipDig);
    }

    public boolean readIsShowVipDig2() {
        return (boolean) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_SHOW_DIG2
                , false);
    }

    public void writeIsShowVipDig2(boolean isShowVipDig) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_SHOW_DIG2
                , isShowVipDig);
    }

    public String readCurrentTimeForVIP() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_CURRENT_TIME_FOR_VIP, "");
    }

    public void writeCurrentTimeForVIP(String time) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_CURRENT_TIME_FOR_VIP, time);
    }


    /**
     * The key is the user id followed by the suffix. For example, user id "123" gives
     * "123mock_reupload_data", and an empty user id gives just "mock_reupload_data". Each user
     * therefore sees only their own pending data.
     */
    public String readMockReUploadData() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, UserInfoConfigs.getInstance().getUserId() + KEY_MOCK_REUPLOAD_DATA, "");
    }

    public void writeMockReUploadData(String data) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, UserInfoConfigs.getInstance().getUserId() + KEY_MOCK_REUPLOAD_DATA, data);
    }

    public String readResultId() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME,KEY_RESULTID,"");
    }
    public void writeResultId(String data) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME,KEY_RESULTID,data);
    }
    public String readRegistrationId() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, JPUSH_REGISTRATION_ID, "");
    }

    public void writeRegistrationId(String registrationId) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, JPUSH_REGISTRATION_ID, registrationId);
    }

    /**
     * Writing "" makes readRegistrationId return the same value as when nothing was ever stored.
     */
    public void clearRegistrationId() {
        writeRegistrationId("");
    }
    /**
     * Starts true while nothing is stored. Once writeCompositionDialogStatus stores "true", it
     * returns false. Nothing in this class sets the value back to empty.
     */
    public boolean readCompositionDialogStatus() {
        String value = (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, KEY_COMPOSITION_STATUS, "");
        return TextUtils.isEmpty(value) ? true : false;
    }

    public void writeCompositionDialogStatus() {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, KEY_COMPOSITION_STATUS, "true");
    }

    public String readAccountRecord() {
        return (String) this.sPreferencesManager.getParam(SHARE_PRE_NAME, LOGIN_ACCOUNT_RECORD, "");
    }

    public void writeAccountRecord(String accountJson) {
        this.sPreferencesManager.setParam(SHARE_PRE_NAME, LOGIN_ACCOUNT_RECORD, accountJson);
    }
}
