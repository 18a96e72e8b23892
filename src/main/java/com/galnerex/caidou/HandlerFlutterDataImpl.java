/*
 * Serves the FlutterBridge calls: it builds a JSON map of the signed-in user and app config,
 * builds an exam-paper H5 address from the config's H5 base, posts JSON to the app server with
 * OkHttp, and opens native screens through CoreRouter. User and config values are read from the
 * UserInfoConfigs and BuildConfigs singletons at each call. getNetData's answer is handed back
 * through a Handler on the main looper.
 */
package com.galnerex.caidou;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnerex.caidou.base.HandleSchemeUri;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.FlutterBridge;

/**
 * Answers the Flutter pages: the signed-in user, H5 and server data, and jumps to native screens.
 */
public class HandlerFlutterDataImpl implements FlutterBridge {
    /**
     * Content type of every getNetData body; the charset makes OkHttp encode the string as UTF-8.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all instances and created only through client().
     */
    private static OkHttpClient sClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Answers at once on the caller's thread. Besides the user fields, the map carries
     * access_token, appid and env from BuildConfigs.
     */
    @Override
    public void getUserInfo(UserInfoCallback callback) {
        UserInfoConfigs user = UserInfoConfigs.getInstance();
        JSONObject info = new JSONObject();
        info.put("id", user.getId());
        info.put("userName", user.getUserName());
        info.put("trueName", user.getTrueName());
        info.put("mobile", user.getMobile());
        info.put("avatar", user.getAvatar());
        info.put("isVip", user.getIsVip());
        info.put("schoolId", user.getSchoolId());
        info.put("classId", user.getClassId());
        info.put("gradeId", user.getGradeId());
        info.put("period", user.getPeriod());
        info.put("access_token", BuildConfigs.getInstance().getAccessToken());
        info.put("appid", BuildConfigs.getInstance().getAppId());
        info.put("env", BuildConfigs.getInstance().getEnv());
        callback.onResult(info);
    }

    /**
     * H5 page of one exam paper, with the same account parameters as the other H5 pages.
     */
    @Override
    public void getExamPaperDetailUrl(String examId, String paperId, UrlCallback callback) {
        BuildConfigs config = BuildConfigs.getInstance();
        // The values are appended as given. For example, examId 12 and paperId p3 give <h5
        // base>/examdetails?exam_id=12&paper_id=p3&access_token=…&appid=…&env=….
        callback.onResult(config.getH5Url() + "/examdetails"
                + "?exam_id=" + examId
                + "&paper_id=" + paperId
                + "&access_token=" + config.getAccessToken()
                + "&appid=" + config.getAppId()
                + "&env=" + config.getEnv());
    }

    /**
     * POSTs postData (JSON) to apiName on the app's server (NATIVE_URL2) with the given headers;
     * the parsed JSON answer, or null on any failure, goes to the callback on the main thread.
     */
    @Override
    public void getNetData(String apiName, String postData, Map<String, Object> headers, final DataCallback callback) {
        String base = BuildConfigs.getInstance().getNativeUrl2();
        // Adds a slash between base and apiName only when neither side has one. A base ending in
        // /api with apiName user/info gives …/api/user/info.
        String url = base.endsWith("/") || apiName.startsWith("/") ? base + apiName : base + "/" + apiName;
        // A null postData is sent as the empty JSON object "{}".
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_TYPE, postData == null ? "{}" : postData));
        if (headers != null) {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                // header() replaces an earlier value of the same name. Values go through
                // String.valueOf, so a null value is sent as the text "null".
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        // enqueue returns at once; OkHttp later calls exactly one of onFailure or onResponse on a
        // background thread.
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onResult(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object result = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // fastjson picks the type from the body, so the callback may get a
                        // JSONObject, a JSONArray or a plain value.
                        result = JSON.parse(response.body().string());
                    }
                } catch (RuntimeException | IOException e) {
                    // A body that cannot be read or parsed is answered as null instead of being
                    // thrown on the OkHttp thread.
                    result = null;
                } finally {
                    response.close();
                }
                final Object answer = result;
                mainHandler.post(() -> callback.onResult(answer));
            }
        });
    }

    /**
     * The answer screen of an exam paper; isMine marks the user's own mock exam.
     */
    @Override
    public void jumpToTaskAnswerDetails(int examId, String paperId, boolean isMine) {
        CoreRouter.getInstance().mockExamActivityAnswerHome(context(), paperId, String.valueOf(examId),
                "", "", false, isMine, null);
    }

    /**
     * The score detail of one result of the given category.
     */
    @Override
    public void jumpToCategoryDetail(int category, int score, String resultId, String memo) {
        CoreRouter.getInstance().jumpToTaskRecordDetail(context(), resultId, category, score, memo);
    }

    /**
     * Falls back to the application when no activity is current.
     */
    private static Context context() {
        Activity activity = HandleSchemeUri.getCurrentActiveActivity();
        return activity != null ? activity : BuildConfigs.getInstance().getApplication();
    }

    /**
     * Synchronized so that concurrent first calls build a single client. Reusing one OkHttpClient
     * shares its connection and thread pools.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
