package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.InProcessDownloads;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseAnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.PendingeUploadActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Server;

/**
 * Answering a paper as answer home starts it: the audio is fetched, the answering screen plays
 * each listening question and gives its answer time for the choice, records the spoken answer
 * and scores it, and the hand-in opens the report; a hand-in without network waits on the
 * pending-upload screen and goes up from there.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPaperV1ActivityTest {

    private Server server;
    private Application app;
    private final ScriptedMic mic = new ScriptedMic();

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        InProcessDownloads.bind(app);
        // every fetched question audio plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowAudioRecord.setSource(mic);
        // the re-upload store of this test's application
        Field instance = MockReUploadHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        InProcessDownloads.unbind();
        ShadowAudioRecord.clearSource();
        MockExamTestSupport.stop(server);
    }

    @Test
    public void aPaperIsAnsweredHandedInAndItsReportOpens() throws Exception {
        TestPaperV1Activity paper = startPaper("mp1");
        RecyclerView rows = paper.findViewById(R.id.id_tp_recycler);
        // page 1: the part's title and two listening questions; B is right, C is wrong
        choose(rows, 1, "B");
        choose(rows, 2, "C");
        // page 2: the passage is read aloud while it records
        TextView status = paper.findViewById(R.id.id_tp_status);
        runUntil(() -> status.getText().toString().startsWith("录音中"));
        mic.play(ScriptedMic.tone(3));
        waitFor(mic::done, Duration.ofMillis(10));
        View submit = paper.findViewById(R.id.id_tp_submit);
        runUntil(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();

        JsonObject result = result(paper.getIntent().getStringExtra(BaseTestPaperV1Activity.EXTRA_RESULT_ID));
        assertEquals(1, result.get("completed").getAsInt());
        assertEquals("B", result.getAsJsonObject("answers").get("mq101").getAsString());
        assertEquals(5.0, result.getAsJsonArray("part_scores").get(0).getAsDouble(), 0.01);
        double spoken = result.getAsJsonArray("part_scores").get(1).getAsDouble();
        assertTrue("spoken part scored: " + spoken, spoken > 0);
        assertTrue(paper.isFinishing());
        SchoolReportActivity report = MockExamTestSupport.openStarted(SchoolReportActivity.class);
        assertEquals(result.get("id").getAsString(), report.getIntent().getData().getQueryParameter("resultId"));
        assertEquals(5.0 + spoken,
                Double.parseDouble(((TextView) report.findViewById(R.id.fraction)).getText().toString()), 0.01);
    }

    @Test
    public void aHandInWithoutNetworkWaitsForItsReUpload() throws Exception {
        // mp2 resumes on its second page (task mt903); nothing is said, so its answer scores 0
        TestPaperV1Activity paper = startPaper("mp2");
        View submit = paper.findViewById(R.id.id_tp_submit);
        runUntil(() -> submit.getVisibility() == View.VISIBLE);
        network(false);
        submit.performClick();
        MockExamTestSupport.confirmLatestDialog();
        assertTrue(paper.isFinishing());
        assertEquals(0, result("mr903").get("completed").getAsInt());

        network(true);
        PendingeUploadActivity pending = MockExamTestSupport.openRouted("/mock_exam/activity_pending_upload", null);
        RecyclerView list = pending.findViewById(R.id.recycler_view);
        assertEquals("北京中考听说模拟卷二", ((TextView) MockExamTestSupport.row(list, 0).findViewById(R.id.mockNameTv)).getText().toString());
        MockExamTestSupport.row(list, 0).findViewById(R.id.againTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, result("mr903").get("completed").getAsInt());
        assertEquals("0", result("mr903").getAsJsonObject("answers").get("mq202").getAsString());
        assertTrue(MockReUploadHelper.getInstance(app).getMockReUploadList().isEmpty());
        assertTrue(pending.isFinishing());
    }

    /** From answer home: start, fetch the audio, confirm the notice; the answering screen opens. */
    private TestPaperV1Activity startPaper(String paperId) throws Exception {
        Intent extras = new Intent().putExtra(BaseAnswerHomeActivity.EXTRA_PAGER_ID, paperId);
        AnswerHomeActivity home = MockExamTestSupport.openRouted("/mock_exam/activity_answer_home", extras);
        home.findViewById(R.id.enter_start).performClick();
        // not on Wi-Fi: download anyway
        MockExamTestSupport.confirmLatestDialog();
        // the clock keeps pace with the downloads, which have a time limit
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(com.example.ui.R.id.id_dialog_txt_desc);
            // the offer to go on with the unfinished task, then the notice before the exam
            if (message != null && dialog.isShowing() && (message.getText().toString().startsWith("请注意")
                    || message.getText().toString().startsWith("是否从上次"))) {
                MockExamTestSupport.confirmLatestDialog();
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        }, Duration.ofMillis(10));
        return MockExamTestSupport.openStarted(TestPaperV1Activity.class);
    }

    /** Taps the choice with this letter in the listening question on row position. */
    private static void choose(RecyclerView rows, int position, String flag) {
        ListeningChoiceView choices = MockExamTestSupport.row(rows, position).findViewById(R.id.id_lv_tp_select);
        // the question's title comes first, then one row per choice
        choices.getChildAt(1 + flag.charAt(0) - 'A').performClick();
    }

    private JsonObject result(String id) {
        for (JsonElement e : server.store().list("mock_exam_results")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no result " + id);
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Lets the exam's clock run (a tenth of a second a step) until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits with the clock moving in real time. */
}
