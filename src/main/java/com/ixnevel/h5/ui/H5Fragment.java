/*
 * Shows a remote H5 page in a WebView and links it to native audio playback, file downloads,
 * speech evaluation and navigation to exam screens. setupViews finds the views, registers this
 * fragment with the shared bridge and audio recorder, then calls initData and initHomeUI.
 * initHomeUI shows one of three panels: add-class, no-network, or a newly built WebView. The
 * JsNativeCallBack overrides parse JSON request strings, keep the JavaScript callback name each
 * request carries, and answer later through loadUrl with a "javascript:" URL. Static refresh flags
 * make onResume rebuild matching pages, and onDestroyView releases the bridge, WebView, recorder
 * registration and evaluation engine.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.widget.XSWebView;
import com.ixnevel.h5.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.AudioRecorder;
import com.ixnevel.h5.core.EngineManager;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.galnerex.caidou.utils.ActivityUtil;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.ButtonStyler;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.StringUtils;
import unnamed.TLogHelper;

/**
 * One instance receives callbacks from the download manager, the HTTP helper, the audio recorder,
 * the page bridge and the evaluation engine. Create it through newInstance or give it
 * BUNDLE_LOAD_URL arguments; with an empty URL, initHomeUI returns early and no page is ever
 * built.
 */
