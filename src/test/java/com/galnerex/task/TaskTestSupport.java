package com.galnerex.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.XSTaskFragment;
import com.ixnevel.corelib.core.AppConfigHelper;

import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The homework tab's tests: the backend replacement in-process, the base info loaded as the start
 * loads it, the seeded student logged in, requests run synchronously, the router started.
 */
public final class TaskTestSupport extends ServerTestSupport {

    private TaskTestSupport() {
    }

    public static Server start() throws Exception {
        Server server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(code -> { }, true);
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        BuildConfigs.getInstance().setAccessToken(
                server.store().issueToken(server.store().userByLogin("student01")));
        ARouter.init(app);
        return server;
    }

    public static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        T activity = controller(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The homework tab as the home screen adds it. */
    public static XSTaskFragment openTab() {
        FragmentActivity host = open(FragmentActivity.class, null);
        XSTaskFragment fragment = XSTaskFragment.getInstance(false);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screens of later issues: their path leads here until they are in the build. */
    public static class StandIn extends android.app.Activity {
    }

    /** The class a router path leads to; a path with no screen yet is routed to StandIn. */
    public static Class<?> route(String path) {
        try {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            return postcard.getDestination();
        } catch (NoRouteFoundException e) {
            String group = path.substring(1, path.indexOf('/', 1));
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, StandIn.class, path, group, null, -1,
                            Integer.MIN_VALUE)));
            return StandIn.class;
        }
    }

}
