/*
 * Retrofit interface for the student-info and app base-info GET endpoints, sending the map as
 * query parameters. Both paths begin with a slash, so Retrofit resolves them from the host root
 * and drops any path in the base URL.
 */
package com.galnerex.core.network.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

public interface PracticeService {


    @GET("/student/info/getinfo")
     Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(@QueryMap Map<String, String> params);


    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(@QueryMap Map<String, String> params);
}
