/*
 * Drives the developer screens under Robolectric against a stub server that MyTestSupport starts
 * for each test. Each test clicks views, then checks one of three things: which activity the click
 * started, what configuration it left behind, or what the screen logged or drew. setUp saves the
 * two static AppConfigure fields and tearDown puts them back and turns tracker debug off. The
 * server-switch and test-paper tests change this process-wide state, and without the reset it
 * would carry into later tests.
 */
package com.galnerex.caidou.ui.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.my.MyTestSupport;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.h5.ui.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.Server;
import unnamed.TrackerFacade;

/**
 * The developer tools: the entry screen opens each tool; the server switch keeps the chosen server
 * for the next start; the test-paper tool posts its submission to /examination/task and reports
 * the server's answer; the skin demo recolours the screen; the mock view shows the question
 * widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopToolsTest {

    private Server server;
    /**
     * These hold the values of AppConfigure's static fields from before the test, because saving a
     * server in the switch test overwrites both of them.
     */
    private String infoUrl;
    private String env;

    @Before
    public void setUp() throws Exception {
        infoUrl = AppConfigure.APP_INFO_URL;
        env = AppConfigure.ENV;
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
        AppConfigure.APP_INFO_URL = infoUrl;
        AppConfigure.ENV = env;
        // Only the test-paper test switches debug tracking on, and turning it off here keeps its
        // log output out of the tests that run after it.
        TrackerFacade.setDebugEnabled(false);
    }

    @Test
    public void entryOpensEachTool() {
        DevelopActivity develop = MyTestSupport.open(DevelopActivity.class, null);
        // buttons and tools are parallel arrays: a click on buttons[i] must start tools[i], so an
        // entry added to one needs a matching entry at the same position in the other.
        int[] buttons = {R.id.switch_info_url, R.id.download, R.id.skin_peeler, R.id.mock_view,
                R.id.tp_view, R.id.tp_info, R.id.enter_countly, R.id.custom_toolbar};
        Class<?>[] tools = {SwitchInfoUrlActivity.class, TestDownLoadActivity.class, SkinPeelerActivity.class,
                MockViewActivity.class, TPActivity.class, BrowserActivity.class, CountlyActivity.class,
                CustomToolbarActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            develop.findViewById(buttons[i]).performClick();
            // This takes the next queued start intent, which should be the one this click
            // produced.
            Intent intent = MyTestSupport.nextStarted();
            assertEquals(tools[i].getName(), intent.getComponent().getClassName());
            // For the browser, only the intent is checked. Every other tool is created from its
            // intent, so its start-up code runs too.
            if (tools[i] != BrowserActivity.class) {
                MyTestSupport.open(activityClass(tools[i]), intent);
            }
        }
    }

    @Test
    public void switchServerKeepsTheChoiceForTheNextStart() {
        SwitchInfoUrlActivity screen = MyTestSupport.open(SwitchInfoUrlActivity.class, null);
        ((RadioButton) screen.findViewById(R.id.radio_button_2)).setChecked(true);
        // Checking the second radio updates the shown URL at once, before anything is saved.
        assertEquals("http://debug.server.example/", ((TextView) screen.findViewById(R.id.select_url)).getText().toString());

        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(screen.isFinishing());

        // This reads back the saved choice as the next app start would. It must restore both the
        // info URL and the environment code, and the second radio maps to env "1".
        SwitchInfoUrlActivity.applySavedServer(RuntimeEnvironment.getApplication());
        assertEquals("http://debug.server.example/", AppConfigure.APP_INFO_URL);
        assertEquals("1", AppConfigure.ENV);
    }

    @Test
    public void testPaperSubmissionReportsTheServersAnswer() {
        // Debug is enabled before the screen opens so the tracker writes its events to the log
        // under tag UT, which the loop below reads.
        TrackerFacade.setDebugEnabled(true);
        TPActivity tp = MyTestSupport.open(TPActivity.class, null);

        tp.findViewById(R.id.request).performClick();

        // The request has already finished by this point, so the loading dialog must be gone.
        assertFalse(DialogUtilsV1.isLoadingDialogShowing());
        String reported = "";
        // If several lines match, the last one is kept. If none match, reported stays empty and
        // the assert fails with an empty message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UT")) {
            if (item.msg.contains("Custom_Event_Server-Response")) {
                reported = item.msg;
            }
        }
        // The tracker line must carry both the posted path and the status 4004 that the stub
        // server returns for it.
        assertTrue(reported, reported.contains("url=/examination/task") && reported.contains("status=4004"));
    }

    @Test
    public void skinPeelerSwitchesToNightColours() {
        SkinPeelerActivity screen = MyTestSupport.open(SkinPeelerActivity.class, null);
        screen.findViewById(R.id.night).performClick();
        TextView text = screen.findViewById(R.id.textView);
        // Colours are compared as resolved ints, because getCurrentTextColor returns a colour, not
        // a resource id.
        assertEquals(ContextCompat.getColor(screen, R.color.ssound_colorNightText), text.getCurrentTextColor());
        // The background must be a plain ColorDrawable for this cast to succeed.
        assertEquals(ContextCompat.getColor(screen, R.color.ssound_colorNightPrimary),
                ((ColorDrawable) screen.findViewById(R.id.base_layout).getBackground()).getColor());
    }

    @Test
    public void mockViewShowsAChoiceAndThreeBlanks() {
        MockViewActivity screen = MyTestSupport.open(MockViewActivity.class, null);
        ViewGroup blanks = screen.findViewById(R.id.fill_in_the_blanks);
        ViewGroup choice = screen.findViewById(R.id.listening_choice_view);
        // These count direct children only: three blank views and four children in the choice
        // view.
        assertEquals(3, blanks.getChildCount());
        assertEquals(4, choice.getChildCount());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Class<?> type) {
        return (Class<Activity>) type;
    }
}
