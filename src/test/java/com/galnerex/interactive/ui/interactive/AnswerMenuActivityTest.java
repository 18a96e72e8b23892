/*
 * Robolectric tests for AnswerMenuActivity, driven the same way the choice screen drives it. The
 * questions of a category are fetched from the test server and edited to mark chosen options. They
 * are then serialised into a DataTagEntity held by IntentUtils before the router starts the menu.
 * The tests check the question cells, when the submit button is enabled, the confirmation dialog,
 * the scores written to the server store, and the extras of the score screen that opens. Server
 * and application come from QuestionTestSupport, whose setUp and tearDown bracket each test.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.IntentUtils;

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
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/**
 * The answer menu as the choice screen hands it over (the questions with the chosen options as
 * JSON in a DataTagEntity, the menu opened by its route): one cell per question, submit once any
 * is answered; with an unanswered question a dialog asks first, then the answers are stored,
 * scored and the homework's only exercise submitted, and the score screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerMenuActivityTest {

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
    public void submittingWithAnUnansweredQuestionAsksThenScores() {
        // Category 180 of homework 7002, fetched as the choice screen would see it.
        List<XSFinishSentenceEntity> questions = questions("7002", "180");
        // the first question answered with its right option, the second left open
        XSFinishSentenceEntity.ChildrenBean.AnswerBean right = questions.get(0).getAnswer().get(0);
        // The option is both flagged finished and set as the question's customAnswer, so the menu
        // counts this question as answered.
        right.setFinish(true);
        questions.get(0).customAnswer = right;
        DataTagEntity entity = DataTagEntity.instance(new Gson().toJson(questions));
        // tag carries the category and tag1 the result id; the menu reads both back from the
        // stored entity.
        entity.tag = "180";
        entity.tag1 = "7002";
        entity.tag2 = "602";
        // The entity has to be stored before the route is opened, because the menu reads it from
        // IntentUtils when it starts.
        IntentUtils.getInstance(app).putString(entity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerMenuActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AnswerMenuActivity> controller = Robolectric.buildActivity(AnswerMenuActivity.class, intent).setup();
        AnswerMenuActivity menu = controller.get();
        // Lets pending server calls and main-looper work settle before the views are inspected.
        idle();

        RecyclerView list = menu.findViewById(R.id.id_interactive_answer_menu_recycler_view);
        // An exact 1080 x 1920 measure and layout makes the list create its first child, which
        // holds the flow of cells.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ViewGroup cells = list.getChildAt(0).findViewById(R.id.id_interactive_answer_menu_flow_layout);
        // One cell per question, numbered from "1".
        assertEquals(2, cells.getChildCount());
        assertEquals("1", ((TextView) cells.getChildAt(0).findViewById(R.id.id_tv_interactive_answer_menu_flow_item)).getText().toString());
        View submit = menu.findViewById(R.id.id_interactive_answer_menu_btn_submit);
        assertTrue(submit.isEnabled());

        submit.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Nothing is started while the dialog is showing; only its OK button continues the
        // submission.
        assertNull(shadowOf(app).getNextStartedActivity());
        ask.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        idle();

        // Reads the stored homework at index 1, the record whose result id the score screen
        // reports as 7002, and its first category.
        JsonObject category = server.store().list("homework").get(1).getAsJsonObject()
                .getAsJsonArray("categories").get(0).getAsJsonObject();
        // The answered question scores 100 and the unanswered one 0.
        assertEquals("100", category.getAsJsonObject("answers").getAsJsonObject("c301").get("score").getAsString());
        assertEquals("0", category.getAsJsonObject("answers").getAsJsonObject("c302").get("score").getAsString());
        Intent score = shadowOf(app).getNextStartedActivity();
        assertNotNull(score);
        assertEquals(ScoreMenuActivity.class.getName(), score.getComponent().getClassName());
        // 50 is the mean of the two question scores: (100 + 0) / 2.
        assertEquals(50, score.getIntExtra("xs_parcelable_score", -1));
        assertTrue(score.getBooleanExtra("complete_all", false));
        assertEquals("7002", score.getStringExtra("complete_all_result_id"));
        // Submitting the homework's only exercise marks the whole homework completed.
        assertEquals(1, server.store().list("homework").get(1).getAsJsonObject().get("completed").getAsInt());
        controller.pause().stop().destroy();
    }

    /** With no question answered the submit button stays off. */
    @Test
    public void nothingAnsweredLeavesSubmitOff() {
        // No question carries a chosen option here.
        ActivityController<AnswerMenuActivity> controller = openMenu(questions("7002", "180"), "180", "7002");
        View submit = controller.get().findViewById(R.id.id_interactive_answer_menu_btn_submit);
        assertFalse(submit.isEnabled());
        submit.performClick();
        // The disabled button shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }

    /** A passage without small questions before another does not keep the later one's answers back. */
    @Test
    public void answersAfterAPassageWithoutSmallQuestionsAreSent() {
        // Prepends passage p520, which has no small questions, to category 182's stored content.
        // The next fetch then returns it ahead of the original passage.
        JsonObject cloze = support.category("7004", 182);
        JsonArray content = new JsonArray();
        content.add(JsonParser.parseString("{\"id\": \"p520\", \"qname\": \"Read about Tom's school.\", \"category\": \"182\"}"));
        content.addAll(cloze.getAsJsonArray("content"));
        cloze.add("content", content);
        List<XSFinishSentenceEntity> passages = questions("7004", "182");
        // Every blank of the second passage, the original one, gets its first option as the chosen
        // answer.
        for (XSFinishSentenceEntity.ChildrenBean blank : passages.get(1).getChildren()) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean right = blank.getAnswer().get(0);
            right.setFinish(true);
            blank.setCustomAnswer(right);
        }
        ActivityController<AnswerMenuActivity> controller = openMenu(passages, "182", "7004");

        // The button is clicked without any check of a dialog, and idling lets the submission run.
        controller.get().findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        idle();

        JsonObject answers = support.answers("7004", 182);
        // Only the two blanks of the answered passage are stored; nothing is sent for p520.
        assertEquals("[p521a, p521b]", answers.keySet().toString());
        assertEquals("100", answers.getAsJsonObject("p521b").get("score").getAsString());
        assertEquals(ScoreMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** Opens the answer menu of a category's questions as the choice screen hands them over. */
    private ActivityController<AnswerMenuActivity> openMenu(List<XSFinishSentenceEntity> questions, String category, String resultId) {
        DataTagEntity entity = DataTagEntity.instance(new Gson().toJson(questions));
        entity.tag = category;
        entity.tag1 = resultId;
        IntentUtils.getInstance(app).putString(entity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
        // setup() runs the activity through create, start and resume with the intent the router
        // produced.
        return Robolectric.buildActivity(AnswerMenuActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The questions of a category as the server gives them to the choice screen. */
    private static List<XSFinishSentenceEntity> questions(String resultId, String category) {
        Map<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        params.put("category", category);
        // The server's response goes through formatCacheJson, and its content array is then parsed
        // into the question list.
        String content = HelpUtils.formatCacheJson(Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String items = JsonParser.parseString(content).getAsJsonObject().get("content").toString();
        return new Gson().fromJson(items, new TypeToken<List<XSFinishSentenceEntity>>() { }.getType());
    }
}
