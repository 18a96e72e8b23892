/*
 * Wraps one SingEngine cloud evaluation engine and forwards its events to a single
 * IEvaluateHelper. The constructor takes the application context and calls initEngine, which
 * builds and configures the engine on a new background thread. The engine may be fed only after
 * onReady has reached engineReady. startAudioEvaluate feeds a local audio file.
 * onGetEvalRequestId, onResult and onEnd then report the request id, the result and the end
 * status. mSingEngine is assigned on the worker thread and read on the caller's thread.
 * removeEvaluateHelper drops the listener and deletes the engine.
 */
package com.ixnevel.corelib.core.evaluation;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.ResultListener;

import org.json.JSONObject;

/**
 * 评测引擎
 */
public class XSUploadEngineHelper implements
        EvalReturnRequestIdCallback, ResultListener {

    private static final String TAG = "XSUploadEngineHelper";

    /**
     * Becomes null after removeEvaluateHelper, which is why every forwarding callback checks it
     * first.
     */
    private IEvaluateHelper mEvaluateHelper;

    private Context mContext;
    /**
     * Null until the worker thread assigns it, and null again after releaseEngine.
     */
    private SingEngine mSingEngine;

    public XSUploadEngineHelper(IEvaluateHelper evaluateHelper) {
        mContext = BuildConfigs.getInstance().getApplication();
        this.mEvaluateHelper = evaluateHelper;
        initEngine();
    }

    public void removeEvaluateHelper() {
        this.mEvaluateHelper = null;
        releaseEngine();
    }

    private void releaseEngine() {
        // The field is copied to a local and set to null before delete, so a concurrent
        // startAudioEvaluate sees null rather than a deleted engine.
        SingEngine engine = mSingEngine;
        mSingEngine = null;
        if (engine != null) {
            engine.delete();
        }
    }

    public interface IEvaluateHelper {

        // 引擎ready 可以评测
        void engineReady();

        // 评测结果
        void onEvaluateSuccess(JSONObject obj);

        // 评测错误
        void onEvaluateError(String requestId, int errorCode, String message);

        // 评测开始
        void engineEvaluateStart(String requestId);
    }

    /**
     * 初始化评测引擎
     */
    public void initEngine() {
        // Each call starts its own thread. A second call first releases the engine built by the
        // previous one.
        new Thread() {
            public void run() {
                try {
                    releaseEngine();
                    // The field is set before configuration ends, so the null check in
                    // startAudioEvaluate passes from here on even though the engine is not ready
                    // until onReady.
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setOpenVad(false, null);
                    String url = BuildConfigs.getInstance().getEngineServerUrl();
                    mSingEngine.setServerAPI(url);//云端接口
                    mSingEngine.setOpenEvalStability(true);//启动评测平滑
                    mSingEngine.setListener(XSUploadEngineHelper.this);
                    mSingEngine.setEvalReturnRequestIdCallback(XSUploadEngineHelper.this);

                    // The HTTPS DNS request is switched on only when this build flag is set.
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        mSingEngine.setHttpsDNSRequest();
                    }
                    // 1 设置服务器后台超时时间
                    mSingEngine.setServerTimeout(60L);
                    // 3 创建评测引擎入参json
                    JSONObject initJson = mSingEngine.buildInitJson(
                            BuildConfigs.getInstance().getEngineAppKey(), BuildConfigs.getInstance().getEngineAppSecret());
                    mSingEngine.setNewCfg(initJson);

                    // 4 初始化评测引擎，等待引擎ready之后才能使用评测接口
                    mSingEngine.createEngine();
                } catch (Exception e) {
                    // A failure is only printed, so engineReady is never called and the listener
                    // gets no error.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 开始评测 param 参数
     */
    public boolean startAudioEvaluate(JSONObject param, String audioPath) {
        // This only checks that an engine exists, not that onReady has fired.
        if (mSingEngine == null) {
            throw new IllegalStateException("请先初始化引擎 !");
        }
        String result = "";
        try {
            String userId = UserInfoConfigs.getInstance().getUserId();
            // The user id is written into the caller's own param object as well as passed to
            // buildStartJson.
            param.put("userid", userId);
            //3 得到评测请求入参json
            JSONObject feedJson = mSingEngine.buildStartJson(userId, param);
            //4 设置本次评测参数
            mSingEngine.setStartCfg(feedJson);
            LogUtils.errorLogPrint(TAG, "startEvalWithLocalAudio: ");
            // A non-empty return string gives true. Any exception leaves result as "" and gives
            // false.
            result = mSingEngine.startFeedPCM(audioPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(result);
    }

    /**
     * The recording, volume, VAD, buffer and playback callbacks do nothing. Only the result, end,
     * ready and request-id events reach the listener.
     */
    @Override
    public void onRecordStop() {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] audiodata, int length) {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    /**
     * 评测结果返回
     */
    @Override
    public void onResult(JSONObject result) {
        if (mEvaluateHelper != null) {
            mEvaluateHelper.onEvaluateSuccess(result);
        }
    }

    @Override
    public void onBegin() {
    }

    /**
     * 评测结束，回调错误信息
     */
    @Override
    public void onEnd(ResultBody resultBody) {
        // Every non-null end body goes to onEvaluateError, whatever its code, so the listener must
        // judge from the code whether it is a real error.
        if (resultBody != null && mEvaluateHelper != null) {
            mEvaluateHelper.onEvaluateError(resultBody.getRequestId(), resultBody.getCode(), resultBody.getMessage());
        }
    }

    @Override
    public void onReady() {
        if (mEvaluateHelper != null) {
            mEvaluateHelper.engineReady();
        }
    }

    /**
     * 请求Id
     */
    @Override
    public void onGetEvalRequestId(String requestId) {
        if (mEvaluateHelper != null) {
            mEvaluateHelper.engineEvaluateStart(requestId);
        }
    }

}
