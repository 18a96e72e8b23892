/*
 * Wraps a SingEngine speech-scoring engine for dubbing. initEngine builds the engine on a
 * background thread. The start, stop and cancel methods drive a recording, and the engine's
 * ResultListener events are passed on to every registered SingCallBack. The engine reference is
 * shared between the init thread and the callers, so it is volatile and each recording method
 * checks it for null first. Only the ready, result, record-stop and end events are forwarded; the
 * other listener events are ignored.
 */
package com.ixnevel.dubbing.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配音评测引擎封装
 */
public class EngineManager implements ResultListener {

    /**
     * Context passed to SingEngine.newInstance, and used to find the default wav path when a
     * caller gives none.
     */
    public Context mContext;

    private volatile SingEngine mSingEngine;

    public EngineManager(Context context) {
        mContext = context;
    }


    /**
     * Plain list kept in registration order: a callback added twice is notified twice, and remove
     * drops only its first occurrence. Dispatch iterates the list directly, so a callback that
     * adds or removes listeners while it is being notified makes the iterator throw
     * ConcurrentModificationException.
     */
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();


    public void addSingCallBack(SingCallBack singCallBack) {
        mSingCallBackList.add(singCallBack);
    }

    public void removeSingCallBack(SingCallBack singCallBack) {
        mSingCallBackList.remove(singCallBack);
    }

    /**
     * Creates and configures the engine on a new background thread and returns at once. Until
     * mSingEngine is assigned, the recording methods do nothing and getWavPathDir returns null.
     * It is assigned once configured and before createEngine, so a recording started while the
     * engine is still being built is answered with error 60002. Exceptions are only printed, so
     * the field may stay null.
     */
    public void initEngine() {
        new Thread() {

            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(mContext);
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);// 设置引擎类型
                    engine.setOpenVad(false, null);
                    engine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        engine.setHttpsDNSRequest();
                    }
                    // The listener is attached before createEngine so that the onReady event from
                    // creation reaches the registered callbacks.
                    engine.setListener(EngineManager.this);
                    JSONObject jsonObject = engine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());// 构造引擎初始化参数
                    engine.setNewCfg(jsonObject);
                    mSingEngine = engine;
                    engine.createEngine(); // 创建评测引擎
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    public void onResult(JSONObject jsonObject) {
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.OnResult(jsonObject);
        }
    }

    @Override
    public void onReady() {
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.OnReadyCompelete();
        }
    }

    /**
     * Voice-activity timeouts, recording buffers, volume, playback completion, length overrun and
     * begin events are all dropped here, so callbacks never hear of them.
     */
    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {

    }

    @Override
    public void onUpdateVolume(int i) {

    }

    @Override
    public void onPlayCompeleted() {

    }


    @Override
    public void onRecordStop() {
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.onRecordStop();
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.onEnd(resultBody);
            // OnError follows onEnd for every end event whatever the code is, so a listener must
            // check errorNo itself to tell one outcome from another; for example, a code of 0
            // arrives as "0".
            int errorCode = resultBody.getCode();
            String message = resultBody.getMessage();
            singCallBack.OnError(String.valueOf(errorCode), message);
        }
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onBegin() {

    }


    /**
     * 开启录音
     */
    public void startRecord(String content, String voiceType) {
        startRecord(content, voiceType, null);
    }

    /**
     * 开启录音
     */
    public void startRecord(String content, String voiceType, String wavPath) {
        if (mSingEngine != null) {
            try {
                JSONObject params = new JSONObject();
                // Calling trim on a null voiceType or content throws NullPointerException, which
                // the catch below only prints, so no recording starts.
                params.put("coreType", voiceType.trim());
                params.put("refText", content.trim());
                params.put("rank", 100);
                params.put("attachAudioUrl", 1);
                params.put("symbol", 1);
                params.put("precision", 0.1d);
                params.put("typeThres", BuildConfigs.getInstance().getDubbingTypeThres());
                String userId = UserInfoConfigs.getInstance().getUserId();
                // The start config is built with the current user id and installed before the wav
                // path is set and start runs, so start uses this call's parameters.
                JSONObject startJson = mSingEngine.buildStartJson(userId, params);
                mSingEngine.setStartCfg(startJson);
                // A null or empty wavPath falls back to SingEngine's default path for mContext.
                if (TextUtils.isEmpty(wavPath)) {
                    wavPath = SingEngine.getWavDefaultPath(mContext);
                }
                mSingEngine.setWavPath(wavPath);
                mSingEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 终止录音
     */
    public void stopRecord() {
        // Before the engine exists this does nothing, so a stop issued during initialization is
        // silently dropped.
        if (mSingEngine != null) {
            mSingEngine.stop();
        }
    }


    /**
     * 取消录音
     */
    public void cancelRecord() {
        if (mSingEngine != null) {
            mSingEngine.cancel();
        }
    }


    /**
     * 获取wav文件路径
     */
    public String getWavPathDir() {
        String wavPath = null;
        if (mSingEngine != null) {
            wavPath = mSingEngine.getWavPath();
        }
        return wavPath;
    }


    /**
     * Receives the events that EngineManager forwards. Dispatch is a direct call, so these methods
     * run on whatever thread the engine uses for its listener calls.
     */
    public interface SingCallBack {

        void OnError(String errorNo, String error);

        void OnReadyCompelete();

        void OnResult(JSONObject jsonObject);

        void onEnd(ResultBody endData);

        void onRecordStop();

    }

}
