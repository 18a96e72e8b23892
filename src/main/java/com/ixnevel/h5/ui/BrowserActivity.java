package com.ixnevel.h5.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class BrowserActivity extends BaseBrowserActivity {

    @Override
    protected void changeWebView(WebSettings webSetting, WebView webView) {
        super.changeWebView(webSetting, webView);
    }

}
