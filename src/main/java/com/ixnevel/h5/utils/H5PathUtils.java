/*
 * Builds the query URLs that open the app's embedded H5 pages. Each builder joins the H5 base URL
 * from BuildConfigs, a fixed page path, and query pairs, then ends with the user id fragment from
 * getDeviceIdAndUserId. The token, app id, env and show-back settings are read from the config
 * singletons on every call, so a value changed there appears in the next URL built. The feedback
 * builder is the exception: it uses a fixed host and carries only its three arguments.
 */
package com.ixnevel.h5.utils;

import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import unnamed.TLogHelper;

/**
 * description:   urls path helper
 */

public class H5PathUtils {

    /**
     * Log tag for the exam-detail and feedback builders; the practice and next-URL builders log
     * under their own literal tag.
     */
    private static final String TAG = "H5PathUtils";

    /**
     * Page keys whose text matches the path segments that the builders below write out as
     * literals.
     */
    public static final String H5_EXAMDETAILS = "examdetails";
    public static final String H5_NEW_EXAM_DETAILS = "newexamdetails";
    public static final String H5_VIPCENTER = "vipcenter";
    //练习
    public static final String H5_PRACTICE = "practice";
    //作业未完成
    public static final String H5_HOMEWORK = "homework";
    //作业已完成
    public static final String H5_HOMERECORD = "homerecord";

    //是否显示返回按钮，是1，否0
    public static final String H5_SHOW_BACK = "showBack";

    //dynamic argument
    private static final String RESULT_ID = "result_id";
    /**
     * Query key names; the builders spell the same keys as literals in their concatenations.
     */
    private static final String ENV = "env";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String APP_ID = "appid";
    private static final String CONTENT_ID = "content_id";
    private static final String CATEGORY = "category";

    //h5 default argument
    private static final String SS_VERSION = "ssversion";
    /**
     * Sent as ssversion=5, together with webversion=1, only by h5Unfinished.
     */
    private static final int SS_VERSION_VALUE = 5;
    private static final String WEB_VERSION = "webversion";
    private static final int WEB_VERSION_VALUE = 1;

    //设置payFinish为0
    private static final String PAY_FINISH = "payFinish";

    //user_id
    private static final String USER_ID = "user_id";
    private static final String DEVICE_ID = "device_id";


    /**
     * 购买会员动态链接参数
     *
     * @return url
     */
    public static String h5MemberCenter() {
        // payFinish is always sent as 0 here. For example, with base B, token T, app id A and env
        // E the result is B/vipcenter?access_token=T&appid=A&payFinish=0&env=E&user_id=U.
        String path = BuildConfigs.getInstance().getH5Url() + "/vipcenter" +
                "?access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&payFinish=" + "0" +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        return path;
    }


    /**
     * 首页练习链接参数
     *
     * @return url
     */
    public static String h5Practice(int type) {
        // showBack is forced to 1 when type is 1. Any other type, such as 0, takes the practice
        // setting from BuildConfigs.
        String path = BuildConfigs.getInstance().getH5Url() + "/practice" +
                "?access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&showBack=" + (type == 1 ? type : BuildConfigs.getInstance().getIsShowBackPractice()) +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        // Logs only the base and path, so the token and other query values stay out of the log.
        TLogHelper.warn("Torment_1212", "url: " + BuildConfigs.getInstance().getH5Url() + "/practice");
        return path;
    }

    /**
     * 首页未完成链接参数
     *
     * @return url
     */
    public static String h5Unfinished(int type) {
        // This is the only builder that adds ssversion and webversion, and it puts them before
        // showBack. A type of 1 forces showBack=1; otherwise the homework setting is used.
        String path = BuildConfigs.getInstance().getH5Url() + "/homework" +
                "?access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&ssversion=" + SS_VERSION_VALUE +
                "&webversion=" + WEB_VERSION_VALUE +
                "&showBack=" + (type == 1 ? type : BuildConfigs.getInstance().getIsShowBackHomeWork()) +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        return path;
    }

    /**
     * 首页已完成链接参数
     *
     * @return url
     */
    public static String h5Complete(int type) {
        // showBack comes from the same homework setting that h5Unfinished uses, and the type
        // argument is not consulted.
        String path = BuildConfigs.getInstance().getH5Url() + "/homerecord" +
                "?access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&showBack=" + BuildConfigs.getInstance().getIsShowBackHomeWork() +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        return path;
    }

    /**
     * 练习/考试详情
     *
     * @param resultId resultId
     * @return url
     */
    public static String h5ExamDetails(String resultId) {
        // result_id is the first query pair. A null resultId is concatenated as the text "null".
        String url = BuildConfigs.getInstance().getH5Url() + "/examdetails" +
                "?result_id=" + resultId +
                "&access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        // Logs the path and result id only, not the token.
        TLogHelper.warn(TAG, BuildConfigs.getInstance().getH5Url() + "/examdetails?result_id=" + resultId);
        return url;
    }

    /**
     * Same query shape and logging as h5ExamDetails, but uses the newexamdetails page path.
     */
    public static String h5NewExamDetails(String resultId) {
        String url = BuildConfigs.getInstance().getH5Url() + "/newexamdetails" +
                "?result_id=" + resultId +
                "&access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        TLogHelper.warn(TAG, BuildConfigs.getInstance().getH5Url() + "/newexamdetails?result_id=" + resultId);
        return url;
    }

    /**
     * Does not use the configured base URL and adds no token, app id, env or user id; only the
     * three arguments go into the query.
     */
    public static String h5FeedBackDetails(String resultId, String category, String contentId) {
        String url = "https://feedback.example/app/front/edu-h5/feedback.html"
                + "?result_id=" + resultId
                + "&category=" + category
                + "&content_id=" + contentId;
        TLogHelper.warn(TAG, url);
        return url;
    }

    /**
     * path2 is appended directly to the base URL, and the first added pair starts with "&", so
     * path2 should already carry its own "?" query. A null or empty path2 leaves the base URL
     * followed directly by "&access_token=".
     */
    public static String h5NextUrl(String path2) {
        path2 = TextUtils.isEmpty(path2) ? "" : path2;
        String path = BuildConfigs.getInstance().getH5Url() + path2 +
                "&access_token=" + getUserToken() +
                "&appid=" + BuildConfigs.getInstance().getAppId() +
                "&env=" + BuildConfigs.getInstance().getEnv() +
                getDeviceIdAndUserId();
        TLogHelper.warn("Torment_1212", "url: " + BuildConfigs.getInstance().getH5Url() + path2);
        return path;
    }


    /**
     * The token comes from BuildConfigs, while the user id comes from UserInfoConfigs.
     */
    private static String getUserToken() {
        return BuildConfigs.getInstance().getAccessToken();
    }

    /**
     * Returns a fragment that begins with "&", so it must follow a query already started with "?".
     */
    public static String getDeviceIdAndUserId() {
        return "&user_id=" + UserInfoConfigs.getInstance().getUserId();
    }

}
