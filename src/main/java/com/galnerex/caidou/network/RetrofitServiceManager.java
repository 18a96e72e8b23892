/*
 * Exposes the app's network calls as RxJava Observables from a single shared instance. Each public
 * method builds a Retrofit service interface against one of three base URLs: the app-info URL from
 * getRetrofitWelcome, NATIVE_URL2 from getRetrofit, or NATIVE_URL from getOldRetrofit. It then
 * passes the resulting call through the inherited transformation before returning it. Which base
 * URL a request hits depends on which of these three methods it goes through, not on the interface
 * type.
 */
package com.galnerex.caidou.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.base.MyService;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

/**
 * Description : api管理类
 */

public class RetrofitServiceManager extends WrapperRetrofitManager {

  /**
   * Holder idiom: sInstance is built only when this nested class is first touched, which happens
   * on the first getInstance call, and JVM class initialisation makes that creation happen once
   * even across threads.
   */
  static class ApiWrapperHolder {
    private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

    private ApiWrapperHolder() {
    }
  }

  public static RetrofitServiceManager getInstance() {
    return ApiWrapperHolder.sInstance;
  }

  @Override
  protected Retrofit getRetrofitWelcome() {
    return createRetrofit(AppConfigure.APP_INFO_URL);
  }

  @Override
  protected Retrofit getRetrofit() {
    return createRetrofit(AppConfigure.NATIVE_URL2);
  }

  @Override
  protected Retrofit getOldRetrofit() {
    return createRetrofit(AppConfigure.NATIVE_URL);
  }

  /**
   * Both this helper and getUserService target the NATIVE_URL2 Retrofit, so any APIService call
   * routed here uses a different host than getSystemInfo and requestBaseInfo.
   */
  private APIService getAPIService() {
    return getRetrofit().create(APIService.class);
  }

  private UserService getUserService() {
    return getRetrofit().create(UserService.class);
  }

  public Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(Map<String, String> arg) {
    // Builds APIService on the app-info base URL directly instead of using getAPIService, so
    // system info comes from APP_INFO_URL.
    return transformation(getRetrofitWelcome().create(APIService.class).getSystemInfo(arg));
  }

  public Observable<BaseEntity<DubbingVideoListData>> getHome(Map<String, String> arg) {
    return transformation(getAPIService().getHome(arg));
  }

  /**
   * 个人中心获取个人信息
   *
   * @param map 请求参数
   * @return 个人信息
   */
  public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(
      Map<String, String> map) {
    return transformation(getUserService().getUserInfo(map));
  }

  private MyService getMyService() {
    return getRetrofit().create(MyService.class);
  }

  /**
   * 获取切换的用户
   */
  public Observable<BaseEntity<ChangeClassEntity>>
  requestChangeClass(Map<String, String> params) {
    return transformation(getMyService().requestChangeClass(params));
  }

  //意见反馈
  public Observable<BaseEntity<String>> requestFeedback(Map<String, String> map) {
    // Same MyService interface as requestChangeClass, but built on the old Retrofit, so feedback
    // is sent to NATIVE_URL rather than NATIVE_URL2.
    return transformation(getOldRetrofit().create(MyService.class).requestFeedback(map));
  }

  public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(
      Map<String, String> map) {
    // Like getSystemInfo, this goes to APP_INFO_URL and returns a list of SystemInfoEntity.
    return
        transformation(getRetrofitWelcome().create(APIService.class).requestBaseInfo(map));
  }
}
