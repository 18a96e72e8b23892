/*
 * Hosts the member-centre H5 page in a WebView that is built at runtime. The shared
 * WebViewJavascriptBridge is exposed to page script as "WebNativeBridge", and the page's requests
 * come back through the JsNativeCallBack methods. Pay requests from the page are parsed from JSON
 * and passed to PayManager on the UI thread. Alipay results return through mHandler, which posts
 * EVENT_PAY_SUCCESS on the event bus. onEventHandler then shows a success dialog whose button
 * rebuilds the WebView so the member-centre page loads again. The bridge is registered in onCreate
 * before the first WebView exists and unregistered in onDestroy.
 */
package com.ixnevel.pay.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.pay.PayManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.Map;

import unnamed.DialogFactory;
import com.alibaba.fastjson.JSON;
import unnamed.StatusBarHelper;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseActivity implements JsNativeCallBack {
    private static final String TAG = "VipCenterActivity";
    private LinearLayout mVipCenterLine;
    private String mVipCenterUrl; // 会员中心地址
    private String mPaySuccessUrl; // 支付成功页
    /**
     * Kept as a field so the WebView rebuilt after a successful payment gets the same fill-parent
     * layout as the first one.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private WebView mPayWebview;
    private WebViewJavascriptBridge mWebViewJavaBridge;

    /*支付宝支付结果处理*/
    private Handler mHandler = new Handler() {
        // Only messages with what == 1 are handled; obj must hold the Alipay result map. A status
        // of "9000" posts EVENT_PAY_SUCCESS, and "6001" shows the cancel toast. Any other status,
        // including a null one (TextUtils.equals is null-safe), is logged and shows the failure
        // toast.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success goes through the event bus rather than opening the dialog here, so
                    // onEventHandler below and any other subscriber both see it.
                    EventBusManager.getInstance()
                            .post(new EventBusManager.MessageEvent(EventType.EVENT_PAY_SUCCESS));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showWarnToast("支付取消");
                } else {
                    LogUtils.debug("支付宝 error code: " + resultStatus);
                    ToastUtils.showWarnToast("支付失败");
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_vip_center);
        mVipCenterLine = (LinearLayout) findViewById(R.id.line_browser);
        // Read once and kept, because the same URL is loaded again after payment.
        mVipCenterUrl = H5PathUtils.h5MemberCenter();
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewJavaBridge = WebViewJavascriptBridge.getInstance();
        // Registering before initWebView means calls from the page arrive at this activity's
        // callbacks as soon as the page starts to load.
        mWebViewJavaBridge.regist(this);
        initWebView(mVipCenterUrl, mLayoutParams);
    }


    @JavascriptInterface
    private void initWebView(String url, LinearLayout.LayoutParams layoutParams) {
        // Clears the container and destroys any previous WebView, so exactly one WebView is
        // attached at a time. On the first call from onCreate, mPayWebview is still null and only
        // the empty container is cleared.
        mVipCenterLine.removeAllViews();
        if (mPayWebview != null) {
            mPayWebview.destroy();
        }
        mPayWebview = new WebView(this);
        mPayWebview.setLayoutParams(layoutParams);
        WebSettings settings = mPayWebview.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network, so the page rebuilt after payment is not served from the
        // WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends " galnerex(<package>)/<versionName>" to the default user agent, so the page can
        // tell which host app it runs in.
        settings.setUserAgentString(settings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" +
                MobileUtil.getAppVersionName());
        // Page script reaches the bridge as window.WebNativeBridge, and the bridge forwards its
        // calls to the callback registered in onCreate.
        mPayWebview.addJavascriptInterface(mWebViewJavaBridge, "WebNativeBridge");
        // This client only logs and defers to the default behaviour in every override, so links
        // keep loading inside this WebView.
        mPayWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Logs each resource URL the page requests. The super call returns no replacement,
                // so the request proceeds normally.
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(view, url);
            }

        });
        mPayWebview.loadUrl(url);
        mVipCenterLine.addView(mPayWebview);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the bridge and then detaches and destroys the WebView. Nulling the field
        // keeps a later check from touching the destroyed view.
        super.onDestroy();
        mWebViewJavaBridge.unregist();
        if (mPayWebview != null) {
            mVipCenterLine.removeView(mPayWebview);
            mPayWebview.destroy();
            mPayWebview = null;
        }
    }



    /**
     * On EVENT_PAY_SUCCESS, shows a dialog that cannot be cancelled, so its button is the only way
     * out. The button dismisses the dialog and calls initWebView with the stored URL, which loads
     * the member-centre page afresh after the purchase.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if(event.eventType == EventType.EVENT_PAY_SUCCESS){
            DialogFactory.createSuccessDialog(this)
                    .setCancelable(false)
                    .setMessage(R.string.ssound_txt_add_to_class_ok)
                    .setButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            initWebView(mVipCenterUrl, mLayoutParams);
                        }
                    }).setTitle("付款成功！")
                    .build().show();
        }
    }

    /**
     * Forwards a token timeout from the page to the app-wide timeout callback; if none is
     * configured, nothing happens.
     */
    @Override
    public void tokenOutTimeEvent() {
        if(BuildConfigs.getInstance().getTimeOutCallBack()!=null){
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }


    /**
     * The page sends a JSON object whose "payMsg" string holds the WeChat order data. The payment
     * is started inside runOnUiThread, so the SDK call is made on the main thread whichever thread
     * the bridge calls from.
     */
    @Override
    public void wxPayActionEvent(String parameters) {
        String payMsg = (String) JSON.parseObject(parameters).get("payMsg");
        LogUtils.debug("微信支付：H5传递：" + payMsg);
        runOnUiThread(() -> {
            // Only a JSON payMsg is handed to WXPay; anything else shows a "WeChat not supported"
            // toast.
            if (PayHelper.isJson(payMsg)) {
                /**微信支付starts*/
                PayManager.WXPay(VipCenterActivity.this, payMsg);
            } else {
                ToastUtils.showShort("不支持微信");
            }
        });
    }

    @Override
    public void aliPayActionEvent(String parameters) {
        String payMsg = (String) JSON.parseObject(parameters).get("payMsg");
        LogUtils.debug("支付宝支付：H5传递：" + parameters);
        // mHandler is passed so the Alipay result comes back to this activity's handler above.
        runOnUiThread(() -> PayManager.ALiPay(VipCenterActivity.this, mHandler, payMsg));
    }

    @Override
    public void nativeFunChangeColorEvent(String functionMsg) {
        // getIntValue gives 0 when the key is missing. So only color == 1 selects the dark status
        // bar, and every other value sets the primary colour.
        int color = JSON.parseObject(functionMsg).getIntValue("color");
        if (color == 1) {
            StatusBarHelper.setDarkStatusBar(this);
        } else {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.ssound_colorPrimary));
        }
    }

    @Override
    public void backToNativeEvent(String functionMsg) {
        finish();
    }

    /**
     * The page actions from here down are required by JsNativeCallBack but are not handled on this
     * page, so such requests from the page have no effect here.
     */
    @Override
    public void homeToExamEvent(String functionMsg) {

    }

    @Override
    public void homeToExamDetailsEvent(String functionMsg) {

    }

    @Override
    public void h5EnterVipCenterEvent(String functionMsg){

    }

    @Override
    public void nativeFunControlBarEvent(String functionMsg) {

    }

    @Override
    public void downloadUrlsEvent(String functionMsg) {

    }

    @Override
    public void startRecordEvent(String functionMsg) {

    }

    @Override
    public void stopRecordEvent() {

    }

    @Override
    public void pauseRecordEvent() {

    }

    @Override
    public void cancelRecordEvent() {

    }

    @Override
    public void playRecordEvent(String parameters) {

    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        // Reports TAG as the page name to the base class.
        return TAG;
    }
}
