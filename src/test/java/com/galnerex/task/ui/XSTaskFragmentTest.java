/*
 * Checks the homework tab under Robolectric against an in-process server that is started again for
 * each test. It covers the adapter list of started homework, each card's start button, pushes
 * posted on the event bus, a student with no class and the not-started screen. Tests change the
 * server's homework or user records before or after opening the tab, then read the adapter list or
 * the laid-out card views. Started screens are checked through the intents TaskTestSupport
 * records, compared with the class a route resolves to.
 */
package com.galnerex.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.task.R;
import com.galnerex.task.TaskTestSupport;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * The homework tab against the backend replacement: the started homework and the not-started bar,
 * each card's screen, the push-driven jumps, and the not-started list it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class XSTaskFragmentTest {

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
     * Casts every item to StartedBean, so it suits only lists that hold started homework; a
     * NoClassEntity row would throw ClassCastException.
     */
    private static List<String> titles(XSTaskAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (Object item : adapter.getList()) {
            titles.add(((XSUnFinishAppWorkListEntity.StartedBean) item).getAstring());
        }
        return titles;
    }

    @Test
    public void tabListsStartedHomeworkAndTheNotStartedBar() {
        XSTaskFragment tab = TaskTestSupport.openTab();

        // Eight titles, in adapter order.
        assertEquals("[Unit 1 Hello 跟读作业, Unit 1 单选练习, Unit 2 课文、角色扮演与听写, Unit 2 综合练习, "
                        + "作文：My School, 配音：At the Zoo, 期末听力模考, 拓展阅读（会员）]",
                titles(tab.mAdapter).toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.id_task_not_complete_layout).getVisibility());

        // a submitted homework leaves the list on the next refresh
        JsonObject first = server.store().list("homework").get(0).getAsJsonObject();
        first.addProperty("completed", 1);
        tab.onRefresh();
        assertEquals(7, tab.mAdapter.getList().size());
    }

    /** An end time given as a date alone is shown as it came. */
    @Test
    public void cardShowsADateOnlyEndTimeAsGiven() {
        // Changed before the tab opens, so the first load already brings the date-only end time.
        server.store().list("homework").get(0).getAsJsonObject().addProperty("end_time", "2030-12-21");
        XSTaskFragment tab = TaskTestSupport.openTab();
        RecyclerView list = tab.getView().findViewById(R.id.id_task_work_recycle_view);
        // View holders exist only after layout, so the list is laid out before
        // findViewHolderForAdapterPosition is called.
        TaskTestSupport.laidOut(list);

        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("截止时间：2030-12-21",
                ((TextView) card.findViewById(R.id.id_task_card_end_time)).getText().toString());
    }

    /** Each card opens its screen by its route, with the homework's ids. */
    @Test
    public void cardsOpenTheirScreens() {
        XSTaskFragment tab = TaskTestSupport.openTab();
        RecyclerView list = tab.getView().findViewById(R.id.id_task_work_recycle_view);
        TaskTestSupport.laidOut(list);
        // Each case gives a position, a route and an optional extra; positions 1 to 3 are not
        // covered, and the null pair in the last case skips the extra check.
        String[][] cases = {
                // position, route, extra key, extra value
                {"0", "/interactive/activity_interactive_task", "task_detail.result_id", "7001"},
                {"4", "/mcomposition/activity_composition_work_Detail", "composition_work_detail.result_id", "7005"},
                {"5", "/dubbing/activity_dubbing_desc", "composition_work_detail.result_id", "7006"},
                {"6", "/mock_exam/activity_answer_home", "answer_home_a.pager_id", "901"},
                // VIP only, and the student is not a VIP
                {"7", "/pay/activity_vip_center", null, null},
        };
        for (String[] c : cases) {
            // Resolves the class each route opens, so the expected screen is named by its route
            // rather than by a fixed class.
            Class<?> screen = TaskTestSupport.routed(c[1]);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(Integer.parseInt(c[0]));
            holder.itemView.findViewById(R.id.id_task_card_start_job).performClick();
            Intent started = TaskTestSupport.nextStarted();
            // The route is the assertion message, so a failure names its case.
            assertEquals(c[1], screen.getName(), started.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[1], c[3], started.getStringExtra(c[2]));
            }
        }
        // After the five cases no recorded start is left over.
        assertNull(TaskTestSupport.nextStarted());
    }

    /** A push (event 70000108) opens the homework, or the mock exam with its own ids in place. */
    @Test
    public void pushOpensHomeworkOrMockExam() {
        TaskTestSupport.openTab();
        Class<?> task = TaskTestSupport.routed("/interactive/activity_interactive_task");
        Class<?> mock = TaskTestSupport.routed("/mock_exam/activity_answer_home");

        // One push object is reused: the second post overwrites type and ids, and the type picks
        // the screen, 0 for the homework and 1 for the mock exam.
        JPushExtraEntity push = new JPushExtraEntity();
        push.type = 0;
        push.paper_id = "0";
        push.result_id = "7001";
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000108, push));
        Intent started = TaskTestSupport.nextStarted();
        assertEquals(task.getName(), started.getComponent().getClassName());
        assertEquals("7001", started.getStringExtra("task_detail.result_id"));

        push.type = 1;
        push.paper_id = "901";
        push.task_id = "607";
        push.result_id = "7007";
        push.created = "2026-12-14 08:00:00";
        push.astring = "期末听力模考";
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000108, push));
        started = TaskTestSupport.nextStarted();
        assertEquals(mock.getName(), started.getComponent().getClassName());
        // For the mock exam, every extra is taken from the push itself.
        assertEquals("2026-12-14 08:00:00", started.getStringExtra("answer_home_a.created"));
        assertEquals("901", started.getStringExtra("answer_home_a.pager_id"));
        assertEquals("607", started.getStringExtra("answer_home_a.task_id"));
        assertEquals("期末听力模考", started.getStringExtra("answer_home_a.exam_name"));
        assertEquals("7007", started.getStringExtra("answer_home_a.result_id"));
    }

    @Test
    public void studentWithoutClassSeesOnlyTheNoClassRow() {
        // Both the server's user record and the client's stored class id are set to 0, so the tab
        // loads as a student with no class.
        server.store().userByLogin("student01").addProperty("class_id", 0);
        com.galnerex.mrouter.core.UserInfoConfigs.getInstance().setClassId("0");
        XSTaskFragment tab = TaskTestSupport.openTab();

        assertEquals(1, tab.mAdapter.getList().size());
        assertTrue(tab.mAdapter.getList().get(0) instanceof XSTaskAdapter.NoClassEntity);
    }

    /** The not-started bar opens the native list (the config degrades its Flutter route). */
    @Test
    public void notStartedListShowsDatesAndTasks() {
        TaskTestSupport.returningStart();
        XSTaskFragment tab = TaskTestSupport.openTab();
        tab.getView().findViewById(R.id.id_task_not_complete_layout).performClick();
        Intent intent = TaskTestSupport.nextStarted();
        assertEquals(XSTaskNotStartedActivity.class.getName(), intent.getComponent().getClassName());

        XSTaskNotStartedActivity screen = TaskTestSupport.open(XSTaskNotStartedActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.id_task_not_started_rv);
        TaskTestSupport.laidOut(list);
        // Two rows: a date label followed by one task.
        assertEquals(2, list.getAdapter().getItemCount());
        View label = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2099-01-05", ((TextView) label.findViewById(R.id.id_task_not_started_time_label)).getText().toString());
        View task = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Unit 3 单词预习", ((TextView) task.findViewById(R.id.id_task_not_started_tv)).getText().toString());
        // Tapping a not-started task only shows a toast and starts no screen.
        task.performClick();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(TaskTestSupport.nextStarted());
    }
}
