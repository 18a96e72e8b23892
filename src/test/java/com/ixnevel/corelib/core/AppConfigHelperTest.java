package com.ixnevel.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The start's base info load (welcome): hosts and home tabs come from the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigHelperTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        Application app = RuntimeEnvironment.getApplication();
        BuildConfigs.init(app);
        UserInfoConfigs.init(app);
        AppConfigHelper.instance().setAppId("xh");
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void baseInfoPointsHostsAtServerAndShowsAllTabs() {
        List<Integer> codes = new ArrayList<>();
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(codes::add, true);

        assertEquals("[0]", codes.toString());
        BuildConfigs configs = BuildConfigs.getInstance();
        assertEquals(server.url(), configs.getNativeUrl2());
        assertTrue(configs.isShowHomeWork() && configs.isShowPractice()
                && configs.isShowMockExam() && configs.isShowDubbing());
        assertTrue(AppConfigHelper.instance().hasLoadInfo());
    }

    @Test
    public void unreachableServerCompletesWithMinusOne() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        List<Integer> codes = new ArrayList<>();
        AppConfigHelper.instance().setAppInfoUrl("http://127.0.0.1:" + closedPort + "/");
        AppConfigHelper.instance().makeSureInfoExist(codes::add, true);

        assertEquals("[-1]", codes.toString());
    }
}
