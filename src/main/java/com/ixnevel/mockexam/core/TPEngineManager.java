/*
 * Wraps a SingEngine speech-evaluation engine. initSingEnge configures and creates it on a
 * background thread behind a loading dialog, and onReady later marks it usable. startRecord,
 * stopRecord and cancelRecord do nothing until then. Each request id from onGetEvalRequestId is
 * kept in a synchronized set. onResult forwards only results whose id is in the set. onEnd
 * forwards every end event and removes the id if it was tracked.
 */
package com.ixnevel.mockexam.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.ResultListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TLogHelper;

/**
 * The engine calls this object back through both interfaces, registered via setListener and
 * setEvalReturnRequestIdCallback during initialisation.
 */
public class TPEngineManager implements EvalReturnRequestIdCallback, ResultListener {

    private static final String TAG = "TPEngineManager";


    private Context mContext;
    private SingEngine mEngine;
    private IEngineResultCallback mIEngineResultCallback;
    private IEngineEndCallback mIEngineEndCallback;
    /**
     * False until onReady; start, stop and cancel calls made before then are silently dropped.
     */
    private boolean mIsInitFinish;
    /**
     * Wrapped with synchronizedSet so each single add, contains or remove is atomic across
     * threads.
     */
    private Set<String> mEvalSets;


    public TPEngineManager(Context context) {
        mContext = context;
        mEvalSets = Collections.synchronizedSet(new HashSet<>());
    }

