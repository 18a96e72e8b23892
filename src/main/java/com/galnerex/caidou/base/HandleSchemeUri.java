/*
 * Tracks the current activity, which BaseApplication's lifecycle callbacks set, and installs a
 * navigation interceptor. For each intent URI, the interceptor either opens a flutter page on that
 * activity or lets native navigation continue with a rewritten host. The whitelist holds host+path
 * strings, and the same array is handed to the flutter facade by ControllerManager.
 */
package com.galnerex.caidou.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galnerex.caidou.core.UrlSchemeWhite;

import unnamed.FlutterFacade;
import unnamed.NavigationHelper;
import unnamed.OrangeConfigManager;

/**
 * Description: 处理flutter 跳转
 */

public class HandleSchemeUri {
    //是否为flutter标识
    private static final String FLAG_FLUTTER = "1";
    //活动界面标志位
    private static Activity sCurrentActiveActivity;
    //白名单，元素为 host+path
    public final static String[] whiteScheme = UrlSchemeWhite.whiteScheme;

    public static void setCurrentActiveActivity(Activity currentActiveActivity) {
        sCurrentActiveActivity = currentActiveActivity;
        Log.d("juese","sCurrentActiveActivity  "+currentActiveActivity);
    }


    public static Activity getCurrentActiveActivity() {
        return sCurrentActiveActivity;
    }

    /**
     * 判断是否在白名单
     * @param scheme2Host
     * @return
     */
    private static boolean inWhiteScheme(String scheme2Host) {
        // Matches by exact string equality against host+path, with no prefix or wildcard handling.
        for (String s : whiteScheme) {
            if (s.equals(scheme2Host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化处理scheme
     *
     * @param context 上下文
     */
    public static void initSchemeUri(final Context context) {
        NavigationHelper.addInterceptor(new NavigationHelper.NavInterceptor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                // The intent data must be non-null, because it is dereferenced here before any
                // check.
                Log.d("juese", "intent.toString    " + intent.getData().toString());
                //获取回调拦截scheme
                Uri uri = intent.getData();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String isFlutter = uri.getQueryParameter("flutter");
                Log.d("juese", "scheme  " + scheme + "  host  " + host + " path  " + path + "  flutter  " + isFlutter);
                String schemeHostPath = host + path;

                //如果 在这里拦截要跳转flutter
                if (!OrangeConfigManager.isDegraded(schemeHostPath)
                        && (FLAG_FLUTTER.equals(isFlutter) || inWhiteScheme(schemeHostPath))) {
                    // The full URI string is passed to the flutter page. Returning false stops the
                    // native navigation for this intent.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uri.toString());
                    FlutterFacade.openPage(sCurrentActiveActivity, bundle, null);
                    return false;
                }

                //原生跳转：host 加 ss_ 前缀
                if (!TextUtils.isEmpty(path)) {
                    intent.setData(changeScheme(uri, scheme, "ss_" + host, path));
                }

                return true;
            }
        });
    }

    /**
     * 修改scheme
     *
     * @param newHost 新的host
     * @param path    新的path
     * @return uri
     */
    private static Uri changeScheme(Uri uri, String scheme, String newHost, String path) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).authority(newHost).path(path);

        // Each key is appended once, with its first value, so "?a=1&a=2" becomes "?a=1". The
        // builder sets only scheme, authority, path and query, so any fragment is not carried
        // over.
        for (String key : uri.getQueryParameterNames()) {
            builder.appendQueryParameter(key, uri.getQueryParameter(key));
        }
        return builder.build();
    }


}
