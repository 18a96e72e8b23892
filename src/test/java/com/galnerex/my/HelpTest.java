/*
 * Runs the help and settings sub-screens against the in-process server that MyTestSupport starts
 * and stops around each test. Screens are opened by router path or taken from the last intent the
 * app started, driven by clicks, and judged by toasts, view text, files on disk and the rows the
 * server's store holds. The list helper lays out a RecyclerView by hand so its rows exist as child
 * views that can be read and clicked.
 */
package com.galnerex.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.BrowseFileActivity;
import com.galnerex.my.ui.setting.BrowseImageActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Help and the other settings screens: common problems with the answer screenshots, redeem code,
 * feedback, about us, the instructions page, the update warning.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    /**
     * The top of the window's view tree, so lookups reach every view the screen shows.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, laid out. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // A zero spec is UNSPECIFIED with size 0, and the layout then gives the list a 1000 by
        // 2000 box; until it is laid out, getChildAt has no rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void screenshotsAreBrowsedAndCleared() throws Exception {
        // Nothing is on disk yet, so tapping the screenshot row only toasts that there are no
        // images.
        Activity help = MyTestSupport.openRouted("/my/activity_common_problem", null);
        help.findViewById(R.id.item_pic).performClick();
        assertEquals("暂无图片记录", MyTestSupport.lastToast());

        // Screenshots live under this folder, one folder per day, each holding one folder per
        // paper with its image files.
        String root = NativeConfigs.getMockExamShotScreenPicPath(RuntimeEnvironment.getApplication());
        File paper = new File(root, "2026-12-17/paper1");
        // mkdirs returns false when the folders already exist, so this also checks that the test
        // starts from an empty tree.
        assertTrue(paper.mkdirs());
        // The test only counts image rows, so any three bytes will do as the file's content.
        try (FileOutputStream out = new FileOutputStream(new File(paper, "1.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        help.findViewById(R.id.item_pic).performClick();
        BrowseFileActivity days = MyTestSupport.openStarted();
        RecyclerView dayList = list(days, R.id.rvFile);
        assertEquals("2026-12-17", text(dayList.getChildAt(0), R.id.tvName));

        // Each level is a new BrowseFileActivity, first the day folders and then the paper folders
        // of the tapped day; tapping a paper opens BrowseImageActivity with one row per image
        // file.
        dayList.getChildAt(0).performClick();
        BrowseFileActivity papers = MyTestSupport.openStarted();
        RecyclerView paperList = list(papers, R.id.rvFile);
        assertEquals("paper1", text(paperList.getChildAt(0), R.id.tvName));
        paperList.getChildAt(0).performClick();
        BrowseImageActivity images = MyTestSupport.openStarted();
        assertEquals(1, list(images, R.id.rvFile).getChildCount());

        // "clear all" on the day level deletes the screenshots
        days.findViewById(com.example.ui.R.id.s_tool_bar_right).performClick();
        // The clear asks for confirmation first; only after the positive button is the day folder
        // deleted and the day screen finished.
        MyTestSupport.confirmLatestDialog();
        assertFalse(new File(root, "2026-12-17").exists());
        assertTrue(days.isFinishing());
    }

    @Test
    public void cacheIsCleared() {
        Activity help = MyTestSupport.openRouted("/my/activity_common_problem", null);
        // Clearing also asks first; afterwards the row's subtitle reports the cache size as 0.0M.
        help.findViewById(R.id.item_clean).performClick();
        MyTestSupport.confirmLatestDialog();
        assertEquals("0.0M", text(help.findViewById(R.id.item_clean), R.id.item_subtitle));
    }

    @Test
    public void redeemCodeIsCheckedAgainstTheStore() {
        // The me tab is opened first so its home activity is there to come back to after the code
        // is redeemed.
        MeFragment me = MyTestSupport.openMeTab();
        Activity redeem = MyTestSupport.openRouted("/my/activity_convert_code", null);
        ((EditText) redeem.findViewById(R.id.mobile)).setText("WRONG77");
        redeem.findViewById(R.id.tv_compelete).performClick();
        assertEquals("兑换码无效", text(root(redeem), R.id.error_msg));
        assertEquals(0, MyTestSupport.student(server).get("is_vip").getAsInt());
        assertFalse(redeem.isFinishing());

        JsonObject code = new JsonObject();
        code.addProperty("code", "VIP2026");
        code.addProperty("days", 30);
        // Added after the screen opened; the next submit finds it, so the server reads the list
        // when the request arrives.
        server.store().list("redeem_codes").add(code);
        ((EditText) redeem.findViewById(R.id.mobile)).setText("VIP2026");
        redeem.findViewById(R.id.tv_compelete).performClick();
        assertEquals(1, MyTestSupport.student(server).get("is_vip").getAsInt());
        // The store marks the code with the redeeming student's id, the same 1001 the feedback and
        // avatar tests see.
        assertEquals("1001", code.get("used_by").getAsString());
        assertTrue(redeem.isFinishing());
        // the 我的 tab, shown again, gives the new end date
        AppHomeActivity home = (AppHomeActivity) me.getActivity();
        // Switching to tab 0 and back to tab 4 shows the me tab again, and idling the main looper
        // runs the posted work that redraws its VIP row.
        MyTestSupport.tab(home, 0).performClick();
        MyTestSupport.tab(home, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会员有效期至" + MyTestSupport.student(server).get("vip_endtime").getAsString(),
                text(me.getView().findViewById(R.id.item_vip), R.id.item_subtitle));

        // a used code is refused; a second one adds its days to the current end date
        Activity again = MyTestSupport.openRouted("/my/activity_convert_code", null);
        ((EditText) again.findViewById(R.id.mobile)).setText("VIP2026");
        again.findViewById(R.id.tv_compelete).performClick();
        assertEquals("兑换码已被使用", text(root(again), R.id.error_msg));
        // The first code gave 30 days from today and this one adds 10 to that end date, so the end
        // date must be today plus 40.
        JsonObject second = new JsonObject();
        second.addProperty("code", "VIP2027");
        second.addProperty("days", 10);
        server.store().list("redeem_codes").add(second);
        ((EditText) again.findViewById(R.id.mobile)).setText("VIP2027");
        again.findViewById(R.id.tv_compelete).performClick();
        assertEquals(java.time.LocalDate.now().plusDays(40).toString(),
                MyTestSupport.student(server).get("vip_endtime").getAsString());
    }

    @Test
    public void feedbackIsSent() {
        Activity feedback = MyTestSupport.openRouted("/my/activity_feed_back", null);
        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("太短");
        feedback.findViewById(R.id.tv_send).performClick();
        // A two-character text is not sent: the store's feedback list stays empty and the screen
        // stays open.
        assertEquals(0, server.store().list("feedback").size());

        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("希望增加更多听力练习");
        feedback.findViewById(R.id.tv_send).performClick();
        // The sent row keeps the typed text and the student's id, 1001.
        JsonObject sent = server.store().list("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加更多听力练习", sent.get("content").getAsString());
        assertEquals("1001", sent.get("user_id").getAsString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutInstructionsAndUpdateWarning() {
        Activity settings = MyTestSupport.openRouted("/my/activity_my", null);
        settings.findViewById(R.id.item_about).performClick();
        // The about screen's version line ends with the student app's version, and its footer
        // shows the test server's name.
        Activity about = MyTestSupport.openStarted();
        assertTrue(text(root(about), R.id.tv_version).endsWith("学生端v1.0"));
        assertEquals("©本机测试服务", text(root(about), R.id.guest_info));

        settings.findViewById(R.id.item_user_need_know).performClick();
        Activity instructions = MyTestSupport.openStarted();
        WebView web = instructions.findViewById(R.id.webview);
        // The instructions page is loaded from the running server's url, so the path is checked
        // against server.url().
        assertEquals(server.url() + "agreement/0/instructions.html", shadowOf(web).getLastLoadedUrl());

        Activity warning = MyTestSupport.openRouted("/my/activity_update_warning", null);
        // With no newer version in the store, the warning's update button toasts the
        // latest-version text.
        warning.findViewById(R.id.bt_opdate).performClick();
        assertEquals("已是最新版本!", MyTestSupport.lastToast());
    }
}
