/*
 * Checks the Application object that Robolectric creates for the test. One test reads what
 * onCreate set up before consent was stored. The other stores the FirstRun flag and calls onCreate
 * again, so that the SDK-dependent parts come up.
 */
package com.galnerex.caidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.SPUtils;
import com.taobao.tao.log.TLogInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BridgeHolder;
import unnamed.FlutterManager;

/**
 * The program's Application: its onCreate runs through under Robolectric, before consent and,
 * once FirstRun is stored, with the SDKs started.
 */
@RunWith(RobolectricTestRunner.class)
public class SSoundApplicationTest {

    @Test
    public void onCreateRunsThroughBeforeConsent() {
        // Robolectric has already run onCreate on this instance before the test body starts, with
        // no FirstRun stored.
        SSoundApplication app = (SSoundApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, BuildConfigs.getInstance().getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        // the Flutter entry made by class name
        assertTrue(app.sSoundFlutter instanceof SSoundFlutter);
    }

    @Test
    public void onCreateAfterConsentStartsTheSdks() {
        SSoundApplication app = (SSoundApplication) RuntimeEnvironment.getApplication();
        // The assertions below expect FirstRun stored as true before this second onCreate, which
        // then sets isNotFirstInstall and brings up the log file, the Flutter engine and the
        // bridge.
        SPUtils.getInstance(app).putBoolean("FirstRun", true);
        app.onCreate();
        assertTrue(app.isNotFirstInstall);
        assertNotNull(TLogInitializer.getInstance().getLogFile());
        assertTrue(FlutterManager.getInstance().isEngineReady());
        assertNotNull(BridgeHolder.getInstance().getBridge());
    }
}
