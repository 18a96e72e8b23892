/*
 * Exercises the wrong-answer book against an in-process server. answer stores a student answer
 * through the app's own answer-cache call; openList then routes to the list, and openDetail taps
 * its question to open the detail screen. The tests read list rows, detail rows, the reason popup
 * and playback state from the laid-out views, and errorCount asks the error-list service how many
 * questions remain of a type. setUp points every URL at the server and logs in a stored user
 * before ARouter is initialised; tearDown destroys ARouter and stops the server.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static com.galnerex.caidou.ServerTestSupport.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.caidou.InProcessDownloads;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Server;

/**
 * The wrong-answer book: a question answered wrong is listed (by its day, which opens the date
 * filter), its detail opens from the list, a reason picked in the popup is kept and the question
 * counts as corrected; a reading item plays its original audio.
 */
@RunWith(RobolectricTestRunner.class)
public class WroogBookTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // List data, native calls and downloaded audio all go to the test server's URL.
        BuildConfigs.getInstance().setAppInfoUrl(server.url());
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        AppInfoEntity info = new AppInfoEntity();
        info.musicHost = server.url();
        BuildConfigs.getInstance().setAppInfo(info);
        // Requests carry a token the server store issued for this login user.
        BuildConfigs.getInstance().setAccessToken(server.store().issueToken(server.store().userByLogin("student01")));
        // Registers 1 << 20 total, free and available blocks for the data directory, so storage
        // queries see room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        InProcessDownloads.bind(app);
        // Every media source reports 300 ms with no preparation delay, so playback ends under the
        // looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Debug mode is switched on before init, the order ARouter requires.
        ARouter.openDebug();
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        // Destroyed so the next test's init runs again.
        ARouter.getInstance().destroy();
        ServerTestSupport.stop(server);
    }

    @Test
    public void aWrongAnswerIsListedAndOpensItsDetail() {
        // A choice answer to c301 that the book then lists as wrong.
        answer("7002", 180, "c301", "{\"result\":\"c301_1\"}");
        RecyclerView list = openList();
        // Row 0 is the day header; row 1 is the question under it, shown by its type title and
        // stem.
        assertEquals("2026-12-14", text(list.getChildAt(0), R.id.tvTime));
        assertEquals("单选题", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("— How are you? — ___", text(list.getChildAt(1), R.id.tvDesc));

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WroogBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the list of question ids and the index of the tapped one.
        ArrayList<DetailIdInfoEntity> ids = detail.getParcelableArrayListExtra(WroogBookDetailActivity.DETAIL_ID_LIST);
        assertEquals("c301", ids.get(0).qid);
        assertEquals(0, detail.getIntExtra(WroogBookDetailActivity.CURRENT_POSITION, -1));
    }

    @Test
    public void theDayHeaderOpensTheDateFilter() {
        answer("7002", 180, "c301", "{\"result\":\"c301_1\"}");
        RecyclerView list = openList();
        // Tapping the day text opens a DatePickerDialog.
        list.getChildAt(0).findViewById(R.id.tvTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The month argument counts from zero, as in DatePicker.
        picker.updateDate(2026, 11, 15);
        // Confirming reloads the list for the chosen day; idle runs the reload and laidOut rebinds
        // the rows.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        laidOut(list);
        // nothing was answered wrong that day: only the empty row
        assertEquals(null, list.getChildAt(0).findViewById(R.id.tvTime));
        assertEquals(null, list.getChildAt(0).findViewById(R.id.tvTitle));
    }

    @Test
    public void aReasonPickedInThePopupIsKeptAndCorrectsTheQuestion() throws Exception {
        answer("7002", 180, "c301", "{\"result\":\"c301_1\"}");
        RecyclerView rows = openDetail();
        // the question, the choices with the student's answer, the reason row
        assertEquals("— How are you? — ___", text(rows.getChildAt(0), R.id.tvOriginal));
        assertTrue(text(rows.getChildAt(1), R.id.tvMyAnswer).contains("B"));
        View reasonRow = rows.getChildAt(2);
        // No reason has been picked yet.
        assertEquals("", text(reasonRow, R.id.tvReason));

        // Tapping the reason row opens a PopupWindow whose content holds a view pager of reason
        // pages.
        reasonRow.performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup content is measured to exactly the full width and at most the screen height,
        // then laid out, so its tag list gets a size and rows.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, 1920);
        RecyclerView reasons = content.findViewById(R.id.rvReason);
        assertTrue(reasons.getHeight() > 0); // the tags are shown above 取消
        laidOut(reasons);
        assertEquals("粗心大意", text(reasons.getChildAt(0), R.id.tvReason));
        reasons.getChildAt(0).performClick();
        // Each page of vpReason has its own tvOk, so the test walks up from the tapped list to its
        // page, the direct child of vpReason, and presses OK there.
        View listPage = reasons;
        while (listPage.getParent() != content.findViewById(R.id.vpReason)) {
            listPage = (View) listPage.getParent();
        }
        listPage.findViewById(R.id.tvOk).performClick();
        idle();
        // After the confirm, the detail row shows the chosen tag.
        laidOut(rows);
        assertEquals("粗心大意", text(rows.getChildAt(2), R.id.tvReason));
        // kept by the server: the book no longer lists it, the revision does
        assertEquals(0, errorCount("1"));
        assertEquals(1, errorCount("2"));
        // after the last question: all corrected
        rows.getRootView().findViewById(R.id.tvNext).performClick();
        idle();
        // hasText searches the dialog's whole view tree for a text view with exactly this text.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertTrue(hasText(done.getWindow().getDecorView(), "所有错题都订正了"));
    }

    @Test
    public void aWrongBlankShowsItsSentenceThenTheAnswers() {
        // A fill-in-the-blank answer for p511a, category 181 of result 7004.
        answer("7004", 181, "p511a", "{\"result\":\"is\"}");
        RecyclerView rows = openDetail();
        assertTrue(text(rows.getChildAt(0), R.id.tvOriginal).startsWith("I "));
        assertTrue(text(rows.getChildAt(1), R.id.tvCorrectAnswer).contains("am"));
        assertTrue(text(rows.getChildAt(1), R.id.tvMyAnswer).contains("is"));
        // the blank's reason row, indented under the sentence
        assertEquals(3, rows.getChildCount());
        assertEquals(unnamed.DensityUtils.dp2px(app, 33), rows.getChildAt(2).findViewById(R.id.llParent).getPaddingLeft());
    }

    @Test
    public void aReadingItemPlaysItsOriginalAudio() throws Exception {
        // A reading answer to w101 scored 30 under category 1.
        answer("7001", 1, "w101", "{\"score\":\"30\"}");
        RecyclerView rows = openDetail();
        // The rows of a reading item are not there at once, so layout is repeated until three are
        // present.
        waitFor(() -> {
            laidOut(rows);
            return rows.getChildCount() == 3;
        }, Duration.ofMillis(10));
        assertEquals("hello", text(rows.getChildAt(0), R.id.tvOriginal));
        View play = rows.getChildAt(1);
        play.findViewById(R.id.rlPlay).performClick();
        // After 350 ms of looper time, the row shows its progress and hides its description while
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertEquals(View.VISIBLE, play.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.tvAudioDesc).getVisibility());
        // the audio ends: the row is back to its description
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // By now the looper has run 500 ms more, past the 300 ms length set in setUp.
        assertEquals(View.VISIBLE, play.findViewById(R.id.tvAudioDesc).getVisibility());
    }

    /** Stores an answer through the app's own answer-cache call. */
    private void answer(String resultId, int category, String contentId, String json) {
        Map<String, Object> form = new HashMap<>();
        // The answer goes in a form field named after the content id, with result id and category
        // as query parameters.
        form.put("question_and_answer[" + contentId + "]", json);
        Map<String, Object> query = new HashMap<>();
        query.put("result_id", resultId);
        query.put("category", category);
        Api.instance().getTaskService().submitWorkByXTBC(form, query).blockingFirst();
    }

    /**
     * Sums the questions of every day the error-list service returns for the type, first page only
     * (offset 0).
     */
    private int errorCount(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("offset", "0");
        int count = 0;
        for (com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity.ContentBean day
                : Api.instance().getTaskService().errorList(params).blockingFirst().data.content) {
            count += day.dayQuestion.size();
        }
        return count;
    }

    private RecyclerView openList() {
        // The router call starts the list activity; its intent is taken from the shadow
        // application and built with the server test support.
        CoreRouter.getInstance().mockExamActivityWroogBook(true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WroogBookListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WroogBookListActivity> controller = ServerTestSupport.controller(WroogBookListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.rvWroogBook);
        laidOut(list);
        return list;
    }

    /** The detail of the (only) question of the list, opened from the list. */
    private RecyclerView openDetail() {
        // Row 1 is the first question, below the day header in row 0.
        openList().getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<WroogBookDetailActivity> controller = ServerTestSupport.controller(WroogBookDetailActivity.class, intent).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rvDetail);
        laidOut(rows);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree; contentEquals compares the characters whatever
     * CharSequence type the text is.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
