/*
 * Checks how the server scores hand-ins and saves by calling the app's network manager directly,
 * with no screen. setUp publishes paper mp1 and starts its task with the current access token, and
 * keeps the task id that submit and result use. submit sends completed "1" for a hand-in or "0"
 * for a save. result reads back the stored result for that task.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import static org.junit.Assert.assertEquals;

import com.galnerex.mrouter.core.BuildConfigs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnevel.mockexam.MockExamTestSupport;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * Answering a paper: publish and start mp1 as the answer home does, then hand in or save the
 * answers through the app's submit call (POST /examination/task).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperAnswerTest {

    private Server server;
    private String token;
    private String taskId;

    @Before
    public void setUp() throws Exception {
        server = MockExamTestSupport.start();
        token = BuildConfigs.getInstance().getAccessToken();
        Map<String, String> publish = new HashMap<>();
        publish.put("pager_id", "mp1");
        publish.put("aname", "mock");
        // The publish reply must arrive during subscribe, because taskId is read on the next
        // lines; if it arrived later, start would be built with a null task id.
        MoldTestRSManager.getInstance().formPublishPager(token, publish)
                .subscribe(e -> taskId = e.data.taskId);
        Map<String, String> start = new HashMap<>();
        start.put("access-token", token);
        start.put("task_id", taskId);
        MoldTestRSManager.getInstance().startTestPager(start).subscribe(e -> { });
    }

    @After
    public void tearDown() {
        MockExamTestSupport.stop(server);
    }

    private String submit(String completed, Map<String, String> answers) {
        // The one-slot array lets the lambda hand back the reply's data, the result id. It stays
        // null if nothing is emitted before the return.
        String[] got = new String[1];
        // "600" and the empty strings are the same for every submit; only completed and the
        // answers change.
        MoldTestRSManager.getInstance().startTestTask(token, taskId, "600", completed, "", "", "", "", answers)
                .subscribe(e -> got[0] = e.data);
        return got[0];
    }

    /**
     * Finds the stored result by task id and returns null when there is none.
     */
    private JsonObject result() {
        for (JsonElement e : server.store().list("mock_exam_results")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void handInScoresChoicesAgainstKeysAndTakesSpokenScore() {
        Map<String, String> answers = new HashMap<>();
        // A lowercase "b" still has to match key B.
        answers.put("mq101", "b");   // key B
        answers.put("mq102", "C");   // key A
        answers.put("mq103", "80");  // spoken score of 8 points
        String resultId = submit("1", answers);

        JsonObject result = result();
        assertEquals(result.get("id").getAsString(), resultId);
        assertEquals(1, result.get("score_status").getAsInt());
        // Only mq101 is right, giving a choice part of 5.0. The spoken part is 80/100 of 8 points,
        // which is 6.4.
        assertEquals(5.0, result.getAsJsonArray("part_scores").get(0).getAsDouble(), 0.01);
        assertEquals(6.4, result.getAsJsonArray("part_scores").get(1).getAsDouble(), 0.01);
    }

    @Test
    public void savingKeepsAnswersUnscoredAndHandInUsesThem() {
        Map<String, String> first = new HashMap<>();
        first.put("mq101", "B");
        // A save leaves the result unscored but records the last answered question.
        submit("0", first);
        assertEquals(0, result().get("score_status").getAsInt());
        assertEquals("mq101", result().get("last_question").getAsString());

        // This hand-in sends no answers, yet it still scores the saved B for mq101. With no spoken
        // answer, that part is 0.
        submit("1", new HashMap<>());
        assertEquals(5.0, result().getAsJsonArray("part_scores").get(0).getAsDouble(), 0.01);
        assertEquals(0.0, result().getAsJsonArray("part_scores").get(1).getAsDouble(), 0.01);
    }
}
