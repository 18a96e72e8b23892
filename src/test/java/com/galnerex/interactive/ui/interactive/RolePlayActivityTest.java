/*
 * Tests role play as the task list hands it over, against the in-process server. playBothRoles
 * fills the job cache with the server's detail and answer cache, routes to RolePlayActivity, reads
 * both roles with ScriptedMic tones and returns the preview's intent; each test either checks that
 * intent or builds RolePlayPreviewActivity from it. Started screens are found with next, which
 * discards non-matching intents, and engineReady reads the speech engine's readiness by
 * reflection. category(n) reads the server's store, with 4 as the role play category.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * Role play as the task list hands it over: the student takes each role in turn (partner lines
 * skipped with fast read), each own line is recorded and scored, then the preview opens with the
 * lines; the preview saves them and submits the category to the score screen, and a line recorded
 * again there is saved with its new recording.
 */
@RunWith(RobolectricTestRunner.class)
public class RolePlayActivityTest {

    /**
     * Owns the test server and application, copied into the fields below by setUp.
     */
    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;
    /**
     * Scripted audio read by every AudioRecord once setUp installs it.
     */
    private final ScriptedMic mic = new ScriptedMic();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        server = support.server;
        app = support.app;
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        support.tearDown();
    }

    @Test
    public void eachRoleIsReadInTurnAndThePreviewOpensWithTheScores() throws Exception {
        Intent preview = playBothRoles();

        // One line per role, each carrying a non-empty evaluation result.
        ArrayList<RolePlayItem> lines = preview.getParcelableArrayListExtra("xs_parcelable_role_play_data");
        assertEquals(2, lines.size());
        for (RolePlayItem line : lines) {
            assertFalse(line.evalJsonStr.isEmpty());
        }
        assertEquals("7003", preview.getStringExtra("xs_parcelable_role_play_data_result_id"));
        assertTrue(preview.getBooleanExtra("xs_parcelable_role_play_data_complete", false));
        // the time spent on it in seconds (not the clock's seconds since 1970)
        long seconds = preview.getLongExtra("xs_parcelable_role_play_data_time", -1);
        // Below 600 seconds, so an epoch time in seconds would fail this bound.
        assertTrue(seconds >= 0 && seconds < 600);
    }

    @Test
    public void thePreviewSavesTheLinesAndSubmitsToTheScoreScreen() throws Exception {
        // a practice one left from before must not send homework to the practice endpoint
        PreviewCacheEntity stale = PreviewCacheEntity.createEntity("Unit 2", "", 4, "{}", "[]");
        stale.lessionsId = "9101";
        stale.unitId = "9001";
        IntentUtils.getInstance(app).putString(stale);
        ActivityController<RolePlayPreviewActivity> controller =
                Robolectric.buildActivity(RolePlayPreviewActivity.class, playBothRoles()).setup();

        // Commit then idle, so the save requests and their callbacks on the main looper have run
        // before the checks.
        controller.get().findViewById(R.id.commitBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The score screen's intent, found after any others the preview started.
        Intent score = next(ScoreMenuActivity.class.getName());
        assertNotNull(score);
        JsonObject rolePlay = category(4);
        assertEquals(2, rolePlay.getAsJsonObject("answers").size());
        assertEquals(1, rolePlay.get("state").getAsInt());
        // The score passed to the score screen equals the one the server stored.
        assertEquals(rolePlay.get("score").getAsString(), String.valueOf(score.getIntExtra("xs_parcelable_score", -1)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aLineRecordedAgainInThePreviewKeepsTheModelAudioAndIsSaved() throws Exception {
        Intent intent = playBothRoles();
        ArrayList<RolePlayItem> lines = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
        // The wait below watches this line's evalJsonStr for a new result; model and first are its
        // values before the new recording.
        RolePlayItem line = lines.get(0);
        String model = line.msgNetAudio;
        String first = line.evalJsonStr;
        ActivityController<RolePlayPreviewActivity> controller =
                Robolectric.buildActivity(RolePlayPreviewActivity.class, intent).setup();
        RolePlayPreviewActivity activity = controller.get();
        // Record is tapped only once the engine has finished initialising.
        waitFor(() -> engineReady(activity.mCoreHandler));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Manual measure and layout create the rows, so position 0 has a view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        mic.play(ScriptedMic.tone(1.5));
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.recordRp).performClick();
        waitFor(mic::done);
        // the line's recording time runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> !first.equals(line.evalJsonStr));

        // The model audio is kept, while the student's own audio now comes from the new result.
        assertEquals(model, line.msgNetAudio);
        assertEquals(HelpUtils.getAudioUrl(line.evalJsonStr), line.myMsgNetAudio);
        String saved = category(4).getAsJsonObject("answers").getAsJsonObject("r411").toString();
        // The stored answer for r411 carries the new result's token id.
        assertTrue(saved.contains(HelpUtils.getEvalTokenId(line.evalJsonStr)));
        controller.pause().stop().destroy();
    }

    /** A row re-used for a line without a result drops the score and sentence of the line before. */
    @Test
    public void aLineWithoutAResultShowsItsOwnSentenceAndNoScore() throws Exception {
        Intent intent = playBothRoles();
        ArrayList<RolePlayItem> lines = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
        // The second line loses its result and the list is put back so the preview shows it
        // without one.
        lines.get(1).evalJsonStr = "";
        intent.putParcelableArrayListExtra("xs_parcelable_role_play_data", lines);
        ActivityController<RolePlayPreviewActivity> controller =
                Robolectric.buildActivity(RolePlayPreviewActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView score = row.itemView.findViewById(R.id.scoreTv);
        // Row 0 starts with a score shown.
        assertFalse(score.getText().toString().isEmpty());

        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("", score.getText().toString());
        assertEquals(lines.get(1).msg, ((TextView) row.itemView.findViewById(R.id.wordTv)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Opens the role play as the task list does and reads role A, then role B; the preview's intent. */
    private Intent playBothRoles() throws Exception {
        // Result 7003, category 4: the same request parameters the task list uses for role play.
        Map<String, String> params = new HashMap<>();
        params.put("result_id", "7003");
        params.put("category", "4");
        // Both answers are formatted as the cache expects, then stored in a JobCacheEntity before
        // routing, since the role play screen reads its content from that cache.
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String cache = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        IntentUtils.getInstance(app).putString(JobCacheEntity.createEntity("Unit 2", "7003", 4, "角色扮演", content, cache));
        CoreRouter.getInstance().jumpToTaskDetailRolePlay();
        // Routing only queues the intent; the test builds the activity itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RolePlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RolePlayActivity> controller = Robolectric.buildActivity(RolePlayActivity.class, intent).setup();
        RolePlayActivity activity = controller.get();
        // Fast read is turned on before starting, so only the student's own lines are recorded.
        activity.findViewById(R.id.llFastRead).performClick();
        waitFor(() -> engineReady(activity.mCoreHandler));

        // Each role opens a dialog; its OK starts that role's reading.
        activity.findViewById(R.id.id_interactive_role_play_start_ll).performClick();
        for (int role = 0; role < 2; role++) {
            mic.play(ScriptedMic.tone(1.2));
            ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();
            // Lets the main looper run the posted start of recording before waiting for the tone
            // to be read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            waitFor(mic::done);
            // Copied so the lambda can use it, since role changes.
            int done = role;
            // the line's time runs out and its score comes; then the next role's dialog (or the end)
            waitFor(() -> done == 1 ? shadowOf(app).peekNextStartedActivity() != null
                    : ShadowDialog.getLatestDialog().isShowing());
        }
        Intent preview = next(RolePlayPreviewActivity.class.getName());
        assertNotNull(preview);
        // The role play screen is destroyed before returning; the preview's intent is returned
        // unbuilt.
        controller.pause().stop().destroy();
        return preview;
    }

    /** The screen shows no sign of it; a person waits a moment for the engine before starting. */
    private static boolean engineReady(Object presenter) {
        try {
            Field engine = presenter.getClass().getDeclaredField("mEvalEngine");
            engine.setAccessible(true);
            Field ready = XSSoundEngineHelper.class.getDeclaredField("isInitOk");
            ready.setAccessible(true);
            return ready.getBoolean(engine.get(presenter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes intents from the queue until one matches the class name; those passed over are lost,
     * and null means none matched.
     */
    private Intent next(String className) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The first category with the given number in any stored homework, or an empty object when
     * none has it.
     */
    private JsonObject category(int number) {
        for (JsonElement h : server.store().list("homework")) {
            for (JsonElement c : h.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("category").getAsInt() == number) {
                    return c.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }
}
