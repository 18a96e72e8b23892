/*
 * Checks the finished-work record list and the record detail screen under Robolectric against an
 * in-process server, opening screens with the intents the app would send. The helpers find a
 * homework record in the server's store by result id, build the score-detail view intent from its
 * query parameters, and read a screen's own adapter by reflection, so assertions check the
 * adapter's items rather than the wrapped list. The detail tests cover loading from the server,
 * redoing a homework, building a practice record from the intent with the server stopped, and
 * hiding the redo button.
 */
package com.galnerex.task.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.task.R;
import com.galnerex.task.TaskTestSupport;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import unnamed.BaseRecyclerAdapter;
import unnamed.UriRouteBuilder;

/**
 * The finished-work list and a record's score detail against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkRecordTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TaskTestSupport.start();
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop(server);
    }

    /**
     * Linear search of the store's homework by result_id; it returns null when none matches, so a
     * later call on the result throws.
     */
    private JsonObject homework(String resultId) {
        for (JsonElement e : server.store().list("homework")) {
            if (resultId.equals(e.getAsJsonObject().get("result_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The intent CoreRouter.jumpToTaskRecordDetail sends (galnerex://work/score?...). */
    private static Intent scoreIntent(String resultId, int category, int score, String memo, boolean practice) {
        // type is "practice" for a practice record and empty otherwise; score, category and memo
        // all travel as query parameters.
        return new Intent(Intent.ACTION_VIEW, UriRouteBuilder.withScheme("galnerex").authority("work").path("score")
                .appendParam("resultId", resultId).appendParam("score", score).appendParam("category", category)
                .appendParam("memo", memo).appendParam("type", practice ? "practice" : "").build());
    }

    /** The screen's own list adapter (the list itself may hold it inside a footer wrapper). */
    private static BaseRecyclerAdapter<?> adapter(Object screen) {
        try {
            // getDeclaredField looks only at the screen's own class, so a field declared in a
            // superclass is not found and the test fails with an AssertionError.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("mAdapter");
            field.setAccessible(true);
            return (BaseRecyclerAdapter<?>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The homework tab's 作业记录 opens the native list (the config degrades its Flutter route). */
    @Test
    public void recordListShowsFinishedWorkLatestFirst() {
        TaskTestSupport.returningStart();
        TaskTestSupport.openTab().getView().findViewById(R.id.toolbar_item_work_history).performClick();
        Intent intent = TaskTestSupport.nextStarted();
        assertEquals(XSWorkRecordActivity.class.getName(), intent.getComponent().getClassName());
        XSWorkRecordActivity screen = TaskTestSupport.open(XSWorkRecordActivity.class, intent);

        RecyclerView list = screen.findViewById(R.id.workRecordListRv);
        List<String> ids = new ArrayList<>();
        for (Object item : adapter(screen).getList()) {
            ids.add(((XSFinishWorkList.DataBean) item).id);
        }
        // Latest first: 7011 comes before 7010.
        assertEquals("[7011, 7010]", ids.toString());
        TaskTestSupport.laidOut(list);
        // The newer record has no score yet and shows the waiting text; the older one shows 88
        // with its unit suffix.
        assertEquals("等待给分", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.id_work_record_score)).getText().toString());
        assertEquals("88分", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.id_work_record_score)).getText().toString());
    }

    @Test
    public void recordDetailShowsScoreCommentAndRedoes() {
        // Category and score of -1 with no practice type, so the detail comes from the server's
        // record 7010.
        XSRecordDetailActivity screen = TaskTestSupport.open(XSRecordDetailActivity.class,
                scoreIntent("7010", -1, -1, "", false));

        RecyclerView list = screen.findViewById(R.id.id_record_word_work_record_rv);
        List<?> items = adapter(screen).getList();
        // Three items in order: the score header, one category, and the comment as a plain string.
        assertEquals(3, items.size());
        assertEquals("88", ((XSRecordDetailHeadEntity) items.get(0)).score);
        assertEquals("单词跟读", ((XSCompleteWorkScoreDetailEntity.CategoryBean) items.get(1)).getName());
        assertEquals("读得很好，继续加油！", items.get(2));

        // redo: the homework is open again and its exercises start over
        Class<?> task = TaskTestSupport.routed("/interactive/activity_interactive_task");
        SToolBar toolBar = screen.findViewById(R.id.id_record_word_toolbar);
        assertEquals(View.VISIBLE, toolBar.getRightView().getVisibility());
        // The right toolbar view starts the redo; confirming the dialog and idling lets the
        // request reopen the homework and start its exercises.
        toolBar.getRightView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        TaskTestSupport.idle();

        // The store now shows the homework as not completed.
        assertEquals(0, homework("7010").get("completed").getAsInt());
        Intent started = TaskTestSupport.nextStarted();
        assertEquals(task.getName(), started.getComponent().getClassName());
        assertEquals("7010", started.getStringExtra("task_detail.result_id"));
    }

    @Test
    public void practiceRecordIsBuiltFromTheUriAlone() {
        // Stopped first, so any request would fail and the items must come from the intent's
        // parameters.
        server.stop();
        XSRecordDetailActivity screen = TaskTestSupport.open(XSRecordDetailActivity.class,
                scoreIntent("p1", 1, 90, "很好", true));

        List<?> items = adapter(screen).getList();
        assertEquals(3, items.size());
        assertEquals("90", ((XSRecordDetailHeadEntity) items.get(0)).score);
        // The header keeps the score as text, the detail as an int.
        assertEquals(90, ((XSPracticeCompleteWorkScoreDetailEntity) items.get(1)).score);
        assertEquals("很好", items.get(2));
    }

    @Test
    public void homeworkWithoutRedoShowsNoRedoButton() {
        homework("7010").addProperty("redo", 0);
        XSRecordDetailActivity screen = TaskTestSupport.open(XSRecordDetailActivity.class,
                scoreIntent("7010", -1, -1, "", false));
        SToolBar toolBar = screen.findViewById(R.id.id_record_word_toolbar);
        // A hidden view may be GONE or INVISIBLE, so only VISIBLE is ruled out.
        assertTrue(toolBar.getRightView().getVisibility() != View.VISIBLE);
    }
}
