/*
 * Drives a native evaluation engine (SSound) through its whole lifecycle: build an init config,
 * create the engine handle, open a session, feed audio, stop or cancel, and delete. Callers fill
 * mNewCfg and mStartCfg, usually from buildInitJson and buildStartJson, and then call createEngine
 * off the main thread. The server address comes from fixed debug or release constants or, for
 * release keys in CLOUD or AUTO mode, from HttpDNS2, whose later results arrive through the
 * HttpDnsListener methods. Engine creation and recorder-driven starts run as tasks on one
 * single-thread executor, in submission order. Audio reaches the engine from XSAudioRecorder, from
 * caller-fed buffers or from PCM files, and failures reach the ResultListener as ResultBody codes
 * built by buildEndResult.
 */
package com.xs;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.constraint.AudioTypeEnum;
import com.constraint.AudioTypeForEvaEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.QuestionTypeEnum;
import com.constraint.ResultBody;
import com.core.entity.ServiceConfigEntity;
import com.tt.SSound;
import com.xs.check.ReFeedRunnable;
import com.xs.dynvisit.HttpDNS2;
import com.xs.impl.AudioCreateCallback;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.EvalReturnRequestIdCallback;
import com.xs.impl.EvalReturnTokenIdCallback;
import com.xs.impl.OnCompressAudioStreamCallback;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.impl.ResultListener;
import com.xs.impl.SEIpCallback;
import com.xs.impl.UploadLogListener;
import com.xs.impl.WarrantIdNeedUpdateCallback;
import com.xs.record.StreamAudioPlayer;
import com.xs.record.XSAudioRecorder;
import com.xs.res.NativeResource;
import com.xs.utils.AiUtil;
import com.xs.utils.AuthorityUtils;
import com.xs.utils.LocalLog;
import com.xs.utils.LogUtil;
import com.xs.utils.MD5Utils;
import com.xs.utils.MuteUtils;
import com.xs.utils.NetWorkUtil;
import com.xs.utils.UploadLogUtil;
import com.xs.utils.UploadLoggerLightUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.IgnoredErrorCodes;
import unnamed.HttpDnsListener;
import unnamed.UsableIpCache;

/**
 * Abstract base that owns configuration, the native handle and session state. Subclasses turn raw
 * engine output into results through ssoundCallBack and ssoundWavPath and supply the opus/wav
 * converters. The class is its own HttpDnsListener, so a resolved address can trigger another
 * engine creation after createEngine has returned.
 */
public abstract class BaseSingEngine implements HttpDnsListener {
    protected static final String TAG = "BaseSingEngine";
    protected Context mContext;
    /**
     * Control-device endpoints, used instead of mTestServerAPI and mServerAPI when
     * mIsControlDevice is set. Both take element 0 of the HttpDNS2 tables and prefix it with the
     * wss scheme.
     */
    protected final String mControlTestServerAPI = "wss://" + HttpDNS2.CONTROL_NATIVE_URLS_DEBUG[0];
    protected final String mControlServerAPI = "wss://" + HttpDNS2.CONTROL_NATIVE_URLS_RELEASE[0];
    protected HttpDNS2 mHttpDNS;
    /**
     * Passed to HttpDNS2 when it is created. Only setHttpsDNSRequest turns it on, so it has effect
     * only if that call comes before createEngine.
     */
    protected boolean isHttpsDNSRequest = false;
    protected ResultListener mResultListener;
    protected String mLocalResourcePath;
    protected AudioErrorCallback mAudioErrorCallback;
    protected AudioCreateCallback mAudioCreate;
    protected OnCompressAudioStreamCallback onCompressAudioStreamCallback;
    protected SEIpCallback mSEIpCallback;
    /**
     * Directory the caller chose for unpacked resources. The unzip retry in buildNativePath clears
     * it, so later creations fall back to the default directory.
     */
    protected String mUserNativeUnZipPath;
    protected String mUserNativeZipPath;
    protected CoreProvideTypeEnum mCoreProvideTypeEnum;
    protected String mZipResourceName;
    protected OffLineSourceEnum mOffLineEnum;
    protected StreamAudioPlayer mStreamAudioPlayer;
    protected WarrantIdNeedUpdateCallback mWarrantIdNeedUpdateCallback;
    /**
     * Expiry of mWarrantId in epoch seconds; isTipWarrantTimeout compares it with
     * currentTimeMillis()/1000.
     */
    protected long mAuthTimeout;
    /**
     * Margin in seconds before expiry at which the start paths fire WarrantIdNeedUpdateCallback;
     * the constructor sets it to 900.
     */
    protected long mAuthTipTime;
    protected String mWarrantId;
    /**
     * Margin in seconds before expiry at which starts are refused with 70017. The constructor sets
     * it to 10, so the 900-second tip window always opens first.
     */
    protected long mAuthTimeOutTime;
    /**
     * Volatile because recorder callbacks, the executor thread and caller threads all read or
     * write it. It blocks new starts with 70012, and ssoundFeed passes buffers to the engine only
     * while it is set.
     */
    protected volatile boolean mIsRecording;
    /**
     * Cleared by SSoundStart at each session. updateWssUrl sets it on every call, whatever the
     * error code.
     */
    protected boolean mINeedStopEngine;
    /**
     * CLOUD or NATIVE value that selectServerTypeWhenAuto picks for the current session;
     * feedRecordData applies length limits only for CLOUD.
     */
    protected String mResultTag;
    /**
     * Set only after a successful ssound_new. It is cleared by delete, by checkValidWssUrl and by
     * a matching updateWssUrl, and every start path refuses with 60002 while it is false.
     */
    protected boolean mIsEngineInitSuccess;
    /**
     * Single worker thread, so engine creation, recorder-driven start tasks and ReFeedRunnable
     * jobs run one after another in submission order.
     */
    protected ExecutorService mExecutorService;
    /**
     * True when the engine address came from DNS resolution; updateWssUrl re-resolves only in that
     * case.
     */
    protected boolean mIsUseNewEngine;
    protected ZipMD5Manager mZipMD5Manager;
    /**
     * Init config supplied by setNewCfg. newEngine adds the cloud, native, vad and logLevel keys
     * to this same object before ssound_new, so it must be set before createEngine.
     */
    protected JSONObject mNewCfg;
    /**
     * Start config supplied by setStartCfg and read on every start. Its request object's coreType
     * selects the cloud length limits in feedRecordData.
     */
    protected JSONObject mStartCfg;
    protected EvalReturnTokenIdCallback mEvalReturnTokenId;
    protected EvalReturnRequestIdCallback mEvalReturnRequestId;
    /**
     * Live file-feed jobs keyed by request id. All access goes through the three synchronized
     * helpers further down.
     */
    protected HashMap<String, ReFeedRunnable> reFeedMap;
    protected String mAvdLocalPath;
    protected String mLastRecordPath;
    /**
     * Native handle returned by ssound_new. 0 means no engine, and delete resets it to 0.
     */
    protected long mEngineState;
    /**
     * Format defaults of 16000 Hz, 2 bytes per sample and mono, which is 32000 bytes per second.
     * They are sent in the start config and size the leading mute buffer.
     */
    protected long mSampleRate;
    protected int mSampleBytes;
    protected int mChannel;
    protected String mCompress;
    protected String mServerAPI;
    protected String mTestServerAPI;
    protected String authenServer;
    protected int enableAsync;
    protected int enableContonative;
    protected boolean mIsEnableWS;
    protected int mVadEnable;
    protected boolean mUseVad;
    protected boolean mEvalStability;
    protected boolean mIsInitEngineByNetError;
    protected boolean mIsControlDevice;
    protected int enableRetry;
    protected AudioTypeEnum mAudioType;
    protected AudioTypeForEvaEnum mAudioTypeForEva;
    protected int mAudioSource;
    /**
     * Id of the latest session opened by start, startWithCustomAudio or startWithPCM. Error
     * results built without their own id use it.
     */
    protected String currentRequestId;
    /**
     * Milliseconds slept after each 3072-byte chunk in startWithPCM; the setter never lets it go
     * negative.
     */
    protected long mLocalEvalBlankSleepTime;
    protected boolean mNeedCheckResource;
    protected String mAudioPath;
    protected int mSaveAudio;
    protected int mVolume;
    protected long mDefaultServerTimeout;
    protected long mDefaultConnectTimeout;
    protected long mLogEnable;
    protected long mLogLevel;
    protected long mFrontVadTime;
    protected long mBackVadTime;
    /**
     * Passed to the recorder at each start; the constructor sets it to 60.
     */
    protected long mRecordInterval;
    /**
     * Millisecond start of the clock that the cloud per-question limits in feedRecordData measure
     * from.
     */
    protected long mStartRecordTimeStamp;
    protected long mStopRecordTimeStamp;
    protected String mAppKey;
    /**
     * Trimmed user id stored by buildStartJson and reused by autoUploadLog.
     */
    private String mUserId;
    private final String VERSIONNAME = "2.2.1";

    public String getVersionName() {
        return VERSIONNAME;
    }

