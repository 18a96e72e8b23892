/*
 * Drives the mock exam records screen under Robolectric against an in-process server that each
 * test starts and stops. Each test opens the records activity with the left-flag intent and takes
 * its unfinished and finished fragments from the fragment manager. It then reads row titles or
 * scores from each fragment's recycler view. One test follows a finished row into the report and
 * on to the browser and redo screens. The other two edit a stored result, or reach into the
 * finished fragment's private handler and poll thread by reflection.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import static com.ixnevel.mockexam.MockExamTestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.BaseAnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/**
 * Mock exam records (unfinished and finished) and the transcript of a result, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndReportTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
    }

    @After
    public void tearDown() {
        MockExamTestSupport.stop(server);
    }

    private static Intent recordsIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MockExamRecordsActivity.class)
                .putExtra(BaseMockExamRecordsActivity.MOCK_EXAM_ACTIVITY_FLAG, BaseMockExamRecordsActivity.FLAG_LEFT);
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test with an
     * AssertionError when the activity holds none instead of returning null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity records, Class<T> type) {
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The fragment's view must already exist, since findViewById is called on it directly.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void recordsListResultsAndAFinishedOneOpensItsReport() {
        MockExamRecordsActivity records = MockExamTestSupport.open(MockExamRecordsActivity.class, recordsIntent());

        // One unfinished paper and two finished ones come from the server's seeded results.
        assertEquals(Arrays.asList("北京中考听说模拟卷二"),
                column(list(fragment(records, RecordsUnCompletedFragment.class)), R.id.title));
        RecyclerView finished = list(fragment(records, RecordsCompletedFragment.class));
        assertEquals(Arrays.asList("北京中考听说模拟卷一", "上海中考听说真题卷"), column(finished, R.id.title));

        // Row 1 is the second finished paper, and tapping it starts the report for result mr901.
        MockExamTestSupport.row(finished, 1).performClick();
        SchoolReportActivity report = MockExamTestSupport.openStarted(SchoolReportActivity.class);
        assertEquals("mr901", report.getIntent().getData().getQueryParameter("resultId"));
        // The fraction is the sum of the part rows below, 17.50 + 8.00 = 25.5, and the total 30.0
        // is 20.0 + 10.0.
        assertEquals("25.5", ((TextView) report.findViewById(R.id.fraction)).getText().toString());
        assertEquals("总分：30.0", ((TextView) report.findViewById(R.id.max_score)).getText().toString());
        LinearLayout rows = report.findViewById(R.id.answer_layout);
        assertEquals("17.50/20.0", ((TextView) rows.getChildAt(0).findViewById(R.id.question_num)).getText().toString());
        assertEquals("8.00/10.0", ((TextView) rows.getChildAt(1).findViewById(R.id.question_num)).getText().toString());

        // details open in the browser; redo opens the paper's answer home
        report.findViewById(R.id.open_info).performClick();
        Intent browser = MockExamTestSupport.nextStarted();
        assertTrue(browser.getStringExtra("URL").contains("/newexamdetails?result_id=mr901"));
        LinearLayout right = (LinearLayout) ((SToolBar) report.findViewById(R.id.id_school_report_tool_bar)).getRightView();
        // The first child of the toolbar's right view is the redo button.
        right.getChildAt(0).performClick();
        Intent again = MockExamTestSupport.nextStarted();
        assertEquals(AnswerHomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("mp3", again.getStringExtra(BaseAnswerHomeActivity.EXTRA_PAGER_ID));
    }

    @Test
    public void aScoreThatArrivesLongAfterTheEndIsShownByThePoll() throws Exception {
        MockExamRecordsActivity records = MockExamTestSupport.open(MockExamRecordsActivity.class, recordsIntent());
        RecordsCompletedFragment finished = fragment(records, RecordsCompletedFragment.class);
        // Row 0 of the finished list is mr902, which is not scored yet, so its score cell shows
        // the pending text.
        assertEquals("评分中", column(list(finished), R.id.score).get(0));

        // mr902 ended days ago and is scored now; the next poll brings the score
        for (JsonElement e : server.store().list("mock_exam_results")) {
            if ("mr902".equals(e.getAsJsonObject().get("id").getAsString())) {
                // Marks the stored result as scored with parts 16 and 7.5, which the list must
                // then show as 23.5.
                e.getAsJsonObject().addProperty("score_status", 1);
                e.getAsJsonObject().add("part_scores", new Gson().toJsonTree(new double[] {16, 7.5}));
            }
        }
        // The private handler is reached by reflection. Sending it message 0 runs a poll step now,
        // and idling the main looper lets the reply reach the list.
        Field handler = RecordsCompletedFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(finished)).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.5", column(list(finished), R.id.score).get(0));
    }

    @Test
    public void scorePollingStopsWhenTheScreenGoes() throws Exception {
        ActivityController<MockExamRecordsActivity> controller =
                org.robolectric.Robolectric.buildActivity(MockExamRecordsActivity.class, recordsIntent()).setup();
        RecordsCompletedFragment finished = fragment(controller.get(), RecordsCompletedFragment.class);
        // Reflection again, to get the fragment's poll thread, which is already running once the
        // activity is set up.
        Field field = RecordsCompletedFragment.class.getDeclaredField("mPollThread");
        field.setAccessible(true);
        Thread poll = (Thread) field.get(finished);
        assertTrue(poll.isAlive());

        // Tearing the activity down must end the poll thread. join waits at most two seconds,
        // after which the thread must no longer be alive.
        controller.pause().stop().destroy();
        poll.join(2000);
        assertFalse(poll.isAlive());
    }
}
