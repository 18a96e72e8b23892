/*
 * Checks the word-reading screen against the in-process server. openWords builds the
 * JobCacheEntity from the category's content and answer cache and follows the route. read drives
 * one recording with a scripted microphone tone and returns the score shown, and answers reads
 * what the server stored. The first test reads one word; the second reads all three, tapping next
 * after each, until the preview starts.
 */
package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import com.ixnevel.corelib.core.evaluation.ScriptedMic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import server.Server;

/**
 * Word reading as the task list hands it over: the category's content and answer cache from the
 * server in a JobCacheEntity, the screen opened by its route; recording a word gives a score that
 * is shown and stored on the server, and after the last word the preview opens with the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class XSWordActivityTest {

    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;
    /**
     * Installed as the AudioRecord source in setUp, so recordings read the tone passed to
     * mic.play.
     */
    private final ScriptedMic mic = new ScriptedMic();
    private String token;

    @Before
    public void setUp() throws Exception {
        support.setUp();
        server = support.server;
        app = support.app;
        token = BuildConfigs.getInstance().getAccessToken();
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        support.tearDown();
    }

    @Test
    public void recordingAWordShowsItsScoreAndSavesIt() throws Exception {
        ActivityController<XSWordActivity> controller = openWords();
        XSWordActivity activity = controller.get();
        TextView text = activity.findViewById(R.id.id_word_text_tv);
        TextView score = activity.findViewById(R.id.id_word_score_tv);
        // Before any recording, the first word shows at position 1 of 3 and next stays disabled.
        assertEquals("hello", text.getText().toString());
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.id_word_progress_tv)).getText().toString());
        assertTrue(!activity.findViewById(R.id.id_word_next_bt).isEnabled());

        // Speaks for 0.6 seconds; the returned score is parsed from the screen.
        int shown = read(activity, 0.6);

        assertEquals(shown + "分", score.getText().toString());
        // The score is saved under the word's content id w101 with the same value the screen
        // shows.
        JsonObject answer = answers().getAsJsonObject("w101");
        assertNotNull(answer);
        assertEquals(String.valueOf(shown), answer.get("score").getAsString());
        // A scored word enables next.
        assertTrue(activity.findViewById(R.id.id_word_next_bt).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void afterTheLastWordThePreviewOpensWithEveryAnswer() throws Exception {
        ActivityController<XSWordActivity> controller = openWords();
        XSWordActivity activity = controller.get();
        // Three words, each read and then left with next; the third next opens the preview instead
        // of another word.
        for (int i = 0; i < 3; i++) {
            read(activity, 0.5);
            activity.findViewById(R.id.id_word_next_bt).performClick();
        }

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(XSWordPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview data travels through IntentUtils, so it is read back from there.
        PreviewCacheEntity preview = IntentUtils.getInstance(app).getEntity(PreviewCacheEntity.class);
        assertEquals("7001", preview.resultId);
        // isAnswerComplete is checked with 1, the category number the words were opened with.
        assertTrue(HelpUtils.isAnswerComplete(preview.dataJson, preview.cacheJson, 1));
        assertEquals(3, answers().size());
        controller.pause().stop().destroy();
    }

    /** As the task list does: content + answer cache into a JobCacheEntity, then the route. */
    private ActivityController<XSWordActivity> openWords() {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", "7001");
        params.put("category", "1");
        // Each blockingFirst call waits for the task service's first response from the test
        // server.
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String cache = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        // Stores the unit title, result id, category 1 and title with the two JSON strings; the
        // route reads this entity, so putString runs before jumpToTaskDetailWords.
        JobCacheEntity entity = JobCacheEntity.createEntity("Unit 1", "7001", 1, "单词跟读", content, cache);
        IntentUtils.getInstance(app).putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailWords();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XSWordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XSWordActivity.class, intent).setup();
    }

    /** Taps record (again while the engine starts), speaks for the given seconds, taps stop; the score shown. */
    private int read(XSWordActivity activity, double seconds) throws Exception {
        TextView score = activity.findViewById(R.id.id_word_score_tv);
        TextView record = activity.findViewById(R.id.id_word_record_bt);
        String stop = activity.getString(R.string.ssound_txt_word_stop);
        // Taps record on each poll until its label turns into the stop text. A tap while the
        // engine is still starting may not switch it, and no tap is made once it has switched,
        // since that would stop the recording.
        QuestionTestSupport.waitFor(() -> {
            if (!stop.contentEquals(record.getText())) {
                record.performClick();
            }
            return stop.contentEquals(record.getText());
        });
        // The tone is queued only once recording runs, then the mic must deliver all of it before
        // stop is tapped.
        mic.play(ScriptedMic.tone(seconds));
        QuestionTestSupport.waitFor(mic::done);
        record.performClick();
        // Polls until the score text carries the suffix 分; for example, a text of 45分 is returned
        // as 45.
        QuestionTestSupport.waitFor(() -> score.getText().toString().endsWith("分"));
        return Integer.parseInt(score.getText().toString().replace("分", ""));
    }

    private JsonObject answers() {
        // Takes the first homework's first category as the word category.
        JsonObject homework = server.store().list("homework").get(0).getAsJsonObject();
        JsonObject words = homework.getAsJsonArray("categories").get(0).getAsJsonObject();
        // No answers member yet counts as empty.
        return words.has("answers") ? words.getAsJsonObject("answers") : new JsonObject();
    }
}
