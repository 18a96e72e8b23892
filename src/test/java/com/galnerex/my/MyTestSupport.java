package com.galnerex.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.AppConfigHelper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The me tab's tests: the backend replacement in-process, the base info and the user's info
 * loaded from it the way the app loads them, student01 signed in, requests run synchronously.
 */
public final class MyTestSupport {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private MyTestSupport() {
    }

    public static Server start() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Server server = Server.start(0, Paths.get("stubs/server/seed.json"));
        Application app = RuntimeEnvironment.getApplication();
        BuildConfigs.init(app);
        UserInfoConfigs.init(app);
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(status -> { }, true);
        ARouter.init(app);
        UserInfoConfigs.getInstance().cleaner();
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(student(server)));
        AppConfigHelper.instance().makeSureUserInfoExist(status -> { });
        return server;
    }

    public static void stop(Server server) {
        List<ActivityController<?>> opened = new ArrayList<>(OPENED);
        OPENED.clear();
        server.stop();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    public static JsonObject student(Server server) {
        return server.store().userByLogin("student01");
    }

    /** Opens a screen with the intent the app starts it with (null: a plain one). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** Opens the screen a router path leads to, as the router starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openRouted(String path, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), routed(path));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return (T) open((Class<T>) routed(path), intent);
    }

    /** Opens the activity the app started last (router or explicit intent). */
    public static <T extends Activity> T openStarted() {
        Intent intent = nextStarted();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity class a router path leads to. */
    public static Class<?> routed(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }

    /** The activity started last, from the application or any screen. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the last toast, centred (ToastUtils' own view) or plain. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView view = toast.getView() == null ? null
                : (TextView) toast.getView().findViewById(com.ixnevel.corelib.R.id.id_tv_toast);
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the positive button of the dialog shown last (CommonDialog). */
    public static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
    }
}
