/*
 * Shows a web page in a DynamicWebView under an SToolBar. The static starters pass the URL and
 * optional title as intent extras. onCreate then reads the extras, binds the views, sets the
 * title, and loads the URL, in that order. A missing or empty title becomes "网页".
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.widget.DynamicWebView;

/**
 * description: 显示网页
 * <p>
 */
public class WebViewActivity extends BaseActivity {

    public static final String TAG_URL = "webviewactivity.url";
    public static final String TAG_TITLE = "webviewactivity.title";

    private DynamicWebView mWebView;
    private SToolBar titleTb;
    private String mUrl, mTitle;

    /**
     * 跳转到webview
     *
     * @param act 跳转的Activity
     */
    public static void startActivity(Activity act) {
        // No extras are put here, so mUrl is null and the default title is shown.
        Intent intent = new Intent(act, WebViewActivity.class);
        act.startActivity(intent);
    }

    /**
     * 跳转到webview
     *
     * @param context
     * @param url
     * @param title
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TAG_URL, url);
        // An empty title is left out entirely, and initVariables supplies the default instead.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(TAG_TITLE, title);
        }
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP clears any
        // activities above an existing WebViewActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到webview
     *
     * @param context context
     * @param url     url
     */
    public static void startActivity(Context context, String url) {
        // The empty title means no TAG_TITLE extra is added.
        startActivity(context, url, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_web_view);
        // This order matters because initDatas uses the fields set by initVariables and the views
        // bound by initViews.
        initVariables();
        initViews();
        initDatas();
    }

    protected void initVariables() {
        mUrl = getIntent().getStringExtra(TAG_URL);
        mTitle = getIntent().getStringExtra(TAG_TITLE);
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "网页";
        }
    }

    protected void initViews() {
        mWebView = (DynamicWebView) findViewById(R.id.webview);
        titleTb = (SToolBar) findViewById(R.id.titleTb);
        // The toolbar's left action only closes the page; there is no going back through the web
        // history.
        titleTb.setLeftClickListener(new SToolBar.b() {
            @Override
            public void onClick(View view) {
                finish();//直接返回即可
            }
        });
    }

    protected void initDatas() {
        titleTb.setCenterTxt(mTitle);
        createWebView(mUrl);
    }


    /**
     * 启用webView
     *
     * @param url
     */
    public void createWebView(String url) {
        mWebView.initWebView(url);
    }

    @Override
    public String getPageName() {
        return "WebViewActivity";
    }


    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

}
