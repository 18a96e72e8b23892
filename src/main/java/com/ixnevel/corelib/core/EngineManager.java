/*
 * Wraps one cloud SingEngine. initEngine configures and creates it on a background thread, and
 * startRecord sends the start settings and begins a recording. Stop, cancel, playback,
 * re-evaluation and delete all act on that same engine. As the engine's ResultListener, the class
 * passes each result, ready, record-stop and end event to every SingCallBack in its list, in the
 * order they were added. Every engine action is skipped while mSingEngine is null, so calls made
 * before initEngine has assigned it do nothing.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EngineManager implements ResultListener {
    /**
     * Volatile so that the assignment made on the setup thread is seen by callers on other
     * threads; null until initEngine has configured an engine.
     */
    private volatile SingEngine mSingEngine;

    /**
     * Callbacks get every event in insertion order. Adding the same callback twice makes it
     * receive each event twice, and remove drops only the first occurrence.
     */
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();

    public Context mContext;

    /**
     * True after a start call returns without throwing, and false after stop, cancel or delete;
     * end and error events from the engine leave it unchanged.
     */
    private boolean mIsStarted;

    private OnSwitchEvaluationAddressListener mEvaluationAddressListener;

    private boolean mIsStartSwitchUrl;
    public EngineManager(Context context) {
        this.mContext = context;
    }

    public void setEvaluationAddressListener(OnSwitchEvaluationAddressListener listener) {
        this.mEvaluationAddressListener = listener;
    }

    public void addSingCallBack(SingCallBack singCallBack) {
        mSingCallBackList.add(singCallBack);
    }

    public void removeSingCallBack(SingCallBack singCallBack) {
        mSingCallBackList.remove(singCallBack);
    }

    /**
     * Setup runs on a new background thread and returns at once. mSingEngine is assigned once the
     * engine is configured and before createEngine runs, so a non-null engine does not mean it is
     * ready; readiness arrives through onReady.
     */
    public void initEngine() {
        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(mContext);
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);
                    engine.setOpenVad(false, null);

                    engine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    // 设置开启评测自动切换地址
                    engine.setOpenEvalStability(true);
                    // 设置开启DNS解析
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        engine.setHttpsDNSRequest();
                    }

                    // The listener is set before createEngine so that the ready and result events
                    // from the new engine reach this manager.
                    engine.setListener(EngineManager.this);

                    JSONObject jsonObject = engine.buildInitJson(BuildConfigs
                            .getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());
                    engine.setNewCfg(jsonObject);
                    mSingEngine = engine;
                    engine.createEngine();
                } catch (Exception e) {
                    // A setup failure is printed and reported to every registered callback.
                    e.printStackTrace();
                    // The exception's simple class name is used as the error code, so a
                    // JSONException is reported with code "JSONException" and its message.
                    for (SingCallBack singCallBack : mSingCallBackList) {
                        singCallBack.OnError(e.getClass().getSimpleName(), e.getMessage());
                    }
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
            singCallBack.OnReadyComplete();
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onRecordStop() {
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.onRecordStop();
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        // Each callback gets onEnd, then OnError with the result code turned into text; for
        // example, a code of 42 is reported as OnError("42", message).
        for (SingCallBack singCallBack : mSingCallBackList) {
            singCallBack.onEnd(resultBody);
            int code = resultBody.getCode();
            String msg = resultBody.getMessage();
            singCallBack.OnError(String.valueOf(code), msg);
        }
    }

    /**
     * Records to the engine's default path.
     */
    public void startRecord(String refText, String coreType) {
        startRecord(refText, coreType, null);
    }

    /**
     * Does nothing without an engine. A null refText or coreType throws inside the try, so the
     * error is only printed, start is not called and mIsStarted keeps its old value.
     */
    public void startRecord(String refText, String coreType, String wavPath) {
        if (mSingEngine != null) {
            try {
                JSONObject argsObj = new JSONObject();
                argsObj.put("coreType", coreType.trim());
                argsObj.put("refText", refText.trim());
                argsObj.put("rank", 100);// 100：百分制、5：五分制
                argsObj.put("attachAudioUrl", 1);
                argsObj.put("symbol", 1);
                // The same user id goes into the arguments and is also passed as the first
                // argument of buildStartJson.
                String mUserID = UserInfoConfigs.getInstance().getUserId();
                argsObj.put("userid", mUserID);
                JSONObject jsonObject = mSingEngine.buildStartJson(mUserID, argsObj);
                mSingEngine.setStartCfg(jsonObject);
                // A null or empty wavPath falls back to SingEngine's default path for this
                // context.
                if (TextUtils.isEmpty(wavPath)) {
                    mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mSingEngine.setWavPath(wavPath);
                }

                mSingEngine.start();
                mIsStarted = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void stopRecord() {
        if (mSingEngine != null) {
            mSingEngine.stop();
            mIsStarted = false;
        }
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Ends the session through cancelQuiet rather than stop, and also clears the started flag.
     */
    public void cancelRecord() {
        if (mSingEngine != null) {
            mSingEngine.cancelQuiet();
            mIsStarted = false;
        }
    }

    /**
     * deleteSafe leaves the field holding the engine, so later calls still pass the null checks.
     */
    public void deleteEngine() {
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
            mIsStarted = false;
        }
    }

    public void playBack() {
        if (mSingEngine != null) {
            mSingEngine.playback();
            return;
        }

    }

    public void stopPlayBack(){
        if (mSingEngine != null){
            mSingEngine.stopPlayBack();
        }
    }

    /**
     * Shows the toast first, then re-runs evaluation on the last recorded file through
     * startWithPCM. If that file no longer exists, nothing is evaluated after the toast.
     */
    public void performReevaluate() {
        if (mSingEngine != null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
            String wavPath = mSingEngine.getWavPath();
            if (FileUtil.isExisted(wavPath)) {
                mSingEngine.startWithPCM(wavPath);
            }
        }
    }

    /**
     * Returns the engine's current recording path, or null before an engine exists.
     */
    public String getWavPathDir(){
        if (mSingEngine != null){
            return mSingEngine.getWavPath();
        }
        return null;
    }

    /**
     * The volume, playback-completion, raw-buffer, VAD-timeout and length-out events are received
     * here but not passed on to the callbacks.
     */
    @Override
    public void onUpdateVolume(int i) {
    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int i) {
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordLengthOut() {

    }

    /**
     * 切换评测URL回调
     */
    public interface OnSwitchEvaluationAddressListener {
        void onSwitchStartChangeUrl();

        void onSwitchEndNoNet();

        void onSwitchEndChangeUrl();
    }


    /**
     * Receives the engine events. OnError also carries setup failures from initEngine and every
     * end event from onEnd.
     */
    public interface SingCallBack {
        void OnResult(JSONObject jsonObject);

        void OnError(String errCode, String errMsg);

        void onEnd(ResultBody resultBody);

        void OnReadyComplete();

        void onRecordStop();
    }
}
