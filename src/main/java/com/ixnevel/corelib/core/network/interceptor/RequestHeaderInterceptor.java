/*
 * Stamps every outgoing request with platform, version and User-Agent headers before passing it
 * down the OkHttp chain. The User-Agent is built once per instance from the default system agent,
 * escaped to printable ASCII, plus the app's package name and version name, then cached in a field
 * for later requests. Debug builds log the agent before and after it is replaced.
 */
package com.ixnevel.corelib.core.network.interceptor;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.ixnevel.corelib.core.AppConfigs;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器
 * <p>
 * <p>
 * Header拦截器，此拦截器用于Header的添加
 **/
public class RequestHeaderInterceptor implements Interceptor {


    private static final String SS_PLATFORM_VALUE = "android";
    private static final String SS_PLATFORM = "SSPLATFORM";
    private static final String SS_VERSION_VALUE = AppConfigs.SS_VERSION;
    private static final String SS_VERSION = "SSVERSION";
    private static final String F_VERSION_VALUE = "1";
    private static final String F_VERSION = "fversion";


    private static final String USER_AGENT = "User-Agent";

    /**
     * Cached on the first request; it stays empty if the package lookup fails, so the build is
     * attempted again on the next request.
     */
    private String userAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (BuildConfigs.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + chain.request().header("User-Agent"));
        }
        if (TextUtils.isEmpty(userAgent)) {
            Application application = BuildConfigs.getInstance().getApplication();
            String packageName = BuildConfigs.getInstance().getApplication().getBaseContext().getPackageName();
            try {
                PackageInfo packInfo = application.getBaseContext().getPackageManager().getPackageInfo(packageName, 0);
                String version = packInfo.versionName;
                // For package com.example.app at version 2.3.0 this gives "<system agent>
                // examplevendor(com.example.app)/2.3.0".
                userAgent = getUserAgent() + " " + "examplevendor" + "(" + packageName + ")" + "/" + version;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // header() replaces any value of the same name, so these four override headers already set
        // by the caller.
        Request authorised = chain.request()
                .newBuilder()
                .header(SS_PLATFORM, SS_PLATFORM_VALUE)
                .header(SS_VERSION, SS_VERSION_VALUE)
                .header(F_VERSION, F_VERSION_VALUE)
                .header(USER_AGENT, userAgent)
                .build();

        if (BuildConfigs.getInstance().isAppDebug()) {
            Log.w("RequestHeaderInt", "intercept: " + authorised.header("User-Agent"));
        }
        // Logs scheme, host and path of every request, whatever the build type.
        Log.d("RequestHeaderInt", " " + authorised.url().scheme() + "  " + authorised.url().host() + "   " + authorised.url().encodedPath());
        return chain.proceed(authorised);
    }

    /**
     * Prefers the WebView default agent, which needs API 17 and an Application; older devices, a
     * null Application or any exception fall back to the http.agent system property.
     */
    private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Application application = BuildConfigs.getInstance().getApplication();
                if (application != null) {
                    userAgent = WebSettings.getDefaultUserAgent(application);
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
