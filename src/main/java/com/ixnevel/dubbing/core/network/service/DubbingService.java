package com.ixnevel.dubbing.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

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
 * Every path begins with a slash, so Retrofit resolves it from the root of the base URL's host and
 * drops any path part of that URL. Retrofit rejects a QueryMap containing a null key or value.
 * Endpoints typed Observable<String> give back the body unparsed, leaving JSON decoding to the caller.
 * getHome and videoIndexList hit the same path. getDubbingSave puts the token in the query and the
 * other fields in a form body, and FieldMap needs FormUrlEncoded for that.
 */
public interface DubbingService {


    //个人信息
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);


    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> map);




    /**
     * Although this is a POST, its parameters travel in the query string through QueryMap, and no
     * form body is sent.
     */
    @POST("/Feedback")
    Observable<BaseEntity<String>> requestFeedback(@QueryMap Map<String, String> map);

    //可用班级列表
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> map);




    /**
     * todayRecomm 推荐视频接口
     */
    @GET("/videodub/video/today-recomm")
    Observable<BaseEntity<List<DubbingVideoData>>> todayRecomm(@QueryMap Map<String, String> options);


    /**
     * getHome 首页
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> options);


    /**
     * getQuery 视频历史同步
     */
    @GET("/videodub/video/get-query")
    Observable<BaseEntity<StudySectionEntity>> videoGetQuery(@QueryMap Map<String, String> options);


    /**
     * 视频列表
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> videoIndexList(@QueryMap Map<String, String> options);


    /**
     * 相关视频
     */
    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> options);


    /**
     * 视频详情
     */
    @GET("/videodub/video/content")
    Observable<BaseEntity<VideoInfoEntity>> videoContentInfo(@QueryMap Map<String, String> options);


    /**
     * 视频配音记录列表
     */
    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> options);


    /**
     * 视频配音分组
     */
    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> options);


    /**
     * getCloudStorageList 获取云存储文件列表
     */
    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> options);


    /**
     * getCloudStorageToken 获取云存储文件Token
     */
    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> options);


    /**
     * getDubbingSave 配音记录保存
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String token, @FieldMap Map<String, String> options);


    /**
     * 视频配音分组记录列表
     */
    @GET("/videodub/dubrecord/index")
    Observable<BaseEntity<List<VideoDubrecordEntity>>> videoDubrecordIndex(@QueryMap Map<String, String> options);
}
