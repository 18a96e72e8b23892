package com.galnerex.caidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.SPUtils;
import com.taobao.tao.log.TLogInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BridgeHolder;
import unnamed.FlutterManager;

/**
 * The program's Application: its onCreate runs through under Robolectric, before consent and,
 * once FirstRun is stored, with the SDKs started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SSoundApplicationTest.HostApp.class)
public class SSoundApplicationTest {

    /** SSoundApplication as the host runs it: SoLoader (Fresco) in test mode first. */
    public static class HostApp extends SSoundApplication {
        @Override
        public void onCreate() {
            SoLoader.setInTestMode();
            super.onCreate();
        }
    }

    @Test
    public void onCreateRunsThroughBeforeConsent() {
        HostApp app = (HostApp) RuntimeEnvironment.getApplication();
        assertEquals(app, BuildConfigs.getInstance().getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        // the Flutter entry made by class name
        assertTrue(app.sSoundFlutter instanceof SSoundFlutter);
    }

    @Test
    public void onCreateAfterConsentStartsTheSdks() {
        HostApp app = (HostApp) RuntimeEnvironment.getApplication();
        SPUtils.getInstance(app).putBoolean("FirstRun", true);
        app.onCreate();
        assertTrue(app.isNotFirstInstall);
        assertNotNull(TLogInitializer.getInstance().getLogFile());
        assertTrue(FlutterManager.getInstance().isEngineReady());
        assertNotNull(BridgeHolder.getInstance().getBridge());
    }
}
