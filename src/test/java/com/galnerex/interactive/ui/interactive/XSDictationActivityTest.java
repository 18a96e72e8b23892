/*
 * Tests dictation as the task list hands it over: open stores the server's detail and answer cache
 * for category 20 in a JobCacheEntity, routes to XSDictationActivity and builds it. Typing into
 * the answer field and tapping next saves and scores the word on the in-process server, after
 * which the preview is started; the preview is built from that intent, its play button checked
 * against a media source provider, and its commit must lead to the score screen. answers() and
 * category() read the server's store for category 20.
 */
package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.Server;

/**
 * Dictation as the task list hands it over (content + cache in a JobCacheEntity, then the route):
 * the typed word is saved and scored on the server against the item's word, and after the last
 * word the preview opens with the answers, plays each word's model audio and submits the answers
 * to the score screen.
 */
@RunWith(RobolectricTestRunner.class)
public class XSDictationActivityTest {

    /**
     * Owns the test server and application, copied into the fields below by setUp.
     */
    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        server = support.server;
        app = support.app;
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void aTypedWordIsScoredAndThePreviewOpens() {
        ActivityController<XSDictationActivity> controller = open();
        XSDictationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.answerEd)).setText(" Teacher");
        activity.findViewById(R.id.nextBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject answer = answers().getAsJsonObject("d421");
        assertEquals(" Teacher", answer.get("result").getAsString());
        assertEquals("100", answer.get("score").getAsString());
        // After the only word, the preview is started; started consumes the queue up to it.
        assertTrue(started(XSDictationPreviewActivity.class));
        PreviewCacheEntity preview = IntentUtils.getInstance(app).getEntity(PreviewCacheEntity.class);
        // The preview cache now counts as a complete answer set for category 20.
        assertTrue(HelpUtils.isAnswerComplete(preview.dataJson, preview.cacheJson, 20));
        controller.pause().stop().destroy();
    }

    @Test
    public void aWrongWordScoresNothingAndAnEmptyOneIsNotSaved() {
        ActivityController<XSDictationActivity> controller = open();
        XSDictationActivity activity = controller.get();
        // Next with an empty answer saves nothing.
        activity.findViewById(R.id.nextBt).performClick();
        assertEquals(0, answers().size());
        ((EditText) activity.findViewById(R.id.answerEd)).setText("teachr");
        activity.findViewById(R.id.nextBt).performClick();
        assertEquals("0", answers().getAsJsonObject("d421").get("score").getAsString());
        controller.pause().stop().destroy();
    }

    @Test
    public void thePreviewSubmitsTheAnswersToTheScoreScreen() {
        ActivityController<XSDictationActivity> dictation = open();
        ((EditText) dictation.get().findViewById(R.id.answerEd)).setText("teacher");
        dictation.get().findViewById(R.id.nextBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dictation screen is destroyed first; next then finds the preview's intent in the
        // queue.
        dictation.pause().stop().destroy();
        Intent preview = next(XSDictationPreviewActivity.class);
        ActivityController<XSDictationPreviewActivity> controller =
                Robolectric.buildActivity(XSDictationPreviewActivity.class, preview).setup();
        // the word's play button plays its downloaded model audio
        List<DataSource> played = new ArrayList<>();
        // Records each data source played and reports a 300 ms clip with no preparation delay; set
        // before the click so the play is captured.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        QuestionTestSupport.layout(controller.get());
        QuestionTestSupport.click(controller.get().findViewById(R.id.playRp));
        // Exactly one sound was played: the downloaded model audio of d421.
        assertEquals(Arrays.asList(DataSource.toDataSource(FileUtil.getAudioPath("audio/d421.wav"))), played);

        controller.get().findViewById(R.id.commitBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent score = next(ScoreMenuActivity.class);
        assertTrue(score != null);
        // 100, since the only word was typed correctly.
        assertEquals(100, score.getIntExtra("xs_parcelable_score", -1));
        // Submitting marks the category done.
        assertEquals(1, category().get("state").getAsInt());
        controller.pause().stop().destroy();
    }

    /**
     * Result 7003 with category 20, the parameters the task list uses for dictation.
     */
    private ActivityController<XSDictationActivity> open() {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", "7003");
        params.put("category", "20");
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String cache = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        // The cache must be stored before routing, since the dictation screen reads its content
        // from it.
        IntentUtils.getInstance(app).putString(JobCacheEntity.createEntity("Unit 3", "7003", 20, "智能听写", content, cache));
        CoreRouter.getInstance().jumpToTaskDetailDictation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XSDictationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XSDictationActivity.class, intent).setup();
    }

    /**
     * Takes intents until one is of the class; others are dropped, and null means none matched.
     */
    private Intent next(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Like next, but only reports whether a match was found; it consumes the same queue.
     */
    private boolean started(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty object when nothing has been saved yet, so size() is 0.
     */
    private JsonObject answers() {
        JsonObject category = category();
        return category.has("answers") ? category.getAsJsonObject("answers") : new JsonObject();
    }

    /**
     * The first category numbered 20 in any stored homework, or an empty object.
     */
    private JsonObject category() {
        for (com.google.gson.JsonElement h : server.store().list("homework")) {
            for (com.google.gson.JsonElement c : h.getAsJsonObject().getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject();
                if (category.get("category").getAsInt() == 20) {
                    return category;
                }
            }
        }
        return new JsonObject();
    }
}
