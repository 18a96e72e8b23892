/*
 * Retrofit GET declarations for user info, pending-task checks, base info, and the push clean and
 * report calls. Each sends its params map as query parameters and emits the server's BaseEntity
 * wrapper holding the typed data, so callers check its status before reading data.
 */
package com.ixnevel.corelib.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface UserService {

    /**
     * 个人信息
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);
    /**
     * 个人待完成任务提醒
     */
    @GET("/usertask/unfinished/task-check")
    Observable<BaseEntity<TaskCheckEntity>> taskCheck(@QueryMap Map<String, String> params);

    /**
     * 获取基础类型
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);

    /**
     * 角标清零
     */
    @GET("/user/push/clean")
    Observable<BaseEntity<String>> clean(@QueryMap Map<String, String> params);


    /**
     * Follows the same query-map GET pattern; the response's data field is read as a Boolean.
     */
    @GET("/user/push/report")
    Observable<BaseEntity<Boolean>> report(@QueryMap Map<String, String> params);
}
