/*
 * Registers the browser screen under the router path and inherits all of its behavior; its
 * changeWebView override only calls the empty base hook.
 */
package com.ixnevel.h5.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.webkit.WebSettings;
import android.webkit.WebView;

@Route(path = RouterUrl.H5_ACTIVITY_BROWSER)
public class BrowserActivity extends BaseBrowserActivity {

    @Override
    protected void changeWebView(WebSettings webSetting, WebView webView) {
        super.changeWebView(webSetting, webView);
    }

}
