/*
 * A shared fixture for the exercise tests, built on ServerTestSupport. setUp starts the in-process
 * server, points the BuildConfigs hosts and app info at it, issues a token for student01,
 * registers disk space and initialises ARouter; it must run before any other method, and tearDown
 * reverses it. open fetches a category's content and answer cache through Api, stores a
 * JobCacheEntity in IntentUtils and runs the route, while submitInMenu builds the answer menu from
 * the next started intent. category and answers read the server store's homework JSON directly,
 * and the static helpers lay out, search and tap views.
 */
package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import server.Server;

/**
 * The in-process server and the app's hosts pointed at it, for the exercise tests; opens
 * an exercise as the task list does (content + answer cache into a JobCacheEntity, then the
 * category's route) and the answer menu the exercise opens.
 */
class QuestionTestSupport extends ServerTestSupport {

    /**
     * server and app stay null until setUp runs.
     */
    Server server;
    Application app;

    void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted for every test that uses this fixture.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The app-info and native hosts both point at the one in-process server.
        BuildConfigs.getInstance().setAppInfoUrl(server.url());
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        AppInfoEntity info = new AppInfoEntity();
        info.engineId = "t-local-test";
        info.secretKey = "local-secret";
        // The music host also points at the server.
        info.musicHost = server.url();
        BuildConfigs.getInstance().setAppInfo(info);
        // The access token belongs to student01, so every API call is made as that user.
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(server.store().userByLogin("student01")));
        // Block count, free blocks and available blocks are each 1 << 20 (1,048,576) for the data
        // directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Debug mode is opened before init, and destroy in tearDown lets the next test initialise
        // ARouter again.
        ARouter.openDebug();
        ARouter.init(app);
    }

    void tearDown() {
        ARouter.getInstance().destroy();
        stop(server);
    }

    /** The intent the task list's route sends for the category, its JobCacheEntity stored. */
    Intent open(String resultId, int category, String name, Runnable route) {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        params.put("category", String.valueOf(category));
        // Both responses are turned into JSON strings with formatCacheJson before going into the
        // entity.
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String cache = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        JobCacheEntity entity = JobCacheEntity.createEntity("work", resultId, category, name, content, cache);
        // The task id is "60" followed by the fourth character of the result id: "7004" gives
        // charAt(3) = '4', so "604".
        entity.taskId = "60" + resultId.charAt(3);
        // The entity is stored before the route runs because the opened activity reads it back
        // from IntentUtils.
        IntentUtils.getInstance(app).putString(entity);
        route.run();
        // The returned intent has only been recorded by the shadow; callers build the activity
        // from it themselves.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The answer menu the exercise opened; submits with its finish button; the screen it opens. */
    Intent submitInMenu() {
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerMenuActivity.class.getName(), menu.getComponent().getClassName());
        ActivityController<AnswerMenuActivity> controller = Robolectric.buildActivity(AnswerMenuActivity.class, menu).setup();
        View finish = controller.get().findViewById(R.id.id_interactive_answer_menu_btn_submit);
        // Finish must be enabled, which the menu shows only when every answer is done.
        assertTrue("every answer shows as done", finish.isEnabled());
        click(finish);
        return shadowOf(app).getNextStartedActivity();
    }

    JsonObject category(String resultId, int category) {
        // Homework is searched by result_id and then its categories by number; an AssertionError
        // is thrown if none matches.
        for (JsonElement h : server.store().list("homework")) {
            if (h.getAsJsonObject().get("result_id").getAsString().equals(resultId)) {
                for (JsonElement c : h.getAsJsonObject().getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().get("category").getAsInt() == category) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no category " + category);
    }

    JsonObject answers(String resultId, int category) {
        JsonObject c = category(resultId, category);
        // A category with no saved answers gives an empty object, so the lookup itself does not
        // fail.
        return c.has("answers") ? c.getAsJsonObject("answers") : new JsonObject();
    }

    /** Lays the activity's views out at phone size so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 specs give the screen a phone-sized layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The first view of the class under the group, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // A matching root is returned as it is; null comes back only when no view in the tree
        // matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view a while after any earlier tap, as a user would. */
    static void click(View view) {
        // Two seconds of main-looper time pass before the tap, running any delayed work due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        idle();
    }
}
