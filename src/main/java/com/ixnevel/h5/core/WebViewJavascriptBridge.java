/*
 * Exposes methods to a WebView page's script and turns each call into an event on one
 * JsNativeCallBack. Each nativeFun_ handler logs its argument as a warning, then passes either the
 * raw string or nothing to the matching callback method. Only nativeFun_toPay reads the JSON, to
 * choose between two payment events. A callback must be registered with regist before the page
 * calls in, because every handler uses mCallBack directly.
 */
package com.ixnevel.h5.core;

import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.JsNativeCallBack;

import com.alibaba.fastjson.JSON;
import unnamed.TLogHelper;

/**
 * js -> native
 */

public class WebViewJavascriptBridge {

    public static final String BRIDGE_NAME = "WebNativeBridge";
    public static final String JsBridgeName = "commentFun";
    private static final String TAG = "WebViewJavascriptBridge";
    /**
     * Receiver for every bridge event. regist sets it and unregist clears it. Each JavaScript call
     * reads it without a null check, so it has to stay set for as long as the page can call in.
     */
    private JsNativeCallBack mCallBack;

    private WebViewJavascriptBridge() {
    }

    /**
     * Returns a fresh bridge with no callback on each call, so regist must be called on the same
     * instance whose methods the page calls.
     */
    public static WebViewJavascriptBridge getInstance() {
        return new WebViewJavascriptBridge();
    }

    public void regist(JsNativeCallBack c) {
        this.mCallBack = c;
    }

    public void unregist() {
        mCallBack = null;
    }


    @JavascriptInterface
    public void nativeFun_tokenOverdue(String param) {
        TLogHelper.warn(TAG, "nativeFun_tokenOverdue:" + param);
        // The parameter is only logged; tokenOutTimeEvent takes no argument.
        mCallBack.tokenOutTimeEvent();
    }

    @JavascriptInterface
    public void nativeFun_controlBar(String param) {
        TLogHelper.warn(TAG, "nativeFun_controlBar: " + param);
        mCallBack.nativeFunControlBarEvent(param);

    }

    @JavascriptInterface
    public void nativeFun_changeColor(String param) {
        TLogHelper.warn(TAG, "nativeFun_changeColor : " + param);
        mCallBack.nativeFunChangeColorEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_toPay(String param) {
        TLogHelper.warn(TAG, "nativeFun_toPay: " + param);
        // payWay may be a number or a string holding an integer; a missing value counts as 0. 1 goes to
        // wxPayActionEvent, 2 to aliPayActionEvent, and any other value does nothing. The whole
        // JSON is passed on.
        int payWay = JSON.parseObject(param).getIntValue("payWay");
        if (payWay == 1) {
            mCallBack.wxPayActionEvent(param);
        } else if (payWay == 2) {
            mCallBack.aliPayActionEvent(param);
        }

    }

    @JavascriptInterface
    public void nativeFun_downLoad(String param) {
        TLogHelper.warn(TAG, "nativeFun_downLoad: " + param);
        mCallBack.downloadUrlsEvent(param);
    }

    /**
     * The payload goes on to playRecordEvent unparsed, so any JSON parsing is up to the receiver.
     */
    @JavascriptInterface
    public void nativeFun_sendUrl(String param) {
        TLogHelper.warn(TAG, "nativeFun_sendUrl json: " + param);
        mCallBack.playRecordEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_stopPlay(String param) {
        TLogHelper.warn(TAG, "nativeFun_stopPlay json: " + param);
        // Like the stop and cancel recording handlers below, this one only logs the JSON, and its
        // callback takes no argument.
        mCallBack.pauseRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_record(String param) {
        TLogHelper.warn(TAG, "nativeFun_record: " + param);
        mCallBack.startRecordEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_stopRecord(String param) {
        TLogHelper.warn(TAG, "nativeFun_stopRecord: " + param);
        mCallBack.stopRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_cancelRecord(String param) {
        TLogHelper.warn(TAG, "nativeFun_cancelRecord: " + param);
        mCallBack.cancelRecordEvent();
    }

    @JavascriptInterface
    public void nativeFun_enterExam(String param) {
        TLogHelper.warn(TAG, "nativeFun_enterExam: " + param);
        mCallBack.homeToExamEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_enterExamDetails(String param) {
        TLogHelper.warn(TAG, "nativeFun_enterExamDetails: " + param);
        mCallBack.homeToExamDetailsEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_enterVipCenter(String param) {
        TLogHelper.warn(TAG, "nativeFun_enterVipCenter: " + param);
        mCallBack.h5EnterVipCenterEvent(param);
    }

    @JavascriptInterface
    public void nativeFun_backToNative(String param) {
        TLogHelper.warn(TAG, "nativeFun_backToNative: " + param);
        mCallBack.backToNativeEvent(param);
    }


}