public class H5Fragment extends BaseFragment implements DownLoadManagerNew.OnDownLoadCallback,
        RequestUtil.OnHttpCallBack, AudioStateCallback, JsNativeCallBack, EngineManager.OnSwitchEvaluationAddressListener, EngineManager.SingCallBack {

    /**
     * 隐藏 状态栏
     */
    public static final String BUNDLE_HIDE_STATUS = "hide_status";

    /**
     * 是否使用 native contentTopview
     */
    public static final String BUNDLE_USE_INNER_TOOL_BAR = "use_inner_toolbar";

    /**
     * 是否显示+-号
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    /**
     * 传 h5 要加载的URL
     */
    public static final String BUNDLE_LOAD_URL = "LOADURL";

    /**
     * Used as the log tag and also as the file tag of batch downloads started by the page in
     * downLoadUrl, which keeps them apart from single playback downloads.
     */
    private static final String TAG = "HomeWorkFragment";

    /**
     * File tag for the single-file download in playMP3. downloadFilesSuccess plays only entries
     * with this tag, and downloadCompleted ignores batches whose first entry carries it.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";

    protected static final int MESSAGE_DELAY_TIME = 5200;
    protected static final int MESSAGE_TASK = 101;

    //是否更换了班级
    //true-更换成功，后台数据会变更--但是前端需要刷新进行更新ui；
    //false-正常使用
    public static boolean sUpdateClassSuccess;
    //更新练习状态
    public static boolean sFlushPractice;
    //更新作业状态
    public static boolean sFlushHomeWork;
    //头部TopView
    protected SToolBar sToolBar;
    /**
     * Page URL read from the arguments in initProviderToolBar, and replaced by
     * H5PathUtils.h5Complete(0) on a refresh event. Whether it contains "practice", "homework" or
     * "homerecord" decides the behaviour of onResume, homeToExamEvent, homeToExamDetailsEvent and
     * onEventHandler.
     */
    protected String mLoadurl;
    protected RelativeLayout mNoNetworkView;
    protected String paramUrl = "";

    protected TextView mTextFreshView;
    protected ProgressBar mProgressView;
    private RelativeLayout mRefreshView;
    private RelativeLayout mAddClassView;
    private TextView mTextAddClassView;
    private LinearLayout mWebViewLineView;
    /**
     * Singleton shared through getInstance. It is registered with this fragment in setupViews,
     * unregistered in onDestroyView, and exposed to each new WebView in addWebView.
     */
    private WebViewJavascriptBridge bridge;
    /**
     * Opaque value from the last download request, passed back unchanged as the argument of the
     * page's download callback.
     */
    private String h5Param;

    private AudioRecorder mAudioRecorder;

    //路径
    public String mRecordDownloadPath;

    private ProgressView progressView;
    private View loadView;

    /**
     * Puts the URL under BUNDLE_LOAD_URL only, so BUNDLE_USE_INNER_TOOL_BAR reads as false and
     * initProviderToolBar does not show the provider toolbar.
     */
    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_LOAD_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * JavaScript function names taken from the most recent request of each kind. A newer request
     * overwrites the name, so the answer to an earlier request that is still pending goes to the
     * newer callback.
     */
    private String callBackDownload = "";
    private String callBackUrlDuration = "";
    private String callBackGetResult = "";
    private SToolBar mProviderToolBar;
    /**
     * Time of the last back press handled by exit. Starting at 0 makes the first press always show
     * the toast.
     */
    private long mClickTime = 0;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_home_work;
    }

    /**
     * The order matters here. initProviderToolBar sets mLoadurl before initData reads it. The
     * bridge, recorder, download path and loading dialog must all exist before initData can build
     * a WebView or start a download.
     */
    @Override
    public void setupViews() {
        mAddClassView = (RelativeLayout) findViewById(R.id.rv_add_class);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextAddClassView = (TextView) findViewById(R.id.tv_addclass);
        mWebViewLineView = (LinearLayout) findViewById(R.id.id_web_view_line);
        mRefreshView = (RelativeLayout) findViewById(R.id.rv_refresh_layout);
        mProgressView = (ProgressBar) findViewById(R.id.progress_view);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        sToolBar = (SToolBar) findViewById(R.id.id_home_work_tool_bar);
        //提供给外部使用的工具栏。
        initProviderToolBar();
        //网络异常点击刷新
        mTextFreshView.setOnClickListener(v -> {
            refreshView();
            initData();
        });

        // The bridge must be set before addWebView passes it to addJavascriptInterface.
        bridge = WebViewJavascriptBridge.getInstance();
        bridge.regist(this);
        mRecordDownloadPath = NativeConfigs.getRecordDownloadPath(mActivity);
        initOther();
        //模块模式下检查录音权限
        if (BuildConfigs.getInstance().isIsModule()) {
            if (noAudioPermission()) {
                this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        EventType.EVENT_H5_MANIFEST_PERMISSION_CODE);
            }
        }

        // Created before initData so the download flow and the dismiss calls in onHiddenChanged
        // and onDestroyView find a dialog.
        loadingProgressDialog = new LoadingDialog(mActivity, R.style.CustomDialog, "下载中");
        initData();
    }

    /**
     * Besides setting up the toolbar, this is the only place mLoadurl is taken from the arguments.
     * A missing key gives an empty string. The toolbar is made visible, with its right button
     * acting as back, only when a URL exists and BUNDLE_USE_INNER_TOOL_BAR is true.
     */
    private void initProviderToolBar() {
        mProviderToolBar = (SToolBar) findViewById(R.id.id_home_work_provider_tool_bar);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String loadUrl = bundle.getString(BUNDLE_LOAD_URL, "");
            mLoadurl = loadUrl;
            boolean useInnerToolBar = bundle.getBoolean(BUNDLE_USE_INNER_TOOL_BAR, false);
            //判断loadH5的url存在
            if (!TextUtils.isEmpty(loadUrl)) {
                //use InnerToolBar
                if (!useInnerToolBar) {
                    return;
                }
                mProviderToolBar.setVisibility(View.VISIBLE);

                mProviderToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = getActivity();
                        if (null != activity) {
                            activity.onBackPressed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true when RECORD_AUDIO is not granted to the host activity.
     */
    private boolean noAudioPermission() {
        return ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reloads the current mLoadurl into the existing WebView without rebuilding it. It does
     * nothing before the first addWebView.
     */
    private void reLoadUrl() {
        if (mWebView != null) {
            mWebView.loadUrl(mLoadurl);
        }
    }

    /**
     * 初始化 其他
     */
    private void initOther() {
        // The engine helper is released in onDestroyView. The recorder registration is undone in
        // onHiddenChanged(true) and onDestroyView and renewed in onHiddenChanged(false).
        mXsSoundEngineHelper = XSSoundEngineHelper.newInstance();
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.register(this);
        //下载管理器
        mDownLoaderManager = new DownLoadManagerNew(this);
    }

    //0---权限请求响应
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to doNext, which only acts on the microphone request code.
        doNext(requestCode, grantResults);
    }

    //1---下一步
    private void doNext(int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case EventType.EVENT_H5_MANIFEST_PERMISSION_CODE:
                // Only one permission is requested, so checking the first result is enough. An
                // empty result array, as for a cancelled request, shows no dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    XSDialogUtils.showNoPermissionDialog(getActivity(), Manifest.permission.RECORD_AUDIO);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新页面
     */
    protected void refreshView() {
        // Only mNoNetworkView is null-checked. mProgressView is expected to have been found
        // together with it in setupViews.
        if (mNoNetworkView != null) {
            mNoNetworkView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        // isCanShow keeps a destroyed or detached activity from being touched. initRequest sets
        // this fragment as the RequestUtil HTTP callback on each call.
        if (isCanShow()) {
            mProgressView.setVisibility(View.GONE);
            initHomeUI();
            initRequest();
        }
    }

    //重新加载H5页面
    protected void initHomeUI() {
        // An empty URL returns before any click listener is set or any panel is chosen.
        if (TextUtils.isEmpty(mLoadurl)) {
            return;
        }
        // True for any URL containing "practice". Practice pages never show the add-class panel
        // here, and onResume does not rebuild them after a class change.
        mIsPractice = mLoadurl.contains("practice");
        //皮肤处理
        initSkin(mTextAddClassView);
        mTextAddClassView.setOnClickListener(v -> {
            showAddClassDialog();
        });
        mRefreshView.setOnClickListener(v -> {
            initHomeUI();
        });
        // For example, a class id of "" or "0" on a non-practice page shows the add-class panel. A
        // null class id, or any other value, fails the check and loads the page.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            UserInfoConfigs instance = UserInfoConfigs.getInstance();
            if (instance.getClassId() != null && (TextUtils.isEmpty(instance.getClassId())
                    || "0".equals(instance.getClassId()))) {
                //首页(mIsPractice显示添加班级) //首页(附属练习下不显示添加班级)
                if (mIsPractice) {
                    showViewByClassId(false);
                } else {
                    showViewByClassId(true);
                }
            } else {
                //去加载H5
                showViewByClassId(false);
            }
        } else {
            operationUINoNet();
        }
    }

    /**
     * 无网的时候的操作UI
     */
    protected void operationUINoNet() {
        // Hides both content panels so only the no-network panel, with its refresh text, remains.
        mAddClassView.setVisibility(View.GONE);
        mWebViewLineView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化H5需要的接口
     */
    protected void initRequest() {
        // Only stores this fragment as the callback. onSuccessful here does nothing with the
        // result.
        RequestUtil instance = RequestUtil.newInstance();
        instance.mOnHttpCallBack = this;
    }

    private void initSkin(View view) {

        if (view == null || mActivity == null) {
            return;
        }

        // The button height is 50dp converted to pixels for the current screen density before the
        // shared style is applied.
        int buttonHeight = DensityUtils.dpToPx(mActivity, 50);
        ButtonStyler.getInstance().applyStyle(mActivity, view, buttonHeight);
    }

    /**
     * 添加班级dialog
     */
    private void showAddClassDialog() {
        ActivityUtil.startActivity(getActivity(), AddToClassActivity.class, null);
    }


    /**
     * 判断是否显示添加班级界面
     *
     * @param b add---- true --->wb new-----false
     */
    private void showViewByClassId(boolean b) {
        // true shows the add-class panel. false shows the WebView container, destroys any previous
        // WebView and builds a new one, so no page history or state carries over between rebuilds.
        if (mActivity == null) {
            return;
        }
        mAddClassView.setVisibility(b ? View.VISIBLE : View.GONE);
        mWebViewLineView.setVisibility(b ? View.GONE : View.VISIBLE);

        if (!b) {
            removeAndClearWebView();
            addWebView();
        }
    }

    /**
     * Replaced on every addWebView call. Several methods null-check it before loading JavaScript.
     */
    private XSWebView mWebView;
    /**
     * 创建并配置WebView，加载H5页面
     */
    @JavascriptInterface
    private void addWebView() {
        mWebView = null;
        mWebView = new XSWebView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        //add line w&h
        progressView = new ProgressView(mActivity);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mActivity, 2));
        progressView.setLayoutParams(params1);
        progressView.setColor(mActivity.getResources().getColor(R.color.ssound_colorPrimary));
        // Starting at 10 makes the bar visible before the first progress callback arrives.
        progressView.setProgress(10);

        //add loading view
        loadView = View.inflate(mActivity, R.layout.ssound_loading_layout, null);
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadView.setLayoutParams(params2);

        mWebViewLineView.addView(progressView);
        mWebViewLineView.addView(loadView);
        mWebViewLineView.addView(mWebView);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSavePassword(false);
        // JavaScript and DOM storage are needed for the page and its bridge calls. LOAD_NO_CACHE
        // makes each load fetch from the network.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = mWebSettings.getUserAgentString();
        // For example, version name 2.1 appends " galnerex(<package name>)/2.1" to the platform
        // user agent, so the server can tell requests come from this app.
        ua = ua + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName();
        mWebSettings.setUserAgentString(ua);
        // A fixed zoom of 100 stops the system font size from changing the page layout.
        mWebSettings.setTextZoom(100);

        /**
         * 添加H5方法(让js调用)
          */
        mWebView.addJavascriptInterface(bridge,"WebNativeBridge");

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    // A value of 100 is skipped because onPageFinished hides the bar after a delay
                    // instead.
                    if(newProgress != 100) {
                        progressView.setProgress(newProgress);
                    }
                });
                super.onProgressChanged(view, newProgress);
            }


            /**
             *  debug mode
             *
             * @param consoleMessage
             * @return
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwards page console output to the app log with its source and line, which
                // helps debug the page on a device.
                TLogHelper.error(TAG, "onConsoleMessage: msg " + consoleMessage.message() + " sourceId :" + consoleMessage.sourceId() + "  messageLevel :" + consoleMessage.messageLevel() + "  lineNumber :" + consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // 主页面加载出错标记
        final boolean[] reloadLoading = new boolean[1];
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                reloadLoading[0] = false;
                super.onPageStarted(view, url, favicon);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    // The one-second delay gives the error flag time to settle. If a main-frame
                    // error was seen, the no-network panel replaces the page; otherwise the page
                    // is shown and the top toolbar is hidden.
                    mWebView.postDelayed(() -> {
                        progressView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        if(reloadLoading[0]){
                            mWebViewLineView.setVisibility(View.GONE);
                            mNoNetworkView.setVisibility(View.VISIBLE);
                        }else{
                            mNoNetworkView.setVisibility(View.GONE);
                            mWebViewLineView.setVisibility(View.VISIBLE);
                            sToolBar.setVisibility(View.GONE);
                        }
                        resetWebViewMargin();
                    }, 1000);
                });
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count, so a failed image or script leaves the page
                // visible. The framework calls this request/error overload from Android 6.0
                // onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        reloadLoading[0] = true;
                    }
                }
                LogUtils.error("onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
            }
        });
        mWebView.loadUrl(mLoadurl);
    }

    /**
     * The cast expects the container's parent to give margin layout params. Setting the top margin
     * to 0 pulls the page up once it has loaded.
     */
    private void resetWebViewMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWebViewLineView.getLayoutParams();
        layoutParams.topMargin = 0;
        mWebViewLineView.setLayoutParams(layoutParams);
    }

    /**
     * 移除容器内的所有视图
     */
    private void removeAndClearWebView() {
        if (mWebViewLineView != null) {
            mWebViewLineView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onFailed(String filed) {
        // Shows the failure text as a short toast and changes no state.
        ToastUtils.showShort(filed);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mAudioRecorder.register(this);
            onResume();
        } else {
            loadingProgressDialog.dismiss();
            mAudioRecorder.unregister(this);
        }
    }

    private Boolean mIsPractice; //练习

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mLoadurl)) {
            if (sFlushPractice && mLoadurl.contains("practice")) {
                initHomeUI();
                sFlushPractice = false;
            }
            if (sFlushHomeWork && mLoadurl.contains("homework")) {
                initHomeUI();
                sFlushHomeWork = false;
            }
            if (sUpdateClassSuccess) {
                if (!mIsPractice) {
                    initHomeUI();
                }
                sUpdateClassSuccess = false;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bridge != null) {
            bridge.unregist();
        }
        //清空缓存
        removeAndClearWebView();
        loadingProgressDialog.dismiss();
        //解绑
        mAudioRecorder.unregister(this);
        //删除引擎
        mXsSoundEngineHelper.deleteEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * token 过期 登录页面
     */
    @Override
    public void tokenOutTimeEvent() {
        // Only forwards the event to the time-out callback configured in BuildConfigs. If none is
        // set, nothing happens.
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    /***
     * 播放录音
     */
    @Override
    public void playRecordEvent(String data) {
        // The keys callBack, request_id, url and type are all required. A missing key throws
        // JSONException, which is logged, and nothing plays. The callback name is stored before
        // playback so audioUrlDuration can report to it later.
        mActivity.runOnUiThread(() -> {
            if(data != null){
                try {
                    ArrayList<String> mArrayList = new ArrayList<>();
                    JSONObject nativeFunOrder = new JSONObject(data);
                    callBackUrlDuration = nativeFunOrder.getString("callBack");
                    String requestId = nativeFunOrder.getString("request_id");
                    String url = nativeFunOrder.getString("url");
                    String type = nativeFunOrder.getString("type");
                    mArrayList.add(url);
                    playMP3(requestId, type, mArrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tries a local recording first, then a cached download, and downloads only if neither exists.
     * In the download case, playback happens later in downloadFilesSuccess.
     */
    private void playMP3(String id, String type, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        //先做路径检查
        // 如果类型是 2 ，  录音文件命名为 requestId， 检查文件和目录
        if ("2".equals(type) && !StringUtils.isEmpty(id) && !id.equals("0") && !id.equals("-1")) {
            String recordDir = AiUtil.externalFilesDir(mActivity) + "/record";
            String localPath = recordDir + "/" + id + ".wav";
            // isInsideDir rejects an id or file name that resolves outside the folder, for example
            // one containing "../". Such input falls through to the URL path.
            if (isInsideDir(recordDir, localPath) && fileIsExists(localPath)) {
                mAudioRecorder.onPlay(true, localPath);
                return;
            }
        }
        if (urls.size() == 1) {
            String fileName = getDownLoadFileName(urls.get(0));
            String fileFullName = mRecordDownloadPath + "/" + fileName;
            //判断是否下载过，若下过直接播放
            if (isInsideDir(mRecordDownloadPath, fileFullName) && fileIsExists(fileFullName)) {
                mAudioRecorder.onPlay(true, fileFullName);
                return;
            } else {
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                // The TAG_INFO_DOWN tag makes downloadFilesSuccess play the file. isH5DownLoad
                // false stops downloadCompleted from calling the page's download callback.
                fileDownloadEntity.setFileDownloadInfo(TAG_INFO_DOWN, urls.get(0), mRecordDownloadPath);
                isH5DownLoad = false;
                mDownLoaderManager.startDownloadTask(fileDownloadEntity);
            }
        } else {
            // With several URLs, local paths are built from the last URL segments and passed
            // straight to the recorder as a playlist. It does not check whether the files exist
            // and does not download them.
            ArrayList<String> mAudio = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String fileName = getDownLoadFileName(urls.get(i));
                String fileFullName = mRecordDownloadPath + "/" + fileName;
                mAudio.add(fileFullName);
            }
            isH5DownLoad = false;
            mAudioRecorder.onPlayList(true, mAudio);
        }
    }

    /**
     * Compares canonical paths, with a separator added to the base. Example with base /a/rec:
     * /a/rec/../x.wav resolves to /a/x.wav and is rejected, and /a/recx/f fails the "/a/rec/"
     * prefix test. Any IOException while resolving also returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false both when the file is missing and when checking it throws.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public String getDownLoadFileName(String url) {
        String[] split = url.split("/");
        return split[split.length - 1];
    }

    /**
     * 暂停播放录音
     */
    @Override
    public void pauseRecordEvent() {
        // Runs on the UI thread. Any error from the recorder is logged rather than returned to the
        // page.
        mActivity.runOnUiThread(() -> {
            try {
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void cancelRecordEvent() {
        TLogHelper.error(TAG, "cancelRecordEvent: ");
        // Cancels the current evaluation on the main thread without producing a result for the
        // page.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            mXsSoundEngineHelper.cancelQuiet();
        });
    }

    /**
     * 获取 callbackId
     *
     * @param urls
     */
    @Override
    public void downloadUrlsEvent(String urls) {
        // h5Param and callBack are read first, on the calling thread. If either is missing,
        // JSONException ends the request with nothing sent to the page. The checks then run on the
        // UI thread in this order: files already cached, network, free storage, Wi-Fi.
        try {
            JSONObject jsonUrls = new JSONObject(urls);
            h5Param = jsonUrls.getString("h5Param");
            callBackDownload = jsonUrls.get("callBack").toString();
            LogUtils.error("h5Param:" + h5Param);
            mActivity.runOnUiThread(() -> {
                if (!checkIsDownload(urls)) {
                    // If every file is already cached, the callback fires at once. For example,
                    // callBack "onDone" and h5Param "p1" produce javascript:onDone('p1').
                    mWebView.loadUrl("javascript:" + callBackDownload + "('" + h5Param + "')");
                    return;
                }
                if (!XSNetUtils.isNetAvailableFast()) {
                    ToastUtils.showCenterToast(getResources().getString(R.string.ssound_no_net));
                    return;
                }
                // Not enough free storage stops the download and offers to clear the app cache.
                // The user then has to start the request again.
                if (!getRamSize()) {
                    DialogFactory.createSuccessDialog(mActivity).setCancelable(false).setNegativeButton(R.string.ssound_txt_add_to_class_cancel).setNegativeClickListener((dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton(R.string.ssound_txt_clear_cache).setPositiveClickListener((dialog, which) -> {
                        dialog.dismiss();
                        BuildConfigs.getInstance().clearAppCache(mActivity);
                    }).setTitle("内存空间不足100M！").setMessage("需清除缓存才能作答").create().show();
                    return;
                }
                //              非Wi-Fi状态，弹框客户选择
                if (!getWifiState()) {
                    // On a non-Wi-Fi connection the download starts only after the user confirms
                    // in the dialog.
                    DialogFactory.createDownloadDialog(mActivity).setCancelable(false).setNegativeButton(R.string.ssound_txt_add_to_class_cancel).setNegativeClickListener((dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton(R.string.ssound_txt_download_continue).setPositiveClickListener((dialog, which) -> {
                        dialog.dismiss();
                        downLoadUrl(urls);
                    }).setTitle("当前是非WiFi网络！").setMessage("是否使用流量继续下载？").create().show();
                } else {
                    //下载所有地址
                    downLoadUrl(urls);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each URL becomes an entry tagged TAG that saves into mRecordDownloadPath. isH5DownLoad true
     * makes downloadCompleted call the page's download callback. The loading dialog stays up until
     * downloadCompleted dismisses it.
     */
    public void downLoadUrl(String urls) {
        if (urls != null) {
            try {
                ArrayList<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
                JSONObject jsonUrls = new JSONObject(urls);
                JSONArray mArrayUrl = jsonUrls.getJSONArray("url");
                for (int i = 0; i < mArrayUrl.length(); i++) {
                    String url = mArrayUrl.getString(i);
                    FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                    fileDownloadEntity.setFileDownloadInfo(TAG, url, mRecordDownloadPath);
                    fileDownloadEntities.add(fileDownloadEntity);
                }
                isH5DownLoad = true;
                mDownLoaderManager.startDownloadTask(fileDownloadEntities);
                loadingProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getWifiState() {
        // Defaults to true, so if the Wi-Fi check throws, the download goes ahead without the
        // mobile-data prompt.
        boolean flag = true;
        try {
            boolean wifi = NetWorkUtil.getInstance().isWifi(mActivity);
            if (wifi) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean getRamSize() {
        boolean flag = true;
        try {
            long availableInternalMemorySize = FileUtil.getAvailableInternalMemorySize();
            // 104857600 bytes is 100 × 1024 × 1024, matching the 100M in the dialog title. Exactly
            // that amount counts as too little. If reading the size throws, the result is true.
            if (availableInternalMemorySize > 104857600) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断是否下载逻辑
     *
     * @param urls
     * @return
     */
    public boolean checkIsDownload(String urls) {
        if (urls != null) {
            try {
                JSONObject jsonUrls = new JSONObject(urls);
                JSONArray mArrayUrl = jsonUrls.getJSONArray("url");
                for (int i = 0; i < mArrayUrl.length(); i++) {
                    String downLoadFileName = getDownLoadFileName(mArrayUrl.getString(i));
                    String fileFullName = mRecordDownloadPath + "/" + downLoadFileName;
                    if (!new File(fileFullName).exists()) {
                        return true;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 作业页面到 答题页面，可以分发 试卷的类型（作业描述，试卷类型）
     *
     * @param data
     */
    @Override
    public void homeToExamEvent(String data) {
        // The keys id, taskId and taskName are required. The answer screen opens only on homework
        // or homerecord pages, always with an empty sheet model. Other pages parse the request and
        // ignore it.
        TLogHelper.warn(TAG, "homeToExamEvent loadUrl: " + mLoadurl);
        try {
            JSONObject nativeFunOrder = new JSONObject(data);
            String mSheetId = nativeFunOrder.getString("id");
            String mTaskId = nativeFunOrder.getString("taskId");
            String mTaskType = nativeFunOrder.getString("taskName");
            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                //那么答题就是 作业
                startActivityAnswerHome(mSheetId, mTaskId, mTaskType, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 作业页面到 学校报告页面的跳转
     *
     * @param data
     */
    @Override
    public void homeToExamDetailsEvent(String data) {
        // Needs resultId. As with homeToExamEvent, only homework or homerecord pages open the
        // report.
        TLogHelper.warn(TAG, "homeToExamDetailsEvent loadUrl: " + mLoadurl);
        try {
            JSONObject nativeFunOrder = new JSONObject(data);
            //综合报告(resultId)
            String mExamResultId = nativeFunOrder.getString("resultId");
            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                //那么答题就是 作业
                mockExamActivitySchoolReport(mExamResultId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * msg[{"isShow":false}]
     * h5控制底部栏是否显示或者隐藏
     *
     * @param msg
     */
    @Override
    public void nativeFunControlBarEvent(String msg) {
        try {
            // The isShow value is passed unchanged to StateUpdateManager. A missing or non-boolean
            // value throws JSONException, which is logged.
            JSONObject nativeFunOrder = new JSONObject(msg);
            boolean mIsHidden = nativeFunOrder.getBoolean("isShow");
            //底部栏切换显示和隐藏
            StateUpdateManager.getInstance().notifyStateUpdate(mIsHidden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入会员中心
     * msg[]
     *
     * @param msg
     */
    @Override
    public void h5EnterVipCenterEvent(String msg) {
        // The message is ignored. When paying is enabled, a missing route leads to onLost, which
        // uses the configured pay callback or shows a toast. Otherwise only the VIP dialog is
        // shown.
        if (BuildConfigs.getInstance().isTopay()) {
            CoreRouter.getInstance().payActivityVipCenter(mActivity, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog(mActivity);
        }
    }

    @Override
    public void backToNativeEvent(String msg) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * 微信支付
     *
     * @param msg
     */
    @Override
    public void wxPayActionEvent(String msg) {
    }

    /**
     * 支付宝支付
     *
     * @param msg
     */
    @Override
    public void aliPayActionEvent(String msg) {

    }

    @Override
    public void nativeFunChangeColorEvent(String msg) {

    }

    /**
     * Created in initOther and released with deleteEngine in onDestroyView. startRecordEvent
     * replaces its sound callback on each evaluation.
     */
    private XSSoundEngineHelper mXsSoundEngineHelper;
    /**
     * 开始评测
     *
     * @param msg
     */
    @Override
    public void startRecordEvent(String msg) {
        // A running evaluation is cancelled quietly before a new one starts. optString returns ""
        // for a missing key, so a request without callBack clears callBackGetResult, and
        // responseH5Result then sends nothing.
        if(mXsSoundEngineHelper.isEvaluation()){
            mXsSoundEngineHelper.cancelQuiet();
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String evalData = jsonObject.optString("refText");
            String coreType = jsonObject.optString("coreType");
            //每次评测都要去做这个回调，status 成功失败
            callBackGetResult = jsonObject.optString("callBack");
            mXsSoundEngineHelper.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    // The result path is onResult, then responseH5EvaluationResult, then
                    // responseH5Result on the main thread.
                    responseH5EvaluationResult(jsonObject);
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    if(resultBody.getCode() != 0){
                        // A non-zero end code still reports EVENT_H5_RESPONSE_SUCCESS, but with an
                        // empty result, which responseH5Result turns into 0.
                        responseH5Result(EventType.EVENT_H5_RESPONSE_SUCCESS, "");
                    }
                }

                @Override
                public void onUpdateVolume(int i) {

                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onError(String s, int i, String s1) {

                }

                @Override
                public void onReady() {

                }

                @Override
                public void onStartRecord() {

                }

                @Override
                public void onEvalTokenId(String s) {

                }

                @Override
                public void onRecordingBuffer(byte[] bytes, int i) {

                }
            });
            mXsSoundEngineHelper.startRecord(evalData, coreType);
            LogUtils.warn("nativeFun_complete:=: " + Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRecordEvent() {
        // Stops recording only when isEvaluation() is false. While it reports true, the call
        // returns without touching the engine.
        if(mXsSoundEngineHelper.isEvaluation()) {
            return;
        }
        mXsSoundEngineHelper.stopRecord();
        LogUtils.error("performPlayDiSound  stopRecordEvent");
    }


    /**
     * 事件处理
     *
     * @param messageEvent
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Payment success reloads the current page in place. Joining a class only sets the static
        // flag, and the rebuild waits for onResume.
        switch (messageEvent.eventType) {
            case EventType.EVENT_PAY_SUCCESS:
                //重新加载H5
                LogUtils.error("支付成功：重新加載 " + mLoadurl);
                reLoadUrl();
                break;
            case EventType.EVENT_H5_UPDATE_MY_FRAGMENT:
                //加入班级成功，回到页面时刷新
                sUpdateClassSuccess = true;
                break;
            case EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK:
                // Points the URL at H5PathUtils.h5Complete(0) and loads it into the existing
                // WebView without rebuilding it. Pages that are not homework pages ignore the
                // event.
                if(mWebView != null && (mLoadurl.contains("homework") || mLoadurl.contains("homerecord"))){
                    mLoadurl = H5PathUtils.h5Complete(0);
                    mWebView.loadUrl(mLoadurl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 活动答卷页面
     */
    private void startActivityAnswerHome(String sheetId, String taskId, String taskType, String sheetModelenum) {
        // The last argument is passed as true. If the route cannot be found, onLost shows a toast
        // instead of navigating.
        CoreRouter.getInstance().mockExamActivityAnswerHome(getActivity(), sheetId, taskId, taskType, sheetModelenum, true, new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }

    /**
     * 学校报告页面
     */
    private void mockExamActivitySchoolReport(String masterTaskId) {
        CoreRouter.getInstance().mockExamActivitySchoolReport(getActivity(), masterTaskId, true, new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }

    @Override
    public void downloadFilesFailed(int errorCode, String message, FileDownloadEntity fileDownloadEntity) {
        // Failures are only logged. Neither the page nor the loading dialog is told.
        LogUtils.debug("downloadFilesFailed code: " + errorCode + "  message: " + message + "  entity: " + fileDownloadEntity);
    }

    @Override
    public void downloadProgress(int progress, int totalCount) {

    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
        LogUtils.debug("downloadFilesSuccess entity: " + fileDownloadEntity);
        // Only the single playback download tagged TAG_INFO_DOWN is played, on the UI thread, and
        // only while the activity is alive. Batch entries tagged TAG are ignored here.
        if (isCanShow() && TAG_INFO_DOWN.equals(fileDownloadEntity.fileTag)) {
            mActivity.runOnUiThread(() -> {
                //下载成功的回调
                try {
                    mAudioRecorder.onPlay(true, fileDownloadEntity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 判断是否存活(在消息未回调前，页面以被销毁)
     *
     * @return
     */
    @Override
    public boolean isCanShow() {
        // From API 17, a destroyed activity also counts as gone. Below that, only a missing
        // activity does.
        FragmentActivity activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed()) {
                return false;
            }
            return true;
        } else {
            return activity != null;
        }
    }

    private DownLoadManagerNew mDownLoaderManager;
    /**
     * Shared by both download paths: downLoadUrl sets it to true and playMP3 sets it to false. The
     * latest start decides whether downloadCompleted calls the page.
     */
    private boolean isH5DownLoad = false;

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
        if(!isCanShow()){
            return;
        }
        loadingProgressDialog.dismiss();
        LogUtils.debug("downloadCompleted entities: " + entities);
        if (entities != null && entities.size() > 0) {
            String fileTag = entities.get(0).fileTag;
            if (TAG_INFO_DOWN.equals(fileTag)) {
                return;
            }
            mActivity.runOnUiThread(() -> {
                try {
                    if(isH5DownLoad) {
                        mWebView.loadUrl("javascript:" + callBackDownload + "('" + h5Param + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void audioPlayComplete() {
        mActivity.runOnUiThread(() -> {

        });
    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(long duration) {
        // Builds the JSON by hand. For example, a duration of 3500 becomes
        // javascript:cb({"duration":3500}), where cb is the callback from the last
        // playRecordEvent.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            try {
                String testJson = "{"+"\"duration\""+":"+duration+"}";
                mWebView.loadUrl("javascript:"+callBackUrlDuration+"("+testJson+")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object result) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void OnError(String error, String desc) {
    }

    //返回结果
    @Override
    public void OnResult(JSONObject result) {
        // Clears the error counter before the result is passed to the page.
        resetErrorState();
        responseH5EvaluationResult(result);
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it sends the whole result object,
     * as text, as the result field on the main thread.
     */
    private void responseH5EvaluationResult(JSONObject result) {
        if(mActivity == null){
            return;
        }
        UIThreadUtil.ensureRunOnMainThread(() -> {
            try {
                LogUtils.error("callBackGetResult:" + callBackGetResult);
                responseH5Result(EventType.EVENT_H5_RESPONSE_SUCCESS, result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    public void OnReadyComplete() {

    }

    /**
     * Error counter shared across threads. resetErrorState sets it to 0, and isFirstError reports
     * whether it is still 0.
     */
    public volatile int isError = 0;

    public synchronized void resetErrorState() {
        isError = 0;
    }

    public synchronized boolean isFirstError() {
        return isError == 0;
    }

    public synchronized void updateErrorState() {
        ++isError;
    }

    @Override
    public void onEnd(ResultBody bean) {
        // Returns early with no activity, and otherwise does nothing with the end result.
        if(mActivity == null) {
            return;
        }
    }

    @Override
    public void onSwitchStartChangeUrl() {

    }

    @Override
    public void onSwitchEndChangeUrl() {

    }

    @Override
    public void onSwitchEndNoNet() {

    }

    /**
     * 二次评测失败,提示
     */
    private void showSecondEvalErrorDialog() {
        // Shows a failure dialog with a single OK button that only closes it. It does nothing when
        // the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        DialogFactory.createFailedDialog(activity).setTitle("评测失败,请稍后重试")
                .setPositiveButton(R.string.ssound_txt_common_ok).setPositiveClickListener(
                (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * An empty result becomes 0 so the JSON stays valid. For example, status 1 with "" gives
     * {"isSuccess":1,"result":0}. The result is inserted as raw JSON, not as a quoted string.
     */
    private void responseH5Result(int status, String itemContact) {
        if (TextUtils.isEmpty(itemContact)) {
            itemContact = "0";
        }
        String outStr = String.format(Locale.getDefault(), "{\"isSuccess\":%d,\"result\":%s}",
                status, itemContact);

        // Without a stored callback name or a WebView, the response is dropped.
        if (!TextUtils.isEmpty(callBackGetResult) && mWebView != null) {
            mWebView.loadUrl("javascript:" + callBackGetResult + "(" + outStr + ")");
            LogUtils.error("onResult" + "javascript:" + callBackGetResult + "(" + outStr + ")");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first moves back in the page history. Because every branch returns true,
        // all keys reaching this method count as handled, including keys other than back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {//表示按返回键 时的操作
            TLogHelper.debug("H5Fragment事件", "OK");
            mWebView.goBack();   //后退
            return true;    //已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        return true;
    }

    /**
     * 退出程序
     */
    protected void exit() {
        // A second press within 2000 ms exits. For example, a press at 10000 shows the toast, and
        // a press at 11500 (1500 ms later) finishes the activity task and ends the process with
        // System.exit(0).
        if ((System.currentTimeMillis() - mClickTime) > 2000) {
            Toast.makeText(mActivity, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            mActivity.finish();
            ActivityCompat.finishAffinity(mActivity);
            System.exit(0);
        }
    }


}
