package com.galnerex.caidou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.tabview.TabView;
import com.galnerex.caidou.base.ControllerManager;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.utils.SPUtils;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/**
 * What the areas' test supports share: the backend replacement in-process with requests run
 * synchronously, its certificate trusted and the app's settings ready, the screens a test opens destroyed at its end, and
 * where the router and the app lead. Each area's support adds how its screens reach the server and
 * who is signed in.
 */
public class ServerTestSupport {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    protected ServerTestSupport() {
    }

    public static Server startServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Server server = Server.start(0, Paths.get("stubs/server/seed.json"));
        // as the setting caidou.server names it (home puts it back as the base info's host)
        AppConfigs.APP_INFO_URL = server.url();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        Application app = RuntimeEnvironment.getApplication();
        BuildConfigs.init(app);
        UserInfoConfigs.init(app);
        // as in a new process: no user in memory (a test that made one VIP leaves none behind)
        UserInfoConfigs.getInstance().cleaner();
        return server;
    }

    /**
     * The server with the base info loaded from it as the start loads it, the router started and
     * student01 signed in, the user info loaded.
     */
    public static Server start() throws Exception {
        Server server = startServer();
        signIn(server);
        return server;
    }

    /** The base info loaded, the router started and student01 signed in, the user info loaded. */
    public static void signIn(Server server) {
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(status -> { }, true);
        ARouter.init(RuntimeEnvironment.getApplication());
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(server.store().userByLogin("student01")));
        AppConfigHelper.instance().makeSureUserInfoExist(status -> { });
    }

    /**
     * Home as the app opens it after a sign-in (CoreRouter.mainActivityHome); what it started on
     * opening (its permission request) is left aside.
     */
    public static AppHomeActivity openHome() {
        CoreRouter.getInstance().mainActivityHome();
        shadowOf(Looper.getMainLooper()).idle();
        AppHomeActivity home = open(AppHomeActivity.class, nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Home's tab at index: 作业, 练习, 模考, 配音, 我的 with every switch of the base info on. */
    public static View tab(AppHomeActivity home, int index) {
        TabView tabView = home.findViewById(R.id.tabView);
        return ((ViewGroup) tabView.getChildAt(1)).getChildAt(index);
    }

    /** The page of home's tab at index (found by its tag, the simple class name), tapped open. */
    public static <T extends Fragment> T homeTab(int index, Class<T> page) {
        AppHomeActivity home = openHome();
        tab(home, index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page.cast(home.getSupportFragmentManager().findFragmentByTag(page.getSimpleName()));
    }

    /**
     * As a start after the first (consent given): the application brings up the outside SDKs,
     * the remote config among them, and its reply arrives.
     */
    public static void returningStart() {
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(app).putBoolean("FirstRun", true);
        ControllerManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop(Server server) {
        List<ActivityController<?>> opened = new ArrayList<>(OPENED);
        OPENED.clear();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller;
    }

    /** Opens a screen with the intent the app starts it with (null: a plain one). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).setup().get();
    }

    /** The activity class a router path leads to. */
    public static Class<?> routed(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }

    /** Lays the list out in a tall window so every row has its view. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The view of one row, scrolled into view (null when the list has none for it). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        laidOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (15 s at most) for work on other threads, running what it posts to the main thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, Duration.ZERO);
    }

    /** The same, moving the clock on by tick each time, for callbacks posted with a delay. */
    public static void waitFor(BooleanSupplier condition, Duration tick) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(tick);
        }
    }

    /** The activity started last, from the application or any screen. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
