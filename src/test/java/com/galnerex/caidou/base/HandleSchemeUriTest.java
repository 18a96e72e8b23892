/*
 * Checks that each navigation call ends in the expected started activity and link. Every test
 * navigates from a plain host activity, either through a screen's start helper or through
 * NavigationHelper. It then takes the next started intent through MyTestSupport.nextStarted and
 * asserts its component class and its data or extras. setUp starts the server through
 * MyTestSupport before each test, and tearDown stops it afterwards. The started helper pairs the
 * component check with returning the intent's Uri, so the tests can assert the rewritten host and
 * query parameters directly.
 */
package com.galnerex.caidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnerex.composition.XSCompositionCorrectActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.MyTestSupport;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseFreeAlbumActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseSchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.FreeAlbumActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import unnamed.NavigationHelper;
import unnamed.UriRouteBuilder;

/**
 * galnerex:// links as the app opens them (Nav with the interceptor the application installs at
 * start): a native host with a path is rewritten to ss_&lt;host&gt; and reaches its screen through the
 * manifest's intent filters with its parameters; a host without a path goes as it is; flutter=1
 * routes open the Flutter container instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleSchemeUriTest {

    /**
     * Kept so that tearDown stops the same server that setUp started.
     */
    private Server server;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
        // A bare Activity, taken through Robolectric's lifecycle, is the starting context for
        // every navigation call.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    @Test
    public void nativeHostsReachTheirScreens() {
        // Of these arguments, only the "7010" id is checked, as resultId, along with the
        // "practice" type that the link carries.
        CoreRouter.getInstance().jumpToTaskRecordDetail(from, "7010", 1, 88, "好");
        Uri work = started(XSRecordDetailActivity.class);
        assertEquals("ss_work", work.getHost());
        assertEquals("7010", work.getQueryParameter("resultId"));
        assertEquals("practice", work.getQueryParameter("type"));

        // The boolean true comes back as the string "true" in isSwitchMode, because query
        // parameters hold only text.
        BaseSchoolReportActivity.startActivity(from, "9001", true);
        Uri exam = started(SchoolReportActivity.class);
        assertEquals("ss_exam", exam.getHost());
        assertEquals("true", exam.getQueryParameter("isSwitchMode"));

        // Only albumId is checked here, but the component check inside started still fails if the
        // link lands on another screen.
        BaseFreeAlbumActivity.startActivity(from, "31", "1");
        assertEquals("31", started(FreeAlbumActivity.class).getQueryParameter("albumId"));

        // A host with no path keeps its name: getHost must be "composition", with no ss_ prefix.
        NavigationHelper.create(from).navigateToUri(UriRouteBuilder.withScheme("galnerex").authority("composition"));
        assertEquals("composition", started(XSCompositionCorrectActivity.class).getHost());
    }

    @Test
    public void flutterRoutesOpenTheFlutterContainer() {
        // A flutter=1 route starts the Flutter container, not a screen's intent filter. EXTRA_URL
        // carries the authority joined to the path, so practice plus history gives
        // "practice/history".
        NavigationHelper.create(from).navigateToUri(UriRouteBuilder.withScheme("galnerex")
                .authority("practice").path("history").appendParam("flutter", "1"));
        Intent practice = MyTestSupport.nextStarted();
        assertEquals(BoostFlutterActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("practice/history", practice.getStringExtra(BoostFlutterActivity.EXTRA_URL));

        // A path given with a leading slash still yields a single slash, so work plus /history
        // gives "work/history".
        NavigationHelper.create(from).navigateToUri(UriRouteBuilder.withScheme("galnerex")
                .authority("work").path("/history").appendParam("flutter", "1"));
        assertEquals("work/history", MyTestSupport.nextStarted().getStringExtra(BoostFlutterActivity.EXTRA_URL));
    }

    @Test
    public void unknownLinkOpensNothing() {
        // navigate returns false for a host that matches nothing, and no activity is started
        // afterwards.
        assertFalse(NavigationHelper.create(from).navigate("galnerex://nowhere/page"));
        assertNull(MyTestSupport.nextStarted());
    }

    /** The activity started last is of the given type; its link. */
    private static Uri started(Class<?> type) {
        // Each call consumes the next started intent, so calls to started must follow the order of
        // the navigations.
        Intent intent = MyTestSupport.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getData();
    }
}
