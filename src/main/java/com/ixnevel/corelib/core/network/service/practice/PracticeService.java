/*
 * Declares the Retrofit endpoints for textbook practice: reading and setting the current textbook,
 * browsing versions and books by period, listing a book's lessons and a lesson's question
 * categories, fetching and submitting question content, and reading score records and their
 * details. Each method returns an RxJava Observable that sends its request only when subscribed.
 * The ids chain from call to call: a period selects versions, a period plus version_id selects
 * books, a book_id selects lessons, and a lesson_id with a book_id selects categories.
 */
package com.ixnevel.corelib.core.network.service.practice;

import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface PracticeService {
    /**
     * 获取当前使用的课本信息
     */
    @GET("/training/base/getCurrentTextBook")
    Observable<BaseEntity<TextBookInfo>> getTextBookInfo(@Query("is_expands") String is_expand);

    /**
     * 获取某个年级的版本列表
     */
    @GET("/user/school/getVersion")
    Observable<BaseEntity<List<TextBookSelectInfo>>> getTextBookPeriodInfo(@Query("period") String period);

    /**
     * 获取版本课本列表
     */
    @GET("/user/school/getVersionBook")
    Observable<BaseEntity<List<NewChooseBookEntity>>> getVersionBook(@Query("period") String period);

    /**
     * 获取某个年级某个版本的课本列表
     */
    @GET("/user/school/getTextBook")
    Observable<BaseEntity<List<TextBookSelectInfoDetail>>> getTextBookVersionInfo(@Query("period") String period, @Query("version_id") String version_id);

    /**
     * 设置某个课本为默认练习课本
     */
    @FormUrlEncoded
    @POST("/training/base/setCurrentTextBook")
    Observable<BaseEntity<Boolean>> setUseTextBookVersion(@Field("is_expands") String is_expand,
                                                   @Field("period") String period,//年级
                                                   @Field("version_id") String version_id,//版本号
                                                   @Field("book_id") String book_id);//对应课本id

    /**
     * 获取某个对应课本的详情
     */
    @GET("/training/book/getlessons")
    Observable<BaseEntity<List<TextBookDetail>>> getTextBookDetailInfo(@Query("book_id") String book_id);

    /**
     * 获取课本某类题型的单元和课（同步练习）
     */
    @GET("/training/book/get-cbook-list")
    Observable<BaseEntity<List<TextBookDetail>>> getBookList(@Query("book_id") String book_id, @Query("type") String type);

    /**
     * 获取某课的题目分类
     */
    @GET("/training/book/category")
    Observable<BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>>> getTextBookDetails(@Query("lesson_id") String lesson_id,
                                                                                       @Query("book_id") String book_id);

    /**
     * 获取某课的题目内容，type 对应题目类型 category
     */
    @GET("/training/lessons/getcontent")
    Observable<String> getTextBookLessonDetailsWords(@Query("lesson_id") String lesson_id, @Query("type") String type);

    /**
     * 提交题目内容
     */
    @FormUrlEncoded
    @POST("/training/lessons/saveContent")
    Observable<BaseEntity<PracticeSubmitEntity>> submitPractice(@FieldMap Map<String, Object> map);

    /**
     * 获取成绩列表
     */
    @GET("/training/record/list")
    Observable<BaseEntity<PracticeRecordEntity>> getPracticeRecordList(@Query("page") String page, @Query("type") String type);

    /**
     * 获取详细订正信息
     */
    @GET("/training/record/detail")
    Observable<String> getDetail(@Query("record_id") String record_id);
}
