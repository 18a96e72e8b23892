/*
 * Abstract Application base that runs app-wide startup from onCreate through initInstall and
 * tracks the foreground activity for scheme navigation. initInstall loads a flutter bridge by
 * reflection. It runs ControllerManager's SDK setup only when the "FirstRun" preference is true,
 * and starts the sing engine, lifecycle callbacks and scheme interceptor only in the main process.
 * It then configures BuildConfigs, libraries, routing, network receivers and front/back listeners.
 * The lifecycle callbacks keep HandleSchemeUri's current activity in step with the activities that
 * are created, started, resumed, stopped and destroyed. setCustomDensity is a static helper that
 * rescales display metrics to a design width.
 */
package com.galnerex.caidou.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.ixnevel.corelib.core.net.ConnectionChangeReceiver;
import com.ixnevel.corelib.utils.AppFrontBackHelper;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.xs.SingEngine;
import com.xs.utils.LocalLog;

import java.io.InputStream;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import unnamed.ComponentConfig;
import unnamed.ComponentSetup;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import unnamed.EventLogger;
import com.liulishuo.filedownloader.FileDownloader;
import unnamed.ProcessUtils;
import unnamed.TLogHelper;
import unnamed.TrackMode;

public abstract class BaseApplication extends Application
        implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "BaseApplication";
    //是否启动Activity
    protected boolean mEnterActivityCreate = false;
    //flutter实例
    protected ISSoundFlutter sSoundFlutter;
    /**
     * Read from the "FirstRun" preference, which defaults to false. It gates
     * ControllerManager.init(Application) and is passed to the flutter bridge on every front/back
     * switch.
     */
    protected boolean isNotFirstInstall = false;
    /**
     * The device's own density values are captured on the first setCustomDensity call; a value of
     * 0 means they have not been captured yet.
     */
    protected static float sNonCompatDensity;
    protected static float sNonCompatScaledDensity;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
        // be loaded once onCreate starts.
        MultiDex.install(this);
    }

    /**
     * standardWidth is the design width in dp. For example, widthPixels 1080 with standardWidth
     * 360 gives density 3.0 and densityDpi 480. With an original density of 2.0 and scaledDensity
     * of 2.4 (font scale 1.2), scaledDensity becomes 3.0 × 1.2 = 3.6. The same values are written
     * into both the application and the activity metrics. A standardWidth of 0 gives an Infinity
     * density.
     */
    public static void setCustomDensity(Activity activity, final Application application, int standardWidth) {
        Log.d("juese", "pixMetric    " + standardWidth);
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        // Capturing and registering only once matters, because later calls would otherwise read
        // metrics that this method has already overridden.
        if (sNonCompatDensity == 0) {
            //非兼容 去适配density
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // When the user changes the font size, the saved scaled density is refreshed
                    // so that the next call keeps the new font scale.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        //修改字体的时候会走这个方法  以后立获取这个值就行了
                        sNonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        float targetDensity = (float) appDisplayMetrics.widthPixels / standardWidth;
        Log.d("juese", " heightPixel  " + appDisplayMetrics.heightPixels + "  widthPixel =    " + appDisplayMetrics.widthPixels + "   targetDensity  " + targetDensity);
        // Multiplying by the saved ratio of scaledDensity to density keeps the user's font scale
        // on top of the new density.
        float targetScaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);
        // 160 dpi is Android's baseline density for a density of 1.0.
        int targetDensityDpi = (int) (160 * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics actDisplayMetrics = activity.getResources().getDisplayMetrics();
        actDisplayMetrics.density = targetDensity;
        actDisplayMetrics.scaledDensity = targetScaledDensity;
        actDisplayMetrics.densityDpi = targetDensityDpi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TrackMode.setMode(TrackMode.MODE_RELEASE);
        initInstall();
    }

    protected void initInstall() {
        Log.d("juese", " initInstall    ");
        // 注入flutter入口
        sSoundFlutter = ControllerManager.init("com.galnerex.caidou.base.SSoundFlutter");
        // On a fresh install the preference is absent and defaults to false, so the SDK setup in
        // ControllerManager.init is skipped.
        isNotFirstInstall = SPUtils.getInstance(this).getBoolean("FirstRun", false);
        if (isNotFirstInstall) {
            Log.d("BaseApplication", "  firstrun ..... ");
            ControllerManager.init(this);
        }
        // Secondary processes skip the sing engine, the lifecycle tracking and the navigation
        // interceptor, and run only the shared setup below.
        if (ProcessUtils.isMainProcess(this)) {
            SingEngine.init(this);
            registerActivityLifecycleCallbacks(this);
            HandleSchemeUri.initSchemeUri(this);

            LocalLog.setLogPlugin(new LocalLog.ILogPlugin() {
                @Override
                public void logI(String TAG, String logInfo) {
                    TLogHelper.info(TAG, TAG, logInfo);

                }
            });
        }
        // BuildConfigs must be initialised here, before getInstance() is used below and before the
        // saved server is applied to it.
        BuildConfigs.init(this);
        com.galnerex.caidou.ui.develop.SwitchInfoUrlActivity.applySavedServer(this);
        BuildConfigs.getInstance().setIsModule(false);

        initLibrary();

        initSharedPreferencesUtilsManager();

        initARouter();

        XSNetWorkStateReceiver.initNetStateReceiver();

        //登陆失效回调
        BuildConfigs.getInstance().setTokenInvalidCallback(() -> {
            ToastUtils.showCenterToast("登录失效，请尝试重新登录");
            XSSpUtil.realLogoutAction();
        });
        //错误消息回调
        BuildConfigs.getInstance().setNetErrorCallBack((code, msg) -> {
            ToastUtils.showCenterToast(msg);
        });
        //添加前后台切换
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                TLogHelper.error(TAG, "onFront: --------");
                if (sSoundFlutter != null) {
                    Log.d(TAG, " change app Status ");
                    sSoundFlutter.onAppStatusChange(isNotFirstInstall);
                }
                BuildConfigs.getInstance().setIsFront(true);
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_MY_ENTER_FRONT));

            }

            @Override
            public void onBack() {
                TLogHelper.error(TAG, "onBack: --------");
                if (sSoundFlutter != null) {
                    sSoundFlutter.onAppStatusChange(isNotFirstInstall);
                }
                BuildConfigs.getInstance().setIsFront(false);
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_MY_ENTER_BACK));
            }
        });


        // This receiver listens for connectivity and Wi-Fi state changes. The second receiver
        // below listens for connectivity only. Both are registered on the application context.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getApplicationContext().registerReceiver(new ConnectionChangeReceiver(), intentFilter);
        //监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getApplicationContext().registerReceiver(new XSNetWorkStateReceiver(), filter);
    }

    /**
     * 初始化工具库
     */
    protected void initLibrary() {
        //download 工具
        FileDownloader.init(getApplicationContext(), new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(
                new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000)
                        .readTimeout(15_000)

                        .proxy(Proxy.NO_PROXY))));
        ComponentSetup.init(ComponentConfig.create(this));

    }

    /**
     * If init throws HandlerException, debug mode is turned on and init is retried once; a second
     * failure propagates out of onCreate.
     */
    protected void initARouter() {
        try {
            ARouter.init(this); // 尽可能早,推荐在Application中初始化
        } catch (HandlerException ex) {
            TLogHelper.info(TAG, "exception  " + ex.toString());
            ARouter.openDebug();
            ARouter.init(this); // 尽可能早,推荐在Application中初始化
        }
    }

    protected void initFlutter() {
    }

    /**
     * 初始化ssl证书
     */
    private void initSSLCert() {
        try {
            CertificateFactory cf = null;
            cf = CertificateFactory.getInstance("X.509");
            // The stream is closed in the finally block, even when the certificate cannot be
            // parsed.
            InputStream caInput = getResources().openRawResource(R.raw.certificate);
            Certificate ca = null;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore, which is required before
            // setCertificateEntry can add the bundled certificate under the "caidou" alias.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("caidou", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf;

            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");

            // The context trusts only certificates that chain to the bundled one. Any failure in
            // this method is logged and swallowed.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The first created activity opens the gate that the other callbacks check, and also
        // becomes the current activity.
        mEnterActivityCreate = true;
        HandleSchemeUri.setCurrentActiveActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Until some activity has been created, all later callbacks are ignored.
        if (!mEnterActivityCreate) return;

        HandleSchemeUri.setCurrentActiveActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!mEnterActivityCreate) return;

        HandleSchemeUri.setCurrentActiveActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!mEnterActivityCreate) return;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!mEnterActivityCreate) return;

        // The current activity is cleared only if it is the one being stopped. For example, when
        // going from A to B, B is created, started and resumed, and so becomes current; A stops
        // afterwards and, since it is not B, B stays current.
        if (HandleSchemeUri.getCurrentActiveActivity() == activity) {
            EventLogger.log("Application entry background");
            HandleSchemeUri.setCurrentActiveActivity(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (!mEnterActivityCreate) return;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!mEnterActivityCreate) return;

        // This uses the same rule as onActivityStopped, so destroying a background activity leaves
        // the current one in place.
        if (HandleSchemeUri.getCurrentActiveActivity() == activity) {
            EventLogger.log("Application entry background");
            HandleSchemeUri.setCurrentActiveActivity(null);
        }
    }

    private void initSharedPreferencesUtilsManager() {
        com.galnerex.mrouter.core.UserInfoConfigs.init(this);
    }

    protected void onAppStatusChange() {
    }
}
