/*
 * Shows an H5 page in a WebView and acts as the native side of a JavaScript bridge for speech
 * recording, audio playback, downloads and device queries. onCreate reads the page URL and a
 * newContainer flag, builds the engine, recorder and download manager, then builds either a
 * WVWebView container or a plain WebView. Both paths store the view in mBrowserWebView, and every
 * reply to the page is sent through it with loadUrl("javascript:..."). Results come back from the
 * engine (OnResult, onEnd), the recorder (audioUrlDuration) and the download manager
 * (downloadFilesSuccess), and most of these are posted to the UI thread before the view is
 * touched. onDestroy tears down the views and unregisters each callback that was registered.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.constraint.ResultBody;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.h5.R;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.AudioRecorder;
import com.ixnevel.h5.core.EngineManager;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.h5.plugin.GalneRexPlugin;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.TextUtil;
import unnamed.StatusBarHelper;
import unnamed.PluginManager;
import unnamed.WvWebChromeClient;
import com.alibaba.fastjson.JSON;

/**
 * <p>
 * WebView 打开 h5 界面
 */
public abstract class BaseBrowserActivity extends BaseActivity implements DownLoadManagerNew.OnDownLoadCallback,
        AudioStateCallback, JsNativeCallBack, EngineManager.SingCallBack {
    /**
     * Singleton bridge exposed to page scripts as "WebNativeBridge"; regist(this) sends page calls
     * to this activity, and onDestroy undoes it with unregist.
     */
    private WebViewJavascriptBridge mJavaBridge;
    /**
     * The active web view in either path; all javascript: replies are loaded into it, and in most
     * reply paths an exception here is caught and only printed.
     */
    private WebView mBrowserWebView;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Container that holds the progress bar first and the web view below it.
     */
    private LinearLayout viewExternal;
    private View loadingLayout;
    private ProgressView progressView;
    /**
     * Tag set on single-file audio downloads started by playMP3; downloadFilesSuccess plays only
     * entities that carry this tag.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";
    private static final String TAG = "BrowserActivity";
    private SToolBar sToolBar;
    private AudioRecorder mAudioRecorder;
    private EngineManager mEngineManager;
    private DownLoadManagerNew mDownLoadeManager;
    /**
     * Directory where downloaded audio is saved and later looked up by the last path segment of
     * its URL.
     */
    public String mRecordDownloadPath;
    private WVWebView wvWebView;
    /**
     * Script function name taken from the last playRecordEvent's "callBack" key; audioUrlDuration
     * calls it. It stays empty until the first play request.
     */
    private String callBackUrlDuration = "";
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        boolean isInitWvWebView = false;
        if (uri != null) {
            url = uri.getQueryParameter("url");
            isInitWvWebView = uri.getBooleanQueryParameter("newContainer", false);
        } else {
            url = getIntent().getStringExtra("URL");
            isInitWvWebView = getIntent().getBooleanExtra("newContainer", false);
        }
        // The layout must be set before initView looks up the toolbar and container.
        setContentView(R.layout.ssound_activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRecordDownloadPath = NativeConfigs.getRecordDownloadPath(this);
        // initView has to run before either web view setup, because those use layoutParams and
        // viewExternal from it.
        initOther();
        initView();
        if (isInitWvWebView) {
            initWvWebView(url);
        } else {
            initWebView(url);
        }

        // Microphone permission is requested after the page has started loading, and the grant
        // callback does nothing.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        PermissionHelp.with(BaseBrowserActivity.this)
                .permissions(permissions)
                .request(() -> {
                });
    }


    /**
     * The activity is added as a SingCallBack before initEngine, so engine results reach OnResult
     * and onEnd; the recorder registration is undone in onDestroy.
     */
    private void initOther() {
        mEngineManager = new EngineManager(this);
        mEngineManager.addSingCallBack(BaseBrowserActivity.this);
        mEngineManager.initEngine();
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.register(this);
        mDownLoadeManager = new DownLoadManagerNew(this);
    }

    private void initView() {
        // Web views fill the container; the progress bar is 2 dp tall and starts at 10 percent.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sToolBar = findViewById(R.id.id_browser_bar);
        // The back arrow is hidden by default, and only the WVWebView path makes it visible.
        sToolBar.setLeftVisible(View.INVISIBLE);
        sToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewExternal = findViewById(R.id.line_browser);
        // Clearing the layout's own children makes the progress bar the first child, with the web
        // view appended after it.
        viewExternal.removeAllViews();
        progressView = new ProgressView(BaseBrowserActivity.this);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(BaseBrowserActivity.this, 2.0F)));
        progressView.setColor(getResources().getColor(R.color.ssound_colorPrimary));
        progressView.setProgress(10);
        loadingLayout = View.inflate(BaseBrowserActivity.this, com.example.ui.R.layout.ssound_loading_layout, null);
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewExternal.addView(progressView);
    }


    private void initWvWebView(String url) {
        if (sToolBar != null) {
            sToolBar.setLeftVisible(View.VISIBLE);
        }
        // The plugin is registered under "WVGalneRex" before the container is created.
        PluginManager.register("WVGalneRex", GalneRexPlugin.class);
        wvWebView = new WVWebView(this);
        // the bridge and its replies work in this container too
        mBrowserWebView = wvWebView;
        mJavaBridge = WebViewJavascriptBridge.getInstance();
        mJavaBridge.regist(this);
        wvWebView.addJavascriptInterface(mJavaBridge, "WebNativeBridge");
        wvWebView.setLayoutParams(layoutParams);
        wvWebView.setAllowAllOpen(true);
        WebSettings webSetting = wvWebView.getSettings();
        // The package name and app version name are appended to the default user agent, so the
        // page can read them.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" +
                MobileUtil.getAppVersionName());
        Log.d("juese", "userAgent   =   " + wvWebView.getSettings().getUserAgentString());
        // Text zoom is fixed at 100 percent, and changeWebView can still change it afterwards.
        webSetting.setTextZoom(100);
        wvWebView.loadUrl(url);
        wvWebView.setWebChromeClient(new WvWebChromeClient(BaseBrowserActivity.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 is not drawn; the bar is hidden one second after onPageFinished
                // instead.
                if (newProgress != 100) {
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wvWebView.setWebViewClient(new WVWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.info("onPageStarted " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                LogUtils.info("onPageFinished " + url);
                // After a 1000 ms delay, the progress bar and the loading layout are hidden.
                wvWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, 1000L);
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        // The subclass hook runs after all defaults are applied, so its settings take effect; the
        // view is added to the layout last.
        changeWebView(webSetting, wvWebView);
        Log.d("juese", "zoomSize =  " + webSetting.getTextZoom());
        viewExternal.addView(wvWebView);
    }

    /**
     * Empty hook that receives the settings and the view after the defaults and before the view is
     * added.
     */
    protected void changeWebView(WebSettings webSetting, WebView webView) {
    }

    @JavascriptInterface
    private void initWebView(final String url) {
        mJavaBridge = WebViewJavascriptBridge.getInstance();
        mJavaBridge.regist(this);
        mBrowserWebView = new WebView(BaseBrowserActivity.this);
        mBrowserWebView.setLayoutParams(layoutParams);
        WebSettings webSettings = mBrowserWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // With LOAD_NO_CACHE, every load goes to the network and the HTTP cache is not used.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" +
                MobileUtil.getAppVersionName());
        Log.d("juese", "userAgent   =   " + mBrowserWebView.getSettings().getUserAgentString());
        webSettings.setTextZoom(100);
        //这里只支持两个参数，一个是实例化的对象，第二个是交互的名字,JavaScript可以根据这个交互的名字使用实例化的对象。
        mBrowserWebView.addJavascriptInterface(mJavaBridge, "WebNativeBridge");
        mBrowserWebView.loadUrl(url);
        mBrowserWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress != 100) {
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mBrowserWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished " + url);
                mBrowserWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        // Unlike the container path, this path also hides the toolbar once the
                        // page has loaded.
                        sToolBar.setVisibility(View.GONE);
                    }
                }, 1000L);
                super.onPageFinished(view, url);
            }
        });

        changeWebView(webSettings, mBrowserWebView);
        Log.d("juese", "zoomSize =  " + webSettings.getTextZoom());
        viewExternal.addView(mBrowserWebView);
    }


    /**
     * Web views are torn down before finish, and finish is skipped if the activity is already
     * finishing.
     */
    private void closeActivity() {
        clearWebview();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Each view is detached from its parent before destroy is called. In the container path,
     * mBrowserWebView and wvWebView are the same object. Any exception is printed and swallowed.
     */
    private void clearWebview() {
        try {
            if (viewExternal != null) {
                if (mBrowserWebView != null) {
                    viewExternal.removeView(mBrowserWebView);
                }
                if (wvWebView != null) {
                    viewExternal.removeView(wvWebView);
                }
                viewExternal.removeAllViews();
            }
            if (mBrowserWebView != null) {
                mBrowserWebView.removeAllViews();
                mBrowserWebView.destroy();
            }
            if (wvWebView != null) {
                wvWebView.removeAllViews();
                wvWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key never goes back through web history. It stops list playback, closes the
     * activity and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mAudioRecorder != null) {
                    mAudioRecorder.onPlayList(false, null);
                }
                closeActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // onDestroy expects mAudioRecorder and mEngineManager to be set, which initOther does
        // during onCreate.
        super.onDestroy();
        clearWebview();
        if (mJavaBridge != null) {
            mJavaBridge.unregist();
        }
        mAudioRecorder.unregister(this);
        mEngineManager.removeSingCallBack(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void startRecordEvent(final String executeStr) {
        runOnUiThread(() -> {
            try {
                JSONObject data = new JSONObject(executeStr);
                String content = data.optString("refText");
                String coreType = data.optString("coreType");
                mEngineManager.startRecord(content, coreType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void stopRecordEvent() {
        runOnUiThread(() -> mEngineManager.stopRecord());
    }

    @Override
    public void cancelRecordEvent() {
        runOnUiThread(() -> mEngineManager.cancelRecord());
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void downloadUrlsEvent(final String executeStr) {
    }

    /**
     * Forwards the event to the globally configured timeout callback when one is set; this call is
     * not posted to the UI thread.
     */
    @Override
    public void tokenOutTimeEvent() {
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    @Override
    public void playRecordEvent(final String executeStr) {
        runOnUiThread(() -> {
            if (executeStr != null) {
                try {
                    ArrayList<String> playListInfos = new ArrayList<String>();
                    JSONObject data = new JSONObject(executeStr);
                    callBackUrlDuration = data.getString("callBack");

                    String recordId = data.getString("request_id");
                    String subUrl = data.getString("url");
                    String type = data.getString("type");
                    playListInfos.add(subUrl);
                    playMP3(recordId, type, playListInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks sources in order: a local recording for type "2", then a cached or downloaded copy of
     * a single URL, and for several URLs their expected local paths without any download check.
     */
    private void playMP3(String recordId, String type, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            ToastUtils.showShort("音频地址有误");
            return;
        }
        // A recordId that is empty, "0" or "-1" skips the recording lookup; for example, recordId
        // "42" checks externalFilesDir/record/42.wav.
        if ("2".equals(type) && !TextUtil.isEmpty(recordId) && !recordId.equals("0") && !recordId.equals("-1")) {
            String localPath = AiUtil.externalFilesDir(this) + "/record/" + recordId + ".wav";
            if (fileIsExists(localPath)) {
                mAudioRecorder.onPlay(true, localPath);
                return;
            }
        }

        // For example, URL "a/b/c.mp3" is looked up at mRecordDownloadPath/c.mp3, and it is played
        // right away if it exists or downloaded otherwise.
        if (urls.size() == 1) {
            String downUrl = urls.get(0);
            String fileName = getDownLoadFileName(downUrl);
            String localPath = mRecordDownloadPath + "/" + fileName;
            if (fileIsExists(localPath)) {
                mAudioRecorder.onPlay(true, localPath);
            } else {
                FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
                fileDownloadEntity.setFileDownloadInfo(TAG_INFO_DOWN, urls.get(0), mRecordDownloadPath);
                // When the tagged download completes, downloadFilesSuccess plays it.
                mDownLoadeManager.startDownloadTask(fileDownloadEntity);
            }
        } else {
            ArrayList<String> localPaths = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String downUrl = urls.get(i);
                String fileName = getDownLoadFileName(downUrl);
                localPaths.add(mRecordDownloadPath + "/" + fileName);
            }
            mAudioRecorder.onPlayList(true, localPaths);
        }
    }

    /**
     * Returns false when the file is missing or when building or checking the File throws.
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

    /**
     * Returns the text after the last '/'. For example, "x/y/z.mp3?v=1" gives "z.mp3?v=1", "x/y/"
     * gives "y" because split drops trailing empty strings, and a string with no slash is returned
     * whole.
     */
    public String getDownLoadFileName(String downLoadUrl) {
        String[] urls = downLoadUrl.split("/");
        return urls[urls.length - 1];
    }

    @Override
    public void pauseRecordEvent() {
        runOnUiThread(() -> {
            try {
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void wxPayActionEvent(String executeStr) {
    }

    @Override
    public void aliPayActionEvent(String executeStr) {

    }

    @Override
    public void OnResult(final JSONObject result) {
        runOnUiThread(() -> {
            try {
                mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative(" + result.toString() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void OnReadyComplete() {
    }

    @Override
    public void OnError(final String error, String res) {
    }

    @Override
    public void onEnd(final ResultBody end) {
        runOnUiThread(() -> {
            try {
                if (end.getCode() != 0) {
                    mBrowserWebView.loadUrl("javascript:commentFun.getResultFromNative(" + "'error'" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void audioPlayComplete() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void audioPlayError() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void downloadProgress(int completeCount, int totalCount) {

    }

    @Override
    public void audioUrlDuration(final long time) {
        runOnUiThread(() -> {
            try {
                String durText = "{" + "\"" + "duration" + "\"" + ":" + time + "}";
                mBrowserWebView.loadUrl("javascript:" + callBackUrlDuration + "(" + durText + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Replies '1' to the page when the device is on Wi-Fi, and '0' otherwise.
     */
    public void wifiConnectEvent() {
        runOnUiThread(() -> {
            try {
                //wifi是否连接
                if (NetWorkUtil.getInstance().isWifi(BaseBrowserActivity.this)) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsWifiFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void ramSizeEvent() {
        runOnUiThread(() -> {
            try {
                //可用存储空间不超过50M时视为空间不足
                if (FileUtil.getAvailableInternalMemorySize() <= 50 * 1024 * 1024) {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:nativeFun.getIsRamFullFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Expects {"type":...,"URLs":[...]} and replies status "0" if any URL's file is missing from
     * mRecordDownloadPath, or "1" if all are present or the list is empty. For example, type "t"
     * with one missing file gives getIsDownLoadFromNative('{"type":"t","status":"0"}').
     */
    public void checkIsDownloadEvent(final String urls) {
        runOnUiThread(() -> {
            if (urls != null) {
                try {
                    JSONObject jurls = new JSONObject(urls);
                    String type = jurls.getString("type");
                    JSONArray dataArray = jurls.getJSONArray("URLs");
                    boolean isDownLoaded = false;
                    for (int i = 0; i < dataArray.length(); i++) {
                        String downUrl = dataArray.getString(i);
                        String fileName = getDownLoadFileName(downUrl);
                        String localPath = mRecordDownloadPath + "/" + fileName;
                        File recordLocalPath = new File(localPath);
                        if (!recordLocalPath.exists()) {
                            isDownLoaded = true;
                        }
                    }
                    if (isDownLoaded) {
                        //有文件未下载
                        String result = "{" + "\"type\":" + "\"" + type + "\"" + "," + "\"status\":" + "\"0\"" + "}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative(" + "'" + result + "'" + ")");
                    } else {
                        String result = "{" + "\"type\":" + "\"" + type + "\"" + "," + "\"status\":" + "\"1\"" + "}";
                        mBrowserWebView.loadUrl("javascript:nativeFun.getIsDownLoadFromNative(" + "'" + result + "'" + ")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when the content parses as a JSON object; a JSON array gives false.
     */
    public boolean isJson(String content) {
        try {
            JSONObject jsonStr = new JSONObject(content);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void nativeFunControlBarEvent(String time) {
    }

    /**
     * Reads {"color":n}. A value of 1 resets the status bar, and any other value, including a
     * missing key (which getIntValue reads as 0), applies the primary color.
     */
    @Override
    public void nativeFunChangeColorEvent(String time) {
        int color = JSON.parseObject(time).getIntValue("color");
        if (color == 1) {
            StatusBarHelper.resetStatusBar(this);
        } else {
            int indexColor = getResources().getColor(R.color.ssound_colorPrimary);
            StatusBarHelper.setStatusBarColor(this, indexColor);
        }
    }

    /**
     * Finishes without clearing the web views itself; onDestroy does that teardown.
     */
    @Override
    public void backToNativeEvent(String executeStr) {
        finish();
    }

    @Override
    public void h5EnterVipCenterEvent(String executeStr) {

    }

    @Override
    public void homeToExamEvent(String executeStr) {

    }

    @Override
    public void homeToExamDetailsEvent(String executeStr) {

    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> downloadedList) {

    }

    /**
     * Failures are only logged, and the page is not told about them.
     */
    @Override
    public void downloadFilesFailed(int downState, String message, FileDownloadEntity fileDownloadEntity) {
        LogUtils.debug("downloadFilesFailed code: " + downState + "  message: " + message + "  entity: " + fileDownloadEntity);

    }

    @Override
    public void downloadFilesSuccess(final FileDownloadEntity fileDownloadInfo) {
        LogUtils.debug("downloadFilesSuccess entity: " + fileDownloadInfo);
        // Only downloads tagged by playMP3 are played, from the saved file path on the UI thread.
        if (TAG_INFO_DOWN.equals(fileDownloadInfo.fileTag)) {
            runOnUiThread(() -> {
                try {
                    mAudioRecorder.onPlay(true, fileDownloadInfo.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    @Override
    public View initSkinView() {
        return null;
    }

    /**
     * Returns the same page name for every subclass.
     */
    @Override
    public String getPageName() {
        return "BrowserActivity";
    }
}
