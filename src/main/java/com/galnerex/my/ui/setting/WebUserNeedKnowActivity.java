/*
 * Shows a page of usage instructions in a WebView under a toolbar. JavaScript and DOM storage are
 * enabled and caching is off, so the page is fetched again on each load. The WebViewClient only
 * logs page start, page finish and each requested URL, then defers to default behaviour.
 */
package com.galnerex.my.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

@Route(path = RouterUrl.MY_ACTIVITY_USER_NEED_KNOW)
public class WebUserNeedKnowActivity extends BaseActivity {

    private SToolBar sToolBar;
    private WebView mWebView;

    @JavascriptInterface
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_web_user_need_know);
        mWebView = (WebView) findViewById(R.id.webview);
        sToolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
        // Back on the toolbar closes the activity instead of stepping back through the web
        // history.
        sToolBar.setLeftClickListener(v -> finish());
        WebSettings webSettings = mWebView.getSettings();
        // Stops the WebView from offering to save passwords typed into page forms.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so edits to the page show at once.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(view, url);
            }
        });
        // The relative path is appended with no separator, so any slash between host and path must
        // already end the data host string.
        mWebView.loadUrl(BuildConfigs.getInstance().getDataHost() + "agreement/0/instructions.html");
    }

    @Override
    public String getPageName() {
        return "WebUserNeedKnowActivity";
    }

    @Override public View initSkinView() {
        return null;
    }
}
