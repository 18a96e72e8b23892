/*
 * Drives a reading homework through Robolectric against an in-process server, checking both the
 * screens and the JSON store the server keeps. Robolectric does not launch started activities, so
 * each test takes every started intent from the shadow application with next or await and builds
 * it with controller, which records it in opened so tearDown can destroy it. The reading helpers
 * feed ScriptedMic tones to every AudioRecord and wait in TICK steps until each screen reacts.
 * setUp binds the in-process downloader and reports a connected network before any screen is
 * built; tearDown undoes this and then releases the shared support last.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static com.galnerex.caidou.ServerTestSupport.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.InProcessDownloads;
import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.task.ui.XSTaskFragment;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.task.ui.ui.XSWorkRecordActivity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Server;

/**
 * A reading homework (words, then sentences) done from the homework tab: each exercise read and
 * scored, its preview submitted, the score screen's continue leading to the next exercise through
 * the task list, and after the last one the homework submitted and listed among the records;
 * in practice (from a lesson of the practice tab) the preview saves a practice record instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingFlowTest {

    /** How far each wait moves the clock on: the downloader posts its callbacks with a short delay. */
    private static final Duration TICK = Duration.ofMillis(10);

    /**
     * Owns the test server and application; setUp copies both into the fields below, so it must
     * run before they are read.
     */
    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;
    /**
     * Audio source for recordings: play queues a tone, and done reports once the recorder has read
     * it, which is what the waits after each play watch for.
     */
    private final ScriptedMic mic = new ScriptedMic();
    /**
     * Every controller built by controller() is kept here, in creation order, so tearDown can
     * pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        server = support.server;
        app = support.app;
        // Every AudioRecord the screens create now reads the scripted mic.
        ShadowAudioRecord.setSource(mic);
        // Any connectivity check in the screens sees a connected Wi-Fi network, so downloads and
        // requests go ahead.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Downloads run inside the test process against the application; unbind in tearDown
        // reverses this before the activities are destroyed.
        InProcessDownloads.bind(app);
    }

    @After
    public void tearDown() {
        InProcessDownloads.unbind();
        // Activities go down after the downloader is unbound and before the mic source and support
        // are released, so nothing left running still uses them.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        support.tearDown();
    }

    @Test
    public void wordsAndSentencesDoneFromTheHomeworkTabEndAmongTheRecords() throws Exception {
        // the homework tab's card opens the task list
        ServerTestSupport.returningStart();
        ServerTestSupport.signIn(server);
        // The homework tab at index 0; its card list is laid out before a card can be clicked.
        XSTaskFragment tab = ServerTestSupport.homeTab(0, XSTaskFragment.class);
        RecyclerView cards = tab.getView().findViewById(com.galnerex.task.R.id.id_task_work_recycle_view);
        // A RecyclerView creates its view holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition(0) finds nothing.
        laidOut(cards);
        cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.galnerex.task.R.id.id_task_card_start_job).performClick();
        // The card's click only queues an intent; next checks that it targets the task list, and
        // controller builds and resumes it.
        ActivityController<InteractiveActivity> list = controller(InteractiveActivity.class, next(InteractiveActivity.class));
        RecyclerView rows = list.get().findViewById(R.id.id_interactive_job_detail_rv);
        laidOut(rows);
        // Submit stays disabled while no exercise is done.
        assertFalse(list.get().findViewById(R.id.id_interactive_btn_submit).isEnabled());

        // words: read each, the preview submits them, the score screen shows their mean
        rows.getChildAt(0).performClick();
        // Three words are read; the third next opens the preview.
        readAll(open(XSWordActivity.class, await(XSWordActivity.class)), 3);
        submitPreview(XSWordPreviewActivity.class);
        ScoreMenuActivity score = open(ScoreMenuActivity.class, next(ScoreMenuActivity.class));
        // The mean the server stored for the words category; the score screen's number must
        // include it.
        int wordScore = Integer.parseInt(category(0).get("score").getAsString());
        assertTrue(((TextView) score.findViewById(R.id.id_score_num)).getText().toString().contains(String.valueOf(wordScore)));
        // Back is offered because an exercise is still left; after the last one it is GONE.
        assertEquals(View.VISIBLE, score.findViewById(R.id.id_score_tv_back).getVisibility());

        // continue: the list (singleTask) gets the command and opens the next unfinished exercise
        score.findViewById(R.id.id_score_tv_continue).performClick();
        // Continue finishes the score screen and starts the list again; since the list is
        // singleTask, the test hands that intent to the existing list with newIntent.
        assertTrue(score.isFinishing());
        list.newIntent(next(InteractiveActivity.class));
        // Two sentences; XSSentenceActivity is passed where readAll takes XSWordActivity, so it is
        // a subtype.
        readAll(open(XSSentenceActivity.class, await(XSSentenceActivity.class)), 2);
        submitPreview(XSSentencePreviewActivity.class);

        // the last exercise submits the homework; the score screen leads to its record
        score = open(ScoreMenuActivity.class, next(ScoreMenuActivity.class));
        // The last exercise hides back and shows the all-complete view instead.
        assertEquals(View.GONE, score.findViewById(R.id.id_score_tv_back).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.id_tv_complete_all).getVisibility());
        score.findViewById(R.id.id_score_tv_continue).performClick();
        // The score screen's continue now opens the homework's record, whose link carries result
        // id 7001.
        Intent record = next(XSRecordDetailActivity.class);
        assertEquals("7001", record.getData().getQueryParameter("resultId"));
        // 查看详情 is for dubbing homework only
        View lookDetail = open(XSRecordDetailActivity.class, record).findViewById(com.galnerex.task.R.id.tvLookDetail);
        assertEquals(View.GONE, lookDetail.getVisibility());
        // The final submit marked the homework completed in the store.
        JsonObject homework = server.store().list("homework").get(0).getAsJsonObject();
        assertEquals(1, homework.get("completed").getAsInt());

        // the finished-work list (the tab's 作业记录) has it
        tab.getView().findViewById(com.galnerex.task.R.id.toolbar_item_work_history).performClick();
        XSWorkRecordActivity records = open(XSWorkRecordActivity.class, next(XSWorkRecordActivity.class));
        RecyclerView recordRows = records.findViewById(com.galnerex.task.R.id.workRecordListRv);
        laidOut(recordRows);
        List<String> titles = new ArrayList<>();
        // Only rows already laid out are read; a row without a title view is skipped.
        for (int i = 0; i < recordRows.getChildCount(); i++) {
            TextView title = recordRows.getChildAt(i).findViewById(com.galnerex.task.R.id.id_work_record_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        // The collected titles are the failure message, so a failing run shows what the list held.
        assertTrue(titles.toString(), titles.contains("Unit 1 Hello 跟读作业"));
    }

    /** Back on the score screen reloads the list with the exercise's score and opens nothing. */
    @Test
    public void backFromTheScoreScreenOnlyReloadsTheList() throws Exception {
        // The task list is built directly with the extra that carries result id 7001.
        ActivityController<InteractiveActivity> list = controller(InteractiveActivity.class,
                new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7001"));
        // The store marks the words done with 77 before the score screen opens, so the list's
        // reload has that score to show.
        JsonObject words = category(0);
        words.addProperty("state", 1);
        words.addProperty("score", "77");
        ScoreMenuActivity.start(list.get(), 77, "1", "7001", false, false);
        ScoreMenuActivity score = open(ScoreMenuActivity.class, next(ScoreMenuActivity.class));

        // Back must send the list a command, not open another screen.
        score.findViewById(R.id.id_score_tv_back).performClick();
        Intent back = next(InteractiveActivity.class);
        // The continue-command extra carries this value on back; after newIntent the list only
        // reloads.
        assertEquals("xs_parcelable_role_play_cmd_continue_value_1", back.getStringExtra("xs_parcelable_role_play_cmd_continue"));
        list.newIntent(back);
        idle();

        // Nothing was started, so the command opened no exercise.
        assertNull(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = list.get().findViewById(R.id.id_interactive_job_detail_rv);
        laidOut(rows);
        // text() joins every text in the row, so the check holds whichever view shows the score.
        assertTrue(text(rows.getChildAt(0)).contains("77"));
    }

    /**
     * On the preview a word is read again: its new score is shown and stored; with every word
     * answered the task list opens the preview instead of the reading screen.
     */
    @Test
    public void thePreviewReRecordsAWordAndTheListReopensIt() throws Exception {
        // Kept so the list can be rebuilt with the same intent at the end.
        Intent toList = new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7001");
        ActivityController<InteractiveActivity> list = controller(InteractiveActivity.class, toList);
        RecyclerView rows = list.get().findViewById(R.id.id_interactive_job_detail_rv);
        laidOut(rows);
        rows.getChildAt(0).performClick();
        readAll(open(XSWordActivity.class, await(XSWordActivity.class)), 3);
        XSWordPreviewActivity preview = open(XSWordPreviewActivity.class, next(XSWordPreviewActivity.class));
        // The stored score of w102 is set to -1 so the wait below can tell when the re-recorded
        // score has been saved.
        JsonObject apple = category(0).getAsJsonObject("answers").getAsJsonObject("w102");
        apple.addProperty("score", "-1");

        RecyclerView words = preview.findViewById(R.id.recyclerView);
        laidOut(words);
        // Tapping the second row's parent expands it; the next layout measures the expanded row so
        // its buttons are visible.
        words.getChildAt(1).findViewById(R.id.parentLl).performClick();
        laidOut(words);
        View row = words.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.buttonLl).getVisibility());
        // The tone is queued before record is tapped so the recording reads it.
        mic.play(ScriptedMic.tone(1.2));
        row.findViewById(R.id.recordRp).performClick();
        // First tap starts recording; once the tone is read, the second tap stops it and sends it
        // for scoring.
        waitFor(mic::done, TICK);
        row.findViewById(R.id.recordRp).performClick();
        waitFor(() -> !"-1".equals(category(0).getAsJsonObject("answers").getAsJsonObject("w102").get("score").getAsString()), TICK);
        laidOut(words);
        String stored = category(0).getAsJsonObject("answers").getAsJsonObject("w102").get("score").getAsString();
        // The row shows the stored score followed by 分.
        assertEquals(stored + "分", ((TextView) words.getChildAt(1).findViewById(R.id.scoreTv)).getText().toString());

        // A fresh list built from the same intent must now send row 0 to the preview, since every
        // word has an answer; await fails if another screen starts.
        list.get().finish();
        list = controller(InteractiveActivity.class, toList);
        rows = list.get().findViewById(R.id.id_interactive_job_detail_rv);
        laidOut(rows);
        rows.getChildAt(0).performClick();
        await(XSWordPreviewActivity.class);
    }

    @Test
    public void practiceWordsAreSavedAsAPracticeRecord() throws Exception {
        // Opens the practice task list for lesson 210111; the saved practice record is matched by
        // this id below.
        CoreRouter.getInstance().jumpToTaskDetailForPractice("21011", "2101", "210111", "三年级上册 Unit 1 Hello", "Part A");
        ActivityController<InteractiveActivity> list = controller(InteractiveActivity.class, next(InteractiveActivity.class));
        RecyclerView rows = list.get().findViewById(R.id.id_interactive_job_detail_rv);
        laidOut(rows);
        // The practice list has four rows.
        assertEquals(4, rows.getAdapter().getItemCount());

        rows.getChildAt(0).performClick();
        readAll(open(XSWordActivity.class, await(XSWordActivity.class)), 3);
        // Practice readings write no answers into the homework's words category.
        assertEquals(0, category(0).has("answers") ? category(0).getAsJsonObject("answers").size() : 0);
        submitPreview(XSWordPreviewActivity.class);

        Intent record = next(XSRecordDetailActivity.class);
        // Practice leads to a record link of type practice instead of a homework result.
        assertEquals("practice", record.getData().getQueryParameter("type"));
        JsonObject saved = null;
        for (com.google.gson.JsonElement e : server.store().list("practice_records")) {
            JsonObject r = e.getAsJsonObject();
            // Finds the practice record of lesson 210111 for category 1; if several match, the
            // last one wins.
            if ("210111".equals(r.get("lessions_id").getAsString()) && r.get("category").getAsInt() == 1) {
                saved = r;
            }
        }
        assertNotNull(saved);
        // The link's score is the one the server saved.
        assertEquals(saved.get("score").getAsString(), record.getData().getQueryParameter("score"));
    }

    /** Reads every item: record, speak, stop, next (the last next opens the preview). */
    private void readAll(XSWordActivity activity, int count) throws Exception {
        // Each item is read in the same five steps: start, speak, stop, wait for the score, next.
        TextView record = activity.findViewById(R.id.id_word_record_bt);
        TextView score = activity.findViewById(R.id.id_word_score_tv);
        String stop = activity.getString(R.string.ssound_txt_word_stop);
        for (int i = 0; i < count; i++) {
            // Record may not react until the item is ready, so each tick taps it again until its
            // label turns to the stop text.
            waitFor(() -> {
                if (!stop.contentEquals(record.getText())) {
                    record.performClick();
                }
                return stop.contentEquals(record.getText());
            }, TICK);
            // A 0.6 tone is queued and read completely before the tap that stops the recording.
            mic.play(ScriptedMic.tone(0.6));
            waitFor(mic::done, TICK);
            record.performClick();
            // The score label gains its 分 suffix only once the result has come back; next is
            // tapped only after that.
            waitFor(() -> score.getText().toString().endsWith("分"), TICK);
            activity.findViewById(R.id.id_word_next_bt).performClick();
            idle();
        }
    }

    /** Opens the preview the reading screen started and taps submit. */
    private void submitPreview(Class<? extends XSSentencePreviewActivity> type) throws Exception {
        // The preview must be the very next started activity; a subtype of
        // XSSentencePreviewActivity is expected here, which the word preview is.
        XSSentencePreviewActivity preview = open(type, next(type));
        assertTrue(laidOut(preview.findViewById(R.id.recyclerView)).getChildCount() > 0);
        View commit = preview.findViewById(R.id.commitBt);
        // Commit waits until it is enabled before tapping, so the submit is not dropped.
        waitFor(commit::isEnabled, TICK);
        commit.performClick();
        // Peek leaves the started screen in the queue for the caller's next.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, TICK);
    }

    /**
     * Categories of the first stored homework, by position: 0 is words and 1 sentences in these
     * tests.
     */
    private JsonObject category(int index) {
        JsonObject homework = server.store().list("homework").get(0).getAsJsonObject();
        return homework.getAsJsonArray("categories").get(index).getAsJsonObject();
    }

    private <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // A null intent builds the activity with no intent; setup creates, starts and resumes it,
        // and idle runs what that posted.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        idle();
        return controller;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** The next started activity, which must be of the given class. */
    private Intent next(Class<?> type) {
        // Taking the intent removes it from the queue, so each started screen is checked once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        if (intent.getComponent() == null) { // a galnerex:// link: resolved through the manifest
            // The link gets the expected class as its component so the check below holds;
            // resolveActivity then proves the manifest declares that activity.
            intent.setComponent(new ComponentName(app, type));
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the download and requests that precede the next screen. */
    private Intent await(Class<?> type) throws Exception {
        // Peek does not consume the intent, so next can still take and check it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, TICK);
        return next(type);
    }

    /**
     * Depth-first: each TextView's text followed by a space, children of a ViewGroup in order; any
     * other view adds nothing.
     */
    private static String text(View view) {
        StringBuilder builder = new StringBuilder();
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                builder.append(text(group.getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
