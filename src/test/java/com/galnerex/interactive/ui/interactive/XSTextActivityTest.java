/*
 * Drives the text-reading screen end to end against the in-process server. openText fetches the
 * category's content and answer cache through the app's own task service, wraps them in a
 * JobCacheEntity and follows the route. readText then records every row with a scripted microphone
 * tone until a score shows. Each test reads a text, takes the preview intent with next, and builds
 * the preview from it. category and answers read the server's stored JSON, which some tests edit
 * in place before opening the text to change paragraphs or rounds. The shown array is written by
 * readText and read by the first test.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.Server;

/**
 * Text reading as the task list hands it over (content + cache in a JobCacheEntity, then the
 * route): each sentence is read and scored in turn, the text is saved and its preview opens; the
 * preview plays a sentence's model audio and submits the category to the score screen, or goes on with the next text, or after the
 * last text of an earlier round with the next round.
 */
@RunWith(RobolectricTestRunner.class)
public class XSTextActivityTest {

    /**
     * Supplies the server, the application and their teardown; setUp runs support.setUp before the
     * two fields below are copied from it.
     */
    private final QuestionTestSupport support = new QuestionTestSupport();
    private Server server;
    private Application app;
    /**
     * Installed as the AudioRecord source in setUp, so recordings read the tones queued by
     * mic.play.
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
        // The scripted source is cleared so the next test starts without it.
        ShadowAudioRecord.clearSource();
        support.tearDown();
    }

    @Test
    public void readingEverySentenceSavesTheTextAndOpensItsPreview() throws Exception {
        ActivityController<XSTextActivity> controller = readText();

        JsonObject answers = answers();
        // One stored answer per sentence: both rows were read, so there are two entries.
        assertEquals(2, answers.size());
        // The second row's score text, suffix included, equals the server's stored t402 score with
        // 分 appended, so the screen shows what was saved.
        assertEquals(shown[1], answers.getAsJsonObject("t402").get("score").getAsString() + "分");
        Intent preview = next(XSTextPreviewActivity.class);
        assertNotNull(preview);
        // The activity hands the preview its data through IntentUtils, so the entity is read back
        // from there rather than from the intent.
        PreviewCacheEntity entity = IntentUtils.getInstance(app).getEntity(PreviewCacheEntity.class);
        assertTrue(HelpUtils.isCompleteCacheForText(entity.dataJson, entity.cacheJson));
        // With a single paragraph the text just read is both complete and the last one, which is
        // why the preview offers submit in the next test.
        assertTrue(HelpUtils.isLastText(entity.dataJson, entity.cacheJson));
        controller.pause().stop().destroy();
    }

    @Test
    public void thePreviewSubmitsTheTextToTheScoreScreen() throws Exception {
        readText().pause().stop().destroy();
        // The finished reading activity is torn down first; the preview is built from the intent
        // it queued.
        ActivityController<XSTextPreviewActivity> controller =
                Robolectric.buildActivity(XSTextPreviewActivity.class, next(XSTextPreviewActivity.class)).setup();
        // a tapped sentence shows its buttons; 原音 plays the sentence's downloaded model audio
        List<DataSource> played = new ArrayList<>();
        // Records each data source the player is asked to prepare and reports a 300 ms duration
        // with no preparation delay, so playback can end without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        QuestionTestSupport.layout(controller.get());
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        QuestionTestSupport.click(row(list, 0).findViewById(R.id.parentLl));
        QuestionTestSupport.click(row(list, 0).findViewById(R.id.playRp));
        // Exactly one prepare call, for the local file FileUtil resolves for the first sentence's
        // audio.
        assertEquals(Arrays.asList(DataSource.toDataSource(FileUtil.getAudioPath("audio/t401.wav"))), played);
        TextView commit = controller.get().findViewById(R.id.commitBt);
        assertEquals(app.getString(R.string.ssound_txt_submit), commit.getText().toString());

        commit.performClick();
        // Runs the main-looper work queued by the click before the started activities are checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent score = next(ScoreMenuActivity.class);
        assertNotNull(score);
        // After submitting, the stored category's state is 1 and its score matches the int extra
        // given to the score screen; a missing extra would read as -1 and fail the comparison.
        JsonObject text = category(3);
        assertEquals(1, text.get("state").getAsInt());
        assertEquals(text.get("score").getAsString(), String.valueOf(score.getIntExtra("xs_parcelable_score", -1)));
        controller.pause().stop().destroy();
    }

    @Test
    public void aTextBeforeTheLastIsSavedAndTheNextTextFollows() throws Exception {
        // the second sentence makes a second text
        category(3).getAsJsonArray("content").get(1).getAsJsonObject().addProperty("paragraph", 2);
        // Only one row is read: with the second sentence moved to paragraph 2, the first text has
        // a single sentence, and readText asserts that the row count equals its argument.
        readText(1).pause().stop().destroy();
        ActivityController<XSTextPreviewActivity> controller =
                Robolectric.buildActivity(XSTextPreviewActivity.class, next(XSTextPreviewActivity.class)).setup();
        TextView commit = controller.get().findViewById(R.id.commitBt);
        // Because this text is not the last, the commit button offers the next paragraph instead
        // of submit.
        assertEquals(app.getString(R.string.ssound_txt_text_next_paragraph), commit.getText().toString());

        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Going on to the next text leaves the category at state 0, with only the first sentence's
        // answer stored.
        assertEquals(0, category(3).get("state").getAsInt());
        assertEquals(1, answers().size());
        Intent text = next(XSTextActivity.class);
        assertNotNull(text);
        ActivityController<XSTextActivity> second = Robolectric.buildActivity(XSTextActivity.class, text).setup();
        RecyclerView list = second.get().findViewById(R.id.recyclerView);
        // The second text holds just the sentence moved to paragraph 2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("It is big and nice.", ((TextView) row(list, 0).findViewById(R.id.textTv)).getText().toString());
        second.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void afterTheLastTextOfAnEarlierRoundTheNextRoundStartsAfresh() throws Exception {
        // Two rounds are required, so finishing the only text ends round 1 of 2, which the label
        // below shows with the arguments 1 and 2.
        category(3).addProperty("total_count", 2);
        readText().pause().stop().destroy();
        ActivityController<XSTextPreviewActivity> controller =
                Robolectric.buildActivity(XSTextPreviewActivity.class, next(XSTextPreviewActivity.class)).setup();
        TextView commit = controller.get().findViewById(R.id.commitBt);
        assertEquals(app.getString(R.string.ssound_txt_text_next_round, 1, 2), commit.getText().toString());

        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Starting the next round does not submit: state stays 0.
        assertEquals(0, category(3).get("state").getAsInt());
        assertNotNull(next(XSTextActivity.class));
        // the task list resumes it as the second round: the first round's answers do not count
        ActivityController<XSTextActivity> again = openText();
        RecyclerView list = again.get().findViewById(R.id.recyclerView);
        // Neither row shows its result area, so earlier answers are not carried into the new
        // round.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, row(list, i).findViewById(R.id.bottomLl).getVisibility());
        }
        // The tip dialog appears because openText sets isShowTips; its text names the round.
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_txt_desc);
        assertTrue(tip.getText().toString().endsWith("第2遍作答"));
        again.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** The scores shown for the sentences by the last readText. */
    private final String[] shown = new String[2];

