/*
 * Retrofit declarations for the correction queue: saving a mobile number, reading queue counts and
 * records, fetching one finished record's result, and submitting. The two POSTs are form-encoded;
 * one sends a single mobile field and submit sends its whole map as form fields. getModifyRecord
 * sends its map as query parameters instead.
 */
package com.ixnevel.corelib.core.network.service.composition;

import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectNumbersEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * Each call emits the BaseEntity wrapper, so callers still check its status before using the data;
 * getCorrectNumber and getCorrectRecord send no parameters at all.
 */
public interface CompositionService {

    /**
     * 排队default 接口
     */
    @FormUrlEncoded
    @POST("/student/correcting/correcting-numbers-save")
    Observable<BaseEntity<Boolean>> saveCorrectNumber(@Field("mobile") String mobile);

    /**
     * 排队default 接口
     */
    @GET("/student/correcting/correcting-numbers")
    Observable<BaseEntity<XSCorrectNumbersEntity>> getCorrectNumber();

    /**
     * 点评中default 接口
     */
    @GET("/student/correcting/correcting-record")
    Observable<BaseEntity<XSCorrectRecordEntity>> getCorrectRecord();

    /**
     * 点评完成条目点评结果
     */
    @GET("/student/correcting/modify-record")
    Observable<BaseEntity<XSCorrectRecordEntity>> getModifyRecord(@QueryMap Map<String, Object> params);


    /**
     * 提交排队
     */
    @FormUrlEncoded
    @POST("/student/correcting/submit")
    Observable<BaseEntity<XSSubmitEntity>> submit(@FieldMap Map<String, Object> params);

}
