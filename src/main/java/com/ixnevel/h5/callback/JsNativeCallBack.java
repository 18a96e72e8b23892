package com.ixnevel.h5.callback;

/**
 * What a page asks of the app through WebViewJavascriptBridge ("WebNativeBridge"). Each method
 * receives the JSON string the page passed, where the bridge hands one on.
 */
public interface JsNativeCallBack {

    /** nativeFun_tokenOverdue */
    void tokenOutTimeEvent();

    /** nativeFun_controlBar: {"isShow":bool} */
    void nativeFunControlBarEvent(String msg);

    /** nativeFun_changeColor: {"color":"1"} resets the status bar */
    void nativeFunChangeColorEvent(String msg);

    /** nativeFun_toPay with payWay "1" */
    void wxPayActionEvent(String msg);

    /** nativeFun_toPay with payWay "2" */
    void aliPayActionEvent(String msg);

    /** nativeFun_downLoad: {url[], h5Param, callBack} */
    void downloadUrlsEvent(String msg);

    /** nativeFun_sendUrl: {callBack, request_id, url, type} */
    void playRecordEvent(String msg);

    /** nativeFun_stopPlay */
    void pauseRecordEvent();

    /** nativeFun_record: {refText, coreType[, callBack]} */
    void startRecordEvent(String msg);

    /** nativeFun_stopRecord */
    void stopRecordEvent();

    /** nativeFun_cancelRecord */
    void cancelRecordEvent();

    /** nativeFun_enterExam: {id, taskId, taskName} */
    void homeToExamEvent(String msg);

    /** nativeFun_enterExamDetails: {resultId} */
    void homeToExamDetailsEvent(String msg);

    /** nativeFun_enterVipCenter */
    void h5EnterVipCenterEvent(String msg);

    /** nativeFun_backToNative */
    void backToNativeEvent(String msg);
}
