/*
 * Drives the home screen after a real login against the in-process server. loginToHome types
 * credentials into LoginActivity, takes the started intent and opens AppHomeActivity from it. Each
 * test then clicks tabs, rows or keys and reads the started intents and the visible views. setUp
 * points AppConfigHelper's app id and info URL at the server and loads the base info that the tabs
 * come from. grid and visibleTexts walk the view tree to find the dubbing list and the texts on
 * screen.
 */
package com.galnerex.caidou.ui;

import static com.galnerex.caidou.ServerTestSupport.row;
import static com.galnerex.caidou.ServerTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Home after a login: the tabs the base info switches on, each tab's page inside home, an item of
 * a tab opening its screen; a student without a real name is asked for one first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHomeActivityTest {

    /**
     * Kept for tearDown and for editing stored users, as the real-name test does.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.start();
        AppConfigHelper.instance().setAppId("xh");
        AppConfigHelper.instance().setAppInfoUrl(server.url());
        // The load is called with a no-op callback, because the support class runs requests
        // synchronously, so the info is already in place when this returns.
        AppConfigHelper.instance().makeSureInfoExist(code -> { }, true);
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(server);
    }

    /** Logs in on the login screen and opens the home screen the app starts after it. */
    private AppHomeActivity loginToHome() {
        UserInfoConfigs.getInstance().cleaner();
        LoginActivity login = LoginTestSupport.open(LoginActivity.class, null);
        ((VerificationEditView) login.findViewById(com.galnerex.login.R.id.username)).getEditTextView().setText("student01");
        ((VerificationEditView) login.findViewById(com.galnerex.login.R.id.password)).getEditTextView().setText("abc123");
        // The click sends the login to the server. The started intent must name AppHomeActivity,
        // and home is opened from that same intent, so it receives whatever extras the login put
        // on it.
        login.findViewById(com.galnerex.login.R.id.bt_login).performClick();
        Intent home = LoginTestSupport.nextStarted();
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        return LoginTestSupport.open(AppHomeActivity.class, home);
    }

    /** The dubbing tab's video grid. */
    private static RecyclerView grid(View root) {
        // A match needs both a RecyclerView and a DubbingFraAdapter, so any other list on the
        // dubbing page is passed over.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof DubbingFraAdapter) {
            return (RecyclerView) root;
        }
        // The search is depth first in child order. The loop condition also ends at once for a
        // view that is not a group, which then yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loginLandsOnHomeWithEveryTabAndTabItemsOpenTheirScreens() {
        AppHomeActivity home = loginToHome();
        List<String> labels = new ArrayList<>();
        // Each of the five tabs is identified by the first visible text inside it, so tab 0 gives
        // "作业".
        for (int i = 0; i < 5; i++) {
            labels.add(visibleTexts(tab(home, i), new ArrayList<>()).get(0));
        }
        assertEquals(Arrays.asList("作业", "练习", "模考", "配音", "我的"), labels);

        // each tab shows its page inside home
        Class<?>[] pages = {XSTaskFragment.class, XSNPracticeFragment.class, MockExamFragment.class,
                DubbingFragment.class, MeFragment.class};
        // Tabs are clicked from the last back to the first. After each click, one started intent
        // is taken off so that later reads line up. The fragment tagged with the page's simple
        // class name must then be visible.
        for (int i = pages.length - 1; i >= 0; i--) {
            tab(home, i).performClick();
            LoginTestSupport.nextStarted();
            assertTrue(pages[i].getSimpleName(), home.getSupportFragmentManager()
                    .findFragmentByTag(pages[i].getSimpleName()).isVisible());
        }

        // homework tab: the first card opens its exercises by their route
        row(home.findViewById(com.galnerex.task.R.id.id_task_work_recycle_view), 0)
                .findViewById(com.galnerex.task.R.id.id_task_card_start_job).performClick();
        // The homework card starts the exercise screen by route. Its class is looked up from the
        // route, and the result id "7001" arrives as an extra.
        Intent exercises = LoginTestSupport.nextStarted();
        assertEquals(LoginTestSupport.routed("/interactive/activity_interactive_task").getName(),
                exercises.getComponent().getClassName());
        assertEquals("7001", exercises.getStringExtra("task_detail.result_id"));

        // practice tab: a unit of the current book opens into its lessons, a lesson into its exercises
        tab(home, 1).performClick();
        RecyclerView units = home.getSupportFragmentManager().findFragmentByTag("XSNPracticeFragment").getView()
                .findViewById(com.galnerex.practive.R.id.id_practice_recycle_view);
        List<?> items = ((PracticeAdapter) units.getAdapter()).getList();
        // Other items come before the units in the list, so the index of the first TextUnitsEntity
        // is searched for.
        int unit = 0;
        while (!(items.get(unit) instanceof TextUnitsEntity)) {
            unit++;
        }
        // Clicking the unit's header opens its lessons, which puts the first lesson in the next
        // row. The intent taken after this click is discarded.
        row(units, unit).findViewById(com.galnerex.practive.R.id.practice_item_position_rl).performClick();
        LoginTestSupport.nextStarted();
        row(units, unit + 1).performClick();
        Intent lesson = LoginTestSupport.nextStarted();
        // A lesson opens the same exercise screen as the homework card, identified by a lesson id
        // instead of a result id.
        assertEquals(exercises.getComponent().getClassName(), lesson.getComponent().getClassName());
        assertEquals("210111", lesson.getStringExtra("task_detail.lesson_id"));

        // mock exam tab: an album of the first page opens its papers
        tab(home, 2).performClick();
        MockExamFragment exams = (MockExamFragment) home.getSupportFragmentManager().findFragmentByTag("MockExamFragment");
        Fragment page = exams.getChildFragmentManager().getFragments().get(0);
        row(page.getView().findViewById(com.ixnevel.mockexam.R.id.mock_child_recycler_view), 0).performClick();
        assertTrue(LoginTestSupport.nextStarted().getDataString().startsWith("galnerex://ss_exam/album?albumId="));

        // dubbing tab: a free video opens its page
        tab(home, 3).performClick();
        RecyclerView grid = grid(home.getSupportFragmentManager().findFragmentByTag("DubbingFragment").getView());
        DubbingFraAdapter videos = (DubbingFraAdapter) grid.getAdapter();
        // Finds the position of the video keyed "dv101" in the adapter data. The row index adds
        // the header count, because the headers come before the data rows.
        int free = -1;
        for (int i = 0; i < videos.getData().size(); i++) {
            if ("dv101".equals(videos.getData().get(i).videoKey)) {
                free = i;
            }
        }
        row(grid, videos.getHeaderLayoutCount() + free).performClick();
        Intent video = LoginTestSupport.nextStarted();
        assertEquals(DubbingInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("dv101", video.getStringExtra(DubbingInfoActivity.FLAG_DUBING_VIDEO_KEY));

        // me tab: the settings icon opens the settings
        tab(home, 4).performClick();
        // The settings icon must lead to the class registered for the route /my/activity_my.
        home.getSupportFragmentManager().findFragmentByTag("MeFragment").getView()
                .findViewById(com.galnerex.my.R.id.ssound_me_fragment_icon).performClick();
        assertEquals(LoginTestSupport.routed("/my/activity_my").getName(),
                LoginTestSupport.nextStarted().getComponent().getClassName());
    }

    /** The texts a user sees on the window laid out at the phone's size, top to bottom. */
    private static List<String> visibleTexts(View view, List<String> into) {
        // A TextView counts only when it is shown, has a non-empty global visible rect on screen
        // and has text. A group is walked only if it is itself shown, so hidden subtrees add
        // nothing.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void eachTabShowsItsBarAndItsContentBelowIt() {
        AppHomeActivity home = loginToHome();
        // The text that each tab, in order, must show below its bar; it is searched for among the
        // visible texts of the whole window.
        String[] below = {"作业记录", "练习记录", "听说", "Peppa at School", "我的班级"};
        for (int i = 0; i < below.length; i++) {
            tab(home, i).performClick();
            // Idling the main looper lets work posted by the tab switch run before the texts are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> seen = visibleTexts(home.getWindow().getDecorView(), new ArrayList<>());
            assertTrue(below[i] + " in " + seen, seen.contains(below[i]));
        }
        SToolBar bar = home.getSupportFragmentManager().findFragmentByTag("MeFragment").getView()
                .findViewById(com.galnerex.my.R.id.id_me_tool_bar);
        // The Me tab's toolbar must be 48dp tall, give or take one pixel; at a density of 3 that
        // is 144 pixels.
        assertEquals(48 * home.getResources().getDisplayMetrics().density, bar.getHeight(), 1);
    }

    @Test
    public void studentWithoutRealNameIsAskedForOneFirst() {
        // An empty truename on the stored user makes the login return a student without a real
        // name.
        server.store().userByLogin("student01").addProperty("truename", "");
        AppHomeActivity home = loginToHome();
        Intent next = LoginTestSupport.nextStarted();
        // Only one leading intent without a component is skipped; the intent after it must name
        // SettingNameActivity.
        if (next.getComponent() == null) { // home's permission request comes first
            next = LoginTestSupport.nextStarted();
        }
        assertEquals(SettingNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AppHomeActivity", next.getStringExtra("FromActivity"));
        // Home is not finished while the name screen opens over it.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        AppHomeActivity home = loginToHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
