/*
 * Singleton that starts the Flutter engine on the main thread, opens pages either as Flutter
 * activities or as native deep links, and routes Flutter method calls to plugins. init hops to the
 * main thread, registers the built-in plugins once and starts FlutterEngineHost with this object
 * as lifecycle listener; onEngineCreated then marks the engine ready and builds the method channel
 * and event bridge. Before that callback, sendEvent does nothing and no method handler exists.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.embedding.android.FlutterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterManager implements FlutterEngineHost.LifecycleListener {
    private static FlutterManager instance = new FlutterManager();
    private Application application;

    /**
     * Listener of the latest init that found the engine not ready; each such call replaces it, so
     * only that listener receives onPreInit.
     */
    private InitListener initListener;
    /**
     * Handles method calls that no registered plugin claims; distinct from the NativeRouter
     * parameter of initEngine and startEngine, which shadows this name.
     */
    private FallbackPlugin fallbackRouter = new FallbackPlugin();
    private long initStartTime;
    private FlutterEventBridge bridgeChannel;
    private FlutterMethodChannel methodChannel;
    private List<MethodPlugin> plugins = new ArrayList();
    private AtomicBoolean engineReady = new AtomicBoolean(false);
    /**
     * Guards registerPlugins so repeated init calls do not add the built-in plugins twice.
     */
    private boolean pluginsRegistered = false;

    private FlutterManager() {
    }

    public static FlutterManager getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Context getAppContext() {
        return application.getApplicationContext();
    }

    public void init(final InitListener listener) {
        // Runs engine setup on the main thread; calls from other threads are posted to the main
        // handler and return before init happens.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.initEngine(this.application, new DefaultRouter(), listener);
        } else {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    FlutterManager.this.initEngine(FlutterManager.this.application, new DefaultRouter(), listener);
                }
            });
        }

    }

    private void initEngine(Application project, NativeRouter fallbackRouter, InitListener listener) {
        // With the engine already created, the listener is told at once and nothing else is stored
        // or started.
        if (this.isEngineReady()) {
            if (listener != null) {
                listener.onInitCompleted();
            }

        } else {
            this.initListener = listener;
            this.initStartTime = SystemClock.elapsedRealtime();
            Log.d("FlutterManager", "init");
            // Plugins are registered before the engine starts, so the list is complete when
            // onEngineCreated installs the method handler.
            if (!this.pluginsRegistered) {
                this.pluginsRegistered = true;
                this.registerPlugins();
            }
            this.startEngine(project, fallbackRouter, listener);
        }
    }

    public boolean isEngineReady() {
        return this.engineReady.get();
    }

    /**
     * 注册插件
     */
    private void registerPlugins() {
        this.registerPlugin(new LogPlugin());
        this.registerPlugin(new GetNetDataPlugin());
        this.registerPlugin(new JumpToTaskAnswerDetailsPlugin());
        this.registerPlugin(new GetExamPaperDetailUrlPlugin());
        this.registerPlugin(new UploadLogPlugin());
        this.registerPlugin(new TrackEventPlugin());
        this.registerPlugin(new GetUserInfoPlugin());
        this.registerPlugin(new OpenNativePagePlugin());
        this.registerPlugin(new JumpToCategoryDetailPlugin());
        this.registerPlugin(new GetConfigPlugin());
    }

    public void registerPlugin(MethodPlugin plugin) {
        if (plugin != null) {
            this.plugins.add(plugin);
        }
    }

    /**
     * 开启引擎
     */
    private void startEngine(Application project, NativeRouter fallbackRouter, InitListener listener) {
        String key = "--user-authorization-code=" + FlutterParams.hummerKey;
        // Passing this as lifecycleListener is what later triggers onEnginePrepared and
        // onEngineCreated.
        EngineConfig config = (new FlutterEngineHost.ConfigBuilder(project, fallbackRouter)).debug(true).renderMode(FlutterView.RenderMode.texture).startMode(FlutterEngineHost.ConfigBuilder.DEFAULT_START_MODE).shellArgs(TextUtils.isEmpty(key) ? new String[0] : new String[]{key}).lifecycleListener(this).build();
        EngineLog.setEnabled(true);

        try {
            // onInitCompleted fires as soon as init returns without throwing; engineReady is set
            // separately in onEngineCreated.
            FlutterEngineHost.getInstance().init(config);
            if (listener != null) {
                listener.onInitCompleted();
            }

            Log.d("FlutterManager", "init flutter success");
        } catch (Throwable e) {
            if (listener != null) {
                // Any Throwable, errors included, becomes onInitException with the exception class
                // as the message.
                listener.onInitException("flutter engine init error", e.getClass().toString());
            }

            Log.e("FlutterManager", "init flutter error = " + ExceptionUtils.getStackTrace(e));
        }

    }

    public void openPage(Context pageContext, String pageName, Map<String, Object> params, Map<String, Object> forResult, Integer requestCode, Bundle bundle, PageCallback pageCallback) {
        if (params == null) {
            params = new HashMap();
        }

        try {
            Intent intent = null;
            boolean internalFlutter = false;
            // Opens in Flutter when the page is not degraded and is either white-listed or has a
            // "flutter" param equal to the string "1" or "true"; params {flutter=Integer 1} does
            // not match, since equals compares with a String.
            if (!OrangeConfigManager.isDegraded(pageName) && (FlutterFacade.whiteList != null && FlutterFacade.isWhiteListed(pageName) || params.get("flutter") != null && (params.get("flutter").equals("1") || params.get("flutter").equals("true")))) {
                internalFlutter = true;
            }

            if (internalFlutter) {
                intent = BoostFlutterActivity.withNewEngine().url(pageName).params(params).backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(pageContext);
            } else {
                Uri.Builder uri = Uri.parse("galnerex://" + pageName).buildUpon();
                Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();

                while (entries.hasNext()) {
                    Map.Entry<String, Object> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    uri.appendQueryParameter(key, value);
                }

                Uri navUri = uri.build();
                NavigationHelper.create(pageContext).navigate(navUri.toString());
                // The native page is already open; there is no intent to start below.
                if (pageCallback != null) {
                    pageCallback.onSuccess();
                }
                return;
            }

            // intent is non-null here because the deep-link branch has already returned.
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            // Fade-in needs forResult to hold "ext_fade_in" equal to the string "1"; it adds an
            // extra and, for Activity contexts, turns off the window transition with zero
            // animation ids.
            boolean fadeIn = forResult != null && !forResult.isEmpty() && forResult.get("ext_fade_in") != null && forResult.get("ext_fade_in").equals("1");
            if (fadeIn) {
                intent.putExtra("ext_fade_in", true);
            }

            // A request code only counts for an Activity; other contexts fall back to
            // startActivity and deliver no result.
            if (pageContext instanceof Activity && requestCode != null) {
                ((Activity) pageContext).startActivityForResult(intent, requestCode);
                Log.d("FlutterManager", "openFlutterPage#startActivityForResult, url: " + pageName);
            } else {
                pageContext.startActivity(intent);
                Log.d("FlutterManager", "openFlutterPage#startActivity, url: " + pageName);
            }

            if (fadeIn && pageContext instanceof Activity) {
                ((Activity) pageContext).overridePendingTransition(0, 0);
            }

            if (pageCallback != null) {
                pageCallback.onSuccess();
            }
        } catch (Throwable e) {
            // Any failure from building or starting either kind of page reaches the callback as
            // "openPageError" with the exception message, which may be null.
            if (pageCallback != null) {
                pageCallback.onFailure("openPageError", e.getMessage());
            }

            Log.d("FlutterManager", "openFlutterPage err=" + ExceptionUtils.getStackTrace(e));
        }

    }

    @Override
    public void onEnginePrepared() {
        Log.d("FlutterManager", "engine prepared  " + (SystemClock.elapsedRealtime() - this.initStartTime));
        if (this.initListener != null) {
            this.initListener.onPreInit();
        }

    }

    @Override
    public void onEngineCreated() {
        Log.d("FlutterManager", "engine created, cost= " + (SystemClock.elapsedRealtime() - this.initStartTime));
        // Marked ready before the channel exists, so isEngineReady can be true while methodChannel
        // and bridgeChannel are still being set up in this method.
        this.engineReady.set(true);
        // One channel named "galnerex_flutter" on the engine messenger takes incoming method
        // calls, and bridgeChannel is built on this same channel.
        this.methodChannel = new FlutterMethodChannel(FlutterEngineHost.getInstance().getEngine().getMessenger(), "galnerex_flutter");
        ChannelPlugin notificationPlugin = new ChannelPlugin();
        ChannelRegistry.getInstance().register(notificationPlugin.getName(), notificationPlugin);
        this.bridgeChannel = new FlutterEventBridge(this.methodChannel);
        this.setupMethodChannel();
    }

    public void sendEvent(JSONObject args) {
        // Events sent before onEngineCreated are dropped, not queued.
        if (this.bridgeChannel != null) {
            this.bridgeChannel.send(args);
        }

    }

    private void setupMethodChannel() {
        if (this.methodChannel != null) {
            this.methodChannel.setMethodCallHandler(new FlutterMethodChannel.CallHandler() {
                @Override
                public void onMethodCall(FlutterMethodCall methodCall, FlutterMethodChannel.CallResult result) {
                    Log.d("FlutterManager", "new Method call :  " + methodCall.method);
                    // Replies with code 1 for an empty method name and code 2 when arguments are
                    // present but neither a Map nor an org.json JSONObject; null arguments pass.
                    if (TextUtils.isEmpty(methodCall.method)) {
                        Log.e("FlutterManager", "invalid method name ..... ");
                        MethodPlugin.reply(result, 1, null);
                    } else if (methodCall.arguments != null && !(methodCall.arguments instanceof Map) && !(methodCall.arguments instanceof org.json.JSONObject)) {
                        Log.e("FlutterManager", "invalid argument type .....");
                        MethodPlugin.reply(result, 2, null);
                    } else {
                        boolean routed = false;
                        Iterator<MethodPlugin> pluginIterator = plugins.iterator();

                        // The loop does not stop at the first match, so every plugin with a
                        // handler and a matching method name is called with the same result.
                        while (pluginIterator.hasNext()) {
                            MethodPlugin plugin = pluginIterator.next();
                            MethodHandler provider = plugin.getHandler();
                            if (provider != null && TextUtils.equals(methodCall.method, plugin.getMethodName())) {
                                provider.handle(methodCall, result);
                                routed = true;
                            }
                        }

                        // Calls that no plugin claims go to the FallbackPlugin handler.
                        if (!routed) {
                            fallbackRouter.getHandler().handle(methodCall, result);
                        }
                    }

                }
            });
        }
    }
}
