/*
 * Wraps a cloud speech-evaluation engine. It builds the engine on a background thread, starts
 * recordings or replays saved audio for scoring, forwards the engine's recording and result events
 * to one XSSoundCallBack, and retries failed evaluations. startRecord and startEvalWithLocalAudio
 * refuse to start until the engine's onReady callback has set isInitOk. Each accepted request id
 * is kept in mEvalSets, so onResult delivers only results for the current attempt, while
 * per-request retry counts live in evaluateResponseSets. Failures come in through onEnd, which
 * drives handleReEvalResult, or through the countdown started by stopRecord, which drives
 * handleReEvalResultV1. Both restart evaluation from the saved audio file until the retry limit is
 * reached, or, in infinite mode, until the network works again.
 */
package com.ixnevel.corelib.core.evaluation;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSoundErrorUtils;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.SingEngine;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.ResultListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TLogHelper;
import unnamed.DialogFactory;

/**
 * 语音引擎辅助类
 */
public class XSSoundEngineHelper implements
        EvalReturnRequestIdCallback,
        ResultListener {

    private final static String TAG = "XSSoundEngineHelper";
    public Context mContext;
    /**
     * Request ids whose results onResult will deliver. It is cleared whenever evaluation is
     * cancelled, restarted or given up, so late results for older ids are dropped. It is
     * synchronized because engine callbacks, timers and helper threads all touch it.
     */
    private Set<String> mEvalSets;  // 评测id集合
    /**
     * Most recent non-empty request id from the engine; used only for logging and by getTokenId.
     */
    private String tokenId;
    /**
     * Sentinel value for evalLimitNum that turns on endless retrying, a 10 second result timeout
     * and waiting for the network to return.
     */
    public static final int EVAL_LIMIT_INFINITE = -1;   // 无限评测
    private final int RE_EVAL_LIMIT_NUM = 1;   //默认重新评测次数

    /**
     * 评测重试次数
     */
    private int evalLimitNum = RE_EVAL_LIMIT_NUM;
    /**
     * Counts restarts made by the no-argument performReevaluate in limited mode. Each start call
     * resets it to 0, and isReEvalOverLimit() compares it with evalLimitNum.
     */
    private int reEvalNum;     //重新评测次数

    /**
     * 初始化完成
     */
    private boolean isInitOk;
    /**
     * 录音回调
     */
    private XSSoundCallBack mSoundCallBack;

    /**
     * 录音回调前置，在reay方法之前接收不到
     */
    private OnReadyListener onReadyListener;

    /**
     * 评测流程 监听
     */
    private EvalTaskListener evalTaskListener;

    /**
     * native sdk 接口
     */
    private SingEngine mSingEngine;
    /**
     * Saved audio used for restarts: always in infinite mode, and as the fallback when the engine
     * reports no wav path.
     */
    private String lastEvalPath;    // 评测音频文件

    private Timer timer;
    /**
     * Retry bookkeeping keyed by request id. Every access locks the map itself, which is separate
     * from the lock on this helper.
     */
    private HashMap<String, EvaluateResponse> evaluateResponseSets = new HashMap<>();

    /**
     * Result timeout started by stopRecord and by each restart. onResult cancels it; otherwise
     * onFinish reports a code -1 failure.
     */
    private CountDownTimer mCountDownTimer;


    /**
     * One-shot timer created when the network is down in infinite mode; it retries after 3
     * seconds.
     */
    private Timer mNetTimeTask; // 无限评测， 网络恢复判定

    /**
     * The engine is created asynchronously, so mSingEngine may still be null right after
     * construction, and start calls return false until onReady arrives. The countdown built here
     * reads the retry limit now, while it is still the default, so it lasts 7 seconds.
     */
    private XSSoundEngineHelper() {
        this.mContext = BuildConfigs.getInstance().getApplication();
        initEngine();
        mCountDownTimer = createTimeTask();
        mEvalSets = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Each call builds a separate helper with its own engine instance.
     */
    public static XSSoundEngineHelper newInstance() {
        return new XSSoundEngineHelper();
    }

    /**
     * Rebuilds the result timeout so it picks up the current retry limit. Calling it after
     * setEvalLimitNum(EVAL_LIMIT_INFINITE) gives the 10 second timeout instead of 7.
     */
    public void createTimer() {
        mCountDownTimer = createTimeTask();
    }

    public void setEvalTaskListener(EvalTaskListener evalTaskListener) {
        this.evalTaskListener = evalTaskListener;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    public void setLastEvalPath(String lastEvalPath) {
        this.lastEvalPath = lastEvalPath;
    }

    /**
     * 自定义多次重新评测
     *
     * @param evalLimitNum 重新评测的次数；大于0是评测次数重复规定次数，等于-1 是无限重复，小于0 表示不重复
     */
    public void setEvalLimitNum(int evalLimitNum) {
        // With the check reEvalNum >= evalLimitNum, a limit of 1 allows one restart (0 >= 1 is
        // false, then 1 >= 1 is true). A limit of 0, or any negative value other than -1, allows
        // none.
        this.evalLimitNum = evalLimitNum;
    }

    public void setSoundCallBack(XSSoundCallBack pSoundCallBack) {
        this.mSoundCallBack = pSoundCallBack;
    }

    /**
     * 评测错误重新评测时，会调用此方法
     */
    private ReEvalNumListener reEvalNumListener;

    public void setReEvalNumListener(ReEvalNumListener reEvalNumListener) {
        this.reEvalNumListener = reEvalNumListener;
    }

    /**
     * 注释：初始化引擎
     **/
    private void initEngine() {
        // Runs off the caller's thread. Failures are only printed, which leaves the engine unready
        // so isInitOk stays false.
        new Thread() {
            @Override
            public void run() {
                try {
                    mSingEngine = SingEngine.newInstance(mContext);
                    mSingEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                    mSingEngine.setOpenVad(false, null);
                    mSingEngine.setServerAPI(BuildConfigs.getInstance().getEngineServerUrl());
                    mSingEngine.setOpenEvalStability(true);
                    // Registers this helper for both callback interfaces, so every engine event
                    // handled below passes through it.
                    mSingEngine.setListener(XSSoundEngineHelper.this);
                    mSingEngine.setEvalReturnRequestIdCallback(XSSoundEngineHelper.this);
                    if (BuildConfigs.getInstance().isSiZhong()) {
                        mSingEngine.setHttpsDNSRequest();
                    }
                    mSingEngine.setServerTimeout(60L);
                    JSONObject jsonObject = mSingEngine.buildInitJson(
                            BuildConfigs.getInstance().getEngineAppKey(),
                            BuildConfigs.getInstance().getEngineAppSecret());
                    mSingEngine.setNewCfg(jsonObject);
                    // onReady, called back through the listener set above, is what unlocks
                    // startRecord and startEvalWithLocalAudio.
                    mSingEngine.createEngine();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onBegin() {
        if (null != mSoundCallBack) {
            mSoundCallBack.onStartRecord();
        }
    }

    /**
     * Returns true when no request id is being tracked, that is, when nothing is waiting for a
     * result.
     */
    public boolean isEvaluation() {
        return mEvalSets.isEmpty();
    }

    /**
     * Limited mode only; uses the helper-wide reEvalNum counted on the timeout path.
     */
    public boolean isReEvalOverLimit() {
        return !isInfinite() && reEvalNum >= evalLimitNum;
    }

    /**
     * Variant for the onEnd path, which counts retries per request in EvaluateResponse.retryTimes
     * instead of reEvalNum.
     */
    public boolean isReEvalOverLimit(int retryTimes) {
        return !isInfinite() && retryTimes >= evalLimitNum;
    }

    private boolean isInfinite() {
        return evalLimitNum == EVAL_LIMIT_INFINITE;
    }

    @Override
    public void onUpdateVolume(int volume) {
        if (null != mSoundCallBack) {
            mSoundCallBack.onUpdateVolume(volume);
        }
    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onRecordingBuffer(byte[] data, int size) {
        if (null != mSoundCallBack) {
            mSoundCallBack.onRecordingBuffer(data, size);
        }
    }

    @Override
    public void onReady() {
        // Set only here and never cleared, so after deleteEngine later start calls still pass the
        // init check.
        isInitOk = true;
        if (null != mSoundCallBack) {
            mSoundCallBack.onReady();
        }

        if (null != onReadyListener) {
            onReadyListener.onReady();
        }

        // Wakes the thread in handleReEvalResult that waits on the engine object while the engine
        // network is down in infinite mode, so it retries at once instead of after the full 8
        // seconds.
        synchronized (mSingEngine) {
            mSingEngine.notify();
        }
    }

    @Override
    public void onRecordStop() {
        if (null != mSoundCallBack) {
            mSoundCallBack.onRecordStop();
        }
    }

    /**
     * Replaces any entry for the same id with a fresh EvaluateResponse.
     */
    private void putEvaluate(String requestId) {
        synchronized (evaluateResponseSets) {
            evaluateResponseSets.put(requestId, new EvaluateResponse(requestId));
        }
    }

    private void putEvaluate(String requestId, EvaluateResponse response) {
        synchronized (evaluateResponseSets) {
            evaluateResponseSets.put(requestId, response);
        }
    }

    /**
     * Returns null for ids never stored or already deleted.
     */
    public EvaluateResponse getEvaluate(String requestId) {
        synchronized (evaluateResponseSets) {

            return evaluateResponseSets.get(requestId);
        }
    }

    public void deleteEvaluate(String requestId) {
        synchronized (evaluateResponseSets) {
            evaluateResponseSets.remove(requestId);
        }
    }

    public void cleanEvaluateSets() {
        synchronized (evaluateResponseSets) {
            evaluateResponseSets.clear();
        }
    }

    @Override
    public void onGetEvalRequestId(String tokenId) {
        LogUtils.error( tokenId);
        if (!TextUtils.isEmpty(tokenId)) {
            this.tokenId = tokenId;
            mEvalSets.add(tokenId);
        }
        if (null != mSoundCallBack) {
            mSoundCallBack.onEvalTokenId(tokenId);
        }
        //ReEvaluate
        putEvaluate(tokenId);
    }

    @Override
    public void onResult(JSONObject jsonObject) {

        // Empty when the result has no request_id; such results are never delivered.
        String tokenid = jsonObject.optString("request_id");
        LogUtils.errorLogPrint(TAG, "eval onResult tokenId: " + tokenid + " msg: " + jsonObject.toString());
        //ReEvaluate
        deleteEvaluate(tokenid);
        // Only a result for a tracked id is delivered. Clearing the set means a second result for
        // the same attempt, or one arriving after a restart, is ignored. The timeout is cancelled
        // only when a callback is set.
        if (!TextUtils.isEmpty(tokenid) && mEvalSets.contains(tokenid)) {
            mEvalSets.clear();
            if (mSoundCallBack != null) {
                mCountDownTimer.cancel();
                LogUtils.error( "over");
                mSoundCallBack.onResult(jsonObject);
            }
        }
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        String token_id = resultBody.getRequestId();
        LogUtils.errorLogPrint(TAG, "eval onEnd ResultBody tokenId: " + token_id + " msg:" + resultBody.toString());
        if (null != mSoundCallBack) {
            mSoundCallBack.onError(resultBody.getRequestId(), resultBody.getCode(), resultBody.getMessage());
        }
        //ReEvaluate
        EvaluateResponse response = getEvaluate(token_id);
        // Keeps the earlier path when the engine reports none, so synthetic bodies from
        // netErrorBody carry the same path back in.
        if (null != response && !TextUtils.isEmpty(resultBody.getWavPath())) {
            response.audioPath = resultBody.getWavPath();
        }

        // errorCode only ever changes to a nonzero code. Once an attempt for this id has failed,
        // later zero-code reports for the same id still take the failure branches below.
        if (null != response && resultBody.getCode() != 0) {
            response.errorCode = resultBody.getCode();
        }

        // A nonzero code with the wav path "error" ends here with a second onError of code -2 and
        // no retry. A nonzero code with a real file path goes to the next branch, which appends
        // the path to the message and retries.
        if (null != response && !TextUtils.isEmpty(response.audioPath) && response.audioPath.equals("error") && response.errorCode != 0) {
            if (null != mSoundCallBack) {
                mSoundCallBack.onError(token_id, -2, "录音文件异常，请重新录音");
            }
            deleteEvaluate(token_id);
        } else if (null != response && !TextUtils.isEmpty(response.audioPath) && !response.audioPath.equals("error")
                && response.errorCode != 0) {

            if (null != mSoundCallBack) {
                mSoundCallBack.onError(resultBody.getRequestId(), resultBody.getCode(), resultBody.getMessage() + "|" + response.audioPath);
                // Retries only while a callback is set; without one the entry is dropped, so no
                // retry loop continues after deleteEngine.
                handleReEvalResult(response);
            } else {
                deleteEvaluate(token_id);
            }
        }
    }


    /**
     * Discards the success flag of the full overload.
     */
    public void startRecord(String pText, String pCoreType) {
        startRecord(pText, pCoreType, null);
    }

    public boolean startRecord(EvalEntity evalEntity) {
        return startRecord(evalEntity.getText(),
                evalEntity.getType(),
                evalEntity.getPath(),
                evalEntity.getRateScale());
    }

    /**
     * Passes a rate scale of 1.0, which the full overload does not use.
     */
    public boolean startRecord(String pText, String pCoreType, String pathWav) {
        return startRecord(pText, pCoreType, pathWav, 1.0f);
    }

    /**
     * 开始录音
     *
     * @param pText    参考文本
     * @param pCoreType 评测类型
     * @param pathWav  录音保存的路径
     * @param rank     未使用
     * @return 是否可以录音
     */
    public boolean startRecord(String pText, String pCoreType, String pathWav, float rank) {
        // Returns false before onReady or when starting throws. After onReady it returns true
        // even if the engine is missing.
        if (!isInitOk) {
            return false;
        }
        if (mSingEngine != null) {
            try {
                JSONObject jsonEvalCfg = new JSONObject();
                // pText and pCoreType must be non-null. Otherwise trim throws, the exception is
                // printed, the engine is not started and false is returned.
                jsonEvalCfg.put("coreType", pCoreType.trim());
                jsonEvalCfg.put("refText", pText.trim());
                // The fixed 100 is sent whatever rank argument was passed.
                jsonEvalCfg.put("rank", 100);
                jsonEvalCfg.put("attachAudioUrl", 1);
                jsonEvalCfg.put("symbol", 1);
                jsonEvalCfg.put("typeThres", BuildConfigs.getInstance().getTypeThres());
                // The same user id is written into the request config and also passed to
                // buildStartJson.
                String mUserId = UserInfoConfigs.getInstance().getUserId();
                jsonEvalCfg.put("userid", mUserId);
                JSONObject jsonObject = mSingEngine.buildStartJson(mUserId, jsonEvalCfg);
                mSingEngine.setStartCfg(jsonObject);
                // A null or empty path falls back to the engine's default wav location.
                // Limited-mode restarts later read this path back through getWavPath.
                if (TextUtils.isEmpty(pathWav)) {
                    mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
                } else {
                    mSingEngine.setWavPath(pathWav);
                }
                //评测次数
                resetReEval();
                // reEvalNum was zeroed just before this start, so each new recording begins with
                // the full retry budget in limited mode.
                mSingEngine.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a recording from a config built by the caller. It writes the user id into that same
     * object and always saves audio to the engine's default path. Only JSON errors are caught.
     */
    public void startRecordForConfig(JSONObject jsonObject) {
        try {
            String mUserId = UserInfoConfigs.getInstance().getUserId();
            jsonObject.put("userid", mUserId);
            JSONObject start = mSingEngine.buildStartJson(mUserId, jsonObject);
            mSingEngine.setStartCfg(start);
            mSingEngine.setWavPath(SingEngine.getWavDefaultPath(mContext));
            //评测次数
            resetReEval();
            mSingEngine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores an existing audio file without recording. START is reported even when the helper is
     * not ready and false is returned. After the ready check, it returns true even if starting
     * failed.
     */
    public boolean startEvalWithLocalAudio(JSONObject jsonObject, String path) {
        //状态设置
        if (null != evalTaskListener) {
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_START);
        }
        if (!isInitOk) {
            return false;
        }
        if (mSingEngine != null) {
            try {
                String userId = UserInfoConfigs.getInstance().getUserId();
                jsonObject.put("userid", userId);
                JSONObject buildJson = mSingEngine.buildStartJson(userId, jsonObject);
                mSingEngine.setStartCfg(buildJson);
                //评测次数
                resetReEval();
                LogUtils.errorLogPrint(TAG, "startEvalWithLocalAudio: ");

                //状态设置
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_DO_START);
                }
                //重新评测
                String requestId = performReEvaluate("", path);
                // An empty id means the file was missing, and performReEvaluate has already
                // reported NO_FILE. The failure is stored under the fixed key "infinite_first" and
                // handed to handleReEvalResult, so the normal retry and give-up rules apply to it.
                if (TextUtils.isEmpty(requestId)) {
                    EvaluateResponse response = new EvaluateResponse("infinite_first", path);
                    putEvaluate("infinite_first", response);   // 保存
                    handleReEvalResult(response);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /******************************************* 重新评测 *************************************************/
    private void resetReEval() {
        reEvalNum = 0;
    }

    /**
     * 尝试重新评测
     */
    private synchronized String performReEvaluate(String requestId, String path) {
        //状态设置
        if (null != evalTaskListener) {
            // Restarts scoring of a saved file under a new request id and moves the retry count
            // from the entry for requestId to the new one. It returns the new id, or an empty
            // string when there is no engine or the file is missing.
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_PRE_START);
        }
        //重新评测
        if (mSingEngine != null) {
            boolean isInfinite = isInfinite();
            boolean isExist = FileUtil.isExisted(path);
            LogUtils.errorLogPrint(TAG, "评测队列,当前状态正在执行重新评测  " + "音频路径: " + path
                    + "  文件是否存在： " + isExist + " 评测次数" + reEvalNum);
            if (isExist) {
                //提示重新评测
                if (!isInfinite && null == reEvalNumListener) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
                }
                // Clears mEvalSets, so onResult ignores results from the abandoned attempt.
                cancelNative();
                LogUtils.errorLogPrint(TAG, "performReevaluate: ");

                // Feeds the file to the engine and returns the request id of the new attempt.
                String reevaluateId = mSingEngine.startFeedPCM(path);

                TLogHelper.info(TAG, " reevaluateId    " + reevaluateId);

                EvaluateResponse curr = getEvaluate(requestId);

                EvaluateResponse response = getEvaluate(reevaluateId);

                // Example: the old entry has retryTimes 2 and the new id already has an entry, so
                // the new entry gets 3 and the old one is removed. If there is no entry for the
                // new id, the old entry is bumped in place instead.
                if (null != response) {
                    response.requestId = reevaluateId;
                    response.audioPath = path;
                    if (null != curr) {
                        deleteEvaluate(requestId);
                        response.retryTimes = curr.retryTimes;
                    }
                    response.retryTimes += 1;
                    putEvaluate(reevaluateId, response);
                    curr = response;
                } else if (null != curr) {
                    curr.retryTimes += 1;
                }

                //监听不为空返回重新评测次数异步
                if (!isInfinite && null != reEvalNumListener && null != curr) {
                    // Reports the count of whichever entry was updated; skipped when neither entry
                    // exists.
                    reEvalNumListener.reEvalNum(curr.retryTimes, evalLimitNum);
                }

                LogUtils.errorLogPrint(TAG, "评测队列,当前状态 执行重新评测成功  " + "音频路径: " + path + "  文件存在  " + "评测次数" + reEvalNum + "  tokenId :" + tokenId);
                //状态设置
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_WAIT_RESULT);
                }
                return reevaluateId;
            } else {
                //状态设置
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_FILE);
                }
            }
        }
        return "";
    }

    /**
     * The countdown starts as soon as recording stops. If onResult does not arrive in time,
     * onFinish starts the timeout retry path.
     */
    public void stopRecord() {
        if (mSingEngine != null) {
            mSingEngine.stop();
            mCountDownTimer.start();
        }
    }

    private CountDownTimer createTimeTask() {
        // Example: infinite mode gives 10000 ms and any other limit gives 7000 ms. The mode is
        // read when the timer is built, not when it runs.
        long after_result_time_max = isInfinite() ? 10*1000 :7*1000;

        CountDownTimer countDownTimer = new CountDownTimer(after_result_time_max, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.error( "onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // A synthetic failure with code -1, where only the code and message are set,
                // stands in for the result that never came.
                ResultBody body = new ResultBody();
                body.setCode(-1);
                LogUtils.errorLogPrint(TAG, "wait data time out");
                body.setMessage("wait data time out");
                handleReEvalResultV1(body);
            }
        };
        return countDownTimer;
    }

    private Timer createNetTimeTask() {
        // The 3 second period never repeats because the task cancels the timer on its first run.
        // This makes it a single retry after 3 seconds, run on the timer's own thread.
        Timer timerNet = new Timer();
        timerNet.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mSoundCallBack == null) {
                    timerNet.cancel();
                    return;
                }
                // Reachability is only logged; the retry below runs either way.
                boolean available = XSNetUtils.reachEngineHost();

                LogUtils.errorLogPrint(TAG, "评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， " + "评测次数:" + reEvalNum + "  reachEngineHost: " + available);

                timerNet.cancel();
                performReevaluate();
            }
        }, 3 * 1000, 3 * 1000);
        return timerNet;
    }

    /**
     * Code -1 together with a real audio path makes onEnd send this body back into
     * handleReEvalResult.
     */
    private ResultBody netErrorBody(EvaluateResponse response) {

        ResultBody resultBody = new ResultBody();
        resultBody.setWavPath(response.audioPath);
        resultBody.setRequestId(response.requestId);
        resultBody.setMessage("引擎网络异常");
        resultBody.setCode(-1);
        return resultBody;
    }

    /**
     * response  评测结果
     */
    private synchronized void handleReEvalResult(EvaluateResponse response) {

        // Retry handler for the onEnd path, counted per request in response.retryTimes. It is
        // synchronized, so a backoff sleep here blocks every other synchronized retry method on
        // this helper.
        long start = System.currentTimeMillis();
        LogUtils.errorLogPrint(TAG, "handleReEvalResult  start cancel  " + Thread.currentThread().getName() + "   " + response.toString());

        // When the engine network is down, limited mode gives up at once and infinite mode waits
        // and loops; no restart is tried in this call.
        if (!mSingEngine.engineNetAvailable()) {
            if (null != evalTaskListener) {
                evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_NET);
            }
            //网络异常， 无限重新评测， 停止评测，等待网络恢复
            if (null != mSoundCallBack) {
                if (!isInfinite()) {
                    // Limited mode ends the evaluation with a network error body, then either
                    // notifies the listener or shows the network check dialog.
                    mSoundCallBack.onEnd(netErrorBody(response));
                    if (null != reEvalNumListener) {
                        reEvalNumListener.reEvalComplete(String.valueOf(response.errorCode));
                    } else {
                        showNetCheck();
                    }
                } else {
                    // In infinite mode with the engine network down, a background thread waits for
                    // up to 8 seconds or until onReady calls notify on the same engine object.
                    // This object's lock is not held during the wait.
                    new Thread(() -> {
                        synchronized (mSingEngine) {
                            try {
                                mSingEngine.wait(8 * 1000);    //8s等待
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The synthetic body has code -1 and the stored audio path, so onEnd routes
                        // it back into this method. The cycle repeats until the engine network is
                        // available again.
                        onEnd(netErrorBody(response));
                    }).start();
                }
            }
            return;
        }

        TLogHelper.info(TAG, " 引擎网络正常 ...... ");

        //ReEvaluate
        if (isInfinite()) {
            LogUtils.errorLogPrint(TAG, "评测队列,当前状态 评测失败 正在重新开始评测 " + "原因：code: " + response.errorCode + "评测次数" + response.retryTimes);
            LogUtils.errorLogPrint(TAG, "re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - start));
            // Backoff once retryTimes exceeds 3: it sleeps retryTimes plus 4 seconds, capped at
            // 14. For example, retryTimes 5 sleeps 9 s and retryTimes 12 sleeps 14 s, all while
            // holding this helper's lock.
            if (response.retryTimes > 3) {
                try {
                    TimeUnit.SECONDS.sleep(response.retryTimes <= 10 ? response.retryTimes + 4 : 10 + 4);
                    //休眠
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (null != mSoundCallBack) {
                String requestId = performReEvaluate(response.requestId, response.audioPath);
                // A missing file or engine stops the infinite loop here: it ends with a network
                // error body and drops the entry.
                if (TextUtils.isEmpty(requestId)) {
                    mSoundCallBack.onEnd(netErrorBody(response));
                    deleteEvaluate(response.requestId);
                }
                LogUtils.errorLogPrint(TAG, "onFinish() called eval re " + requestId);
            }
        } else if (!isReEvalOverLimit(response.retryTimes)) {
            LogUtils.errorLogPrint(TAG, "re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - start));
            // Retries while retryTimes is below evalLimitNum. With the default limit 1, a first
            // failure with retryTimes 0 retries, and the next failure gives up.
            String requestId = performReEvaluate(response.requestId, response.audioPath);
            if (TextUtils.isEmpty(requestId)) {
                // A failed restart still counts as an attempt. Going through onEnd re-enters this
                // method while a callback is set, so failures repeat until the limit is reached.
                response.retryTimes += 1;
                onEnd(netErrorBody(response));
            }
            LogUtils.errorLogPrint(TAG, "onFinish() called eval re " + requestId);
        } else {
            //没有重新评测了，弹窗提示
            if (null != mSoundCallBack) {
                // Out of retries: the listener takes over if set, otherwise a failure dialog is
                // shown.
                if (null != reEvalNumListener) {
                    reEvalNumListener.reEvalComplete(String.valueOf(response.errorCode));
                } else {
                    showEvalDialog();
                }
            }
        }
    }

    /**
     * Retry handler for the result-timeout path, counted by the helper-wide reEvalNum. When
     * XSSoundErrorUtils.dealSSoundError returns true, only the task listener hears about it, with
     * the raw code as the state. Otherwise the code retries or gives up depending on the device
     * network, the mode and the limit.
     */
    private synchronized void handleReEvalResultV1(ResultBody resultBody) {
        long start = System.currentTimeMillis();
        LogUtils.errorLogPrint(TAG, "re eval start cancel  " + Thread.currentThread().getName());

        mCountDownTimer.cancel();

        resultBody.getRequestId();
        if (!XSSoundErrorUtils.dealSSoundError(resultBody.getCode(), XSSoundErrorUtils.RecordPermissionErrorAction.create())) {
            if (XSNetUtils.isNetAvailable()) {
                if (isInfinite()) {
                    // Device network up but engine host unreachable in infinite mode hands the
                    // retry to the 3 second net timer instead of restarting now.
                    if (XSNetUtils.reachEngineHost()) {
                        //ReEvaluate
                        if (null == mSoundCallBack) {
                            mCountDownTimer.cancel();
                            return;
                        }

                        LogUtils.errorLogPrint(TAG, "评测队列,当前状态 评测失败 正在重新开始评测 " + "原因：code: " + resultBody.getCode() + " msg:" + resultBody.getMessage() + "评测次数" + reEvalNum);
                        LogUtils.errorLogPrint(TAG, "re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - start));

                        // Same backoff formula as handleReEvalResult but based on reEvalNum: above
                        // 3 it sleeps reEvalNum plus 4 seconds, up to 14.
                        if (reEvalNum > 3) {
                            try {
                                TimeUnit.SECONDS.sleep(reEvalNum <= 10 ? reEvalNum + 4 : 10 + 4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != mSoundCallBack) {
                            // On success, performReevaluate restarts the countdown, so another
                            // timeout comes back here.
                            boolean isReEval = performReevaluate();
                            if (!isReEval) {
                                mSoundCallBack.onEnd(resultBody);
                            }
                            LogUtils.errorLogPrint(TAG, "onFinish() called eval re " + isReEval);
                        }
                    } else {
                        //网络异常， 无限重新评测， 停止评测，等待网络恢复
                        if (null != mSoundCallBack) {
                            mNetTimeTask = createNetTimeTask();
                            LogUtils.errorLogPrint(TAG, "评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， " + "评测次数:" + reEvalNum);
                        }
                    }
                } else if (!isReEvalOverLimit()) {
                    //ReEvaluate
                    if (null == mSoundCallBack) {
                        mCountDownTimer.cancel();
                        return;
                    }
                    LogUtils.errorLogPrint(TAG, "re eval start over 2: " + Thread.currentThread().getName() + (System.currentTimeMillis() - start));
                    // reEvalNum is incremented inside performReevaluate, so with limit 1 this runs
                    // once before the give-up branch is reached.
                    boolean isReEval = performReevaluate();
                    if (!isReEval) {
                        mSoundCallBack.onEnd(resultBody);
                    }
                    LogUtils.errorLogPrint(TAG, "onFinish() called eval re " + isReEval);
                } else {
                    //没有重新评测了，弹窗提示
                    mEvalSets.clear();
                    // The tracked ids were cleared just above, so a late result is not delivered
                    // after onEnd.
                    if (null != mSoundCallBack) {
                        if (null != reEvalNumListener) {
                            reEvalNumListener.reEvalComplete(String.valueOf(resultBody.getCode()));
                        } else {
                            showEvalDialog();
                        }
                        mSoundCallBack.onEnd(resultBody);
                    }
                }
            } else {
                // No device network: limited mode ends now, and infinite mode retries through the
                // one-shot net timer.
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_NET);
                }
                //网络异常， 无限重新评测， 停止评测，等待网络恢复
                if (null != mSoundCallBack) {
                    if (!isInfinite()) {
                        mSoundCallBack.onEnd(resultBody);
                        if (null != reEvalNumListener) {
                            reEvalNumListener.reEvalComplete(String.valueOf(resultBody.getCode()));
                        } else {
                            showNetCheck();
                        }
                    } else {
                        mNetTimeTask = createNetTimeTask();
                        LogUtils.errorLogPrint(TAG, "评测队列,当前状态 评测失败 原因：手机未链接上网络 ，评测任务停止了， " + "评测次数:" + reEvalNum);
                    }
                }
            }
        } else {
            //状态设置
            if (null != evalTaskListener) {
                // Passes the raw engine error code as the state, so listeners may receive values
                // outside the EvalTaskListener constants.
                evalTaskListener.onEvalStateChange(resultBody.getCode());
            }
        }
    }

    /**
     * Retries when the network comes back, but only while some request id is still tracked.
     * performReevaluate runs on a new thread.
     */
    public void addNetObserver() {
        XSNetWorkStateReceiver.setNetStateObserver(new XSNetWorkStateReceiver.OnNetObserverListener() {
            @Override
            public void onNetStateChanged(boolean isAvailable) {
                if (isAvailable) {
                    if (!mEvalSets.isEmpty()) {
                        //网络恢复且仍有评测记录时，重新评测
                        new Thread(() -> performReevaluate()).start();
                    }
                }
            }
        });
    }

    /**
     * Shows the no-network dialog on the main thread. It is skipped when there is no current
     * activity or that activity is finishing.
     */
    private void showNoNetTips() {
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showNoNetDialog(activity);
            }
        });
    }

    /**
     * Network check dialog shown when limited mode gives up because of lost network. The same
     * activity checks apply.
     */
    private void showNetCheck() {
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                XSDialogUtils.showNetCheckDialog(activity);
            }
        });
    }

    /**
     * Failure dialog shown after retries run out; it needs only a current activity.
     */
    private void showEvalDialog() {
        final Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null) {
            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                @Override
                public void action() {
                    DialogFactory.createFailedDialog(activity)
                            .setMessage("评测失败,请稍后重试")
                            .setPositiveText(R.string.ssound_txt_common_ok)
                            .setPositiveListener((dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * 停止录音
     */
    public void cancelQuiet() {
        // Clearing the ids makes onResult ignore any result the engine still sends for the
        // cancelled attempt.
        if (mSingEngine != null) {
            mSingEngine.cancel();
            mEvalSets.clear();
        }
    }

    /**
     * Used before each restart. Like cancelQuiet, it clears the tracked ids, so only the new
     * attempt's result is accepted.
     */
    private void cancelNative() {
        if (null != mSingEngine) {
            mSingEngine.cancelNative();
            mEvalSets.clear();
        }
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        cancelQuiet();
    }

    // 释放引擎所占资源
    public void deleteEngine() {
        // Dropping the callback first stops pending retry paths. onEnd deletes entries instead of
        // retrying, the net timer cancels itself, and the timeout path does not restart.
        mSoundCallBack = null;
        if (mSingEngine != null) {
            mEvalSets.clear();
            cleanEvaluateSets();
            mSingEngine.deleteSafe();
        }
    }

    // 评测结果回放
    public void playBack() {
        if (mSingEngine != null) {
            mSingEngine.playback();
        }
    }

    // 停止评测结果回放
    public void stopPlayBack() {
        if (mSingEngine != null) {
            mSingEngine.stopPlayBack();
        }
    }

    /**********************************private***********************************************/

    private synchronized boolean performReevaluate() {
        //状态设置
        if (null != evalTaskListener) {
            // Restarts scoring of the saved file for the timeout and network paths. It returns
            // true after starting the engine and the countdown, and false when there is no engine
            // or no file.
            evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_PRE_START);
        }
        if (mSingEngine != null) {

            boolean isInfinite = isInfinite();
            // Infinite mode always reuses lastEvalPath. Limited mode uses the engine's current wav
            // path and falls back to lastEvalPath when that is empty.
            String path = isInfinite ? lastEvalPath : mSingEngine.getWavPath();
            if (TextUtils.isEmpty(path)) {
                path = lastEvalPath;
            }
            boolean isExist = FileUtil.isExisted(path);

            LogUtils.errorLogPrint(TAG, "评测队列,当前状态正在执行重新评测  " + "音频路径: " + path
                    + "  文件是否存在： " + isExist + " 评测次数" + reEvalNum);

            if (isExist) {
                if (!isInfinite) {
                    // Only limited mode counts restarts, so reEvalNum stays unchanged in infinite
                    // mode.
                    updateReEvalState();
                }
                //提示重新评测
                if (!isInfinite && null == reEvalNumListener) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_h5_re_do);
                }
                cancelNative();
                LogUtils.errorLogPrint(TAG, "performReevaluate: ");

                if (!isInfinite) {
                    if (null != reEvalNumListener) {
                        // Reports the already incremented count, for example 1 of 1 on the first
                        // restart with the default limit.
                        reEvalNumListener.reEvalNum(reEvalNum, evalLimitNum);
                    }
                }
                // Unlike performReEvaluate, this uses startWithPCM and keeps no per-request
                // bookkeeping.
                mSingEngine.startWithPCM(path);

                LogUtils.errorLogPrint(TAG, "评测队列,当前状态 执行重新评测成功  " + "音频路径: " + path + "  文件存在  " + "评测次数" + reEvalNum + "  tokenId :" + tokenId);
                //状态设置
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_WAIT_RESULT);
                }
                // Each restart arms the timeout again, which continues the cycle through
                // handleReEvalResultV1.
                mCountDownTimer.start();
                return true;
            } else {
                //状态设置
                if (null != evalTaskListener) {
                    evalTaskListener.onEvalStateChange(EvalTaskListener.EVAL_TAPE_ERROR_NO_FILE);
                }
            }
        }
        return false;
    }

    /**
     * 更新重复评测次数
     */
    private void updateReEvalState() {
        reEvalNum++;
    }

    /**
     * Same path choice as performReevaluate but without the lastEvalPath fallback; returns null
     * before the engine exists.
     */
    public String getWavPathDir() {
        if (null != mSingEngine) {
            boolean isInfinite = isInfinite();
            return isInfinite ? lastEvalPath : mSingEngine.getWavPath();
        }
        return null;
    }

    public String getTokenId() {
        return tokenId;
    }

    /********************************** callback ***********************************************/
    public interface XSSoundCallBack {

        /**
         * Receives every engine event this helper forwards. onError can be called twice for one
         * onEnd report: first with the raw code, then with -2 or with the audio path appended to
         * the message.
         */
        void onUpdateVolume(int volume);

        void onStartRecord();

        void onRecordingBuffer(byte[] buffer, int bufferSize);

        void onReady();

        void onRecordStop();

        void onError(String tokenId, int errId, String error);

        void onResult(JSONObject jsonObject);

        /**
         * 获取评测request_id
         *
         * @param requestId request_id
         */
        void onEvalTokenId(String requestId);

        /**
         * 评测结束
         */
        void onEnd(ResultBody resultBody);
    }

    /**
     * Extra ready hook, called after XSSoundCallBack.onReady.
     */
    public interface OnReadyListener {
        void onReady();
    }

    //重新评测监听
    public interface ReEvalNumListener {
        //开始重新评测
        void reEvalNum(int number, int limit);

        //重新评测结束，评测失败
        void reEvalComplete(String errCode);
    }

    //评测过程监听
    public interface EvalTaskListener {
        //1.开始评测
        int EVAL_TAPE_START = 1; //开始评测

        //2.真实的评测过程
        int EVAL_TAPE_DO_START = 2;

        //3.开始准备重新评测，此时先停止当前评测，释放资源等操作
        int EVAL_TAPE_PRE_START = 3;

        //4.开启重新评测，此时刚好释放完引擎资源
        int EVAL_TAPE_ACTION_START = 4;

        //5.等待评测结果
        int EVAL_TAPE_WAIT_RESULT = 5;

        //6.不进行评测原因: 网络异常阻止
        int EVAL_TAPE_ERROR_NO_NET = 6;
        //7.不进行评测原因: 引擎网络不可用导致终止
        int EVAL_TAPE_ERROR_NO_REAL_CONNECT = 7;

        //8.不进行评测原因: 没有找到评测录音文件
        int EVAL_TAPE_ERROR_NO_FILE = 8;

        //9.不进行评测原因: 其它
        int EVAL_TAPE_ERROR_OTHER = 9;

        //10.评测任务成功
        int EVAL_TAPE_SUCCESS = 10;

        /**
         * Receives the constants above from the retry code, and also raw engine error codes from
         * handleReEvalResultV1.
         */
        void onEvalStateChange(int evalState);
    }


}