    /**
     * Reads both sentences of the unedited text.
     */
    private ActivityController<XSTextActivity> readText() throws Exception {
        return readText(2);
    }

    /** Opens the text as the task list does (a new round once every sentence has an answer). */
    private ActivityController<XSTextActivity> openText() {
        // The parameters the task list sends for this result id and the text category.
        Map<String, String> params = new HashMap<>();
        params.put("result_id", "7003");
        params.put("category", "3");
        // blockingFirst waits for each service call's first response from the test server;
        // formatCacheJson turns each response into the string kept in the entity.
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String cache = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        JobCacheEntity entity = JobCacheEntity.createEntityForText("7003", 3, "课文跟读", content, cache);
        entity.totalTime = HelpUtils.getAnswerTotalTimes(content);
        // Round counter: the cache's current round, plus one when every sentence already has an
        // answer, so a fully answered text opens as the next round. For example, a complete cache
        // reporting 1 gives 2, while an incomplete one stays at 1.
        entity.currentTime = HelpUtils.getAnswerCurrentTime(cache) + (HelpUtils.isCompleteCacheForText(content, cache) ? 1 : 0);
        entity.isShowTips = true;
        IntentUtils.getInstance(app).putString(entity);
        // The route reads the entity stored just above, so putString must come first; the started
        // intent is then taken from the shadow application.
        CoreRouter.getInstance().jumpToTaskDetailText();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XSTextActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XSTextActivity.class, intent).setup();
    }

    /** Opens the text as the task list does, starts it and reads its sentences. */
    private ActivityController<XSTextActivity> readText(int sentences) throws Exception {
        ActivityController<XSTextActivity> controller = openText();
        XSTextActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out at a fixed screen size makes the RecyclerView bind its rows,
        // which row() needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Guards the paragraph edits made by a test: the row count must match the number of
        // sentences to read.
        assertEquals(sentences, list.getAdapter().getItemCount());

        // Starts the reading; the loop idles the main looper before looking for each row's record
        // button.
        activity.findViewById(R.id.buttonTv).performClick();
        for (int i = 0; i < sentences; i++) {
            int at = i;
            shadowOf(Looper.getMainLooper()).idle();
            View record = row(list, at).findViewById(R.id.recordRp);
            assertEquals(View.VISIBLE, record.getVisibility());
            // The tone is queued before tapping record so the recorder reads it once it starts;
            // the second tap stops recording only after mic.done reports the tone consumed.
            mic.play(ScriptedMic.tone(1.2));
            record.performClick();
            QuestionTestSupport.waitFor(mic::done);
            record.performClick();
            // Polls until the row's score is visible and carries the suffix 分; each poll stores
            // the text, so shown keeps the final one.
            QuestionTestSupport.waitFor(() -> {
                TextView score = row(list, at).findViewById(R.id.scoreTv);
                shown[at] = score.getText().toString();
                return score.getVisibility() == View.VISIBLE && shown[at].endsWith("分");
            });
        }
        // After the last sentence the activity starts the preview by itself; waiting here lets
        // callers take that intent with next.
        QuestionTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return controller;
    }

    private Intent next(Class<?> type) {
        Intent next;
        // Drains the started-activity queue in order, dropping intents of other classes, and
        // returns the first match or null once the queue is empty; an intent passed over is gone
        // for later calls.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Searches every stored homework for the category with this number and returns that stored
     * object; when none matches, the empty object makes reads such as get("state") yield null.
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

    private JsonObject answers() {
        JsonObject text = category(3);
        // A category with no answers yet has no answers member, which counts as empty.
        return text.has("answers") ? text.getAsJsonObject("answers") : new JsonObject();
    }
}