    /**
     * The dialog opened here is closed by onReady on success, or by the catch block if any setup
     * step throws.
     */
    public void initSingEnge() {
        showDialog();
        new Thread() {
            public void run() {
                try {
                    mEngine = SingEngine.newInstance(mContext);
                    mEngine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    mEngine.setListener(TPEngineManager.this);
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        mEngine.setHttpsDNSRequest();
                    }
                    mEngine.setServerTimeout(10);
                    mEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mEngine.setOpenVad(false, null);
                    mEngine.setEvalReturnRequestIdCallback(TPEngineManager.this);
                    JSONObject initObject = mEngine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());
                    // The init config is applied before createEngine is called; readiness is
                    // reported asynchronously through onReady.
                    mEngine.setNewCfg(initObject);
                    mEngine.createEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtilsV1.closeLoadingDialog();
                }
            }
        }.start();
    }

    private void showDialog() {
        if (mContext != null) {
            DialogUtilsV1.showLoadingDialog(mContext, "初始化引擎...");
        }
    }

    /**
     * Unlike startRecord this has no readiness or null check, so it must only be called after
     * onReady.
     */
    public void startRecordForConfig(JSONObject jsonObject) {
        configStartParam(jsonObject);
        mEngine.start();
    }

    /**
     * Same setup as startRecordForConfig, but hands pcmFileName to startWithPCM instead of calling
     * start.
     */
    public void startWithPcmRecordForConfig(JSONObject jsonObject, String pcmFileName) {
        configStartParam(jsonObject);
        mEngine.startWithPCM(pcmFileName);
    }

    /**
     * 配置开始参数
     */
    private void configStartParam(JSONObject jsonObject) {
        // Adds userid to the caller's JSON object in place. On JSONException the error is printed
        // and the caller still starts the engine with whatever start config it had before.
        try {
            String uid = UserInfoConfigs.getInstance().getUserId();
            jsonObject.put("userid", uid);
            JSONObject attachJson = mEngine.buildStartJson(uid, jsonObject);
            mEngine.setStartCfg(attachJson);
            mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getLastAudioPath() {
        // Returns the wav path set by the most recent start configuration.
        LogUtils.errorLogPrint(TAG, "getLastAudioPath " + mEngine.getWavPath());
        return mEngine.getWavPath();
    }

    public void startRecord(String text, String type) {
        startRecord(text, type, null);
    }

    // customOutPath 为空时使用默认录音路径，否则使用自定义路径
    public void startRecord(String text, String type, String customOutPath) {
        // Text " Hello " is sent as "Hello". A null text or type throws inside the try and is only
        // printed, so nothing starts.
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coreType", type.trim());
                jsonObject.put("refText", text.trim());
                jsonObject.put("rank", 100);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("symbol", 1);
                String uid = UserInfoConfigs.getInstance().getUserId();
                jsonObject.put("userid", uid);
                JSONObject attachJson = mEngine.buildStartJson(uid, jsonObject);
                mEngine.setStartCfg(attachJson);
                if (TextUtils.isEmpty(customOutPath)) {
                    mEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mEngine.setWavPath(customOutPath);
                }
                mEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    public void cancelRecord() {
        if (!mIsInitFinish) {
            return;
        }
        if (mEngine != null) {
            // Unlike stopRecord, this calls cancelQuiet on the engine.
            mEngine.cancelQuiet();
        }
    }

    public void deleteEngine() {
        // Both callbacks are cleared before deleteSafe, so events the engine raises afterwards
        // reach no listener.
        if (mEngine != null) {
            mIEngineResultCallback = null;
            mIEngineEndCallback = null;
            mEngine.deleteSafe();
        }
    }

    /**
     * Volume, record-stop and buffer events are ignored.
     */
    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onBegin() {
        TLogHelper.warn(TAG, "onBegin");
    }

    @Override
    public void onRecordingBuffer(byte[] data, int size) {

    }

    @Override
    public void onResult(JSONObject result) {
        LogUtils.errorLogPrint(TAG, "onResult: " + result);
        // A result with no request_id yields an empty string, which is never added to the set, so
        // that result is dropped.
        String tokenId = result.optString("request_id");
        // Only ids registered through onGetEvalRequestId are delivered. A delivered id is removed
        // from the set; other pending ids stay tracked.
        if (mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            if (mIEngineResultCallback != null) {
                mIEngineResultCallback.onResult(result);
            }
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        TLogHelper.warn(TAG, "onFrontVadTimeOut");
    }

    @Override
    public void onBackVadTimeOut() {
        TLogHelper.warn(TAG, "onBackVadTimeOut");
    }

    @Override
    public void onRecordLengthOut() {
        TLogHelper.warn(TAG, "onRecordLengthOut");
    }


    @Override
    public void onReady() {
        // Unlocks the recording methods and closes the dialog opened by initSingEnge.
        mIsInitFinish = true;
        TLogHelper.warn(TAG, "onReady");
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void onPlayCompeleted() {
        TLogHelper.warn(TAG, "onPlayCompeleted");
    }

    public void setIEngineResultCallback(IEngineResultCallback IEngineResultCallback) {
        mIEngineResultCallback = IEngineResultCallback;
    }

    public void setIEngineEndCallback(IEngineEndCallback IEngineEndCallback) {
        mIEngineEndCallback = IEngineEndCallback;
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        LogUtils.errorLogPrint(TAG, "onEnd: ResultBody " + resultBody.toString());
        String tokenId = resultBody.getRequestId();
        // Removing the id here means that if the engine ends a request before its result arrives,
        // onResult no longer finds the id and drops that result.
        if (!TextUtils.isEmpty(tokenId) && mEvalSets.contains(tokenId)) {
            mEvalSets.remove(tokenId);
            int code = resultBody.getCode();
            String msg = resultBody.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(tokenId, code, msg);
            }
        } else {
            int code = resultBody.getCode();
            String msg = resultBody.getMessage();
            if (mIEngineEndCallback != null) {
                mIEngineEndCallback.onEnd(tokenId, code, msg);
            }
        }

    }


    @Override
    public void onGetEvalRequestId(String requestId) {
        // Empty ids are not tracked, and their results are later dropped by onResult, but they are
        // still passed to onEvalTokenId.
        if (!TextUtils.isEmpty(requestId)) {
            mEvalSets.add(requestId);
        }
        if (mIEngineResultCallback != null) {
            mIEngineResultCallback.onEvalTokenId(requestId);
        }
    }

}
