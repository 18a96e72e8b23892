/*
 * Turns the mock-exam endpoints declared in MockExamService into RxJava Observables for the rest
 * of the module. Each endpoint method builds a service proxy from one of three Retrofit instances,
 * calls the matching endpoint with the caller's map or arguments, and passes the result through
 * the inherited transformation step before returning it. The default Retrofit and the string
 * Retrofit both use the native URL from BuildConfigs, while the base-info call uses the separate
 * app-info URL. Only startTestTask assembles its own parameters; the other methods forward their
 * inputs unchanged.
 */
package com.ixnevel.mockexam.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.core.network.service.MockExamService;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

public class MoldTestRSManager extends WrapperRetrofitManager {

    /**
     * The holder class is initialized, and the instance created, on the first call here. JVM class
     * initialization makes that creation happen once, even with concurrent callers.
     */
    public static MoldTestRSManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    @Override
    protected Retrofit getRetrofit() {
        // Base for every getMockExamService call, so for all endpoints except requestBaseInfo,
        // getPagerViewInfo and getPagerViewInfoV1.
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    @Override
    protected Retrofit getRetrofitForString() {
        // Same base URL as getRetrofit but built by the string variant. The paper-view methods use
        // it because their service methods declare Observable<String> rather than a BaseEntity
        // type.
        return createRetrofitForString(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * 欢迎界面接口域名
     */
    protected Retrofit getRetrofitWelcome() {
        // Uses the app-info URL instead of the native URL. requestBaseInfo is its one caller here,
        // so /business/app/baseInfo resolves against that host.
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    /**
     * 获取用户信息
     *
     * @return Observable
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> params) {
        // The params map is sent unchanged as the query parameters of /student/info/getinfo.
        MockExamService service = getMockExamService();
        Observable<BaseEntity<UserInfoSettingEntity>> observable = service.requestUserInfo(params);
        return transformation(observable);
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> fields) {
        MockExamService service = getRetrofitWelcome().create(MockExamService.class);
        Observable<BaseEntity<List<SystemInfoEntity>>> observable = service.requestBaseInfo(fields);
        return transformation(observable);
    }

    private MockExamService getMockExamService() {
        // Retrofit.create builds a new proxy for the interface each time this helper runs.
        return getRetrofit().create(MockExamService.class);
    }

    private MockExamService getMockExamServiceForString() {
        return getRetrofitForString().create(MockExamService.class);
    }

    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * 获取考试列表
     *
     * @param fields fields
     * @return Observable<BaseEntity < ScreeningEntity>>
     */
    public Observable<BaseEntity<ScreeningEntity>> getScreeningList(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<ScreeningEntity>> obs = service.getScreeningList(fields);
        return transformation(obs);
    }

    /**
     * 条件过滤
     *
     * @param fields fields
     * @return Observable<BaseEntity < MockExamItemPagerEntity>>
     */
    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<MockExamItemPagerEntity>> obs = service.getFilterList(fields);
        return transformation(obs);
    }

    /**
     * 获取未完成
     *
     * @param fields fields
     * @return Observable<BaseEntity < List < MockExamRecordsEntity>>>
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<List<MockExamRecordsEntity>>> obs = service.getUnfinishedPaperList(fields);
        return transformation(obs);
    }

    /**
     * 获取已完成
     *
     * @param fields fields
     * @return Observable<BaseEntity < List < MockExamRecordsEntity>>>
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<List<MockExamRecordsEntity>>> obs = service.getCompletedPaperList(fields);
        return transformation(obs);
    }

    /**
     * 查询状态
     *
     * @param fields fields
     * @return Observable<BaseEntity < MockExamRecordsEntity>>
     */
    public Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        // Sends the fields to /student/pager/haveScore, whose path prefix differs from the other
        // examination calls.
        Observable<BaseEntity<MockExamRecordsEntity>> obs = service.getPaperState(fields);
        return transformation(obs);
    }

    /**
     * 获取考试信息
     *
     * @param fields fields
     * @return Observable<BaseEntity < AnswerHomeEntity>>
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<AnswerHomeEntity>> obs = service.getSummaryInfo(fields);
        return transformation(obs);
    }

    /**
     * 获取考试信息
     *
     * @param fields fields
     * @return Observable<BaseEntity < AnswerHomeEntity>>
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        // Same response type as getSummaryInfo but a different endpoint,
        // /examination/pager/transcript, so the two calls are not interchangeable.
        Observable<BaseEntity<AnswerHomeEntity>> obs = service.getTranscriptInfo(fields);
        return transformation(obs);
    }

    /**
     * 练习详情
     *
     * @param fields fields
     * @return Observable<String>
     */
    public Observable<String> getPagerViewInfo(Map<String, String> fields) {
        // Uses the string Retrofit, so the /examination/pager/view response comes back as an
        // Observable<String>.
        MockExamService service = getMockExamServiceForString();
        Observable<String> obs = service.getPagerViewInfo(fields);
        return transformation(obs);
    }


    /**
     * 练习详情
     *
     * @param fields fields
     * @return Observable<String>
     */
    public Observable<String> getPagerViewInfoV1(Map<String, String> fields) {
        // Same as getPagerViewInfo except for the path, /exam/newpaper/view. ExamDataApiV1Impl
        // reaches this method; ExamDataApiV0Impl reaches the other one.
        MockExamService service = getMockExamServiceForString();
        Observable<String> obs = service.getPagerViewInfoV1(fields);
        return transformation(obs);
    }

    /**
     * 生成测评任务
     *
     * @param token  token
     * @param fields fields
     * @return Observable<BaseEntity < PublishEntity>>
     */
    public Observable<BaseEntity<PublishEntity>> formPublishPager(String token, Map<String, String> fields) {
        MockExamService service = getMockExamService();
        // The token travels as the access-token query parameter, while fields go in the
        // form-encoded body of the POST to /examination/task/publish.
        Observable<BaseEntity<PublishEntity>> obs = service.formPublishPager(token, fields);
        return transformation(obs);
    }

    /**
     * 开始测评
     *
     * @param fields fields
     * @return Observable<BaseEntity < StartTestPagerEntity>>
     */
    public Observable<BaseEntity<StartTestPagerEntity>> startTestPager(Map<String, String> fields) {
        MockExamService service = getMockExamService();
        Observable<BaseEntity<StartTestPagerEntity>> obs = service.startTestPager(fields);
        return transformation(obs);
    }

    /**
     * 交卷
     *
     * @return Observable<BaseEntity < String>>
     */
    public Observable<BaseEntity<String>> startTestTask(
            String accessToken,
            String taskId,
            String time,
            String completed,
            String requestId,
            String recordId,
            String connectionId,
            String resultId,
            Map<String, String> fields
    ) {
        // The eight named arguments become form fields under fixed keys. Retrofit rejects a
        // @FieldMap that holds a null value, so each argument needs to be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("access-token", accessToken);
        params.put("task_id", taskId);
        params.put("time", time);
        params.put("completed", completed);
        params.put("request_id", requestId);
        params.put("record_id", recordId);
        params.put("connection_id", connectionId);
        params.put("result_id", resultId);
        String appMemo = BuildConfigs.getInstance().getAppMemo();
        // app_memo is added only when the build supplies a non-empty memo and completed is exactly
        // "1". For example, completed "0" or an empty memo sends no app_memo field, and
        // TextUtils.equals gives false for a null completed.
        if (!TextUtils.isEmpty(appMemo) && TextUtils.equals("1", completed)) {
            params.put("app_memo", appMemo);
        }
        MockExamService service = getMockExamService();
        // params and fields are both form-encoded into one POST body to /examination/task. A key
        // present in both maps is therefore sent twice rather than overwritten.
        return transformation(service.startTestTask(params, fields));
    }

    /**
     * @param token token
     * @return Observable<BaseEntity < TpRedoEntity>>
     */
    public Observable<BaseEntity<TpRedoEntity>> getReDoInfo(String token, String resultId) {
        MockExamService service = getMockExamService();
        // token and resultId both go as query parameters, access-token and result_id, on a GET to
        // /usertask/unfinished/redo-homework.
        Observable<BaseEntity<TpRedoEntity>> observable = service.getReDoInfo(token, resultId);
        return transformation(observable);
    }

    static class ApiWrapperHolder {
        private static final MoldTestRSManager sInstance = new MoldTestRSManager();

        private ApiWrapperHolder() {
        }
    }
}
