/*
 * Opens the network-check and net-help screens through CoreRouter's routes, then checks what they
 * show. The native API host points at a local stub server, and the app-info host points at port 1
 * on loopback. The check test waits for the progress text to reach 100% before reading each row's
 * description. The help test only counts rows. ARouter is initialised in setUp and destroyed in
 * tearDown, so each test gets a fresh router.
 */
package com.galnerex.interactive.netcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/**
 * The net check opened by its route reports each host it probes: the API host (the local server)
 * answers, a closed port does not; the help screen lists its tips.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCheckActivityTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        app = RuntimeEnvironment.getApplication();
        // BuildConfigs is initialised with the application before either URL is set on it.
        BuildConfigs.init(app);
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        // Port 1 on loopback is used as the host that should not answer.
        BuildConfigs.getInstance().setAppInfoUrl("http://127.0.0.1:1/");
        // Debug mode is opened before init.
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        ARouter.getInstance().destroy();
        server.stop();
    }

    @Test
    public void reportsTheReachableAndTheUnreachableHost() throws Exception {
        CoreRouter.getInstance().jumpToNetCheck();
        // The route only queues the start, and the activity is then built from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NetCheckActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NetCheckActivity> controller = Robolectric.buildActivity(NetCheckActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The probes run on other threads, so the loop idles the main looper until the progress
        // reads 100% and fails after ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!"100%".contentEquals(((TextView) controller.get().findViewById(R.id.progressTv)).getText())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out by hand binds the rows, so findViewHolderForAdapterPosition can
        // return them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 must show the failure text for the app-info host on port 1, and row 1 the normal
        // text for the stub server.
        assertEquals("连接失败，请检查网络", des(list, 0));
        assertEquals("连接正常", des(list, 1));
        controller.pause().stop().destroy();
    }

    @Test
    public void helpListsItsTips() {
        CoreRouter.getInstance().jumpToNetHelp();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<NetHelpActivity> controller = Robolectric.buildActivity(NetHelpActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The help list has four tips.
        assertEquals(4, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    private static String des(RecyclerView list, int position) {
        // This throws a NullPointerException if the row at that position has not been laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.desTv)).getText().toString();
    }
}