    /**
     * Sets every default before any setter can run. It then prepares logging, the default record
     * directory, the crash file that buildInitJson names as prof output, and the unzip manager,
     * whose unzip failure is reported as 70013. The executor is created last; this constructor is
     * the only place in the class that creates one.
     */
    protected BaseSingEngine(Context context) {
        this.mIsUseNewEngine = false;
        this.mHttpDNS = null;
        this.mNewCfg = null;
        this.mStartCfg = null;
        this.mLocalResourcePath = null;
        this.mAvdLocalPath = null;
        this.mEngineState = 0;
        this.mIsEngineInitSuccess = false;
        this.mAuthTipTime = 900;
        this.mAuthTimeOutTime = 10;
        this.mIsRecording = false;
        this.mINeedStopEngine = false;
        this.currentRequestId = null;
        this.mCoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD;
        this.mOffLineEnum = OffLineSourceEnum.SOURCE_EN;
        this.mUserNativeUnZipPath = null;
        this.mUserNativeZipPath = null;
        this.reFeedMap = new HashMap<String, ReFeedRunnable>();
        this.mSampleRate = 16000;
        this.mSampleBytes = 2;
        this.mChannel = 1;
        this.mSaveAudio = 0;
        this.mServerAPI =  "wss://" + HttpDNS2.NATIVE_URLS_RELEASE[0];
        this.mTestServerAPI = "wss://" +HttpDNS2.NATIVE_URLS_DEBUG[0];
        this.mVolume=1;
        this.mDefaultServerTimeout=60;
        this.mDefaultConnectTimeout=20;
        this.enableAsync=0;
        this.enableContonative=0;
        this.mIsEnableWS = false;
        this.mLogEnable =1;
        this.mLogLevel =3;
        this.mVadEnable =1;
        this.mUseVad = false;
        this.mEvalStability = false;
        this.mIsInitEngineByNetError =true;
        this.mIsControlDevice =false;
        this.enableRetry=1;
        this.mFrontVadTime=2000;
        this.mBackVadTime=2000;
        this.mAudioType=AudioTypeEnum.WAV;
        this.mAudioTypeForEva=AudioTypeForEvaEnum.WAV;
        this.mLocalEvalBlankSleepTime=10;
        this.mRecordInterval =60;
        this.mAudioSource=1;
        this.mNeedCheckResource =false;
        LocalLog.w(TAG, "BaseSingEngine Structure");
        this.mContext=context;
        initLocalLog(context);
        // The record path starts as files/record/; getRecordFilePathV1 later adds each request id
        // to it as the file name.
        setWavPath(getWavDefaultPath(context));
        AiUtil.createFile(AiUtil.getFilesDir(context.getApplicationContext()).getPath() + "/crash.txt");
        this.mZipMD5Manager = new ZipMD5Manager(context);
        this.mZipMD5Manager.setOnUzipErrorListener(new ZipMD5Manager.OnUnzipError() {
            @Override
            public void unZipError() {
                buildEndResult(70013,"space is not enough");
            }
        });
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Called from the constructor, so android logging stays on and file logging off until
     * switchLog is called again.
     */
    protected void initLocalLog(Context context) {
        LocalLog.w(TAG,("initLocalLog"));
        // 设置日志文件名
        LocalLog.setFileName("studio_local_log");
        // 开启android日志输出，关闭本地文件日志
        switchLog(true, false);
        // 设置本地日志文件输出目录为 files/
        LocalLog.setLogPath(AiUtil.getFilesDir(context.getApplicationContext()).getPath());
    }

    /**
     * Static so that clearWavWithDefaultPath can compute the same directory without an engine
     * instance.
     */
    public static String getWavDefaultPath(Context c) {
        return AiUtil.getFilesDir(c.getApplicationContext()).getPath() + "/record/";
    }

    /******************************* private area **************************/
    private void log(String msg) {
        LocalLog.e(TAG,msg);
    }

    /**
     * Logs with the message as the tag and the thread id as the text, which shows which thread ran
     * a native call.
     */
    private void log_thread(String msg,long threadId) {
        LocalLog.e(msg,"线程ID："+threadId);
    }

    /***
     * 引擎初始化
     * 注意：此方法必须要在子线程调用
     */
    @Deprecated
    public void createEngine() {
        // Passes a marker that is not empty, so the 70020 check does not fire; createCondition
        // then maps the marker to an empty user id.
        createCondition("deprecatedCreateEngine");
    }

    public void createEngine(String userId) {
        createCondition(userId);
    }
    private void createCondition(String userId){
        /**
         * 对引擎初始化的拦截
         */
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RuntimeException("引擎初始化必须要在子线程");
        }
        try {
            // isTestAccount calls startsWith on mAppKey, so a null key is replaced with an empty
            // one. An empty key counts as a release key.
            if (TextUtils.isEmpty(mAppKey)) {
                mAppKey = "";
            }
            if (TextUtils.isEmpty(userId)){
                buildEndResult(70020, " init fail, please set userId");
            }
            // Maps the marker from the no-argument createEngine(), and a null userId, to an empty
            // userId before it reaches HttpDNS2.
            if(userId == null || userId.equals("deprecatedCreateEngine")){
                userId ="";
            }
            if (isTestAccount()) {
                if(mIsEnableWS) {
                    String ip = "ws://" + HttpDNS2.NATIVE_URLS_DEBUG[0] +":8080";
                    String controlIp ="ws://" + HttpDNS2.CONTROL_NATIVE_URLS_DEBUG[0] +":8080";
                    newEngine(false, mIsControlDevice ?controlIp :ip);
                }else{
                    newEngine(false, mIsControlDevice ?mControlTestServerAPI :mTestServerAPI);
                }
            } else {
                if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO ||
                        mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) {
                    // HttpDNS2 receives the key, user id, a fixed string, the persistent device
                    // uid, the warrant id and the two flags. This object is registered as its
                    // listener right afterwards, so later resolution results reach
                    // httpDNSDataSuccess and httpDNSDataFail.
                    mHttpDNS = new HttpDNS2(mContext, mAppKey, userId, "187654", getUid(),
                            mWarrantId, mIsControlDevice,isHttpsDNSRequest);
                    mHttpDNS.setHttpDnsListener(this);
                    if (mHttpDNS != null) {
                        LocalLog.i(TAG, "start getUsableIp  ");
                        // getUsableIp runs on the calling thread, and its result becomes the
                        // engine address at once; a later listener callback can create the engine
                        // again with a newer address.
                        String ip = mHttpDNS.getUsableIp();
                        LocalLog.i(TAG, "end  getUsableIP  ");
                        if(mIsEnableWS) {
                            newEngine(true,"ws://"+ip+":8080");
                        }else{
                            newEngine(true,"wss://"+ip);
                        }
                    }
                } else {
                    newEngine(false,mIsControlDevice ?mControlServerAPI :mServerAPI);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Reports the address to SEIpCallback first, even when the environment check then rejects it.
     * The creation itself is queued on the executor. It fills mNewCfg with the cloud and native
     * sections, the vad section and the log level, then calls ssound_new. A zero handle reports
     * 60001 and leaves mIsEngineInitSuccess false. Otherwise the player singleton is fetched, the
     * flag is set and onReady fires, all on the executor thread.
     */
    private void newEngine(boolean isNewEngine,String engineServer) throws JSONException {
        LocalLog.w(TAG, "newEngine  mIsUserNewEngine "+isNewEngine+"  ip  "+engineServer);
        mIsUseNewEngine = isNewEngine;
        if (mSEIpCallback != null){
            mSEIpCallback.onSEIp(engineServer);
        }
        // execute would throw on a shut-down executor, so creation is skipped with only a log
        // line.
        if (mExecutorService.isShutdown()){
            LocalLog.w("线程池 shutdown ....");
            return;
        }
        if (!checkAccountAndEnvironment(engineServer)) return; //账号和环境是否匹配
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log("before buildEngine");
                    buildEngineJson(engineServer); // 构造引擎初始化json
                    // 构造avd 本地自动化测评json
                    log("after buildEngine and before buildAvd");
                    buildAvdInitJson();
                    log("after buildAvd and before ssound_new");
                    changeFinalLogLevel();
                    log("NewCfg"+mNewCfg.toString());
                    mEngineState = SSound.ssound_new(mNewCfg.toString(),mContext);
                    log("after ssound_new");
                    if (mEngineState == 0) {
                        buildEndResult(60001, " init fail, please check param");
                        return;
                    }
                    mStreamAudioPlayer = StreamAudioPlayer.getInstance();
                    mIsEngineInitSuccess = true;
                    notifyReady();
                    log_thread("ssound_new",Thread.currentThread().getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean engineNetAvailable() {
        return mIsEngineInitSuccess;
    }

    /**
     * Test keys are recognised only by a leading 't', and mAppKey must be non-null here.
     */
    private boolean isTestAccount() {
        return mAppKey.startsWith("t");
    }

    /**
     * Returns the device id stored by UsableIpCache and creates one on first use. The new id is
     * the MD5 of 'Android', the version name, the app key, the current millis and a random number
     * from 10000 to 999999, because nextInt(990000) gives 0..989999 and 10000 is added. The stored
     * value is returned first from then on, so the key and version at the first call decide it.
     */
    public String getUid() {

        UsableIpCache usableIpCache = UsableIpCache.getInstance(mContext);

        // 如果存在，直接取出
        String uid = usableIpCache.readUid();
        if (!TextUtils.isEmpty(uid)) {
            LogUtil.d(TAG, "uid: " + uid);
            return uid;
        }

        // 不存在，新建uid保存
        Random r = new Random();
        int i = r.nextInt(990000) + 10000;

        String temp = "Android" + VERSIONNAME + mAppKey + System.currentTimeMillis() + i;
        LocalLog.e(TAG, temp);
        String strMD5 = MD5Utils.getStrMD5(temp);
        LogUtil.d(TAG, "strMD5: " + strMD5);

        // 将uid存储在本地
        UsableIpCache.getInstance(mContext).saveUid(strMD5);

        return strMD5;
    }

    /**
     * Creates the engine again with the resolved address, using the same scheme rules as
     * createCondition; newEngine marks it as a resolved address.
     */
    @Override
    public void httpDNSDataSuccess(String ip) {
        LocalLog.w(TAG, "httpDNSDataSuccess ip: " + ip);
        try {
            if(mIsEnableWS) {
                newEngine(true, "ws://" + ip + ":8080");
            }else{
                newEngine(true, "wss://" + ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the fixed release address, control or normal. newEngine marks this as not
     * resolved, so updateWssUrl will not trigger re-resolution for the resulting engine.
     */
    @Override
    public void httpDNSDataFail() {
        LocalLog.w(TAG, "httpDNSDataFail");
        try {
            if(mIsEnableWS) {
                String ip = "ws://" + HttpDNS2.NATIVE_URLS_RELEASE[0] + ":8080";
                String controlIP = "ws://" + HttpDNS2.CONTROL_NATIVE_URLS_RELEASE[0] + ":8080";
                newEngine(false, mIsControlDevice ? controlIP : ip);
            }else{
                newEngine(false,mIsControlDevice ?mControlServerAPI :mServerAPI);
            }
        } catch (JSONException e) {
            LocalLog.w(TAG, "httpDNSDataFail Excption");
        }
    }

    /***
     * 检查账号 和 当前环境的匹配
     * @param engineServerUrl 引擎服务地址
     * @return 是否匹配
     */
    private boolean checkAccountAndEnvironment(String engineServerUrl) {
        // NATIVE mode skips the test. Otherwise the match is a substring test for 'trial'. A
        // release key with an address containing it, or a test key with an address lacking it,
        // reports 70016, and newEngine then creates nothing. An empty key passes both branches.
        // Example: key 'tabc' passes only if the chosen address contains 'trial'.
        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) {
            return true;
        }
        /** 检查当前AppKey和服务地址是否匹配*/
        if((!TextUtils.isEmpty(mAppKey))&&(!isTestAccount())){  //正式账号和测试环境不匹配
            if (engineServerUrl.contains("trial")){
                buildEndResult(70016," The account does not match the environment");
                return false;
            }
        }else if ((!TextUtils.isEmpty(mAppKey))&&isTestAccount()) {  // 测试账号和正式环境不匹配
            if (!engineServerUrl.contains("trial")){
                buildEndResult(70016," The account does not match the environment");
                return false;
            }
        }
        return true;
    }

    /******************* 构造引擎初始化json **************/
    /**
     * 构造引擎初始化json
     *
     * @throws JSONException
     */
    private void buildEngineJson(String engineServerUrl) throws JSONException {
        // AUTO writes both the cloud and native sections so that either can serve a session. The
        // keys are put into mNewCfg in place, overwriting those of an earlier creation.
        LocalLog.w(TAG, "buildEngineJson");
        if (mCoreProvideTypeEnum == CoreProvideTypeEnum.AUTO) {// 自动
            addCloudInitJson(engineServerUrl);
            addNativeInitJson();
        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD) { // cloud
            addCloudInitJson(engineServerUrl);
        } else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE) { // native
            addNativeInitJson();
        }
    }

    /***
     * 构造云端初始化json
     *
     * @param engineServerUrl 引擎服务地址
     * @throws JSONException
     */
    private void addCloudInitJson(String engineServerUrl) throws JSONException {
        // The connect and server timeouts and the async flag are read at creation time, so later
        // setter calls need a new createEngine.
        LocalLog.w(TAG, "addCloudInitJson");
        JSONObject cloudJson = new JSONObject();
        cloudJson.put("enable", 1)
                .put("server", engineServerUrl)
                .put("connectTimeout", mDefaultConnectTimeout)  /* 相关参数设置 */
                .put("serverTimeout", mDefaultServerTimeout)
                .put("enableAsync", enableAsync);
        mNewCfg.put("cloud", cloudJson);
    }

    /**
     * 添加离线初始化json
     *
     * @throws JSONException
     */
    private void addNativeInitJson() throws JSONException {
        LocalLog.w(TAG, "addNativeInitJson");
        JSONObject offLineJson = buildNativePath();
        mNewCfg.put("native", offLineJson);
    }

    /**
     * 构造 离线引擎初始化路径
     */
    private JSONObject buildNativePath() {
        // Unpacks the offline resource zip into the chosen directory and then lists its model
        // files. On the first decode error the user unzip path is cleared and the unzip is retried
        // with the same arguments. A second error deletes any live engine and reports 70014 with
        // the exception message.
        LocalLog.w(TAG, "buildNativePath");
        String resourcePath = makeSureResourcePathNotNull();
        mLocalResourcePath = mZipMD5Manager.unzipResourceFile(
                getResourceName(),mUserNativeZipPath,resourcePath, mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
                    @Override
                    public void decErrorCallback(Exception e) {
                        mUserNativeUnZipPath = "";
                        LocalLog.e(TAG, "第一次解析zip资源失败 ："+" error_msg = " + e.toString());
                        // 第一次失败后再解压一次
                        mLocalResourcePath = mZipMD5Manager.unzipResourceFile(getResourceName(),
                                mUserNativeZipPath,resourcePath, mOffLineEnum, new ZipMD5Manager.DecErrorCallback() {
                                    @Override
                                    public void decErrorCallback(Exception e) {
                                        String error_msg = e.getMessage();
                                        LocalLog.e(TAG, "第二次解析zip资源失败 ："
                                                +" error_msg = " + error_msg
                                                +" cause = " + e.getCause()
                                                +" LocalizedMessag = " + e.getLocalizedMessage());
                                        if (mEngineState != 0) {
                                            delete();
                                        }
                                        buildEndResult(70014, error_msg);
                                    }
                                }).toString();
                    }
                }).toString();
        JSONObject zipResPath = getNativeZipResPath(mLocalResourcePath);
        LocalLog.e(TAG, "buildNativePath: " + zipResPath.toString());
        return zipResPath;
    }

    /***
     * 确保解压路径不为空
     */
    private String makeSureResourcePathNotNull() {
        // A user directory wins. Otherwise the path is the external files dir plus the resource
        // name without its last extension, so resource_en.zip gives the directory resource_en.
        String userPath = mUserNativeUnZipPath;
        String defaultPath;
        if (!TextUtils.isEmpty(userPath)) {
            defaultPath = userPath;
            return defaultPath;
        } else {
            String resourcePath = new File(AiUtil.externalFilesDir(mContext), getResourceName().replaceAll("\\.[^.]*$","")).getPath();
            return resourcePath;
        }
    }

    /***
     * 资源名称
     */
    public String getResourceName() {
        // A name from setNativeZip overrides the defaults. Otherwise SOURCE_EN and SOURCE_CH map
        // to their own zip, and every other source, such as SOURCE_BOTN, uses resource.zip.
        String resourceName;
        if (!TextUtils.isEmpty(mZipResourceName)){
            resourceName = mZipResourceName;
        }else {
            if (mOffLineEnum == OffLineSourceEnum.SOURCE_EN) {
                resourceName = "resource_en.zip";
            } else if (mOffLineEnum == OffLineSourceEnum.SOURCE_CH) {
                resourceName = "resource_cn.zip";
            } else {
                resourceName = "resource.zip";
            }
        }
        LocalLog.d(TAG,"resourceName: "+resourceName);
        return resourceName;
    }

    /***
     * 获取中英路径
     *
     * @param localResourcePath 本地资源解压目录
     */
    private JSONObject getNativeZipResPath(String localResourcePath) {
        // Builds the native section: shareType from the source enum, authenServer when it is set,
        // then one score entry per model file. JSON errors are logged, and the partly filled
        // object is still returned.
        LocalLog.d(TAG,"localResourcePath: "+localResourcePath);
        JSONObject nativeZipJson = new JSONObject();
        try {
            nativeZipJson.put("shareType", mOffLineEnum.getValue());
            if (!(TextUtils.isEmpty(authenServer))) nativeZipJson.put("authenServer",authenServer);
            switch (mOffLineEnum) {
                case SOURCE_BOTN:
                    addResourcePathForCHN(nativeZipJson,localResourcePath);
                    addResourcePathForENG(nativeZipJson,localResourcePath);
                    break;
                case SOURCE_CH:
                    addResourcePathForCHN(nativeZipJson,localResourcePath);
                    break;
                case SOURCE_EN:
                default:
                    addResourcePathForENG(nativeZipJson,localResourcePath);
                    break;
            }
        } catch (JSONException e) {
            LocalLog.e(TAG,"getNativeZipResPath exception, msg: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
        LocalLog.w(TAG,"nativeZipJson: "+nativeZipJson);
        return nativeZipJson;
    }

    /**
     * Scans <dir>/eval/bin for names starting with chn and keys each by the segment after the
     * first dot. So chn.wrd.bin becomes cn.word.score, chn.snt.bin becomes cn.sent.score and
     * chn.pcha.bin becomes cn.pcha.score. Names without a dot are logged and skipped. A missing
     * directory makes listFiles return null, and then nothing is added.
     */
    private void addResourcePathForCHN(JSONObject nativeZipJson, String localResourcePath){
        LocalLog.w(TAG,"addResourcePathForCHN");
        try {
            File[] files = new File(localResourcePath + "/eval/bin").listFiles();
            if (files == null) {
                LocalLog.e(TAG,"chn resource, bin file is empty");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (fileName.startsWith("chn")) {
                    String[] arr = fileName.split("\\.");
                    if (arr.length >= 2) {
                        String key = arr[1];
                        if (TextUtils.equals("wrd",key)){
                            key = "cn.word";
                        }else if (TextUtils.equals("snt",key)){
                            key = "cn.sent";
                        }else {
                            key = "cn." + key;
                        }
                        key += ".score";
                        nativeZipJson.put(key, buildJsonObject(localResourcePath + "/eval/bin/" + fileName));
                    }else {
                        LocalLog.e(TAG,"chn resource, arr.length < 2, fileName: "+fileName);
                    }
                }
            }
        } catch (JSONException e) {
            LocalLog.e(TAG,"addResourcePathForCHN exception, msg: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The same scan as the Chinese variant, for names starting with eng, giving keys such as
     * en.word.score. With SOURCE_BOTN both scans read the same directory, and the two prefixes
     * keep their entries apart.
     */
    private void addResourcePathForENG(JSONObject nativeZipJson, String localResourcePath){
        LocalLog.w(TAG,"addResourcePathForENG");
        try {
            File[] files = new File(localResourcePath + "/eval/bin").listFiles();
            if (files == null) {
                LocalLog.e(TAG,"eng resource, bin file is empty");
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (fileName.startsWith("eng")) {
                    String[] arr = fileName.split("\\.");
                    if (arr.length >= 2) {
                        String key = arr[1];
                        if (TextUtils.equals("wrd",key)){
                            key = "en.word";
                        }else if (TextUtils.equals("snt",key)){
                            key = "en.sent";
                        }else {
                            key = "en." + key;
                        }
                        key += ".score";
                        nativeZipJson.put(key, buildJsonObject(localResourcePath + "/eval/bin/" + fileName));
                    }else {
                        LocalLog.e(TAG,"eng resource, arr.length < 2, fileName: "+fileName);
                    }
                }
            }
        } catch (JSONException e) {
            LocalLog.e(TAG,"addResourcePathForENG exception, msg: "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /***
     * 构建自定义json
     * @param path 资源文件路径
     */
    private JSONObject buildJsonObject(String path) {
        // Wraps one model path as {res: path}, the shape that each score entry takes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("res", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * ################################# vad区  ################################
     * */
    /**
     * 构造本地VAD初始化json
     *
     * @throws JSONException
     */
    private void buildAvdInitJson() throws JSONException {
        // Adds the vad section only after setOpenVad(true). The millisecond settings go through
        // long integer division: the default 2000 ms gives maxBeginSil 66 (2000/30) and
        // rightMargin 40 (2000/50).
        LocalLog.w(TAG,"buildAvdInitJson");
        if (mUseVad) {
            JSONObject vadJson = new JSONObject();
            vadJson.put("enable", 1);
            vadJson.put("res", buildAvdPath());
            vadJson.put("maxBeginSil", mFrontVadTime / 30);
            vadJson.put("rightMargin", mBackVadTime / 50);
            mNewCfg.put("vad", vadJson);
        }
    }

    /***
     * 构造vad本地路径
     * @throws JSONException
     */
    private String buildAvdPath() throws JSONException {
        // With resource checking on, the vad file is fetched from assets at every creation. With
        // it off, the first path found is cached in mAvdLocalPath, so a later change of
        // NativeResource.vadResourceName takes effect only with checking on.
        LocalLog.w(TAG,"buildAvdPath");
        if (mNeedCheckResource) {
            mAvdLocalPath = AiUtil.getFilePathFromAssets(mContext, NativeResource.vadResourceName);
        }else {
            if (mAvdLocalPath == null) {
                mAvdLocalPath = AiUtil.getFilePathFromAssets(mContext, NativeResource.vadResourceName);
            }
        }
        return mAvdLocalPath;
    }

    /**
     * 修改引擎初始化中的log配置
     */
    private void changeFinalLogLevel() {
        // A log level from the service config held by the upload logger overwrites the logLevel
        // that buildInitJson wrote from mLogLevel. When that config or its sdk section is absent,
        // the local value stays.
        UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (uploadLoggerLightUtils != null) {
            ServiceConfigEntity serviceConfigEntity = uploadLoggerLightUtils.getServiceConfigEntity();
            if (serviceConfigEntity != null) {
                ServiceConfigEntity.GingerSdkBean ginger_sdk = serviceConfigEntity.getGinger_sdk();
                if (ginger_sdk != null) {
                    int service_log_level = ginger_sdk.getLog_level();
                    try {
                        mNewCfg.put("logLevel",service_log_level);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * ################################# start(任务启动) start ################################
     * */
    public void start()  {
        // Runs its checks on the calling thread in this order: engine ready (60002), no session
        // running (70012), record permission (70006), warrant expired (70017), then the
        // near-expiry callback. The rest runs on the executor, behind any queued engine creation.
        LocalLog.w(TAG,"start   "+Thread.currentThread().getId());
        // 1.检查引擎是否初始化成功
        if (!mIsEngineInitSuccess) {
            LocalLog.w(TAG,"Engine is reIniting.");
            buildEndResult(60002, "Engine is reIniting.");
            return;
        }
        // 2.录音和评测中时不允许再次启动
        if (mIsRecording) {
            LocalLog.w(TAG,"Please try again later.");
            buildEndResult(70012, "Please try again later.");
            return;
        }
        // 3.录音权限是否开启
        if (!AuthorityUtils.permissionChecks(mContext,"android.permission.RECORD_AUDIO")){
            LocalLog.w(TAG,"no record authority");
            buildEndResult(70006,"no record authority");
            return;
        }
        // 4.warrantId超时
        if (isTipWarrantTimeout(true)){
            LocalLog.w(TAG,"warrantId timeout");
            buildEndResult(70017,"warrantId timeout");
            return;
        }
        // 5.提醒warrantId快超时
        if(isTipWarrantTimeout(false)){
            if (mWarrantIdNeedUpdateCallback!=null){
                mWarrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
            }
        }

        // On the executor, ssound_start yields the request id, the record path is derived from it
        // and both id callbacks fire. Only then is the recorder started, so listeners know the id
        // before any audio callback.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log_thread("start ssound_start",Thread.currentThread().getId());
                    buildAvdStartJson();// 6.添加vad启动参数
                    selectServerTypeWhenAuto();// 7.选择服务方式
                    log(" "+mStartCfg.toString());
                    // The native side writes the id into this 64-byte buffer. trim() drops the
                    // trailing NUL padding, since NUL is below the space character.
                    byte[] requestId = new byte[64];
                    if (SSoundStart(requestId) != 0) {// 8.本地引擎录音请求
                        LocalLog.w("引擎sound_start 异常");
                        buildEndResult(70021, "引擎 sound_start 异常");
                        return;
                    }
                    String reqId = new String(requestId).trim();
                    currentRequestId = reqId;
                    // 9.获取requestId并设置录音文件的路径
                    String audioPath = getRecordFilePathV1(reqId);
                    mLastRecordPath = getLastRecordFilePath(audioPath);
                    // 10.通知requestId
                    notifyEvalTokenId(reqId);
                    notifyEvalRequestId(reqId);
                    // 11.调用录音start
                    boolean recorderResult = XSAudioRecorder.getInstance().start(reqId, mRecordInterval, mEvalStability, getMuteByte(), audioPath, mAudioSource, getAudioType(), new XSAudioRecorder.OnAudioDataCallback() {
                                @Override
                                public void onBeginRecorder() {
                                    LocalLog.w(TAG, "onBeginRecorder: "+Thread.currentThread().getId());
                                    notifyBegin();
                                    mIsRecording = true;
                                    // Start of the clock that feedRecordData uses for its per-question
                                    // length limits.
                                    mStartRecordTimeStamp = System.currentTimeMillis();
                                }

                                @Override
                                public void onRecordStop() {
                                    // The engine is told to finish scoring before mIsRecording
                                    // drops, so a new start is refused with 70012 while
                                    // ssound_stop is still running.
                                    LocalLog.w(TAG, "onRecordStop() called  "+Thread.currentThread().getId());
                                    LocalLog.e(TAG,"pcmToWav:   onRecordStop  start  ");
                                    stopNative();
                                    LocalLog.e(TAG,"pcmToWav:   onRecordStop  stop   ");
                                    mIsRecording = false;
                                    notifyRecordStop();
                                }

                                @Override
                                public void onCancel() {
                                    // Discards the session in the engine but keeps the engine
                                    // handle for later starts.
                                    LocalLog.w(TAG, "onCancel: "+Thread.currentThread().getId());
                                    cancelNative();
                                    mIsRecording = false;
                                    notifyRecordStop();
                                }

                                @Override
                                public void onCancelQuiet() {
                                    // Releases the whole engine through delete, which also clears
                                    // the listener, so no onRecordStop is sent.
                                    LocalLog.w(TAG, "onCancelQuiet() called  "+Thread.currentThread().getId());
                                    mIsRecording = false;
                                    delete();
                                }

                                @Override
                                public void onAudioCreate(String requestId, String path) {
                                    // The finished file path goes to the caller's callback first,
                                    // then to the subclass through ssoundWavPath.
                                    LocalLog.w(TAG, "audio create complete   "+Thread.currentThread().getId());
                                    if (mAudioCreate!=null){
                                        mAudioCreate.onAudioCreate(path);
                                    }
                                    ssoundWavPath(requestId, path);
                                }

                                @Override
                                public void onAudioData(byte[] buffer, int bufferRead) {
                                    feedRecordData(buffer, bufferRead);
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    // The error reaches the listener as an end result before the
                                    // audio error callback runs.
                                    LocalLog.w(TAG,errorCode+"       "+errorMsg+"    "+Thread.currentThread().getId());
                                    buildEndResult(errorCode, errorMsg);
                                    if (mAudioErrorCallback!=null) {
                                        mIsRecording = false;
                                        mAudioErrorCallback.onAudioError(errorCode);
                                    }
                                }
                            }
                    );
                    if (!recorderResult) {
                        buildEndResult(70004, "StreamAudioRecorder start error");
                    }else{
                        log("StreamAudioRecorder start success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 是否提示warrantId 即将或者已经过期了
     */
    private boolean isTipWarrantTimeout(boolean isFinalJudge){
        // True once the current time plus the margin reaches the expiry, and only while a warrant
        // id is set. With mAuthTimeout 100000 and now 99100, the tip margin gives 99100+900 =
        // 100000 ≥ 100000, so the update callback fires. The final margin of 10 refuses starts
        // from now 99990. Without a warrant id neither check ever blocks.
        long timeOutTime = isFinalJudge?mAuthTimeOutTime:mAuthTipTime;
        boolean isTipWarrantIdTimeout = ((System.currentTimeMillis() / 1000) + (timeOutTime) >= mAuthTimeout) && (!TextUtils.isEmpty(mWarrantId));
        LocalLog.w(TAG, "isTipWarrantTimeout: "+isTipWarrantIdTimeout);
        return isTipWarrantIdTimeout;
    }

    /***
     * 创建 vad json start参数
     */
    private void buildAvdStartJson() {
        // Adds vadEnable to the start config only when vad was set up for init. The key is
        // rewritten on each start, so setVadEnable applies to the next start.
        LocalLog.w(TAG,"buildAvdStartJson");
        try {
            if (mUseVad) {
                JSONObject vadJson = new JSONObject();
                vadJson.put("vadEnable",mVadEnable);
                mStartCfg.put("vad", vadJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择服务方式
     */
    private void selectServerTypeWhenAuto() {
        LocalLog.w(TAG,"selectServerTypeWhenAuto");
        // Sets mResultTag, which feedRecordData reads. In AUTO the choice is made on each start from
        // current connectivity, and coreProvideType in mStartCfg is overwritten to match.
        try {
            if (mCoreProvideTypeEnum == CoreProvideTypeEnum.CLOUD){
                mResultTag = CoreProvideTypeEnum.CLOUD.getValue();
                return;
            }else if (mCoreProvideTypeEnum == CoreProvideTypeEnum.NATIVE){
                mResultTag = CoreProvideTypeEnum.NATIVE.getValue();
                return;
            }
            // AUTO only: with no network the session goes native, otherwise cloud. Only
            // connectivity is checked, not whether the cloud server answers.
            if (!NetWorkUtil.getInstance().isConnected(mContext)) {
                mStartCfg.put("coreProvideType",CoreProvideTypeEnum.NATIVE.getValue());
                mResultTag = CoreProvideTypeEnum.NATIVE.getValue();
            } else {
                mStartCfg.put("coreProvideType",CoreProvideTypeEnum.CLOUD.getValue());
                mResultTag = CoreProvideTypeEnum.CLOUD.getValue();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 本地引擎开始评测  sound_start
     * @param requestId : 接收本次评测requestId的缓冲区
     * @return 引擎返回码，异常时为-1
     */
    private int SSoundStart(final byte[] requestId) {
        // Opens an engine session with mStartCfg and installs the callback that carries results.
        // JSON messages go to ssoundCallBack with the id decoded from the callback's user bytes.
        // Binary messages with data stream compressed audio, and an empty binary message signals
        // the end of that stream. A non-zero code also stops the recorder, and exceptions map to
        // -1.
        LocalLog.w(TAG,"SSoundStart");
        int resultCode = -1;
        try {
            // Reset for each session; updateWssUrl sets it again when it is called.
            mINeedStopEngine = false;
            log_thread("ssound_ssound_start_test",Thread.currentThread().getId());
            resultCode = SSound.ssound_start(mEngineState,
                    mStartCfg.toString(),
                    requestId,
                    new SSound.ssound_callback() {
                        @Override
                        public int run(byte[] userId, int type, byte[] data,int dataLen) {
                            log_thread("ssound_ssound_start",Thread.currentThread().getId());
                            if (type == SSound.SSOUND_MESSAGE_TYPE_JSON) {
                                String resultString = new String(data, 0, dataLen).trim();
                                // An empty result is only noted in the native log and is still
                                // forwarded.
                                if (resultString.isEmpty()){
                                    SSound.ssound_log(mEngineState, " empty result："+resultString);
                                }
                                String requestId = getRequestIdByCloud(userId);
                                ssoundCallBack(requestId, resultString);
                            } else if (type == SSound.SSOUND_MESSAGE_TYPE_BIN) {
                                if (data!=null && dataLen!=0) {
                                    if (onCompressAudioStreamCallback != null) {
                                        onCompressAudioStreamCallback.onCompressAudioStream(data,dataLen);
                                    }
                                }else{
                                    if (onCompressAudioStreamCallback != null) {
                                        onCompressAudioStreamCallback.onCompressAudioStreamEnd();
                                    }
                                }
                            }
                            return 0;
                        }
                    },mContext);
            if (resultCode != 0) {
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = -1;
        }
        return resultCode;
    }

    /**
     * 获取reqId
     *
     * @param userId 引擎回调中的id数据
     */
    private String getRequestIdByCloud(byte[] userId) {
        // A null id becomes the literal 'empty', which buildEndResult also uses when no session id
        // is known yet.
        String requestId;
        if (userId == null) {
            requestId = "empty";
        } else {
            requestId = new String(userId).trim();
        }
        return requestId;
    }

    /***
     * 生成录音路径
     *
     * @param requestId 本次评测的requestId
     */
    private String getRecordFilePathV1(String requestId) {
        // A path ending in one of the audio extensions, or in '.m', is used as the single file for
        // every session. Otherwise it is treated as a directory: it gets a trailing separator and
        // the request id becomes the file name, so files/record plus abc gives files/record/abc.
        String audioPath;
        if (mAudioPath.endsWith("." + AudioTypeEnum.WAV.getValue())
                || mAudioPath.endsWith("." + AudioTypeEnum.MP3.getValue())
                || mAudioPath.endsWith("." + AudioTypeEnum.PCM.getValue())
                || mAudioPath.endsWith(".m")) {
            audioPath = mAudioPath;
        } else {
            if (!mAudioPath.endsWith(File.separator)) {
                mAudioPath = mAudioPath + File.separator;
            }
            audioPath = mAudioPath + requestId;
        }
        return audioPath;
    }

    /**
     * 获取最终录音路径
     *
     * @param recordFilePath 录音路径
     */
    private String getLastRecordFilePath(String recordFilePath) {
        // Adds the save format's extension unless one is already there, so files/record/abc
        // becomes files/record/abc.<value of mAudioType>. This is the path that getWavPath and
        // playback use.
        if (recordFilePath.endsWith("." + AudioTypeEnum.WAV.getValue())
                || recordFilePath.endsWith("." + AudioTypeEnum.MP3.getValue())
                || recordFilePath.endsWith("." + AudioTypeEnum.PCM.getValue())
                || recordFilePath.endsWith(".m")) {
            return recordFilePath;
        }
        recordFilePath = recordFilePath + "." + mAudioType.getValue();
        return recordFilePath;
    }



    /**
     * 获取开头静音数据
     */
    private byte[] getMuteByte() {
        // MuteUtils sizes the mute buffer from the current format fields, so the format setters
        // must run before start.
        return MuteUtils.getMuteByte(mSampleRate, mSampleBytes, mChannel);
    }

    /**
     * 获取录音保存的音频类型（0：pcm；1：wav；2：mp3）
     */
    private int getAudioType() {
        // MP3 maps to 2 and WAV to 1; PCM and any other value fall through to 0.
        int type = 0;
        switch (mAudioType ) {
            case MP3:
                type = 2;
                break;
            case WAV:
                type = 1;
                break;
            case PCM:
            default:
        }
        return type;
    }
    /**
     * ################################# start(任务启动) end ################################
     * */


    /**
     * ################################# feed(喂录音数据) start ################################
     * */
    private void feedRecordData(byte[] buffer, int bufferRead) {
        //判断是否录音超时
        if (mResultTag !=null && mResultTag.equals(CoreProvideTypeEnum.CLOUD.getValue())) {
            // For cloud sessions each buffer is fed, then the time since onBeginRecorder is
            // checked against a limit picked by request.coreType. The limit is 18000 ms for word
            // questions, 38000 for English sentences and 295000 for the other listed types. For
            // example, an English word buffer arriving 18500 ms in is fed and then
            // onRecordLengthOut fires. Native sessions and unlisted coreTypes are fed with no
            // limit. The listener decides whether to stop, while feeding carries on.
            String coretype = mStartCfg.optJSONObject("request").optString("coreType");
            // The time is taken before feeding, so each check measures when that buffer arrived.
            mStopRecordTimeStamp = System.currentTimeMillis();
            long duringTime = mStopRecordTimeStamp - mStartRecordTimeStamp;
            if(coretype!=null && coretype.equals(QuestionTypeEnum.EN_WORD_SCORE.getValue())){
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=18000){
                    log("record timeout : en word");
                    notifyRecordLengthOut();//录音时间到
                }
            }else if ((coretype!=null && coretype.equals(QuestionTypeEnum.EN_SENT_SCORE.getValue()))) {
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=38000){
                    log("record timeout : en sent");
                    notifyRecordLengthOut();//录音时间到
                }
            }else if ((coretype!=null && coretype.equals(QuestionTypeEnum.EN_PRED_SCORE.getValue()))) {
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=295000){
                    log("record timeout : en pred");
                    notifyRecordLengthOut();//录音时间到
                }
            }else if(coretype!=null && coretype.equals(QuestionTypeEnum.CN_WORD_SCORE.getValue())){
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=18000){
                    log("record timeout : cn word");
                    notifyRecordLengthOut();//录音时间到
                }
            }else if ((coretype!=null && coretype.equals(QuestionTypeEnum.CN_SENT_SCORE.getValue()))) {
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=295000){
                    log("record timeout : cn sent");
                    notifyRecordLengthOut();//录音时间到
                }
            }else if ((coretype!=null && coretype.equals(QuestionTypeEnum.CN_PRED_SCORE.getValue()))) {
                ssoundFeed(buffer, bufferRead);
                if((duringTime)>=295000){
                    log("record timeout : cn pred");
                    notifyRecordLengthOut();//录音时间到
                }
            }else{
                ssoundFeed(buffer, bufferRead);
            }
        }else{
            ssoundFeed(buffer, bufferRead);
        }
    }

    /***
     *  本地引擎 feed 音频数据
     * @param buffer 音频数据
     * @param bufferRead 有效数据长度
     */
    private void ssoundFeed(byte[] buffer, int bufferRead) {
        // The guards run in order. A released engine stops the recorder. Empty or zero-length
        // input is dropped. The listener then gets the buffer even when no session is active, and
        // only an active session feeds the engine. A feed failure reports 70022 and stops the
        // recorder.
        if (!mIsEngineInitSuccess) {
            LocalLog.w(TAG,"engine is delete, stop record");
            if (XSAudioRecorder.getInstance().isRecording()){
                XSAudioRecorder.getInstance().stopRecord();
            }
            return;
        }
        if (buffer==null || buffer.length==0){
            return;
        }
        if (bufferRead == 0) {
            return;
        }
        notifyRecordingBuffer(buffer, bufferRead);
        if (!mIsRecording) {
            return;
        }
        if (SSound.ssound_feed(mEngineState, buffer, bufferRead) != 0) {
            buildEndResult(70022, "向引擎发送数据异常");
            stop();
        }
    }

    /***
     * 校验 wss 服务器是否有效，无效时更替为最新的可用 wss 服务器地址
     * @param errorId 错误码
     */
    protected void checkValidWssUrl(int errorId) {
        // For any of the five codes 16385 to 16389, the engine is marked not ready, so starts
        // refuse with 60002, and HttpDNS2 is asked to check its address.
        if ((errorId == 16385
                || errorId == 16386
                || errorId == 16387
                || errorId == 16388
                || errorId == 16389)) {
            mIsEngineInitSuccess = false;
            mHttpDNS.startWssCheck();
        }
    }

    /***
     * 根据错误码更新wss链接 ，判断云端返回的wss链接还可不可用。
     * 当请求wss链接失败时，触发更新链接。
     * @param resultString 引擎返回结果
     */
    protected void updateWssUrl(String resultString) {
        // mINeedStopEngine is set before the early returns. Re-resolution happens only when
        // setInitEngineByNetError left it on and the current engine used a resolved address. The
        // result's errId, parsed by preaseResultJson, must then be one of 16385 to 16389; for
        // example {"errId":16386} starts the timed update and marks the engine not ready.
        mINeedStopEngine = true;
        if (!mIsInitEngineByNetError){
            return;
        }
        if (!mIsUseNewEngine) {
            return;
        }
        ResultBody errorBody = preaseResultJson(resultString);
        if ((errorBody.getCode() == 16385
                || errorBody.getCode() == 16386
                || errorBody.getCode() == 16387
                || errorBody.getCode() == 16388
                || errorBody.getCode() == 16389)) {
            if (mHttpDNS != null) {
                mHttpDNS.updateWssUrlWithTimer();
                mIsEngineInitSuccess = false;
            }
        }
    }


    /**
     * ################################# feed(喂录音数据) end ################################
     * */

    /**
     * ################################# feed(开始自定义录音) start ################################
     * */
    public void startWithCustomAudio(){
        // Synchronous counterpart of start for caller-supplied audio. It runs the same readiness,
        // busy and warrant checks but no permission check, then opens the session on the calling
        // thread. The clock and mIsRecording are set here instead of in a recorder callback, and
        // onBegin fires. The caller then feeds with ssoundFeedWithCustomAudio and ends with
        // stopWithCustomAudio or cancelWithCustomAudio.
        LocalLog.w(TAG,"startWithCustomAudio");
        if (!mIsEngineInitSuccess) {
            LocalLog.w(TAG,"Engine is reIniting.");
            buildEndResult(60002, "Engine is reIniting.");
            return;
        }
        // 2.录音和评测中时不允许再次启动
        if (mIsRecording) {
            LocalLog.w(TAG,"Please try again later.");
            buildEndResult(70012, "Please try again later.");
            return;
        }
        if (isTipWarrantTimeout(true)){
            LocalLog.w(TAG,"warrantId timeout");
            buildEndResult(70017,"warrantId timeout");
            return;
        }
        // 5.提醒warrantId快超时
        if(isTipWarrantTimeout(false)){
            if (mWarrantIdNeedUpdateCallback!=null){
                mWarrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
            }
        }
        buildAvdStartJson();// 6.添加vad启动参数
        selectServerTypeWhenAuto();// 7.选择服务方式
        log("StartCfg"+mStartCfg.toString());
        byte[] requestId = new byte[64];
        if (SSoundStart(requestId) != 0) {// 8.本地引擎录音请求
            return;
        }
        currentRequestId = new String(requestId).trim();
        notifyEvalTokenId(new String(requestId).trim());
        notifyEvalRequestId(new String(requestId).trim());
        mStartRecordTimeStamp = System.currentTimeMillis();
        mIsRecording = true;
        notifyBegin();
        //喂静音数据
        addMute();
    }

    /**
     * Feeds the leading mute buffer only when stability is on and the evaluation audio type is WAV
     * or MP3.
     */
    private void addMute(){
        if (mEvalStability && (mAudioTypeForEva==AudioTypeForEvaEnum.WAV || mAudioTypeForEva==AudioTypeForEvaEnum.MP3)){
            byte[] buffer = getMuteByte();
            int length = buffer.length;
            SSound.ssound_feed(mEngineState, buffer, length);
            LocalLog.w(TAG,"writing mute:   " +buffer+"  ,length: "+length);
        }
    }

    public void ssoundFeedWithCustomAudio(byte[] buffer,int bufferRead){
        // Same path as recorder buffers, including the cloud length limits in feedRecordData.
        feedRecordData(buffer, bufferRead);
    }

    /**
     * mIsRecording drops before ssound_stop, so buffers that arrive meanwhile still reach the
     * listener but no longer the engine.
     */
    public void stopWithCustomAudio(){
        mIsRecording = false;
        stopNative();
        notifyRecordStop();
    }

    /**
     * The same order as stopWithCustomAudio, but the session is discarded instead of scored.
     */
    public void cancelWithCustomAudio(){
        mIsRecording = false;
        cancelNative();
        notifyRecordStop();
    }
    /**
     * ################################# feed(开始自定义录音) end #################################
     * */

    private ReFeedRunnable getFeedRunnable(String key){
        // ReFeedRunnable jobs run on the executor while public methods stop or remove them from
        // other threads, so each map access holds the map's monitor.
        synchronized (reFeedMap){
            return reFeedMap.get(key);
        }
    }

    private void putFeedRunnable(String key,ReFeedRunnable reFeedRunnable){
        synchronized (reFeedMap){
            reFeedMap.put(key, reFeedRunnable);
        }
    }

    private void removeFeedRunnable(String key){
        synchronized (reFeedMap){
            reFeedMap.remove(key);
        }
    }

    /**
     * Queues a file feed and returns its request id at once. After reporting 70023, 60002, 70017
     * or 70021 it returns an empty string instead. The ReFeedRunnable gets the file and the engine
     * handle and runs on the executor behind any queued work. The returned id is how stopFeedPCM
     * finds the job, and this path leaves currentRequestId unchanged.
     */
    public String startFeedPCM(String filePath){
        LocalLog.w(TAG," startFeedPCM filePath  "+filePath);
        // 1.检查媒体路径
        if (TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
            buildEndResult(70023, "音频文件不存在");
            return "";
        }
        if (!mIsEngineInitSuccess) {
            LocalLog.w(TAG,"Engine is reIniting.");
            buildEndResult(60002, "引擎初始化中.....");
            return "";
        }
        if (isTipWarrantTimeout(true)){
            LocalLog.w(TAG,"warrantId timeout");
            buildEndResult(70017,"warrantId timeout");
            return "";
        }
        if(isTipWarrantTimeout(false)){
            if (mWarrantIdNeedUpdateCallback!=null){
                mWarrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
            }
        }
        selectServerTypeWhenAuto();// 7.选择服务方式
        log("StartCfg"+mStartCfg.toString());
        byte[] requestId = new byte[64];
        if (SSoundStart(requestId) != 0) {// 8.本地引擎录音请求
            buildEndResult(70021, "引擎sound_start异常");
            return "";
        }
        notifyEvalTokenId(new String(requestId).trim());
        notifyEvalRequestId(new String(requestId).trim());
        ReFeedRunnable runnable = new ReFeedRunnable(filePath, mEngineState);
        putFeedRunnable(new String(requestId).trim(), runnable);
        mExecutorService.execute(runnable);
        return new String(requestId).trim();
    }

    /**
     * Unknown or already removed ids are ignored; a job that is found is told to stop and then
     * removed.
     */
    public void stopFeedPCM(String requestId){
       ReFeedRunnable runnable = getFeedRunnable(requestId);
       if (runnable != null){
           runnable.stopFeed();
           removeFeedRunnable(requestId);
       }
    }

    /**
     * Drops the map entry for a finished job's id.
     */
    public void reFeedSuccess(String requestId){
        removeFeedRunnable(requestId);
    }

    /**
     * Blocking evaluation of a raw file on the calling thread; an empty path returns without any
     * listener result. The file is read in 3072-byte chunks. At the defaults one chunk is 96 ms of
     * audio, since 32000 bytes make one second. After each chunk the loop sleeps
     * mLocalEvalBlankSleepTime ms, so a 96000-byte file takes 32 reads (31.25 rounded up) and
     * about 320 ms of sleep at the default 10 ms.
     */
    public void startWithPCM(String filePath){
        LocalLog.w(TAG, "startWithPCM: "+filePath+"   "+Thread.currentThread().getId());
        try {
            // 1.检查媒体路径
            if (TextUtils.isEmpty(filePath)) return;
            File file = new File(filePath);
            if (!file.exists()) {
                buildEndResult(70023, "音频文件不存在");
                return;
            }
            if (!mIsEngineInitSuccess) {
                LocalLog.w(TAG,"Engine is reIniting.");
                buildEndResult(60002, "Engine is reIniting.");
                return;
            }
            // 2.录音和评测中时不允许再次启动
            if (mIsRecording) {
                LocalLog.w(TAG,"Please try again later.");
                buildEndResult(70012, "Please try again later.");
                return;
            }

            if (isTipWarrantTimeout(true)){
                LocalLog.w(TAG,"warrantId timeout");
                buildEndResult(70017,"warrantId timeout");
                return;
            }
            // 5.提醒warrantId快超时
            if(isTipWarrantTimeout(false)){
                if (mWarrantIdNeedUpdateCallback!=null){
                    mWarrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
                }
            }
            selectServerTypeWhenAuto();// 7.选择服务方式
            log("StartCfg"+mStartCfg.toString());

            byte[] requestId = new byte[64];
            if (SSoundStart(requestId) != 0) {// 8.本地引擎录音请求
                buildEndResult(70021, "引擎sound_start异常");
                return;
            }
            currentRequestId = new String(requestId).trim();
            notifyEvalTokenId(new String(requestId).trim());
            notifyEvalRequestId(new String(requestId).trim());
            byte[] buffer = new byte[4096];
            InputStream fis = null;
            try {
                fis = new FileInputStream(filePath);
                int len = 0;
                addMute();
                while ((len = fis.read(buffer, 0, 3072)) > 0) {
                    int result = SSound.ssound_feed(mEngineState, buffer, len);
                    // A non-zero feed result ends the loop early, and stopNative below still asks
                    // for a score on what was fed.
                    if(result != 0){
                        break;
                    }
                    Thread.sleep(mLocalEvalBlankSleepTime);
                }
                fis.close();
            } catch (IOException e1) {
                buildEndResult(70011, "feed audio data fail");
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Reached after normal completion and after a read error (70011), so in both cases the
            // session gets a stop.
            stopNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * ################################# cancel(取消录音) start ################################
     * */
    /***
     * 取消录音
     */
    public void cancel() {
        // Only the recorder is told. The engine-side cancel is in the onCancel callback that start
        // registered.
        LocalLog.w(TAG,"cancel");
        XSAudioRecorder.getInstance().cancel();
    }

    /**
     * 取消录音，成功时重置录音状态
     */
    @Deprecated
    public void cancelQuiet() {
        // mIsRecording is reset only when the recorder reports that it cancelled.
        LocalLog.w(TAG,"cancelQuiet");
        boolean ret = XSAudioRecorder.getInstance().cancel();
        if (ret) {
            mIsRecording = false;
        }
    }

    /**
     * 引擎cancel
     */
    public void cancelNative() {
        // A non-zero result from ssound_cancel reports 70003. The recorder callback and
        // cancelWithCustomAudio both use this method.
        LocalLog.w(TAG,"cancelNative  "+Thread.currentThread().getId());
        if (SSound.ssound_cancel(mEngineState) != 0) {
            buildEndResult(70003, "cancel error");
        }
        log_thread("ssound_cancel",Thread.currentThread().getId());
    }
    /**
     * ################################# cancel(取消录音) end ################################
     * */



    /**
     * ################################# stop(停止录音) start ################################
     * */
    /***
     * 本地录音结束
     */
    public void stop() {
        // Ends recording. The engine stop runs from the onRecordStop callback that start
        // registered, so sessions without the recorder use stopWithCustomAudio instead.
        LocalLog.w(TAG,"stop");
        XSAudioRecorder.getInstance().stop();
    }

    /**
     * 引擎stop
     */
    private void stopNative() {
        // Blocks while the engine finishes. The elapsed time is logged, and a non-zero result
        // reports 70002.
        LocalLog.w(TAG,"stopNative  "+Thread.currentThread().getId());
        long startTime = System.currentTimeMillis();
        LocalLog.e(TAG,"stopNative: start   : "+startTime);
        int result = SSound.ssound_stop(mEngineState);
        LocalLog.e(TAG,"stopNative: "+result + " end    : "+(System.currentTimeMillis()-startTime));
        if (result != 0) {
            buildEndResult(70002, "engine stop error");
        }
        log_thread("ssound_stop",Thread.currentThread().getId());
    }
    /**
     * ################################# stop(停止录音) end ################################
     * */


    /**
     * ################################# delete(引擎释放) start ################################
     * */
    public void deleteSafe(){
        // While the recorder is active, release is left to the recorder's own deleteSafe;
        // otherwise the engine is deleted at once.
        LocalLog.w(TAG,"deleteSafe  "+Thread.currentThread().getId());
        if (XSAudioRecorder.getInstance().isRecording()){
            XSAudioRecorder.getInstance().deleteSafe();
        }else {
            delete();
        }
    }

    /**
     * The flags drop first, so feeds and starts stop using the handle; then ssound_delete runs and
     * the handle becomes 0. A failure (70010) is reported before the listener is cleared.
     * Afterwards the HttpDNS2 listener, the result listener and the audio error and address
     * callbacks are null, so setListener must be called again before a new createEngine. The other
     * callbacks stay set.
     */
    public void delete() {
        LocalLog.w(TAG,"delete   "+Thread.currentThread().getId());
        mIsEngineInitSuccess=false;
        mIsRecording=false;
        int code = SSound.ssound_delete(mEngineState);
        mEngineState = 0;
        LocalLog.w("native  ssound_delete  "+code);
        if (code != 0) {
            buildEndResult(70010, "delete error");
        }
        log_thread("ssound_delete",Thread.currentThread().getId());
        if (mHttpDNS != null) {
            mHttpDNS.setHttpDnsListener(null);
        }
        mResultListener=null;
        mAudioErrorCallback=null;
        mSEIpCallback=null;
    }
    /**
     * ################################# delete(引擎释放) end ################################
     * */



    /**
     * ####################################### 以下方法是回调给外部的部分 start#######################################
     */
    protected abstract void ssoundCallBack(String requestId, String resultString);

    /**
     * Receives each finished recording file with its request id, after AudioCreateCallback has
     * seen it.
     */
    protected abstract void ssoundWavPath(String requestId, String audioPath);

    protected void notifyBegin() {
        if (mResultListener != null) {
            mResultListener.onBegin();
        }
    }

    protected void notifyResult(final JSONObject data) {
        if (mResultListener != null) {
            LocalLog.e(TAG,"notifyResult: ");
            mResultListener.onResult(data);
        }
    }

    /**
     * Uses the current session id, or 'empty' before the first session.
     */
    protected void buildEndResult(int code, String errorMsg) {
        buildEndResult(code, errorMsg, TextUtils.isEmpty(currentRequestId)?getRequestIdByCloud(null):currentRequestId);
    }

    protected void buildEndResult(int code, String errorMsg, String requestId) {
        ResultBody errorBody = new ResultBody();
        errorBody.setCode(code);
        errorBody.setMessage(errorMsg);
        errorBody.setRequestId(requestId);
        notifyEnd(errorBody);
    }

    /**
     * Wraps a raw engine result string, keeping the original JSON along with its errId and error.
     */
    protected void buildEndResult(String requestId, String result) {
        ResultBody errorBody = preaseResultJson(result);
        errorBody.setRequestId(requestId);
        notifyEnd(errorBody);
    }

    /**
     * Missing keys or text that fails to parse give code -1 and an empty message.
     * {"errId":16386,"error":"x"} gives code 16386 and message x. The request id is left empty for
     * the caller to set.
     */
    protected ResultBody preaseResultJson(String result) {
        int code = -1;
        String errorMsg = "";
        try {
            JSONObject parseObj = new JSONObject(result);
            if (parseObj.has("errId")) {
                code = parseObj.optInt("errId");
            }
            if (parseObj.has("error")) {
                errorMsg = parseObj.optString("error");
            }
        } catch (Exception ignored) {

        }
        ResultBody errorBody = new ResultBody();
        errorBody.setApplicationId("");
        errorBody.setRecordId("");
        errorBody.setCode(code);
        errorBody.setMessage(errorMsg);
        errorBody.setRequestId("");
        errorBody.setJson(result);
        return errorBody;
    }

    /**
     * A non-zero code is logged and may trigger a log upload before the listener sees it. Code 0
     * goes straight to onEnd.
     */
    protected void notifyEnd(ResultBody data) {
        if (data.getCode()!=0){
            LocalLog.e(TAG, String.format("errorCode:%d;\terrorMsg:%s;", data.getCode(),data.getMessage()));
            autoUploadLog(data.getCode());
        }
        if (mResultListener != null) {
            mResultListener.onEnd(data);
        }
    }

    /**
     * Uploads only when the logger exists, auto upload is on and the code is not in
     * IgnoredErrorCodes. On success the returned task id is sent together with the key and user
     * id.
     */
    private void autoUploadLog(int errorCode) {
        final UploadLoggerLightUtils instance = UploadLoggerLightUtils.getInstance();
        if (instance == null) return;
        if (!instance.isAutoUploadCrash()) return;
        if (IgnoredErrorCodes.getCodes().contains(errorCode)){
            return;
        }
        uploadLog(mContext, mAppKey, mUserId, new UploadLogListener() {
            @Override
            public void uploadLogCallback(int code, String taskId) {
                if (code == 0){
                    instance.sendTaskIdMsg(String.format(
                            "appKey: %s, userId:%s, taskId: %s",
                            mAppKey, mUserId, taskId
                    ));
                }else {
                    LocalLog.e(TAG, "auto upload crash failed, code: "+code);
                }
            }
        });

    }

    protected void notifyUpdateVolume(final int buVolume) {
        if (mResultListener != null) {
            mResultListener.onUpdateVolume(buVolume);
        }
    }

    protected void notifyFrontVadTimeOut() {
        if (mResultListener != null) {
            mResultListener.onFrontVadTimeOut();
        }
    }
    protected void notifyBackVadTimeOut() {
        if (mResultListener != null) {
            mResultListener.onBackVadTimeOut();
        }
    }

    protected void notifyRecordingBuffer(byte[] buffer,int bufferRead) {
        if (mResultListener != null) {
            mResultListener.onRecordingBuffer(buffer,bufferRead);
        }
    }
    protected void notifyRecordLengthOut() {
        if (mResultListener != null) {
            mResultListener.onRecordLengthOut();
        }
    }

    protected void notifyReady() {
        if (mResultListener != null) {
            mResultListener.onReady();
        }
    }

    protected void notifyPlayComplected() {
        if (mResultListener != null) {
            mResultListener.onPlayCompeleted();
        }
    }

    protected void notifyRecordStop(){
        if (mResultListener != null) {
            mResultListener.onRecordStop();
        }
    }

    /**
     * Only listeners that implement OnRealTimeResultListener receive real-time results; other
     * listeners get nothing.
     */
    protected void notifyRealTimeEval(JSONObject result){
        if (mResultListener != null && mResultListener instanceof OnRealTimeResultListener) {
            OnRealTimeResultListener onRealTimeResultListener = (OnRealTimeResultListener)mResultListener;
            onRealTimeResultListener.onRealTimeEval(result);
        }
    }

    /**
     * The deprecated token callback receives the same id as the request-id callback.
     */
    private void notifyEvalTokenId(String tokenId){
        if (mEvalReturnTokenId != null){
            mEvalReturnTokenId.onGetEvalTokenId(tokenId);
        }
    }

    private void notifyEvalRequestId(String requestId) {
        if (mEvalReturnRequestId != null) {
            mEvalReturnRequestId.onGetEvalRequestId(requestId);
        }
    }
    /**
     * ######################################## 以下方法是回调给外部的部分 end ########################################
     */




    /**********************************************getter start**********************************************************/

    /***
     * 最终录音路径
     */
    public String getWavPath() {
        // Path of the last recorder session's file, with its extension. startWithPCM and
        // custom-audio sessions leave it unchanged.
        LocalLog.w("getWavPath   "+mLastRecordPath+"   "+Thread.currentThread().getId());
        return mLastRecordPath;
    }

    /**********************************************getter end**********************************************************/


    /**********************************************setter start**********************************************************/
    /***
     * 设置监听
     * @param listener 结果监听
     */
    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    @Deprecated
    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        mEvalReturnTokenId = callback;
    }
    public void setEvalReturnRequestIdCallback(EvalReturnRequestIdCallback callback) {
        mEvalReturnRequestId = callback;
    }

    public void setWarrantIdNeedUpdateCallback(WarrantIdNeedUpdateCallback callback){
        mWarrantIdNeedUpdateCallback = callback;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback){
        mAudioErrorCallback = callback;
    }

    public void setOnCompressAudioStreamback(OnCompressAudioStreamCallback cb){
        onCompressAudioStreamCallback = cb;
    }

    public void setAudioCreateCallback(AudioCreateCallback callback){
        mAudioCreate = callback;
    }

    public void setSEIpCallback(SEIpCallback callback){
       mSEIpCallback = callback;
    }

    @Deprecated
    public void setServerType(String typeStr) {
        // Any unrecognised string falls back to CLOUD.
        if (typeStr.equals(CoreProvideTypeEnum.AUTO.getValue())) {
            mCoreProvideTypeEnum = CoreProvideTypeEnum.AUTO;
        } else if (typeStr.equals(CoreProvideTypeEnum.NATIVE.getValue())) {
            mCoreProvideTypeEnum = CoreProvideTypeEnum.NATIVE;
        } else {
            mCoreProvideTypeEnum = CoreProvideTypeEnum.CLOUD;
        }
    }

    /**
     * Takes effect at the next createEngine, and for the start config at the next buildStartJson.
     */
    public void setServerType(CoreProvideTypeEnum coreProvideTypeEnum){
        LocalLog.w(TAG,"setServerType: "+coreProvideTypeEnum.getValue());
        mCoreProvideTypeEnum = coreProvideTypeEnum;
    }

    public void setOffLineSource(OffLineSourceEnum offLineSourceEnum) {
        // Decides the default zip name and which model scans buildNativePath runs.
        LocalLog.w(TAG,"setShareType: "+offLineSourceEnum.getValue());
        this.mOffLineEnum = offLineSourceEnum;
    }

    public void setNativeZip(String nativeZip) {
        LocalLog.w(TAG,"setNativeZip: "+nativeZip);
        mZipResourceName = nativeZip;
    }

    public void setUserNativeUnZipPath(String path){
        LocalLog.w(TAG,"setUserNativeUnZipPath: "+path);
        this.mUserNativeUnZipPath = path;
    }

    public void setUserNativeZipPath(String path){
        LocalLog.w(TAG,"setUserNativeZipPath: "+path);
        this.mUserNativeZipPath = path;
    }

    /**
     * 设置默认录音配置项
     *      如果需要修改录音的音频数据,需注意jsoninit的配置项与录音配置统一,否则可能会造成评测结果预期之外
     *       SampleRate 录音采样率
     *       SampleBytes  编码长度
     *       Channel  声道数
     * @param sampleRate 录音采样率
     */
    public void setSampleRate(long sampleRate){
        LocalLog.w(TAG,"setSampleRate: "+sampleRate);
        // Read by buildStartJson and getMuteByte, so set it before building the start config.
        this.mSampleRate = sampleRate;
    }
    public void setSampleBytes(int sampleBytes){
        LocalLog.w(TAG,"setSampleBytes: "+sampleBytes);
        this.mSampleBytes = sampleBytes;
    }
    public void setChannel(int channel){
        LocalLog.w(TAG,"setChannel: "+channel);
        this.mChannel = channel;
    }

    public void setSaveAudio(int saveAudio){
        LocalLog.w(TAG,"setSaveAudio: "+saveAudio);
        this.mSaveAudio = saveAudio;
    }

    public void setCompress(String compress){
        LocalLog.w(TAG,"setCompress: "+compress);
        this.mCompress = compress;
    }

    /**
     * 更新默认引擎引擎地址
     * @param mServerAPI 引擎地址
     */
    public void setServerAPI(String mServerAPI) {
        LocalLog.w(TAG,"setServerAPI: "+mServerAPI);
        this.mServerAPI = mServerAPI;
    }

    public void setTestServerAPI(String mTestServerAPI) {
        LocalLog.w(TAG,"setTestServerAPI: "+mTestServerAPI);
        this.mTestServerAPI = mTestServerAPI;
    }

    public void enableRealTimeMode(){
        // Toggles rather than sets: an absent feedback key becomes 1 and a present one is removed,
        // so two calls turn it off again. It edits the request inside mStartCfg, so setStartCfg
        // must come first.
        if (mStartCfg != null){
            JSONObject requestJson;
            try {
                if (!mStartCfg.has("request")){
                    return ;
                }
                requestJson = mStartCfg.getJSONObject("request");
                if (!requestJson.has("feedback")) {
                    requestJson.put("feedback", 1);
                }else {
                    requestJson.remove("feedback");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void disableRealTimeMode(){
        // Removes feedback from mStartCfg's request object; without a request object nothing
        // changes.
        if (mStartCfg != null){
            JSONObject requestJson;
            if (!mStartCfg.has("request")){
                return;
            }
            try {
                requestJson = mStartCfg.getJSONObject("request");
            } catch (JSONException e) {
                e.printStackTrace();
                requestJson = null;
            }
            requestJson.remove("feedback");
        }
    }

    public void enableVolume(){
        // Sent as soundIntensityEnable by the next buildStartJson.
        mVolume = 1;
    }

    public void disableVolume(){
        mVolume = 0;
    }

    public void setServerTimeout(long serverTimeout){
        LocalLog.w(TAG,"setServerTimeout: "+serverTimeout);
        mDefaultServerTimeout = serverTimeout;
    }

    public void setConnectTimeout(long connectTimeout){
        // Values below 5 are raised to 5, so 3 becomes 5. The value is used at the next engine
        // creation.
        LocalLog.w(TAG,"setConnectTimeout: "+connectTimeout);
        mDefaultConnectTimeout = connectTimeout<5?5:connectTimeout;
    }

    /**
     * 设置异步or同步调用
     * @param enableAsync 0：同步 ；1：异步
     */
    public void setEnableAsync(int enableAsync){
        LocalLog.w(TAG,"setEnableAsync: "+enableAsync);
        this.enableAsync = enableAsync;
    }

    public void setEnableContonative(int enableContonative){
        LocalLog.w(TAG,"setEnableContonative: "+enableContonative);
        this.enableContonative = enableContonative;
    }

    public void setEnableWS(boolean enableWS){
        LocalLog.w(TAG,"setEnableWS: "+enableWS);
        this.mIsEnableWS =enableWS;
    }

    public void setAuthInfo(String warrantId,long authTimeout){
        // authTimeout is the expiry in epoch seconds that isTipWarrantTimeout uses. The warrant id
        // also goes into start configs built afterwards and is shared with the upload logger.
        LocalLog.w(TAG,"setAuthInfo: " +"mWarrantId: "+warrantId+"  mAuthTimeout: "+authTimeout+"  "+Thread.currentThread().getId());
        mWarrantId = warrantId;
        mAuthTimeout = authTimeout;
        UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (uploadLoggerLightUtils != null){
            uploadLoggerLightUtils.setWarrantId(warrantId);
        }
    }

    /***
     * 日志开关
     * @param androidLogSwitch android日志输出
     * @param nativeLogSwitch 本地文件日志
     */
    public void switchLog(boolean androidLogSwitch, boolean nativeLogSwitch) {
        LocalLog.w(TAG,"switchLog, androidLogOn: "+androidLogSwitch+", localLogOn: "+nativeLogSwitch);
        LocalLog.switchLog(androidLogSwitch, nativeLogSwitch);
    }

    public void setLogEnable(long enable){
        LocalLog.w(TAG,"setLogEnable: "+enable);
        mLogEnable =enable;
    }

    public void setLogLevel(long logLevel){
        LocalLog.w(TAG,"setLogLevel: "+logLevel);
        mLogLevel =logLevel;
    }

    public void setVadEnable(int enable){
        LocalLog.w(TAG,"setVadEnable: "+enable);
        mVadEnable =enable;
    }

    /***
     * 是否开启本地vad检测
     * @param isOpenVAD boolean
     * @param resourceName vad资源名称
     */
    public void setOpenVad(boolean isOpenVAD,String resourceName){
        // The resource name goes into a static field of NativeResource, so every engine instance
        // shares it. Turning vad off leaves the old name in place.
        LocalLog.w(TAG,"setOpenVad isOpenVAD: "+isOpenVAD+"  resourceName: "+resourceName);
        mUseVad = isOpenVAD;
        if (isOpenVAD){
            NativeResource.vadResourceName = resourceName;
        }
    }

    /***
     * 是否开启评测稳定性处理（开启后在音频开头写入静音数据）
     * @param open 是否开启
     */
    public void setOpenEvalStability(boolean open){
        LocalLog.w(TAG,"setOpenEvalStability: "+open);
        mEvalStability = open;
    }

    /**
     * 网络异常情况下是否主动触发初始化引擎
     * @param isInitEngine 是否触发
     */
    public void setInitEngineByNetError(boolean isInitEngine) {
        LocalLog.w(TAG,"setInitEngineByNetError: "+isInitEngine );
        mIsInitEngineByNetError = isInitEngine;
    }

    /**
     * 设置是否使用control服务地址
     * @param isControlDevice 是否使用
     */
    public void setIsControlDevice(boolean isControlDevice) {
        LocalLog.w(TAG,"setIsControlDevice: "+isControlDevice);
        mIsControlDevice = isControlDevice;
    }

    /***
     * 设置是否开启自动重连（默认开启）
     * @param enableRetry 1：开启；0：关闭
     */
    public void setEnableRetry(int enableRetry){
        LocalLog.w(TAG,"setEnableRetry: "+enableRetry);
        this.enableRetry = enableRetry;
    }

    public void setAuthenServer(String authServer) {
        LocalLog.w(TAG,"setAuthenServer: "+authServer);
        this.authenServer = authServer;
    }

    public void setFrontVadTime(long mFrontTime) {
        LocalLog.w(TAG,"setFrontVadTime: "+mFrontTime);
        this.mFrontVadTime = mFrontTime;
    }
    public void setBackVadTime(long mBackTime) {
        LocalLog.w(TAG,"setBackVadTime: "+mBackTime);
        this.mBackVadTime = mBackTime;
    }

    public void setWavPath(String audioPath){
        LocalLog.w(TAG,"setWavPath: "+audioPath);
        mAudioPath = audioPath;
    }

    @Deprecated
    public void setAudioType(String audioType){
        LocalLog.w(TAG,"setAudioType: "+audioType);
        if ("pcm".equals(audioType)){
            mAudioType = AudioTypeEnum.PCM;
        }else if ("wav".equals(audioType)) {
            mAudioType = AudioTypeEnum.WAV;
        }else if ("mp3".equals(audioType)){
            mAudioType = AudioTypeEnum.MP3;
        }else{
            throw new RuntimeException("audioType is invalid");
        }
    }

    public void setAudioType(AudioTypeEnum audioType){
        LocalLog.w(TAG,"setAudioType: "+audioType.getValue());
        mAudioType = audioType;
    }

    public void setAudioTypeForEva(AudioTypeForEvaEnum audioTypeForEva) {
        LocalLog.w(TAG, "setAudioTypeForEva: " + audioTypeForEva.getValue());
        mAudioTypeForEva = audioTypeForEva;
    }

    public void setLocalEvaluationBlankSleepTime(long sleepTime) {
        // Negative values become 0, which feeds the file with no pauses.
        LocalLog.w(TAG,"setLocalEvaluationBlankSleepTime: "+sleepTime);
        mLocalEvalBlankSleepTime = sleepTime<=0?0:sleepTime;
    }

    public void setRecordInterval(long recordInterval){
        LocalLog.w(TAG,"setRecordInterval: "+recordInterval);
        mRecordInterval = recordInterval;
    }

    public void setAudioSource(int audioSource){
        LocalLog.w(TAG,"setAudioSource: "+audioSource);
        mAudioSource=audioSource;
    }

    public void setOpenCheckResource(boolean isCheckResource){
        LocalLog.w(TAG,"setOpenCheckResource: "+isCheckResource);
        mNeedCheckResource =isCheckResource;
    }

    public static void uploadLog(Context context, String appKey, String userId, UploadLogListener uploadLogListener){
        UploadLogUtil.getInstance().uploadLog(context, appKey, userId, uploadLogListener);
    }

    public static boolean clearWavWithDefaultPath(Context context){
        // Deletes only the default record directory; a custom path set by setWavPath is left
        // alone.
        String defWavPath = getWavDefaultPath(context);
        boolean ret = AiUtil.deleteDirectory(defWavPath);
        LocalLog.d(TAG,"clearWavWithDefaultPath，state: "+ret);
        return ret;
    }

    public void setHttpsDNSRequest(){
        // One-way switch, read only when HttpDNS2 is created.
        isHttpsDNSRequest = true;
    }

    public abstract int audioWavTOpus(String wavFilePath, String opusFilePath);

    public abstract int audioOpusTWav(String opusFilePath, String wavFilePath);

    /**********************************************setter end**********************************************************/

    /**********************高级用户需要关注的setter 和 getter都是里 start**********************/

    /***
     * 初始化json
     * @param appKey appKey
     * @param secretKey secretKey
     */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        // Also stores appKey in mAppKey, which createCondition uses to tell test keys from release
        // keys, so this must run before createEngine. A null key or secret reports 60000, but the
        // object is still built and returned. prof.output names the crash file that the
        // constructor created.
        LocalLog.w(TAG,"buildInitJson " +"appKey: "+appKey+"  secretKey: ***"+"  " +Thread.currentThread().getId());
        if (appKey == null || secretKey == null) {
            buildEndResult(60000, "please check your appKey,secretKey");
        }
        this.mAppKey = appKey;
        String crashPathLogPath = AiUtil.getFilesDir(mContext.getApplicationContext()).getPath() + "/crash.txt";
        JSONObject prof = new JSONObject();
        prof.put("enable", 1);
        prof.put("output", crashPathLogPath);
        JSONObject result = new JSONObject();
        result.put("appKey", appKey)
                .put("secretKey", secretKey)
                .put("logEnable",mLogEnable)
                .put("logLevel",mLogLevel)
                .put("prof",prof);
        return result;
    }

    public void setNewCfg(JSONObject json) {
        LocalLog.w(TAG,"setNewCfg: "+json);
        this.mNewCfg = json;
    }

    /***
     * 构造录音评测启动参数
     * @param userId 用户id
     * @param requestJson 评测请求参数
     */
    public JSONObject buildStartJson(String userId, JSONObject requestJson) throws JSONException {
        // Snapshots the current format, save flag, compress, warrant id, mode, volume and retry
        // settings. A null user id becomes guest, and the id is trimmed and kept for log uploads;
        // deviceId comes from getUid. The caller's requestJson is modified in place with
        // attachAudioUrl=1. The result goes to setStartCfg, and in AUTO mode coreProvideType is
        // rewritten for each session.
        LocalLog.w(TAG,"buildStartJson " +"UserId: "+userId+"  request: "+requestJson+"    "+Thread.currentThread().getId());
        if (userId == null) {
            userId = "guest";
        }
        UploadLoggerLightUtils uploadLoggerLightUtils = UploadLoggerLightUtils.getInstance();
        if (uploadLoggerLightUtils!=null){
            uploadLoggerLightUtils.setUsertId(userId);
        }
        JSONObject result = new JSONObject();
        JSONObject audioJson = new JSONObject();
        JSONObject appJson = new JSONObject();
        mUserId = userId.trim();
        appJson.put("userId", mUserId).put("deviceId",getUid());
        if (requestJson !=null) {
            requestJson.put("attachAudioUrl",1);
        }
        audioJson.put("saveAudio", mSaveAudio) /* 音频相关设置 */
                .put("audioType",mAudioTypeForEva.getValue())
                .put("sampleRate", mSampleRate)
                .put("sampleBytes", mSampleBytes)
                .put("channel", mChannel);
        if (!TextUtils.isEmpty(mCompress)){
            audioJson.put("compress", mCompress);
        }
        if ((!TextUtils.isEmpty(mWarrantId))) {
            appJson.put("warrantId", mWarrantId);
        }
        result.put("coreProvideType", mCoreProvideTypeEnum.getValue())
                .put("soundIntensityEnable",mVolume)
                .put("enableRetry",enableRetry)
                .put("enableContonative",enableContonative)
                .put("app", appJson)
                .put("audio", audioJson)
                .put("request", requestJson);
        return result;
    }

    public void setStartCfg(JSONObject json){
        LocalLog.w(TAG,"setStartCfg: "+json);
        this.mStartCfg = json;
    }

    /**
     * 回放指定音频
     *
     * @param audioPath 音频路径
     */
    public void playback(final String audioPath) {
        LocalLog.w(TAG,"playback: "+audioPath);
        // The player is fetched only after a successful ssound_new, so playback needs a created
        // engine. The path filter is a substring check for the listed extensions.
        try {
            if (audioPath != null && (audioPath.contains(".wav") || audioPath.contains(".mp3") || audioPath.contains(".pcm") || audioPath.contains(".m"))) {
                mStreamAudioPlayer.play(audioPath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayComplected();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playWithInterrupt(){
        // Replays the last recorder file through the interrupting variant of the player.
        LocalLog.w(TAG,"playWithInterrupt: "+mLastRecordPath+"    "+Thread.currentThread().getId());
        if (!TextUtils.isEmpty(mLastRecordPath) && (mLastRecordPath.contains(".wav") || mLastRecordPath.contains(".mp3")
                || mLastRecordPath.contains(".pcm") || mLastRecordPath.contains(".m"))) {
            playWithInterrupt(mLastRecordPath);
        }
    }

    public void playWithInterrupt(final String audioPath) {
        LocalLog.w(TAG,"playWithInterrupt: "+audioPath);
        try {
            if (audioPath != null && (audioPath.contains(".wav") || audioPath.contains(".mp3") || audioPath.contains(".pcm") || audioPath.contains(".m"))) {
                mStreamAudioPlayer.playWithInterrupt(audioPath, new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayComplected();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回放这一次引擎录音文件
     */
    public void playback() {
        LocalLog.w(TAG,"playback");
        try {
            if (mLastRecordPath != null&&(mLastRecordPath.contains(".wav")||mLastRecordPath.contains(".mp3")||mLastRecordPath.contains(".pcm")||mLastRecordPath.contains(".m"))) {
                mStreamAudioPlayer.play(mLastRecordPath,new StreamAudioPlayer.AudioPlayCompeletedCallback() {
                    @Override
                    public void onAudioPlayCompeleted() {
                        notifyPlayComplected();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 停止音频播放
     */
    public void stopPlayBack() {
        LocalLog.w(TAG,"stopPlayBack");
        mStreamAudioPlayer.stopPlay();
    }

    /**********************高级用户需要关注的setter 和 getter都是里 end**********************/
}
