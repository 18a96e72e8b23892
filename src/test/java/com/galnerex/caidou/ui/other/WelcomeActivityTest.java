/*
 * Launches WelcomeActivity under Robolectric against a stub server seeded from a JSON file, then
 * checks which screen it starts for each stored state. The states are: first-run flag false, flag
 * true with no user, a token the server knows, a token it doesn't, and an unreachable server.
 * setUp resets the process to a fresh install on every run by clearing the base-info flag through
 * reflection, wiping the stored info, token and user, and pointing AppConfigs.APP_INFO_URL at the
 * server. Tests adjust that state before launch. The app's requests run on other threads, so
 * nextStarted polls the main looper until a start intent shows up or the tries run out.
 */
package com.galnerex.caidou.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.utils.SPUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;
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
 * The launcher deciding where the app starts: guide on a first run, login without a stored user,
 * home with one; offline with nothing cached it waits for the network.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Server server;
    /**
     * This is kept so tearDown can take the activity through pause, stop and destroy. It stays
     * null if a test never launched it.
     */
    private ActivityController<WelcomeActivity> welcome;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and its url() then feeds AppConfigs below.
        server = Server.start(0, Paths.get("stubs/server/seed.json"));
        Application app = RuntimeEnvironment.getApplication();
        // a new install: no base info loaded in this process, nothing stored
        Field loaded = AppConfigHelper.class.getDeclaredField("mInfoLoaded");
        loaded.setAccessible(true);
        // The flag is reset on the shared instance so each test loads base info again, instead of
        // reusing a load done earlier in the same process.
        loaded.set(AppConfigHelper.instance(), false);
        PreferencesManager.getInstance(app).writeSystemInfoArrayJson("");
        BuildConfigs.getInstance().setAccessToken("");
        UserInfoConfigs.getInstance().cleaner();
        // FirstRun false is the first-run case, which leads to the guide. Tests that expect login
        // or home set it to true.
        SPUtils.getInstance(app).putBoolean("FirstRun", false);
        AppConfigs.APP_INFO_URL = server.url();
        // The router is initialised after the URL is set, so the screens it opens see the stub
        // server.
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        if (welcome != null) {
            welcome.pause().stop().destroy();
        }
        server.stop();
    }

    private WelcomeActivity launch() {
        // setup() runs create, start and resume, so the launch logic has already begun when this
        // returns.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return welcome.get();
    }

    /** The next screen started (the app's requests run on their own threads). */
    static Intent nextStarted() throws InterruptedException {
        return nextStarted(1000);
    }

    /**
     * Each try idles the main looper so posted callbacks run, then checks for a started activity.
     * With the default 1000 tries and 10 ms sleeps, it waits at least about ten seconds before
     * returning null.
     */
    static Intent nextStarted(int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    private void storeLoggedInUser() {
        // This issues a token the server really knows for a seeded login, so the server accepts
        // the profile request made during launch.
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(server.store().userByLogin("student01")));
        UserInfoConfigs.getInstance().setId("1001");
    }

    @Test
    public void firstRunGoesToGuide() throws Exception {
        WelcomeActivity activity = launch();
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the base info came from the server and turned the home tabs on
        assertTrue(BuildConfigs.getInstance().isShowHomeWork());
        assertTrue(BuildConfigs.getInstance().isShowDubbing());
    }

    @Test
    public void consentedWithoutUserGoesToLogin() throws Exception {
        // FirstRun true stands for a user who has already passed the guide.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
        WelcomeActivity activity = launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserGoesHomeWithProfileRefreshed() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
        storeLoggedInUser();
        WelcomeActivity activity = launch();
        assertEquals(AppHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // This value comes from the server's profile, so it shows the profile was fetched during
        // launch.
        assertEquals("李明", UserInfoConfigs.getInstance().getTrueName());
    }

    /** A token the server does not know and no user id kept: login, not home. */
    @Test
    public void unknownUserGoesToLogin() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
        BuildConfigs.getInstance().setAccessToken("stale");
        UserInfoConfigs.getInstance().setId("0");
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineWithNothingCachedWaitsForTheNetwork() throws Exception {
        int port;
        // The socket is opened on port 0 and closed at once, which yields a port with nothing
        // listening, so requests to it are refused. The same port is reused later for the
        // restarted server.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AppConfigs.APP_INFO_URL = "http://127.0.0.1:" + port + "/";
        WelcomeActivity activity = launch();
        // Only 100 tries (about one second) are used because no start is expected, and the
        // activity must still be open afterwards.
        assertNull(nextStarted(100));
        assertFalse(activity.isFinishing());

        // back online: the welcome loads again and moves on
        server.stop();
        // The server restarts on the same port so the URL already set points at it again.
        server = Server.start(port, Paths.get("stubs/server/seed.json"));
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // This broadcast stands in for the connectivity change the welcome screen waits for.
        // FirstRun is still false, so it goes on to the guide.
        RuntimeEnvironment.getApplication().sendBroadcast(connected);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
