/*
 * Robolectric tests for the task list screen, run against the in-process server from
 * QuestionTestSupport. setUp reports a connected Wi-Fi network and binds InProcessDownloads so
 * file fetches run in the test process. Tests edit the homework JSON in the server store before
 * building the activity, then tap a row or the submit button. They inspect the started intent, the
 * JobCacheEntity left in IntentUtils and the downloaded files. Each test ends the activity's
 * lifecycle before tearDown unbinds downloads and stops the server.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static com.galnerex.caidou.ServerTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.caidou.InProcessDownloads;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Server;

/**
 * The homework's task list opened by its route with the result id: it lists the categories the
 * server has for the homework with their question counts; tapping one fetches its audio, content
 * and answer cache and opens that category's exercise screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {

    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // Both fields are copied only after support.setUp, because that is where the support fills
        // them.
        server = support.server;
        app = support.app;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is the default here; the mobile-data test overrides it with TYPE_MOBILE to get the
        // confirm dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Bound after setUp so the application exists; unbound in tearDown before the server
        // stops.
        InProcessDownloads.bind(app);
    }

    @After
    public void tearDown() {
        InProcessDownloads.unbind();
        support.tearDown();
    }

    @Test
    public void listsTheCategoriesAndOpensTheTappedExercise() throws Exception {
        // The store's first homework object is edited in place, and the test relies on the
        // activity reading these same objects when it loads, so edits must come before
        // buildActivity.
        com.google.gson.JsonObject words = server.store().list("homework").get(0).getAsJsonObject()
                .getAsJsonArray("categories").get(0).getAsJsonObject();
        // State 1 marks the category as submitted, which is what makes its score appear on the
        // row.
        words.addProperty("state", 1);
        words.addProperty("score", "85.5");
        Intent intent = new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7001");
        ActivityController<InteractiveActivity> controller = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.id_interactive_job_detail_rv);
        // Result 7001 has two categories on the server, so the list has two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list gets an explicit measure and layout so its rows exist for row() and getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // a submitted category shows its score as given, decimal included
        assertEquals("85.5分", ((TextView) row(list, 0).findViewById(R.id.interactive_item_score)).getText().toString());

        // Row 1 is category 2; its audio, content and answer cache are fetched before the exercise
        // starts, so waitFor polls until an activity has been started.
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, Duration.ofMillis(10));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(XSSentenceActivity.class.getName(), next.getComponent().getClassName());
        // The JobCacheEntity stored for the exercise carries the category, the result id and the
        // content JSON with the sentence text.
        JobCacheEntity entity = IntentUtils.getInstance(app).getEntity(JobCacheEntity.class);
        assertEquals(2, entity.category);
        assertEquals("7001", entity.resultId);
        assertTrue(entity.dataJson.contains("I like apples."));
        // the model audio was fetched from the server
        assertTrue(FileUtil.fileIsExists(FileUtil.getAudioPath("audio/s202.wav")));
        controller.pause().stop().destroy();

        // an open question of one tip and two stems counts two questions
        intent = new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7004");
        // Result 7004's single category row gives the count text checked below.
        controller = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.id_interactive_job_detail_rv);
        assertEquals("共2大题", ((TextView) row(list, 0).findViewById(R.id.interactive_item_num)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** On mobile data the download is asked for first; confirming it opens the exercise. */
    @Test
    public void onMobileDataTheDownloadIsConfirmedFirst() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This overrides the Wi-Fi network set in setUp, so tapping a row asks before downloading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7001");
        ActivityController<InteractiveActivity> controller = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.id_interactive_job_detail_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Row 0 of result 7001 opens XSWordActivity once the download is confirmed.
        list.getChildAt(0).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Nothing has been started while the dialog is showing.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        ask.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, Duration.ofMillis(10));

        assertEquals(XSWordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** Every exercise submitted but not the homework: "submit all" hands it in and opens its record. */
    @Test
    public void submitAllHandsInTheHomeworkAndOpensItsRecord() {
        // Every category is marked submitted with score 80, which enables the submit-all button.
        com.google.gson.JsonObject homework = server.store().list("homework").get(0).getAsJsonObject();
        for (com.google.gson.JsonElement c : homework.getAsJsonArray("categories")) {
            c.getAsJsonObject().addProperty("state", 1);
            c.getAsJsonObject().addProperty("score", "80");
        }
        Intent intent = new Intent(app, InteractiveActivity.class).putExtra("task_detail.result_id", "7001");
        ActivityController<InteractiveActivity> controller = Robolectric.buildActivity(InteractiveActivity.class, intent).setup();
        android.view.View submit = controller.get().findViewById(R.id.id_interactive_btn_submit);
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Idling runs the main-looper work the submit posts, so the store and the started intent
        // are ready to check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, homework.get("completed").getAsInt());
        // With both categories at 80, the homework score on the server comes out as 80.
        assertEquals(80, homework.get("score").getAsInt());
        Intent record = shadowOf(app).getNextStartedActivity();
        // The record screen is opened by a galnerex: URI carrying the result id as its resultId
        // query parameter.
        assertEquals("galnerex", record.getData().getScheme());
        assertEquals("7001", record.getData().getQueryParameter("resultId"));
        controller.pause().stop().destroy();
    }
}
