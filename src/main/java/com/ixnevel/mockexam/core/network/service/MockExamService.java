package com.ixnevel.mockexam.core.network.service;

import com.ixnevel.corelib.core.network.service.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TpRedoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface MockExamService {

    /**
     * 获取考试列表
     *
     * @param fields filed
     * @return Observable<BaseEntity < ScreeningEntity>>
     */
    @GET("/examination/pager/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> fields);

    /**
     * 条件过滤
     *
     * @param fields fields
     * @return Observable<BaseEntity < MockExamItemPagerEntity>>
     */
    @GET("/examination/pager/filter")
    Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> fields);

    /**
     * 获取未完成
     *
     * @param fields fields
     * @return Observable<BaseEntity < List < MockExamRecordsEntity>>>
     */
    @GET("/examination/pager/unfinishedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> fields);

    /**
     * 获取已完成
     *
     * @param fields fields
     * @return Observable<BaseEntity < List < MockExamRecordsEntity>>>
     */
    @GET("/examination/pager/completedPaper")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> fields);

    /**
     * 查询状态
     *
     * @param fields fields
     * @return Observable<BaseEntity < MockExamRecordsEntity>>
     */
    @GET("/student/pager/haveScore")
    Observable<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> fields);

    /**
     * 考试信息
     *
     * @param fields fields
     * @return Observable<BaseEntity < AnswerHomeEntity>>
     */
    @GET("/examination/pager/summary")
    Observable<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> fields);

    /**
     * 考试信息
     *
     * @param fields fields
     * @return Observable<BaseEntity < AnswerHomeEntity>>
     */
    @GET("/examination/pager/transcript")
    Observable<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> fields);

    /**
     * 练习详情
     *
     * @param fields fields
     * @return Observable<String>
     */
    @GET("/examination/pager/view")
    Observable<String> getPagerViewInfo(@QueryMap Map<String, String> fields);

    /**
     * 练习详情
     *
     * @param fields fields
     * @return Observable<String>
     */
    @GET("/exam/newpaper/view")
    Observable<String> getPagerViewInfoV1(@QueryMap Map<String, String> fields);

    /**
     * 生成测评任务
     *
     * @param token  token
     * @param fields fields
     * @return Observable<BaseEntity < PublishEntity>>
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    Observable<BaseEntity<PublishEntity>> formPublishPager(
            @Query("access-token") String token, @FieldMap Map<String, String> fields
    );

    /**
     * 开始测评
     *
     * @param fields fields
     * @return Observable<BaseEntity < StartTestPagerEntity>>
     */
    @GET("/examination/task/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> fields);

    /**
     * 交卷
     */
    @FormUrlEncoded
    @POST("/examination/task")
    Observable<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> head, @FieldMap Map<String, String> fields);

    /**
     * swipe接口 获取基本信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> fields);

    /**
     * 获取用户配置信息
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> fields);


    /**
     * @param token token
     * @return Observable<BaseEntity < TpRedoEntity>>
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<TpRedoEntity>> getReDoInfo(
            @Query("access-token") String token, @Query("result_id") String resultId
    );

}
