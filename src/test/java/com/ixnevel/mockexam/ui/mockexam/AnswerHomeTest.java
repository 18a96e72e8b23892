/*
 * Drives answer home under Robolectric against an in-process server. Each test opens the screen by
 * its router path with a paper id, then reads its views or clicks through the start flow's dialogs
 * and inspects the intent the screen started next. setUp starts a fresh server and grants the
 * microphone permission before any screen opens, and tearDown stops it, so the task and result
 * records are per test. The dialogs must be answered in the order they appear, because each helper
 * click acts only on the latest dialog.
 */
package com.ixnevel.mockexam.ui.mockexam;

import static com.ixnevel.mockexam.MockExamTestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.BaseTestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Answer home: a paper's summary, and starting it (publish, paper, start) up to the answering
 * screen, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerHomeTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
        // RECORD_AUDIO is granted before any screen opens, so no test runs with the microphone
        // denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        MockExamTestSupport.stop(server);
    }

    private AnswerHomeActivity openAnswerHome(String paperId) {
        // The paper id travels as the EXTRA_PAGER_ID extra, which openRouted copies onto the
        // intent built for the router path.
        Intent extras = new Intent().putExtra(BaseAnswerHomeActivity.EXTRA_PAGER_ID, paperId);
        return MockExamTestSupport.openRouted("/mock_exam/activity_answer_home", extras);
    }

    private static String text(AnswerHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Starts the paper from answer home; Wi-Fi is off, so the mobile-data dialog comes first. */
    private static void start(AnswerHomeActivity home) {
        home.findViewById(R.id.enter_start).performClick();
        MockExamTestSupport.confirmLatestDialog();
    }

    /**
     * Counts the task records in the server store whose paper_id matches, so a test can check that
     * starting a paper leaves exactly one task for it.
     */
    private int tasksOf(String paperId) {
        int n = 0;
        for (JsonElement t : server.store().list("mock_exam_tasks")) {
            n += paperId.equals(t.getAsJsonObject().get("paper_id").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void answerHomeShowsThePaper() {
        AnswerHomeActivity home = openAnswerHome("mp3");

        assertEquals("上海中考听说真题卷", text(home, R.id.mock_title));
        // The summary line pairs the count of the two parts listed below with the estimated time
        // in whole minutes.
        assertEquals("共2题・预计用时25分钟", text(home, R.id.mock_desc));
        android.support.v7.widget.RecyclerView parts = home.findViewById(R.id.answer_rv);
        // column reads one text view per row, so both lists follow the adapter's row order.
        assertEquals(Arrays.asList("听力理解", "情景问答"), column(parts, R.id.mock_item_title));
        assertEquals(Arrays.asList("共20.0分", "共10.0分"), column(parts, R.id.mock_item_score));
    }

    @Test
    public void unfinishedPaperResumesOnThePageItStoppedAt() {
        AnswerHomeActivity home = openAnswerHome("mp2");
        start(home);
        // the unfinished task is offered again: yes
        MockExamTestSupport.confirmLatestDialog();
        // the notice before the exam
        MockExamTestSupport.confirmLatestDialog();

        // After the third dialog is confirmed, the screen should have started the paper, and
        // nextStarted returns that intent.
        Intent paper = MockExamTestSupport.nextStarted();
        assertEquals(TestPaperV1Activity.class.getName(), paper.getComponent().getClassName());
        assertEquals("mt903", paper.getStringExtra(BaseTestPaperV1Activity.EXTRA_TASK_ID));
        assertEquals("mr903", paper.getStringExtra(BaseTestPaperV1Activity.EXTRA_RESULT_ID));
        // The page is 1 rather than 0 because the resumed task continues where it stopped, and the
        // task and result ids are those of the existing task, mt903 and mr903.
        assertEquals(1, paper.getIntExtra(BaseTestPaperV1Activity.EXTRA_PAGE, -1));
        assertEquals(1, paper.getIntExtra(BaseTestPaperV1Activity.EXTRA_CATEGORY, -1));
        // sPaperPageList is static, so it can be read here after the flow without any reference to
        // the screen; for mp2 it holds two pages.
        assertEquals(2, BaseAnswerHomeActivity.sPaperPageList.size());
        // Resuming reuses the old task, so mp2 still has exactly one.
        assertEquals(1, tasksOf("mp2"));
    }

    @Test
    public void decliningTheOldTaskStartsAFreshOne() {
        AnswerHomeActivity home = openAnswerHome("mp2");
        start(home);
        // the unfinished task is offered again: no
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Cancel is clicked by its id because confirmLatestDialog clicks only the positive button.
        offer.findViewById(com.example.ui.R.id.id_dialog_input_cancel).performClick();
        // This confirmation answers the dialog that follows the declined offer.
        MockExamTestSupport.confirmLatestDialog();

        Intent paper = MockExamTestSupport.nextStarted();
        assertNotEquals("mt903", paper.getStringExtra(BaseTestPaperV1Activity.EXTRA_TASK_ID));
        assertEquals(0, paper.getIntExtra(BaseTestPaperV1Activity.EXTRA_PAGE, -1));
        // The task id is new, yet the store still holds a single mp2 task.
        assertEquals(1, tasksOf("mp2"));
        // The last record in mock_exam_results is taken as the one this start created, and its id
        // must match the result id in the intent.
        JsonObject result = server.store().list("mock_exam_results").get(
                server.store().list("mock_exam_results").size() - 1).getAsJsonObject();
        assertEquals(paper.getStringExtra(BaseTestPaperV1Activity.EXTRA_RESULT_ID), result.get("id").getAsString());
        // getLongExtra returns 0 when the extra is absent, so a positive value shows that the
        // screen set a time.
        assertTrue(paper.getLongExtra(BaseTestPaperV1Activity.EXTRA_TIME, 0) > 0);
    }
}
