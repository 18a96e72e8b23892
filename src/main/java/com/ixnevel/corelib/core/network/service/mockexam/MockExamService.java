/*
 * Retrofit declarations for mock exam requests: conditions and filter lists, starting and
 * publishing a paper, score and record lists, transcripts, summaries, task status, albums and a
 * task id. Most are GETs that send their map as query parameters and emit a typed BaseEntity.
 * Publishing and task creation are form-encoded POSTs, and the two paper-view calls emit the body
 * as a plain String.
 */
package com.ixnevel.corelib.core.network.service.mockexam;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.WorkStatusEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * requestBaseInfo and requestUserInfo use the same paths and response types as UserService's
 * requestBaseInfo and getUserInfo.
 */
public interface MockExamService {

    /**
     * Fetches condition data read into MockFilterEntity; as with the other GETs here, every map
     * entry becomes a query parameter.
     */
    @GET("/examination/pager/condition")
    Observable<BaseEntity<MockFilterEntity>> getMockExamCondition(@QueryMap Map<String, String> params);

    /**
     * @param params 获取筛选列表
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> params);


    /**
     * @return 获取开始试卷信息
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> params);

    /**
     * @return 发布试卷
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(@Query("access-token") String access_token, @FieldMap Map<String, String> params);

    /**
     * 获取试卷分数信息
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> params);

    /**
     * 获取基础类型
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);


    /**
     * Uses the same path and response type as UserService.getUserInfo, so both interfaces parse
     * one user-info payload.
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);

    /**
     * 获取已完成考试列表
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> params);

    /**
     * 获取筛选列表
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> params);

    /**
     * 获取未完成考试列表
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> params);

    /**
     * Emits the whole body as a String rather than a BaseEntity, so the caller parses status and
     * data itself; this call reads /exam/newpaper/view, while getPagerViewInfo reads
     * /examination/pager/view.
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> params);

    /**
     * Also returns the raw body as a String for the caller to parse.
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> params);

    /**
     * @return 获取考试信息
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> params);

    /**
     * @return 获取考试信息
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> params);

    /**
     * 任务结果状态
     */
    @GET("/student/task/result-status")
    Observable<BaseEntity<List<WorkStatusEntity>>> resultStatus(@QueryMap Map<String, String> params);



    /**
     * Album data is read into FreeAlbumEntity. startTestTask below is a form POST that takes two
     * field maps, and the entries of both maps are added to the same form body.
     */
    @GET("/student/pager/album")
    Observable<BaseEntity<FreeAlbumEntity>> album(@QueryMap Map<String, String> params);



    /**
     * taskId接口
     */
    @POST("/examination/task")
    @FormUrlEncoded
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> params, @FieldMap Map<String, String> optional_services_fields);
}
