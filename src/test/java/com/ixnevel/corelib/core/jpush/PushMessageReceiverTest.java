/*
 * Sends the push SDK's "notification opened" broadcast into the app and checks what follows. setUp
 * starts the backend through MyTestSupport and registers a recorder on EventBusManager; tearDown
 * unregisters it and stops the server. vip makes the server's student a VIP and reloads the user's
 * info. open broadcasts the extras and idles the main looper, so the receiver and the work it
 * posts finish before the asserts. Tests then read the recorded bus events and the intents
 * MyTestSupport reports as started.
 */
package com.ixnevel.corelib.core.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.MyTestSupport;
import com.google.gson.JsonElement;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.JPushExtraEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.service.JPushMessageReceiver;
import server.Server;

/**
 * An opened homework notification, delivered as the push SDK delivers it (its broadcast to the
 * receivers the manifest registers): for a VIP student the server says whether the homework is
 * still to do, then home comes forward on the homework tab, which opens the notification's task.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private Server server;
    private Application app;
    /**
     * Events in posting order; assertions read the last ones from the end.
     */
    private final List<EventBusManager.MessageEvent> events = new ArrayList<>();
    private final EventBusManager.SubscriberListener recorder = events::add;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        EventBusManager.getInstance().register(recorder);
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().unRegister(recorder);
        MyTestSupport.stop(server);
    }

    @Test
    public void openedHomeworkNotificationOpensHomeAtTheTask() {
        vip();
        MyTestSupport.open(AppHomeActivity.class, new Intent(app, AppHomeActivity.class));
        // Drains the intents home started by itself, so later nextStarted calls see only what the
        // notification causes.
        while (MyTestSupport.nextStarted() != null) {
            // what home opened by itself
        }

        // Type 1 carries only the task and paper ids.
        open("{\"type\":1,\"task_id\":\"601\",\"paper_id\":\"0\"}");

        // The last three posts are 70000107, then 70000104, then one holding a JPushExtraEntity.
        assertEquals(70000107, events.get(events.size() - 3).eventType);
        assertEquals(70000104, events.get(events.size() - 2).eventType);
        // result_id 7001 is not among the extras sent, so it was filled in after the broadcast
        // arrived.
        assertEquals("7001", ((JPushExtraEntity) events.get(events.size() - 1).data).result_id);
        // home comes forward, then its homework tab opens the task the notification named
        Intent task = MyTestSupport.nextStarted();
        assertEquals(MyTestSupport.routed("/interactive/activity_interactive_task").getName(),
                task.getComponent().getClassName());
        // The result id reaches the task screen as its "task_detail.result_id" extra.
        assertEquals("7001", task.getStringExtra("task_detail.result_id"));
        assertEquals(AppHomeActivity.class.getName(), MyTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void noVipOrSubmittedHomeworkOpensNothing() {
        // vip() has not run yet, so this open comes from a non-VIP student.
        open("{\"type\":1,\"task_id\":\"601\",\"paper_id\":\"0\"}");
        assertNull(MyTestSupport.nextStarted());

        vip();
        // Marks task 601 completed in the server's store, so the second open finds the homework
        // already submitted.
        for (JsonElement homework : server.store().list("homework")) {
            if ("601".equals(homework.getAsJsonObject().get("task_id").getAsString())) {
                homework.getAsJsonObject().addProperty("completed", 1);
            }
        }
        open("{\"type\":1,\"task_id\":\"601\",\"paper_id\":\"0\"}");
        assertNull(MyTestSupport.nextStarted());
        // Neither open posted any bus event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void answeringScreenOnTopAsksBeforeLeaving() {
        vip();
        // The answering screen is opened with no intent and stays on top.
        MyTestSupport.open(CountDownActivity.class, null);

        // Type 3 also carries the result id.
        open("{\"type\":3,\"task_id\":\"601\",\"paper_id\":\"0\",\"result_id\":\"7001\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is showing, nothing has been started.
        assertNull(MyTestSupport.nextStarted());

        // Confirming closes the dialog and only then brings home forward.
        MyTestSupport.confirmLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(AppHomeActivity.class.getName(), MyTestSupport.nextStarted().getComponent().getClassName());
    }

    /** The student becomes VIP on the server and the app reloads the user's info. */
    private void vip() {
        MyTestSupport.student(server).addProperty("is_vip", 1);
        // cleaner() runs before makeSureUserInfoExist, so the info is loaded again with is_vip
        // set.
        UserInfoConfigs.getInstance().cleaner();
        AppConfigHelper.instance().makeSureUserInfoExist(status -> { });
    }

    /** The SDK's broadcast for an opened notification with these extras. */
    private void open(String extras) {
        // Category and package are both the app's own, so only this app's registered receivers get
        // the broadcast; the extra keys are the SDK's.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1)
                .putExtra("cn.jpush.android.ALERT", "新作业")
                .putExtra("cn.jpush.android.EXTRA", extras));
        // Idling runs the broadcast delivery and any main-thread work it queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
