/*
 * Retrofit interface declaring three endpoints that return RxJava Observables. The avatar upload
 * is multipart, with the access token as a query parameter. Feedback is a POST whose fields go
 * into the query string through a QueryMap. The class change is a GET with query parameters.
 */
package com.galnerex.caidou.base;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;
import okhttp3.MultipartBody;

public interface MyService {
    /**
     * 上传头像
     *
     * @param part
     * @return
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String accessToken, @Part MultipartBody.Part part);

    /**
     * 意见反馈
     *
     * @param params
     * @return
     */
    @POST("/Feedback")
    Observable<BaseEntity<String>> requestFeedback(@QueryMap Map<String, String> params);

    /**
     * 切换班级
     *
     * @param params
     * @return
     */
    @GET("/student/info/changeclass")
    Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(@QueryMap Map<String, String> params);

}
