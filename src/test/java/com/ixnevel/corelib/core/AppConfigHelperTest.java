/*
 * Checks the start-up base-info load against an in-process server. setUp starts the server and
 * sets the app id on AppConfigHelper.instance(). Each test points the info URL at an address,
 * calls makeSureInfoExist and collects every status its callback reports. One test expects status
 * 0, with BuildConfigs then holding the server's URL and all four home tabs enabled. The other
 * expects -1 when nothing listens. tearDown stops the server after each test.
 */
package com.ixnevel.corelib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.mrouter.core.BuildConfigs;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * The start's base info load (welcome): hosts and home tabs come from the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigHelperTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        // The app id is set before every test, ahead of any makeSureInfoExist call.
        AppConfigHelper.instance().setAppId("xh");
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
    }

    @Test
    public void baseInfoPointsHostsAtServerAndShowsAllTabs() {
        // The list collects each status given to the callback, so "[0]" below asserts exactly one
        // call, with 0.
        List<Integer> codes = new ArrayList<>();
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        AppConfigHelper.instance().makeSureInfoExist(codes::add, true);

        assertEquals("[0]", codes.toString());
        BuildConfigs configs = BuildConfigs.getInstance();
        // The native URL ends up equal to the server's own URL, so the hosts come from the loaded
        // answer.
        assertEquals(server.url(), configs.getNativeUrl2());
        assertTrue(configs.isShowHomeWork() && configs.isShowPractice()
                && configs.isShowMockExam() && configs.isShowDubbing());
        assertTrue(AppConfigHelper.instance().hasLoadInfo());
    }

    @Test
    public void unreachableServerCompletesWithMinusOne() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port, and closing the socket when the try
        // ends leaves a port with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        List<Integer> codes = new ArrayList<>();
        AppConfigHelper.instance().setAppInfoUrl("http://127.0.0.1:" + closedPort + "/");
        AppConfigHelper.instance().makeSureInfoExist(codes::add, true);

        // Exactly one callback, reporting -1 for the failed load.
        assertEquals("[-1]", codes.toString());
    }
}
