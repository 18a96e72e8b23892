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

import unnamed.cor;

public interface MockExamService {

    /**
     * 获取考试列表
     *
     * @param fields filed
     * @return cor<BaseEntity < ScreeningEntity>>
     */
    @GET("/examination/pager/screening")
    cor<BaseEntity<ScreeningEntity>> getScreeningList(@QueryMap Map<String, String> fields);

    /**
     * 条件过滤
     *
     * @param fields fields
     * @return cor<BaseEntity < MockExamItemPagerEntity>>
     */
    @GET("/examination/pager/filter")
    cor<BaseEntity<MockExamItemPagerEntity>> getFilterList(@QueryMap Map<String, String> fields);

    /**
     * 获取未完成
     *
     * @param fields fields
     * @return cor<BaseEntity < List < MockExamRecordsEntity>>>
     */
    @GET("/examination/pager/unfinishedPaper")
    cor<BaseEntity<List<MockExamRecordsEntity>>> getUnfinishedPaperList(@QueryMap Map<String, String> fields);

    /**
     * 获取已完成
     *
     * @param fields fields
     * @return cor<BaseEntity < List < MockExamRecordsEntity>>>
     */
    @GET("/examination/pager/completedPaper")
    cor<BaseEntity<List<MockExamRecordsEntity>>> getCompletedPaperList(@QueryMap Map<String, String> fields);

    /**
     * 查询状态
     *
     * @param fields fields
     * @return cor<BaseEntity < MockExamRecordsEntity>>
     */
    @GET("/student/pager/haveScore")
    cor<BaseEntity<MockExamRecordsEntity>> getPaperState(@QueryMap Map<String, String> fields);

    /**
     * 考试信息
     *
     * @param fields fields
     * @return cor<BaseEntity < AnswerHomeEntity>>
     */
    @GET("/examination/pager/summary")
    cor<BaseEntity<AnswerHomeEntity>> getSummaryInfo(@QueryMap Map<String, String> fields);

    /**
     * 考试信息
     *
     * @param fields fields
     * @return cor<BaseEntity < AnswerHomeEntity>>
     */
    @GET("/examination/pager/transcript")
    cor<BaseEntity<AnswerHomeEntity>> getTranscriptInfo(@QueryMap Map<String, String> fields);

    /**
     * 练习详情
     *
     * @param fields fields
     * @return cor<String>
     */
    @GET("/examination/pager/view")
    cor<String> getPagerViewInfo(@QueryMap Map<String, String> fields);

    /**
     * 练习详情
     *
     * @param fields fields
     * @return cor<String>
     */
    @GET("/exam/newpaper/view")
    cor<String> getPagerViewInfoV1(@QueryMap Map<String, String> fields);

    /**
     * 生成测评任务
     *
     * @param token  token
     * @param fields fields
     * @return cor<BaseEntity < PublishEntity>>
     */
    @FormUrlEncoded
    @POST("/examination/task/publish")
    cor<BaseEntity<PublishEntity>> formPublishPager(
            @Query("access-token") String token, @FieldMap Map<String, String> fields
    );

    /**
     * 开始测评
     *
     * @param fields fields
     * @return cor<BaseEntity < StartTestPagerEntity>>
     */
    @GET("/examination/task/start")
    cor<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> fields);

    /**
     * 交卷
     */
    @FormUrlEncoded
    @POST("/examination/task")
    cor<BaseEntity<String>> startTestTask(@FieldMap Map<String, String> head, @FieldMap Map<String, String> fields);

    /**
     * swipe接口 获取基本信息
     */
    @GET("/business/app/baseInfo")
    cor<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> fields);

    /**
     * 获取用户配置信息
     */
    @GET("/student/info/getinfo")
    cor<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> fields);


    /**
     * @param token token
     * @return cor<BaseEntity < TpRedoEntity>>
     */
    @GET("/usertask/unfinished/redo-homework")
    cor<BaseEntity<TpRedoEntity>> getReDoInfo(
            @Query("access-token") String token, @Query("result_id") String resultId
    );

}
