// Stand-in for the WindVane SDK's WVWebView: a plain android.webkit.WebView with JavaScript on and
// the WindVane bridge: a page calls window.__windvane__.call(plugin, action, params, callbackId),
// the plugin registered under that name (PluginManager) runs on the main thread and answers
// through window.WindVane.onCallback.
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import unnamed.ApiPlugin;
import unnamed.AppGlobals;
import unnamed.PluginCallback;
import unnamed.PluginContainer;
import unnamed.PluginManager;

public class WVWebView extends WebView implements PluginContainer {
    private boolean allowAllOpen;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVWebView(Context context) {
        super(context);
        if (AppGlobals.appContext == null) {
            AppGlobals.appContext = context.getApplicationContext();
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "__windvane__");
    }

    /** Whether links may open any URL, not only the page's own host. */
    public void setAllowAllOpen(boolean allow) {
        allowAllOpen = allow;
    }

    @Override
    public void evaluateJavascript(String script) {
        post(() -> evaluateJavascript(script, null));
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String callbackId) {
            post(() -> {
                PluginCallback callback = new PluginCallback(WVWebView.this, callbackId);
                ApiPlugin p = PluginManager.createPlugin(plugin, getContext(), WVWebView.this, null);
                if (p == null || !p.dispatch(action, params, callback)) {
                    callback.noResult();
                }
            });
        }
    }
}
