/*
 * Owns one cloud speech-evaluation SingEngine and passes its ResultListener callbacks on to
 * registered SingCallBack listeners. initEngine configures the engine on a background thread and
 * publishes it only after createEngine returns. Until then every record and playback method does
 * nothing. Recording sends a JSON config with the reference text and core type. The engine's
 * result, record-stop, ready and end events then go to each listener in registration order.
 */
package com.ixnevel.h5.core;

import android.content.Context;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EngineManager implements ResultListener {

    public Context mContext;
    private volatile SingEngine mSingEngine;
    /**
     * Becomes true only after start returns without an exception. It becomes false after stop,
     * cancel or delete.
     */
    private boolean mIsStarted;
    /**
     * A plain ArrayList that is iterated directly, so adding or removing a callback from inside a
     * callback throws ConcurrentModificationException.
     */
    private List<SingCallBack> mSingCallBackList = new ArrayList<>();
    private boolean mIsStartSwitchUrl;
    private OnSwitchEvaluationAddressListener mEvaluationAddressListener;

    public EngineManager(Context context) {
        this.mContext = context;
    }

    public void setEvaluationAddressListener(OnSwitchEvaluationAddressListener evaluationAddressListener) {
        this.mEvaluationAddressListener = evaluationAddressListener;
    }

    /**
     * 切换评测地址回调
     */
    public interface OnSwitchEvaluationAddressListener {

        void onSwitchStartChangeUrl();

        void onSwitchEndChangeUrl();

        void onSwitchEndNoNet();
    }


    /**
     * 评测结果结果回调
     */
    public interface SingCallBack {


        /**
         * 评测结果回调
         */
        void OnResult(JSONObject jsonObject);

        /**
         * 错误结果回调
         */
        void OnError(String code, String msg);

        /**
         * 录音按结束
         */
        void onRecordStop();

        /**
         * 评测结束回调
         */
        void onEnd(ResultBody resultBody);

        /**
         * 引擎准备阶段完成，采用回调通知方式
         */
        void OnReadyComplete();
    }

    public void addSingCallBack(SingCallBack callBack) {
        mSingCallBackList.add(callBack);
    }

    public void removeSingCallBack(SingCallBack callBack) {
        mSingCallBackList.remove(callBack);
    }


    /**
     * Each call starts a new thread and builds a new engine. If any step throws, the exception is
     * printed and mSingEngine keeps its previous value.
     */
    public void initEngine() {
        new Thread() {
            @Override public void run() {
                try {
                    // 创建synEngine实例.
                    SingEngine engine = SingEngine.newInstance(mContext);
                    // 设置引擎类型为云端
                    engine.setServerType(CoreProvideTypeEnum.CLOUD);
                    // 关闭VAD
                    engine.setOpenVad(false, null);
                    // 设置服务器的地址
                    engine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    // 设置稳定性 true为开启，false为关闭
                    engine.setOpenEvalStability(true);
                    // 设置超时时长
                    engine.setServerTimeout(5L);
                    // 评测引擎结果监听回调 所有回调均在次监听中处理
                    engine.setListener(EngineManager.this);
                    //拼接初始化配置参数
                    JSONObject mJsonObj = engine.buildInitJson(BuildConfigs.getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());
                    engine.setNewCfg(mJsonObj);
                    // 启动评测引擎
                    engine.createEngine();
                    // Assigned last, through the volatile field, so other threads see the engine
                    // only once it is fully configured and created.
                    mSingEngine = engine;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 评测引擎成功返回
     */
    @Override public void onResult(JSONObject jObject) {
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack singCallBack = iterator.next();
            singCallBack.OnResult(jObject);
        }
    }


    /**
     * 评测引擎结束返回
     */
    @Override public void onEnd(ResultBody resultBody) {
        // Every listener gets onEnd and then OnError with resultBody's code as a string and its
        // message, whatever that code is.
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack singCallBack = iterator.next();
            singCallBack.onEnd(resultBody);
            int errorCode = resultBody.getCode();
            String errorMsg = resultBody.getMessage();
            singCallBack.OnError(String.valueOf(errorCode), errorMsg);
        }
    }


    /**
     * 开始录音
     */
    public void startRecord(String refText, String type) {
        // A null path makes the engine record to its default wav path.
        startRecord(refText, type, null);
    }

    /**
     * 开始录音
     */
    private void startRecord(String refText, String type, String path) {
        // Does nothing, and leaves mIsStarted unchanged, until initEngine has published the
        // engine.
        if (mSingEngine != null) {
            try {
                //录音参数评测

                JSONObject user_info = new JSONObject();
                // A null type or refText throws here; the catch below prints it, and recording
                // does not start.
                user_info.put("coreType", type.trim());
                user_info.put("refText", refText.trim());
                user_info.put("rank", 100);
                user_info.put("attachAudioUrl", 1);
                user_info.put("symbol", 1);
                String    user_id   = UserInfoConfigs.getInstance().getUserId();
                user_info.put("userid", user_id);
                // The same user id goes both inside user_info and into the start JSON.
                JSONObject startJson = mSingEngine.buildStartJson(user_id, user_info);
                mSingEngine.setStartCfg(startJson);
                // TextUtils.isEmpty treats null and the empty string alike, so both fall back to
                // the default path.
                if (TextUtils.isEmpty(path)) {
                    mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mSingEngine.setWavPath(path);
                }

                mSingEngine.start();
                mIsStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录音
     */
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
     * 取消录音
     */
    public void cancelRecord() {
        if (mSingEngine != null) {
            mSingEngine.cancel();
            mIsStarted = false;
        }
    }

    /**
     * 销毁引擎
     */
    public void deleteEngine() {
        // The field keeps its reference after deleteSafe, so later calls still reach the deleted
        // engine.
        if (mSingEngine != null) {
            mSingEngine.deleteSafe();
            mIsStarted = false;
        }
    }

    /**录音开始的时候会回调
     * */
    @Override public void onBegin() {}

    /**
     * 更新音量之后立即回调
     */
    @Override public void onUpdateVolume(int i) {
    }

    /**
     * 录音结束的时候回调
     */
    @Override public void onRecordStop() {
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack singCallBack = iterator.next();
            singCallBack.onRecordStop();
        }
    }

    @Override public void onRecordLengthOut() {

    }

    @Override public void onBackVadTimeOut() {}

    /**
     * 引擎准备完成
     */
    @Override public void onReady() {
        // Signals readiness after each engine setup, through OnReadyComplete on every listener.
        Iterator<SingCallBack> iterator = mSingCallBackList.iterator();
        while (iterator.hasNext()) {
            SingCallBack singCallBack = iterator.next();
            singCallBack.OnReadyComplete();
        }
    }


    @Override public void onRecordingBuffer(byte[] data, int length) {
    }


    /**无声音的时候会回调*/
    @Override public void onFrontVadTimeOut() {

    }

    @Override public void onPlayCompeleted() {

    }


    /**播放录音*/
    public void playBack() {
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }

    /**停止播放录音*/
    public void stopPlayBack() {
        if (mSingEngine != null) {
            mSingEngine.stopPlayBack();
        }
    }

    /**点击重新评测的时候，调用此方法**/
    public void performReevaluate() {
        // Shows a toast and then re-submits the last recorded wav file through startWithPCM, but
        // only if that file still exists; mIsStarted is not changed.
        if (mSingEngine != null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
            String wavPath = mSingEngine.getWavPath();
            if (FileUtil.isExisted(wavPath)) {
                mSingEngine.startWithPCM(wavPath);
            }
        }
    }

    /**获取当前录音本地存在的路径*/
    public String getWavPathDir() {
        // Returns null until the engine has been published.
        if (mSingEngine != null) {
            return mSingEngine.getWavPath();
        }
        return null;
    }

}
