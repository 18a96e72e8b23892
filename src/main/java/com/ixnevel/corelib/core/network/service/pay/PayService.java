/*
 * Declares the Retrofit endpoints for the trade flow: goods list, making an order, the order's pay
 * types and payment data, the order list, and card lookup and exchange. Each method returns an
 * RxJava Observable that sends its request only when subscribed. Most responses are wrapped in
 * BaseEntity, but getOrderPayment yields the body as a String for the caller to parse.
 */
package com.ixnevel.corelib.core.network.service.pay;

import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * Each map becomes request parameters key by key, and Retrofit throws IllegalArgumentException for
 * a null map, key or value. Only makeorder sends a form-encoded POST body. The others put their
 * map in the URL query, and getOrderList sends no parameters. The leading slash makes each path
 * resolve from the host root of the base URL.
 */
public interface PayService {
    /**
     * 获取商品列表
     */
    @GET("/trade/goods/list")
    Observable<BaseEntity<List<XSGoodsDetailEntity>>> getGoodsList(@QueryMap Map<String,String> map);

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("/trade/order/makeorder")
    Observable<BaseEntity<XSMakeOrderEntity>> makeorder(@FieldMap Map<String,String> map);

    /**
     * 获取订单支付方式
     */
    @GET("/trade/order/paytype")
    Observable<BaseEntity<List<XSPayTypeEntity>>> getOrderType(@QueryMap Map<String,String> map);

    /**
     * 获取支付信息
     */
    @GET("/trade/order/payment")
    Observable<String> getOrderPayment(@QueryMap Map<String,String> map);

    /**
     * 获取订单列表
     */
    @GET("/trade/order/list")
    Observable<BaseEntity<List<XSOrderListEntity>>> getOrderList();

    /**
     * 获取点卡信息
     */
    @GET("/trade/card/info")
    Observable<BaseEntity<XSCardInfoEntity>> getCardInfo(@QueryMap Map<String, String> map);

    /**
     * 兑换点卡
     */
    @GET("/trade/card/exchange")
    Observable<BaseEntity<XSCardPayEntity>> exchange(@QueryMap Map<String, String> map);


}
