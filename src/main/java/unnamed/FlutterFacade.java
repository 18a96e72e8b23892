/*
 * Static entry point for the host app: init stores the Application and keys, then starts the
 * engine; setBridge and sendEvent forward to the holders; openPage turns a URL in a Bundle into a
 * page name and query map and opens it after the engine reports ready. The white list decides
 * which page names open as Flutter pages.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class FlutterFacade {

    /**
     * Exact page names that open in Flutter; null means no page is white-listed by name.
     */
    public static String[] whiteList;

    public FlutterFacade() {
    }


    public static void setWhiteList(String[] mWhiteList) {
        whiteList = mWhiteList;
    }

    /**
     * Compares by exact string equality, so "exam/detail" and "exam/detail/" differ; url must be
     * non-null once a list is set.
     */
    public static boolean isWhiteListed(String url) {
        if (whiteList != null) {
            String[] list = whiteList;
            int count = list.length;

            for(int i = 0; i < count; ++i) {
                String flutterUrl = list[i];
                if (url.equals(flutterUrl)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * keyHummer 初始化
     */
    public static void init(final Map<String, String> args , Application application) {
        // The Application and keyHummer must be stored before init, since initEngine passes the
        // Application and startEngine builds its shell argument from FlutterParams.hummerKey.
        FlutterManager.getInstance().setApplication(application);
        FlutterParams.hummerKey = args.get("keyHummer");
        FlutterParams.spmA = args.get("SPM_A");
        FlutterManager.getInstance().init(new DefaultInitListener() {
            @Override
            public void onInitCompleted() {
                super.onInitCompleted();
                Log.d("FlutterImpl","flutter 初始化成功 ..... ");
            }

            @Override
            public void onInitException(String errorCode, String errorMsg) {
                super.onInitException(errorCode, errorMsg);
                Log.d("FlutterImpl","flutter 初始化异常 ..... ");
            }
        });

    }

    /**
     * 设置 flutter 桥
     */
    public static void setBridge(final FlutterBridge bridge) {
        BridgeHolder.getInstance().setBridge(bridge);
    }


    /**
     * 发送事件
     */
    public static void sendEvent(JSONObject args) {
        FlutterManager.getInstance().sendEvent(args);
    }

    public static void openPage(final Context pageContext, final Bundle args, final FlutterPageListener pageCallback) {
        String url = args.getString("url");
        // Removes "url" from the caller's Bundle, changing it in place, so the remaining extras
        // later copied onto the Flutter intent carry only the other values.
        args.remove("url");
        Uri uri = Uri.parse(url);
        final Map<String,Object> params = UriUtils.getQueryParams(uri);
        String path = uri.getHost();
        if (!TextUtils.isEmpty(uri.getPath())) {
            path = path + uri.getPath();
        }

        final String fPath = path;
        FlutterInitializer.initWithCallback(new FlutterInitializer.InitCallback() {
            @Override
            public void onReady() {
                Log.d("FlutterImpl", "openFlutterPage#bundle#failback, platform is null: " + (FlutterEngineHost.getInstance().getPlatform() == null));
                FlutterManager.getInstance().openPage(pageContext, fPath, params, null, null, args, new PageCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("FlutterImpl","onSuccess ..... ");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.e("FlutterImpl", "onFailure errorCode  " + errorCode + "  errorMsg " + errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.e("FlutterImpl", "checkFailure   code  " + errorCode + "  msg  " + errorMsg);
            }
        });
    }
}
