/*
 * Declares the old network's HTTP endpoints as Retrofit methods that return RxJava Observables,
 * covering app info, account, login and dubbing calls. Most are GETs that take a QueryMap of
 * parameters. POST calls send form fields with @Field or @FieldMap, and the avatar upload sends a
 * multipart part with the token as a query parameter. Each call is cold: nothing is sent until the
 * Observable is subscribed.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The old network's endpoints. RetrofitClient builds it with the String converter: the replies
 * reach RequestUtil as JSON text. The three BaseEntity methods are used through the Gson
 * Retrofit of a RetrofitServiceManager.
 */
public interface APIService {

    /**
     * Same path as requestBaseInfo below; this variant returns the raw JSON string and the other a
     * typed BaseEntity list.
     */
    @GET("/business/app/baseInfo")
    Observable<String> requestBaseInfoV1(@QueryMap Map<String, String> params);

    /**
     * The app info (AppInfoEntity): hosts, texts, feature switches (AppConfigHelper).
     */
    @GET("/business/app/baseInfov2")
    Observable<String> requestBaseInfoV2(@QueryMap Map<String, String> params);

    /**
     * A typed reply, so it needs a Retrofit whose converter can produce BaseEntity, such as the
     * Gson one.
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);

    /**
     * Typed like requestBaseInfo, so it needs the same kind of converter.
     */
    @GET("/business/app/systemInfo")
    Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(@QueryMap Map<String, String> params);

    /**
     * Same path as videoIndexList further down: typed here, raw string there.
     */
    @GET("/videodub/video/index")
    Observable<BaseEntity<DubbingVideoListData>> getHome(@QueryMap Map<String, String> params);

    //================账号=====================================================

    @GET("/student/info/getinfo")
    Observable<String> getUserInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/account/login")
    Observable<String> loginAPI2(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("ldap") String ldap,
                                 @Field("platform") String platform,
                                 @Field("role_type") String roleType,
                                 @Field("remember") String remember);

    /**
     * The login reply for the current token (user info refresh).
     */
    @GET("/user/account/login")
    Observable<String> updateUserinfoAPI2(@QueryMap Map<String, String> params);

    /**
     * Renaming a Java parameter changes nothing on the wire, while changing an annotation value
     * changes the key that is sent.
     */
    @FormUrlEncoded
    @POST("/user/account/register")
    Observable<String> registerAPI2(@Field("mobile") String mobile,
                                    @Field("password") String password,
                                    @Field("verifycode") String verifyCode,
                                    @Field("type") String type);

    @GET("/user/info/checkbindmobile")
    Observable<String> compareIsBind_PhoneAPI2(@QueryMap Map<String, String> params);

    /**
     * Both password and repeat_password are sent; nothing here checks that they match.
     */
    @FormUrlEncoded
    @POST("/user/info/resetpassword")
    Observable<String> resetFindPasswordAPI2(@Field("mobile") String mobile,
                                             @Field("verifycode") String verifyCode,
                                             @Field("password") String password,
                                             @Field("repeat_password") String repeatPassword);

    /**
     * The token goes in the form body as access-token here, whereas updatePhotoAPI2 and
     * getDubbingSave send it as a query parameter.
     */
    @FormUrlEncoded
    @POST("/user/info/updatePass")
    Observable<String> modifypasswordByoldAPI2(@Field("access-token") String accessToken,
                                               @Field("old_password") String oldPassword,
                                               @Field("password") String password,
                                               @Field("repeat_password") String repeatPassword);

    /**
     * Name and class changes are GET requests that carry their values in the query map.
     */
    @GET("/student/info/setname")
    Observable<String> modifyNameAPI2(@QueryMap Map<String, String> params);

    @GET("/student/info/changeclass")
    Observable<String> modifyclassAPI2(@QueryMap Map<String, String> params);

    /**
     * checkClassNum and requestClassOfTeacher hit the same path with the same signature and differ
     * only in name.
     */
    @GET("/user/teacherClass/detail")
    Observable<String> checkClassNum(@QueryMap Map<String, String> params);

    @GET("/user/teacherClass/detail")
    Observable<String> requestClassOfTeacher(@QueryMap Map<String, String> params);

    @GET("/student/info/changephone")
    Observable<String> bangdingMobileAPI2(@QueryMap Map<String, String> params);

    @GET("/system/version/latest")
    Observable<String> updateAppAPI2(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/user/redeemCode/execute")
    Observable<String> useRedeemCodeAPI2(@Field("access-token") String accessToken,
                                         @Field("code") String code,
                                         @Field("use") String use);

    /**
     * A multipart upload: the caller builds the MultipartBody.Part, including its form name and
     * file content, and the token rides in the URL query.
     */
    @Multipart
    @POST("/user/info/avatar")
    Observable<String> updatePhotoAPI2(@Query("access-token") String accessToken, @Part MultipartBody.Part part);

    /**
     * Three login calls on separate paths under /business/login, each taking its parameters as a
     * query map.
     */
    @GET("/business/login/heEdu")
    Observable<String> requestTokenByZjh(@QueryMap Map<String, String> params);

    @GET("/business/login/xkEdu")
    Observable<String> requestTokenByHts(@QueryMap Map<String, String> params);

    @GET("/business/login/hsEdu")
    Observable<String> requestTokenByHS(@QueryMap Map<String, String> params);

    //================配音=====================================================

    @GET("/videodub/video/today-recomm")
    Observable<String> todayRecomm(@QueryMap Map<String, String> params);

    /**
     * The raw-string twin of getHome on the same path.
     */
    @GET("/videodub/video/index")
    Observable<String> videoIndexList(@QueryMap Map<String, String> params);

    @GET("/videodub/video/get-query")
    Observable<String> videoGetQuery(@QueryMap Map<String, String> params);

    @GET("/videodub/video/content")
    Observable<String> videoContentInfo(@QueryMap Map<String, String> params);

    @GET("/videodub/dubrecord/index")
    Observable<String> videoDubrecordIndex(@QueryMap Map<String, String> params);

    @GET("/videodub/video/related")
    Observable<String> videoRelated(@QueryMap Map<String, String> params);

    @GET("/videodub/dubbing/content")
    Observable<String> videoDubbingContent(@QueryMap Map<String, String> params);

    @GET("/videodub/dubrecord/content")
    Observable<String> videoDubrecordContent(@QueryMap Map<String, String> params);

    @GET("/videodub/upload/getcloudstoragelist")
    Observable<String> getCloudStorageList(@QueryMap Map<String, String> params);

    @GET("/videodub/upload/getcloudstoragetoken")
    Observable<String> getCloudStorageToken(@QueryMap Map<String, String> params);

    /**
     * Sends the token in the query string and the rest of the save data as form fields from the
     * map; a null map value makes Retrofit throw instead of skipping the field.
     */
    @FormUrlEncoded
    @POST("/videodub/dubbing/save")
    Observable<String> getDubbingSave(@Query("access-token") String accessToken, @FieldMap Map<String, String> params);
}
