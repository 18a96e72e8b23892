/*
 * Sends the app's HTTP requests for login and account data, classes, app updates, video dubbing
 * content and cloud upload credentials, and turns each JSON reply into callback data. Every send
 * method builds its parameters, calls a RetrofitClient service, runs the call on the RxJava io
 * scheduler and observes the result on the Android main thread. Each call gets a ResultObserver
 * tagged with a RequestTypeEnum. That observer checks the reply status, sends a tracker event, and
 * picks the parsing branch for its tag. It then reports through the mOnHttpCallBack field of the
 * RequestUtil that created it, so callers must set that field before any reply can arrive. The
 * small getArray, getString, getInt and getLong helpers return defaults instead of throwing, which
 * keeps most missing fields from failing a whole reply.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;
import android.util.Log;

import com.example.ui.entity.UserInfoEntity;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.entity.dub.AssumedRoleUserEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.CredentialsEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.alibaba.fastjson.JSON;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import io.reactivex.Observer;
import okhttp3.RequestBody;
import unnamed.TrackerFacade;

public class RequestUtil {
    /**
     * User-facing network-error text used for every failure that comes from a parse exception or
     * from onError. In debug builds the exception's toString is appended, so the same failure
     * reads differently in debug and release.
     */
    private String INVABLE_ERROR = "网络异常,请检查网络";
    /**
     * Read only in the COMPARE_VERIFICATION_CODE branch of onNext. There it chooses between the
     * "getpass" result (token plus user id) and the "reg" result (success marker).
     */
    private String mCompareVerificationCodeType;
    /**
     * One callback is shared by every request this instance sends. Replies to different requests
     * all arrive here, and callers tell them apart by the RequestTypeEnum argument. The field uses
     * the raw interface type, so the payload's runtime type depends on the request: a String, an
     * entity, or a List.
     */
    public OnHttpCallBack mOnHttpCallBack;
    private static final String TAG = "RequestUtil";

    /**
     * The private constructor makes newInstance the only way to get an instance. Each instance has
     * its own callback field.
     */
    private RequestUtil() {
    }

    /**
     * Returns a new object on every call, not a shared one. Two screens that each call newInstance
     * therefore never overwrite each other's mOnHttpCallBack.
     */
    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    /**
     * Asks for base app information. The reply is tagged BASE_INFO, and on success the callback
     * gets an empty string without the body being read. A success here only tells the caller that
     * the server accepted the request.
     */
    public void sendRequestBaseInfo(String isReFlush, String productID, String appVersionName) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", productID);
        map.put("mobile_sys", "android");
        // TextUtils.isEmpty is true for both null and "", so in either case the "size" key is left
        // out of the query entirely instead of being sent empty.
        if (!TextUtils.isEmpty(isReFlush)) {
            map.put("size", isReFlush);
        }
        map.put("app_version", appVersionName);

        // Only this request goes through getFirstService; every other method in this class uses
        // getAPIService2. The subscribeOn/observeOn pair used throughout moves the network work
        // off the main thread and brings the callback back onto it, so callbacks may touch views
        // directly.
        RetrofitClient.getInstance().getFirstService().requestBaseInfoV1(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.BASE_INFO));
    }

    /**
     * Takes the access token from BuildConfigs at call time instead of from a parameter. The
     * USER_INFO branch uses Gson to turn the reply's "data" object into a UserInfoSettingEntity.
     * When "data" is absent, no callback is made.
     */
    public void sendRequestUseInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitClient.getInstance().getAPIService2().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USER_INFO));
    }

    /**
     * The last two arguments are fixed to "0". The reply is tagged LOGIN, which builds a
     * UserInfoEntity only for accounts whose user_info.role is "1".
     */
    public void sendLoginRequest(String username, String pass, String ldap, String platform) {
        RetrofitClient.getInstance().getAPIService2().loginAPI2(username,
                pass,
                ldap,
                platform,
                "0",
                "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.LOGIN));
    }

    /**
     * The fourth argument is fixed to "1". A status-1000 reply yields the fixed marker string
     * "ssound_ic_success", not parsed data.
     */
    public void sendRegisterRequest(String tag, String mobile, String password) {
        RetrofitClient.getInstance().getAPIService2().registerAPI2(tag,
                mobile,
                password,
                "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.REGISTER));
    }


    /**
     * 对比 手机号是否已经被绑定
     *
     * @param mobile 手机号码
     */
    public void sendIsBind_PhoneRequest(String mobile) {
        // The outcome depends only on the status code. Status 1000 gives the success marker. Any
        // other status reports the server's msg, unless the reply also carries a "result" key, in
        // which case onNext makes no callback for this type.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        RetrofitClient.getInstance().getAPIService2().compareIsBind_PhoneAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.COMPARE_BIND_PHONE));
    }

    /**
     * The service call is built from new_pass, repeatPwd, access_token and mdifyName, in that
     * order. A success is reported under RESET_FIND_PASSWORD as the fixed marker string.
     */
    public void sendRetPasswordRequest(String getpass, String user_id, String new_pass, String repeatPwd, String access_token, String mdifyName, String mdifyClass) {
        RetrofitClient.getInstance().getAPIService2().resetFindPasswordAPI2(new_pass,
                repeatPwd,
                access_token,
                mdifyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.RESET_FIND_PASSWORD));
    }

    /**
     * A success is tagged MODIFY_CLASS. That tag shares its parsing branch with MODIFY_NAME and
     * BANGDING_MOBILE, so all three return the reply's "data" as a UserInfoData.
     */
    public void sendModifyClassRequest(String access_token, String set_class_id) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("class_id", set_class_id);
        RetrofitClient.getInstance().getAPIService2().modifyclassAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_CLASS));
    }

    /**
     * The class number is sent under the "class_id" key. The CHECK_CLASS_ID branch maps "data"
     * into ClassInfoData with fastjson. When "data" is missing, neither success nor failure is
     * reported.
     */
    public void sendCheckClassNumRequest(String access_token, String classNum) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("class_id", classNum);
        RetrofitClient.getInstance().getAPIService2().checkClassNum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CHECK_CLASS_ID));
    }

    /**
     * The reply is tagged GET_USER_INFO, which shares the LOGIN branch. It must therefore have the
     * same data/user_info/role_info layout and the same role "1" rule to produce a UserInfoEntity.
     * The tracker also records it under the login path.
     */
    public void sendUpdateUserInfoRequest(String access_token) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        RetrofitClient.getInstance().getAPIService2().updateUserinfoAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.GET_USER_INFO));
    }

    /**
     * A success is tagged FMODIFY_PASSWORD_BY_OLD and returns the fixed marker string. No field of
     * the reply body is read.
     */
    public void sendModifyPasswordByOldPassRequest(String token, String old_pwd, String new_pwd, String mobile) {
        RetrofitClient.getInstance().getAPIService2().modifypasswordByoldAPI2(token,
                new_pwd,
                mobile,
                mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.FMODIFY_PASSWORD_BY_OLD));
    }

    /**
     * The "type" key is fixed to "baseInfo" and the new name goes under "truename". The reply
     * comes back as a UserInfoData through the shared MODIFY_NAME branch.
     */
    public void sendMdifyNameRequest(String access_token, String identity, String newName) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("truename", newName);
        map.put("type", "baseInfo");
        RetrofitClient.getInstance().getAPIService2().modifyNameAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.MODIFY_NAME));

    }

    /**
     * 绑定新的手机号码
     *
     * @param new_phone          新的手机号码
     * @param original_verify_no 原的验证码
     */
    public void sendCompareVerificationCodeToBangDingMobileRequest(String access_token,
                                                                   String new_phone,
                                                                   String original_verify_no) {
        // The new number and its verification code go to the server together. A success is tagged
        // BANGDING_MOBILE, and the updated user data is returned as a UserInfoData.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("mobile", new_phone);
        map.put("verifycode", original_verify_no);

        RetrofitClient.getInstance().getAPIService2().bangdingMobileAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.BANGDING_MOBILE));
    }


    /**
     * The UPDATEAPP branch maps "data" to UpdateAppData. If "data" is missing or not an object, it
     * reports onFailed("empty") rather than staying silent, so callers can treat "empty" as "no
     * update information".
     */
    public void sendUpdateAppVersion(String appId) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("mobile_sys", "android");
        RetrofitClient.getInstance().getAPIService2().updateAppAPI2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATEAPP));
    }

    /**
     * @param access_token user identity
     * @param user_code    the redeem code
     */
    public void sendUseRedeemCode(String access_token, String user_code) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("use", "1");
        map.put("code", user_code);
        // The fixed "1" is sent with the token and code. A status-1000 reply is reported under
        // USEREDEEMCODE as the fixed marker string.
        RetrofitClient.getInstance().getAPIService2().useRedeemCodeAPI2(access_token,
                user_code,
                "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.USEREDEEMCODE));
    }


    public void sendUpdateHeaderPHoto(File file, String access_token) {
        // OkHttp reads the file's bytes when the body is written, which happens on the io thread
        // after this method returns. The file must therefore still exist and be readable until the
        // upload runs.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field name "User[avatar]" and the file's own name make up the multipart part.
        // The server-side field must match this name for the upload to be found.
        MultipartBody.Part body = MultipartBody.Part.createFormData("User[avatar]", file.getName(), requestFile);
        // A success calls back only when data.result is a non-empty string, which is passed on as
        // the avatar value. Otherwise a status-1000 reply produces no callback at all.
        RetrofitClient.getInstance().getAPIService2().updatePhotoAPI2(access_token,
                body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.UPDATE_PHOTO));
    }

    //================配音对接=====================================================

    /**
     * 获取今日推荐
     */
    public void sendTodayRecomm(String accessToken) {
        // The TODAY_RECOMM branch reads the top-level "data" array into DubbingVideoData items. If
        // "data" is absent or not an array, getArray gives an empty array and the caller receives
        // an empty list.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        RetrofitClient.getInstance().getAPIService2().todayRecomm(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.TODAY_RECOMM));
    }

    /**
     * 获取视频列表
     *
     * @param period 学期段
     */
    public void sendVideoIndexList(String accessToken, String period, String type, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("period", period);
        map.put("type", type);
        map.put("page", page);
        // The page size is fixed at 20. The page number is passed through as a string, and the
        // reply's next_page and no_data fields are copied into DubbingVideoListData for the caller
        // to drive paging.
        map.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoIndexList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_INDEX_LIST));
    }

    /**
     * 获取视频筛选列表
     */
    public void sendVideoGetQuery(String accessToken) {
        // The VIDEO_GET_QUERY branch turns the reply into two filter lists, periods and types.
        // Each list is prefixed with a selected "全部" entry whose id is "0".
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        RetrofitClient.getInstance().getAPIService2().videoGetQuery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_GET_QUERY));
    }

    /**
     * 获取视频详情
     */
    public void sendVideoContentInfo(String accessToken, String videoKey) {
        // The VIDEO_CONTENT_INFO branch builds a VideoInfoEntity. Its topic_list is read strictly,
        // so a reply without that array fails as a whole with the network-error text.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoContentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_CONTENT_INFO));
    }

    /**
     * 获取已完成列表
     */
    public void sendVideoDubrecordIndex(String accessToken, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("page", page);
        // Like the video list, the finished-dubbing list uses a fixed page size of 20. The reply's
        // data.dubbing_list rows become VideoDubrecordEntity items.
        map.put("num", "20");
        RetrofitClient.getInstance().getAPIService2().videoDubrecordIndex(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_UDUBRECORD_LIST));
    }

    /**
     * 获取相关推荐
     */
    public void sendVideoRelated(String accessToken, String videoKey) {
        // The reply's top-level "data" array becomes a list of VideoEntity objects. Each row is
        // read separately, so a non-object row is skipped without losing the others.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoRelated(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_RELATED));
    }

    /**
     * 获取视频配音内容
     */
    public void sendVideoDubbingContent(String accessToken, String videoKey) {
        // Both overloads of sendVideoDubbingContent use the same VIDEO_DUBBING_CONTENT tag and
        // parsing. The callback cannot tell which overload produced a given result.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("video_key", videoKey);
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }

    /**
     * 获取配音内容
     */
    public void sendVideoDubbingContent(String accessToken, String videoKey, String resultId) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("video_key", videoKey);
        // This overload differs from the two-argument one only in the extra "result_id" key sent
        // with the request.
        map.put("result_id", resultId);
        RetrofitClient.getInstance().getAPIService2().videoDubbingContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBBING_CONTENT));
    }

    /**
     * 配音完成记录详情
     */
    public void sendvideoDubrecordContent(String accessToken, String id) {
        // The VIDEO_DUBRECORD_CONTENT branch builds a VideoDubbingInfoEntity plus its subtitle
        // list. Subtitle begin and end times are kept as strings here, unlike the dubbing-content
        // branch, which parses them as longs.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        map.put("id", id);
        RetrofitClient.getInstance().getAPIService2().videoDubrecordContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT));
    }

    /**
     * 接口获取oss云样式
     */
    public void getCloudStorageList(String accessToken) {
        // The CLOUD_STORAGE_LIST branch expects "data" to be an array of storage configurations.
        // It reads each entry strictly, so one entry that is not an object fails the whole reply.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", accessToken);
        RetrofitClient.getInstance().getAPIService2().getCloudStorageList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_LIST));
    }

    /**
     * 获取一个有效的token
     */
    public void getCloudStorageToken(String access_token, String cloudType) {
        // The cloud_type sent here selects which storage credentials come back. The
        // CLOUD_STORAGE_TOKEN branch copies the request id, assumed-role user and credential
        // fields into a CloudStorageTokenEntity.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", access_token);
        map.put("cloud_type", cloudType);
        RetrofitClient.getInstance().getAPIService2().getCloudStorageToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLOUD_STORAGE_TOKEN));
    }

    /**
     * 提交配音
     */
    public void sendDubbingSave(String token, Map<String, String> map) {
        // The caller builds the whole parameter map. Only the token is passed separately. A
        // success returns the fixed marker string under DUBBING_SAVE.
        RetrofitClient.getInstance().getAPIService2().getDubbingSave(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.DUBBING_SAVE));
    }


    /**
     * 根据用户名和token获取登录token
     */
    public void requestTokenByZjh(String username, String token) {
        // The raw Map holds the external token and the username. The ASK_TOKEN_ZJH branch returns
        // data.loginToken as a String.
        Map map = new HashMap();
        map.put("token", token);
        map.put("username", username);
        RetrofitClient.getInstance().getAPIService2().requestTokenByZjh(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_ZJH));
    }

    /**
     * 获取登录token
     */
    public void requestTokenByHTS(Map<String, String> params) {
        // The caller supplies all parameters. The reply's data.loginToken comes back as a String
        // under ASK_TOKEN_HTS.
        RetrofitClient.getInstance().getAPIService2().requestTokenByHts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * 获取登录token
     */
    public void requestTokenByHS(Map<String, String> params) {
        // This request also uses the ASK_TOKEN_HTS tag. Its reply therefore goes through the same
        // branch and tracker path as requestTokenByHTS, and the callback sees ASK_TOKEN_HTS for
        // both.
        RetrofitClient.getInstance().getAPIService2().requestTokenByHS(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.ASK_TOKEN_HTS));
    }

    /**
     * 获取老师下面的班级信息
     */
    public void requestClassOfTeacher(Map<String, String> params) {
        // The CLASS_OF_TEACHER branch maps each field of "data" into a ClassInfoData by hand. The
        // tracker records it under the same path as CHECK_CLASS_ID.
        RetrofitClient.getInstance().getAPIService2().requestClassOfTeacher(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(RequestTypeEnum.CLASS_OF_TEACHER));
    }

    /**
     * ResultObserver is an inner, non-static class, so it reads the outer mOnHttpCallBack when a
     * reply arrives, not when the request is sent. A new instance is made for each request, and
     * its only state is the tag that picks the parsing branch.
     */
    class ResultObserver implements Observer<String> {
        private RequestTypeEnum requestTypeEnum;

        public ResultObserver(RequestTypeEnum requestTypeEnum) {
            this.requestTypeEnum = requestTypeEnum;
        }

        /**
         * The Disposable is not kept, so nothing in this class cancels a request. A reply is
         * always delivered to whatever callback is set when it arrives.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String result) {
            try {
                // A body that is not a JSON object throws here. The catch below then reports the
                // network-error text instead of any server message.
                JSONObject resultJson = new JSONObject(result);
                // Only the request tag is logged, never the response body.
                LogUtils.debug("resultJson: " + requestTypeEnum);

                // optInt returns 0 when "status" is absent or not numeric. Such a reply counts as
                // a failure because 0 is neither 1000 nor 401. optString gives "" for a missing
                // msg.
                int status = resultJson.optInt("status");
                String msg = resultJson.optString("msg");
                if (status != 1000) {
                    // An expired token first goes to the global TokenInvalidCallback from
                    // BuildConfigs. The per-request callback hears about it only when no global
                    // handler is registered, and then gets the server's msg.
                    if (status == 401) {
                        sendTracker(requestTypeEnum, 401 + "", "token 过期");
                        TokenInvalidCallback tokeInvalidCallback = BuildConfigs.getInstance().getTokeInvalidCallback();
                        if (null != tokeInvalidCallback) {
                            tokeInvalidCallback.tokenInvalid();
                        } else {
                            mOnHttpCallBack.onFailed(msg);
                        }
                    } else if (!resultJson.has("result")) {
                        // Every other failure is tracked with the status "402", whatever code the
                        // server sent. For example, a reply with status 500 shows up in tracking
                        // as 402.
                        sendTracker(requestTypeEnum, 402 + "", msg);
                        mOnHttpCallBack.onFailed(msg);
                    }
                } else {
                    // The success event carries an empty message, so sendTracker leaves out the
                    // "msg" property.
                    sendTracker(requestTypeEnum, 1000 + "", "");

                    // Tags with no case here, such as GET_VERIFICATION_CODE, produce no callback
                    // from this stage even on status 1000. They are handled by the second stage
                    // below.
                    switch (requestTypeEnum) {
                        case USER_INFO:
                            Log.w(TAG, "update user info  ======== : " + result);
                            // USER_INFO is the only branch that uses Gson for mapping. The other
                            // object mappings use fastjson or are built by hand.
                            JSONObject settingObject = resultJson.optJSONObject("data");
                            if (settingObject != null) {
                                UserInfoSettingEntity settingEntity = new Gson().fromJson(settingObject.toString(), UserInfoSettingEntity.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, settingEntity);
                            }
                            break;
                        case BASE_INFO:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "");
                            break;
                        case ASK_TOKEN_ZJH:
                            JSONObject dataJSON_token = resultJson.optJSONObject("data");
                            if (dataJSON_token != null) {
                                // optString returns "" when loginToken is missing, so an empty
                                // token is still reported as success. Only a missing "data" object
                                // leads to the "get Token error" failure.
                                String token = dataJSON_token.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_ZJH, token);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                            break;
                        case ASK_TOKEN_HTS:
                            JSONObject dataJSON_htsToken = resultJson.optJSONObject("data");
                            if (dataJSON_htsToken != null) {
                                String token = dataJSON_htsToken.optString("loginToken");
                                mOnHttpCallBack.onSuccessful(RequestTypeEnum.ASK_TOKEN_HTS, token);
                            } else {
                                mOnHttpCallBack.onFailed("get Token error");
                            }
                            break;
                        case CLASS_OF_TEACHER:
                            JSONObject classObject = resultJson.optJSONObject("data");
                            // The fields are mapped by hand. optInt turns a missing or non-numeric
                            // class_id or grade into 0, and optString turns a missing text field
                            // into "". When "data" is missing, no callback is made.
                            if (classObject != null) {
                                String teacher_name = classObject.optString("teacher_name");
                                int class_id = classObject.optInt("class_id");
                                String class_name = classObject.optString("class_name");
                                int grade = classObject.optInt("grade");
                                String grade_name = classObject.optString("grade_name");
                                String school_name = classObject.optString("school_name");
                                String class_state = classObject.optString("class_state");
                                String class_state_name = classObject.optString("class_state_name");
                                ClassInfoData classInfoData = new ClassInfoData();
                                classInfoData.setTeacher_name(teacher_name);
                                classInfoData.setClass_id(class_id);
                                classInfoData.setClass_name(class_name);
                                classInfoData.setGrade(grade);
                                classInfoData.setGrade_name(grade_name);
                                classInfoData.setSchool_name(school_name);
                                classInfoData.setClass_state(class_state);
                                classInfoData.setClass_state_name(class_state_name);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, classInfoData);
                            }
                            break;
                        case CHECK_CLASS_ID:
                            JSONObject classInfoObject = resultJson.optJSONObject("data");
                            if (classInfoObject != null) {
                                // fastjson fills ClassInfoData from the object's keys by property
                                // name. Keys with no matching property are ignored.
                                ClassInfoData classInfo = JSON.parseObject(classInfoObject.toString(), ClassInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, classInfo);
                            }
                            break;
                        case UPDATEAPP:
                            JSONObject updateAppObject = resultJson.optJSONObject("data");
                            if (updateAppObject != null) {
                                UpdateAppData data = JSON.parseObject(updateAppObject.toString(), UpdateAppData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, data);
                            } else {
                                mOnHttpCallBack.onFailed("empty");
                            }
                            break;
                        case COMPARE_BIND_PHONE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case LOGIN:
                        case GET_USER_INFO:
                            //生成token和用户登录的id信息
                            JSONObject dataO = resultJson.optJSONObject("data");
                            JSONObject userinfoO = dataO.optJSONObject("user_info");
                            JSONObject roleinfoO = dataO.optJSONObject("role_info");
                            String role = userinfoO.optString("role");
                            // A UserInfoEntity is built only for role "1". Role "2" is refused
                            // with a teacher-account message. Any other role value produces no
                            // callback for this reply.
                            if (userinfoO != null && roleinfoO != null && role != null && role.equals("1")) {
                                UserInfoEntity entity = new UserInfoEntity();
                                // The access token comes from the top level of "data". The ids and
                                // the school and class names come from role_info, and the profile
                                // fields below come from user_info.
                                entity.setUser_Token(dataO.optString("access_token"));
                                entity.setUser_id(roleinfoO.optString("user_id"));
                                entity.setId(roleinfoO.optString("id"));
                                entity.setSchool_id(roleinfoO.optString("school_id"));
                                entity.setClass_id(roleinfoO.optString("class_id"));
                                entity.setGrade_id(roleinfoO.optString("grade_id"));
                                entity.setSchool_id_text(roleinfoO.optString("school_name"));
                                entity.setClass_id_text(roleinfoO.optString("class_name"));
                                //+++++++++++++++++++++++++++++Userinfo+++++++++++++++++++
                                entity.setMobile(userinfoO.optString("mobile"));
                                // The server returns a relative avatar path, and the data host
                                // (from the base info) is prepended to form the full address.
                                entity.setAvatar(BuildConfigs.getInstance().getDataHost() + userinfoO.optString("avatar"));
                                entity.setTruename(userinfoO.optString("truename"));
                                entity.setUsername(userinfoO.optString("username"));
                                entity.setVip_use_code(userinfoO.optString("vip_use_code"));
                                entity.setVip_endtime(userinfoO.optString("vip_endtime"));
                                entity.setTryout_vip_endtime(userinfoO.optString("tryout_vip_endtime"));
                                // getInt and getString fall back to 0 and "". A missing is_vip
                                // therefore reads as 0, and a missing app_avater as an empty
                                // string.
                                entity.isVip = getInt(userinfoO, "is_vip");
                                entity.appAvater = getString(userinfoO, "app_avater");
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                            } else if (role != null && role.equals("2")) {
                                // This failure text tells the user that a teacher account cannot
                                // be used here.
                                mOnHttpCallBack.onFailed("该账号是老师账号,不能使用");
                            }
                            break;
                        case FMODIFY_PASSWORD_BY_OLD:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case REGISTER://注册
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case UPDATE_PHOTO:
                            JSONObject photoObject = resultJson.optJSONObject("data");
                            if (photoObject != null) {
                                String avatarResult = photoObject.optString("result");
                                // TextUtils.isEmpty already covers null, so a blank result skips
                                // the callback. The caller then sees neither success nor failure
                                // for the upload.
                                if (avatarResult != null && !TextUtils.isEmpty(avatarResult)) {
                                    mOnHttpCallBack.onSuccessful(RequestTypeEnum.UPDATE_PHOTO, avatarResult);
                                }
                            }
                            break;
                        case MODIFY_NAME:
                        case MODIFY_CLASS:
                        case BANGDING_MOBILE:
                            JSONObject userDataO = resultJson.optJSONObject("data");
                            if (userDataO != null) {
                                // fastjson maps the returned "data" object into UserInfoData for
                                // all three tags that share this branch.
                                UserInfoData userInfoData = JSON.parseObject(userDataO.toString(), UserInfoData.class);
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, userInfoData);
                            }
                            break;
                        case RESET_FIND_PASSWORD://找回密码
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                        case USEREDEEMCODE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;

                        //==============配音对接============================================
                        case TODAY_RECOMM:
                            List<DubbingVideoData> dataList = new ArrayList<DubbingVideoData>();
                            // getArray never returns null, so the loop below is safe to run on a
                            // reply without "data". It simply runs zero times and an empty list is
                            // delivered.
                            JSONArray recommendArray = getArray(resultJson, "data");
                            for (int i = 0; i < recommendArray.length(); i++) {
                                DubbingVideoData data = new DubbingVideoData();
                                // The per-item catch skips only an element that is not an object
                                // and keeps the rest. For example, [obj, 5, obj] gives a list of
                                // two videos.
                                try {
                                    JSONObject object = recommendArray.getJSONObject(i);
                                    data.videoKey = getString(object, "video_key");
                                    data.title = getString(object, "title");
                                    data.duration = getString(object, "duration");
                                    data.imgpath = getString(object, "imgpath");
                                    data.doneMark = getInt(object, "done_mark");
                                    data.free = getInt(object, "free");
                                    dataList.add(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dataList);
                            break;
                        case VIDEO_INDEX_LIST:
                            // Logs how many milliseconds have passed since the static
                            // DubbingVideoListData.start mark.
                            Log.e("TAG", "sendVideoIndexList end: " + (System.currentTimeMillis() - DubbingVideoListData.start));
                            DubbingVideoListData data = new DubbingVideoListData();
                            List<DubbingVideoData> videoList = new ArrayList<>();
                            JSONObject pageObject = resultJson.optJSONObject("data");
                            // getArray and getString tolerate a null pageObject. An absent "data"
                            // object therefore gives an empty videoList and empty paging fields,
                            // not an error.
                            JSONArray videoArray = getArray(pageObject, "video_list");
                            data.nextPage = getString(pageObject, "next_page");
                            data.noData = getString(pageObject, "no_data");
                            for (int i = 0; i < videoArray.length(); i++) {
                                DubbingVideoData videoData = new DubbingVideoData();
                                try {
                                    JSONObject videoObject = videoArray.getJSONObject(i);
                                    videoData.videoKey = getString(videoObject, "video_key");
                                    videoData.title = getString(videoObject, "title");
                                    videoData.duration = getString(videoObject, "duration");
                                    videoData.imgpath = getString(videoObject, "imgpath");
                                    videoData.doneMark = getInt(videoObject, "done_mark");
                                    videoData.free = getInt(videoObject, "free");
                                    videoList.add(videoData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            data.videoList = videoList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, data);
                            break;
                        case VIDEO_GET_QUERY:
                            JSONObject object = resultJson.optJSONObject("data");
                            StudySectionEntity entity = new StudySectionEntity();
                            List<StudySectionItemEntity> periods = new ArrayList<>();
                            StudySectionItemEntity allPeriodsItem = new StudySectionItemEntity();
                            allPeriodsItem.id = "0";
                            allPeriodsItem.name = "全部";
                            allPeriodsItem.isSelect = true;
                            periods.add(allPeriodsItem);
                            // getJSONArray is strict. If "periods" or "types" is missing, this
                            // throws, and the caller gets the network-error failure instead of
                            // partial filters. For example, periods [{"id":"3","name":"x"}]
                            // becomes ["0"/全部 (selected), "3"/x].
                            JSONArray periodArray = object.getJSONArray("periods");
                            for (int i = 0; i < periodArray.length(); i++) {
                                StudySectionItemEntity period = new StudySectionItemEntity();
                                JSONObject localObject = periodArray.getJSONObject(i);
                                period.id = getString(localObject, "id");
                                period.name = getString(localObject, "name");
                                periods.add(period);
                            }
                            entity.periods = periods;
                            List<StudySectionItemEntity> types = new ArrayList<>();
                            StudySectionItemEntity allTypesItem = new StudySectionItemEntity();
                            allTypesItem.id = "0";
                            allTypesItem.name = "全部";
                            allTypesItem.isSelect = true;
                            types.add(allTypesItem);
                            JSONArray typeArray = object.getJSONArray("types");
                            for (int i = 0; i < typeArray.length(); i++) {
                                StudySectionItemEntity type = new StudySectionItemEntity();
                                JSONObject localObject = typeArray.getJSONObject(i);
                                type.id = getString(localObject, "id");
                                type.name = getString(localObject, "name");
                                types.add(type);
                            }
                            entity.types = types;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, entity);
                            break;
                        case VIDEO_CONTENT_INFO:
                            VideoInfoEntity videoInfo = new VideoInfoEntity();
                            JSONObject obj = resultJson.optJSONObject("data");
                            videoInfo.videoKey = getString(obj, "video_key");
                            videoInfo.title = getString(obj, "title");
                            videoInfo.videoDesc = getString(obj, "video_desc");
                            List<TopicListEntity> list = new ArrayList<>();
                            // topic_list is read strictly, unlike the lenient scalar fields above.
                            // A reply without it fails with the network-error text, even though
                            // the title and other fields have already been read.
                            JSONArray topic_list = obj.getJSONArray("topic_list");
                            for (int i = 0; i < topic_list.length(); i++) {
                                TopicListEntity topic = new TopicListEntity();
                                JSONObject localObject = topic_list.getJSONObject(i);
                                topic.topic1 = getString(localObject, "topic1");
                                topic.topic2 = getString(localObject, "topic2");
                                list.add(topic);
                            }
                            videoInfo.topicList = list;
                            videoInfo.speed = getString(obj, "speed");
                            videoInfo.duration = getString(obj, "duration");
                            videoInfo.orgPath = getString(obj, "org_path");
                            videoInfo.imgpath = getString(obj, "imgpath");
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoInfo);
                            break;
                        case VIDEO_UDUBRECORD_LIST:
                            List<VideoDubrecordEntity> dubrecordList = new ArrayList<>();
                            JSONArray dubrecordArray = resultJson.optJSONObject("data").optJSONArray("dubbing_list");
                            // Each row is read inside its own try, so a malformed row is skipped
                            // and the remaining records are still delivered.
                            for (int i = 0; i < dubrecordArray.length(); i++) {
                                VideoDubrecordEntity dubrecord = new VideoDubrecordEntity();
                                try {
                                    JSONObject tableRow = dubrecordArray.getJSONObject(i);
                                    dubrecord.id = getString(tableRow, "id");
                                    dubrecord.title = getString(tableRow, "title");
                                    dubrecord.average = getString(tableRow, "average");
                                    dubrecord.created = getString(tableRow, "created");
                                    dubrecord.free = getInt(tableRow, "free");
                                    dubrecordList.add(dubrecord);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dubrecordList);
                            break;
                        case VIDEO_RELATED:
                            List<VideoEntity> relatedList = new ArrayList<>();
                            JSONArray relatedArray = resultJson.optJSONArray("data");
                            for (int i = 0; i < relatedArray.length(); i++) {
                                VideoEntity video = new VideoEntity();
                                try {
                                    JSONObject tableRow = relatedArray.getJSONObject(i);
                                    video.videoKey = getString(tableRow, "video_key");
                                    video.doneMark = getInt(tableRow, "done_mark");
                                    video.title = getString(tableRow, "title");
                                    video.duration = getString(tableRow, "duration");
                                    video.imgpath = getString(tableRow, "imgpath");
                                    relatedList.add(video);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, relatedList);
                            break;
                        case VIDEO_DUBRECORD_CONTENT:
                            VideoDubbingInfoEntity dubrecordInfo = new VideoDubbingInfoEntity();
                            JSONObject dubrecordObject = resultJson.optJSONObject("data");
                            dubrecordInfo.id = getString(dubrecordObject, "id");
                            dubrecordInfo.userId = getString(dubrecordObject, "user_id");
                            dubrecordInfo.average = getString(dubrecordObject, "average");
                            dubrecordInfo.dubPath = getString(dubrecordObject, "dub_path");
                            dubrecordInfo.videoKey = getString(dubrecordObject, "video_key");
                            dubrecordInfo.title = getString(dubrecordObject, "title");
                            dubrecordInfo.duration = getString(dubrecordObject, "duration");
                            dubrecordInfo.imgpath = getString(dubrecordObject, "imgpath");
                            dubrecordInfo.orgPath = getString(dubrecordObject, "org_path");
                            dubrecordInfo.vocalremovePath = getString(dubrecordObject, "vocalremove_path");
                            dubrecordInfo.audioPath = getString(dubrecordObject, "audio_path");
                            List<DubbingSubtitleListEntity> subtitleList = new ArrayList<>();
                            // dubbing_subtitle_list is read strictly, and so is each element
                            // below. A missing list or a non-object entry turns the whole reply
                            // into the network-error failure.
                            JSONArray subtitleArray = dubrecordObject.getJSONArray("dubbing_subtitle_list");
                            for (int i = 0; i < subtitleArray.length(); i++) {
                                DubbingSubtitleListEntity subtitle = new DubbingSubtitleListEntity();
                                JSONObject subtitleObject = subtitleArray.getJSONObject(i);
                                subtitle.id = getString(subtitleObject, "id");
                                subtitle.average = getString(subtitleObject, "average");
                                subtitle.testResult = getString(subtitleObject, "test_result");
                                subtitle.engText = getString(subtitleObject, "eng_text");
                                subtitle.chText = getString(subtitleObject, "ch_text");
                                subtitle.beginTime = getString(subtitleObject, "begin_time");
                                subtitle.endTime = getString(subtitleObject, "end_time");
                                subtitle.score = getString(subtitleObject, "score");
                                subtitleList.add(subtitle);
                            }
                            dubrecordInfo.dubbingSubtitleList = subtitleList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, dubrecordInfo);
                            break;
                        case VIDEO_DUBBING_CONTENT:
                            VideoDubbingEntity videoDubbing = new VideoDubbingEntity();
                            JSONObject dubbingObject = resultJson.optJSONObject("data");
                            videoDubbing.videoKey = getString(dubbingObject, "video_key");
                            videoDubbing.title = getString(dubbingObject, "title");
                            videoDubbing.duration = getString(dubbingObject, "duration");
                            videoDubbing.orgPath = getString(dubbingObject, "org_path");
                            videoDubbing.vocalremovePath = getString(dubbingObject, "vocalremove_path");
                            videoDubbing.audioPath = getString(dubbingObject, "audio_path");
                            videoDubbing.imgpath = getString(dubbingObject, "imgpath");

                            // The contest-end flag defaults to 0 when absent, and the end message
                            // and end date default to "".
                            videoDubbing.dubbingIsEnd = getInt(dubbingObject,"dubbing_contest_is_end");
                            videoDubbing.dubbingEndMsg = getString(dubbingObject,"dubbing_contest_end_desc");
                            videoDubbing.dubbingEndTime = getString(dubbingObject,"end_date");

                            List<VideoLetterEntity> videoSubtitleList = new ArrayList<>();
                            JSONArray videoSubtitleArray = dubbingObject.getJSONArray("video_subtitle_list");
                            for (int i = 0; i < videoSubtitleArray.length(); i++) {
                                VideoLetterEntity letter = new VideoLetterEntity();
                                JSONObject localObject = videoSubtitleArray.getJSONObject(i);
                                letter.vsubtitleId = getString(localObject, "vsubtitle_id");
                                letter.engText = getString(localObject, "eng_text");
                                letter.checkText = getString(localObject, "check_text");
                                letter.chText = getString(localObject, "ch_text");
                                // org.json's getLong also accepts numeric strings, so a begin_time
                                // of "1500" becomes 1500. Any value it cannot convert becomes 0
                                // through getLong's fallback.
                                letter.beginTime = getLong(localObject, "begin_time");
                                letter.testResult = getString(localObject, "test_result");
                                letter.endTime = getLong(localObject, "end_time");
                                videoSubtitleList.add(letter);
                            }
                            videoDubbing.videoSubtitleList = videoSubtitleList;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, videoDubbing);
                            break;
                        case CLOUD_STORAGE_LIST:
                            List<CloudStorageEntity> storageList = new ArrayList<>();
                            JSONArray storageArray = resultJson.optJSONArray("data");
                            for (int i = 0; i < storageArray.length(); i++) {
                                CloudStorageEntity storage = new CloudStorageEntity();
                                // There is no per-item catch in this loop, so a single non-object
                                // element aborts the whole list and reports the network-error
                                // text.
                                JSONObject storageObject = storageArray.getJSONObject(i);
                                storage.cloudWeight = getInt(storageObject, "cloud_weight");
                                storage.cloudEndpoint = getString(storageObject, "cloud_endpoint");
                                storage.cloudStorageBucket = getString(storageObject, "cloud_storage_bucket");
                                storage.cloudMaxRetry = getInt(storageObject, "cloud_max_retry");
                                storage.cloudStorageFilekeyRule = getString(storageObject, "cloud_storage_filekey_rule");
                                storage.cloudType = getString(storageObject, "cloud_type");
                                storageList.add(storage);
                            }
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, storageList);
                            break;

                        case CLOUD_STORAGE_TOKEN:
                            CloudStorageTokenEntity tokenEntity = new CloudStorageTokenEntity();
                            JSONObject res = resultJson.optJSONObject("data");
                            // The credential keys are capitalized, and this parser must match that
                            // case exactly. A missing nested AssumedRoleUser or Credentials object
                            // leaves its string fields as "", because the helpers catch the
                            // exception that a null object raises.
                            tokenEntity.requestId = getString(res, "RequestId");
                            AssumedRoleUserEntity assumedRoleUser = new AssumedRoleUserEntity();
                            JSONObject aru = res.optJSONObject("AssumedRoleUser");
                            assumedRoleUser.assumedRoleId = getString(aru, "AssumedRoleId");
                            assumedRoleUser.arn = getString(aru, "Arn");
                            tokenEntity.assumedRoleUser = assumedRoleUser;
                            CredentialsEntity credentials = new CredentialsEntity();
                            JSONObject credentialsObject = res.optJSONObject("Credentials");
                            credentials.accessKeyId = getString(credentialsObject, "AccessKeyId");
                            credentials.accessKeySecret = getString(credentialsObject, "AccessKeySecret");
                            credentials.expiration = getString(credentialsObject, "Expiration");
                            credentials.securityToken = getString(credentialsObject, "SecurityToken");
                            tokenEntity.credentials = credentials;
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, tokenEntity);
                            break;
                        case DUBBING_SAVE:
                            mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                            break;
                    }
                }

            } catch (Exception e) {
                // Catches any exception from parsing or from the callback itself. This is the only
                // path in this stage that checks mOnHttpCallBack for null before calling it.
                if (null != mOnHttpCallBack) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
            try {
                // Only these three tags get this handling. Success is decided by the boolean
                // "result" field rather than by "status", and optBoolean treats a missing or
                // non-boolean value as false.
                if (this.requestTypeEnum.equals(RequestTypeEnum.GET_VERIFICATION_CODE) || this.requestTypeEnum.equals(RequestTypeEnum.COMPARE_VERIFICATION_CODE) || this.requestTypeEnum.equals(RequestTypeEnum.FEEDBACK)) {
                    JSONObject resultJson = new JSONObject(result);
                    Boolean resultFlag = resultJson.optBoolean("result");
                    String msg = resultJson.optString("msg");
                    if (resultFlag) {
                        switch (requestTypeEnum) {
                            case GET_VERIFICATION_CODE:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                            case COMPARE_VERIFICATION_CODE:
                                // In "getpass" mode, the token and user id are joined into one
                                // string with "###", and the caller must split on it. For example,
                                // token "abc" and id "7" give "abc###7". Any type other than
                                // "getpass" or "reg" produces no callback.
                                if (mCompareVerificationCodeType.equals("getpass")) {
                                    // These strict getters throw JSONException if data.userInfo.id
                                    // or data.token is missing. The catch below then reports the
                                    // network-error text.
                                    String user_id = resultJson.getJSONObject("data").getJSONObject("userInfo").getString("id");
                                    String getpssToken = resultJson.getJSONObject("data").getString("token");
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, getpssToken + "###" + user_id);
                                } else if (mCompareVerificationCodeType.equals("reg")) {
                                    mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                }
                                break;
                            case FEEDBACK:
                                mOnHttpCallBack.onSuccessful(requestTypeEnum, "ssound_ic_success");
                                break;
                        }
                    } else {
                        mOnHttpCallBack.onFailed(msg);
                    }
                }
            } catch (JSONException e) {
                if (null != mOnHttpCallBack) {
                    mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport or HTTP errors are tracked with the status "-1000" and the throwable's
            // message.
            sendTracker(requestTypeEnum, -1000 + "", e.getMessage());
            // When ErrorHandingInterceptor.checkXSTokenInvalidException returns true, no failure
            // reaches the callback. Only the tracker event above records the error.
            boolean is401 = ErrorHandingInterceptor.checkXSTokenInvalidException(e);
            if (!is401) {
                mOnHttpCallBack.onFailed(INVABLE_ERROR + (BuildConfigs.getInstance().isAppDebug() ? e : ""));
            }
        }

        /**
         * Nothing happens on completion. Each request's outcome is fully handled in onNext or
         * onError.
         */
        @Override
        public void onComplete() {

        }

        /**
         * Builds the tracker properties: the status string, msg only when it is non-empty, and an
         * endpoint path chosen by the tag. Tags without a case here, such as the verification-code
         * and feedback tags, are sent without a "url" property.
         */
        private void sendTracker(RequestTypeEnum requestTypeEnum, String status, String msg) {
            HashMap<String, String> propMap = new HashMap<>();
            propMap.put("status", status);
            if (!TextUtils.isEmpty(msg)) {
                propMap.put("msg", msg);
            }
            switch (requestTypeEnum) {
                case TODAY_RECOMM:
                    propMap.put("url", "/videodub/video/today-recomm");
                    break;
                case VIDEO_INDEX_LIST:
                    propMap.put("url", "/videodub/video/index");
                    break;
                case VIDEO_GET_QUERY:
                    propMap.put("url", "/videodub/video/get-query");
                    break;
                case VIDEO_CONTENT_INFO:
                    propMap.put("url", "/videodub/video/content");
                    break;
                case VIDEO_UDUBRECORD_LIST:
                    propMap.put("url", "/videodub/dubrecord/index");
                    break;
                case VIDEO_RELATED:
                    propMap.put("url", "/videodub/video/related");
                    break;
                case VIDEO_DUBRECORD_CONTENT:
                    propMap.put("url", "/videodub/dubrecord/content");
                    break;
                case VIDEO_DUBBING_CONTENT:
                    propMap.put("url", "/videodub/dubbing/content");
                    break;
                case CLOUD_STORAGE_LIST:
                    propMap.put("url", "/videodub/upload/getcloudstoragelist");
                    break;
                case CLOUD_STORAGE_TOKEN:
                    propMap.put("url", "/videodub/upload/getcloudstoragetoken");
                    break;
                case DUBBING_SAVE:
                    propMap.put("url", "/videodub/dubbing/save");
                    break;

                case BASE_INFO:
                    propMap.put("url", "/business/app/baseInfo");
                    break;
                case MODIFY_CLASS:
                    propMap.put("url", "/student/info/changeclass");
                    break;
                case UPDATEAPP:
                    propMap.put("url", "/system/version/latest");
                    break;
                case REGISTER:
                    propMap.put("url", "/user/account/register");
                    break;
                case LOGIN:
                case GET_USER_INFO:
                    propMap.put("url", "/user/account/login");
                    break;
                case CHECK_CLASS_ID:
                    propMap.put("url", "/user/teacherClass/detail");
                    break;
                case USER_INFO:
                    propMap.put("url", "/student/info/getinfo");
                    break;
                case MODIFY_NAME:
                    propMap.put("url", "/student/info/setname");
                    break;
                case ASK_TOKEN_ZJH:
                    propMap.put("url", "/business/login/heEdu");
                    break;
                case ASK_TOKEN_HTS:
                    propMap.put("url", "/business/login/xkEdu");
                    break;
                case CLASS_OF_TEACHER:
                    propMap.put("url", "/user/teacherClass/detail");
                    break;
                case USEREDEEMCODE:
                    propMap.put("url", "/user/redeemCode/execute");
                    break;
                case UPDATE_PHOTO:
                    propMap.put("url", "/user/info/avatar");
                    break;
                case COMPARE_BIND_PHONE:
                    propMap.put("url", "/user/info/checkbindmobile");
                    break;
                case RESET_FIND_PASSWORD:
                    propMap.put("url", "/user/info/resetpassword");
                    break;
                case FMODIFY_PASSWORD_BY_OLD:
                    propMap.put("url", "/user/info/updatePass");
                    break;
                case BANGDING_MOBILE:

                    propMap.put("url", "/student/info/changephone");
                    break;

            }
            // Every event goes under the single event name "Custom_Event_Server-Response". The
            // status, msg and url properties tell the events apart.
            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", propMap);
        }
    }

    /**
     * Never returns null. A missing key, a value that is not an array, or a null jsonObject (its
     * NullPointerException is caught) all give a new empty JSONArray. Callers can therefore loop
     * over the result without checking it.
     */
    private JSONArray getArray(JSONObject jsonObject, String key) {
        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
            array = new JSONArray();
        }
        return array;
    }

    /**
     * Returns "" whenever the lookup fails, including for a null object. org.json's getString
     * converts non-string values, so a numeric 12 comes back as "12".
     */
    private String getString(JSONObject object, String key) {
        String data = "";
        try {
            data = object.getString(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
        return data;
    }

    /**
     * Returns 0 on any failure. org.json converts where it can: the string "3" gives 3 and the
     * number 2.9 is cut to 2. Text that is not a number falls back to 0.
     */
    private int getInt(JSONObject object, String key) {
        int result = 0;
        try {
            result = object.getInt(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Works like getInt with a long result and a 0 fallback. The dubbing-content branch uses it
     * for subtitle begin and end times.
     */
    private long getLong(JSONObject object, String key) {
        long result = 0;
        try {
            result = object.getLong(key);
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
        return result;
    }


    /**
     * T is not fixed per call, because the field holding the callback is raw. Implementations must
     * cast the payload according to the RequestTypeEnum it comes with. onFailed gets the server's
     * msg, a fixed text such as "empty", or the network-error text.
     */
    public interface OnHttpCallBack<T> {
        void onSuccessful(RequestTypeEnum requestTypeEnum, T object);

        void onFailed(String failedReason);
    }
}
