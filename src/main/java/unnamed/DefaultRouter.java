/*
 * Opens a page by URL once the engine is usable: it asks FlutterInitializer for readiness, then
 * hands the page to FlutterManager.openPage and only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class DefaultRouter implements NativeRouter {
    public DefaultRouter() {
    }

    @Override
    public void open(final Context context, final String url, final Map<String, Object> params, final int requestCode, final Map<String, Object> forResult) {
        // Captured before init starts, so it records whether the engine was already ready at the
        // time of the call; it only feeds the log lines.
        final boolean lazyLoad = !FlutterManager.getInstance().isEngineReady();
        FlutterInitializer.initWithCallback(new FlutterInitializer.InitCallback() {
            @Override
            public void onReady() {
                Log.d("FlutterRouter", "platformIsNull .... " + (FlutterEngineHost.getInstance().getPlatform() == null));
                Log.d("FlutterRouter", " url  " + url + "  params  " + params.toString());
                // requestCode is an int boxed to a non-null Integer, so an Activity context always
                // gets startActivityForResult; params must be non-null because the log line above
                // calls toString on it.
                FlutterManager.getInstance().openPage(context, url, params, forResult, requestCode, null, new PageCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("FlutterRoute", " isLazyLoad " + lazyLoad + "  url  " + url);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.e("FlutterRoute", " isLazyLoad  " + lazyLoad + " url  " + url + " error " + errorCode + " errMsg " + errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.e("FlutterRoute", "isLazyLoad " + lazyLoad + " url  " + url + "  code  " + errorCode + " msg " + errorMsg);
            }
        });
    }
}
