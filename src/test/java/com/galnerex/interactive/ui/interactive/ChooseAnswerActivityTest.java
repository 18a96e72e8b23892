/*
 * Robolectric tests for ChooseAnswerActivity, opened through QuestionTestSupport.open with the
 * "choice" task and the detail-close route. choose() lays the screen out and clicks an option
 * view. The submit button then saves the answer and moves on, until the last question hands a
 * DataTagEntity to the answer menu. Reading questions page through small questions, and a reopened
 * screen resumes from what was already saved on the server.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.click;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.find;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.question.QuestionChooseView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Choice questions as the task list opens them (route …_close with the JobCacheEntity): the chosen
 * options are saved on the server, handed to the answer menu and scored when it submits; reading
 * pages each small question and resumes from the answer cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAnswerActivityTest {

    private final QuestionTestSupport support = new QuestionTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void singleChoiceAnswersGoThroughTheMenuAndAreScored() {
        ActivityController<ChooseAnswerActivity> controller = open("7002", 180);
        ChooseAnswerActivity activity = controller.get();
        TextView button = activity.findViewById(R.id.id_interactive_choose_answer_btn_submit);
        // The first of two questions labels the button "next question".
        assertEquals(activity.getString(R.string.ssound_txt_interactive_next_question), button.getText().toString());

        // Option 0 is the right answer for c301.
        choose(activity, 0); // right
        click(button);
        // Moving to the next question has already saved c301 in the server's answer cache.
        assertTrue(support.answers("7002", 180).has("c301"));
        choose(activity, 0); // wrong: "a apple"
        // On the last question the label switches to "complete".
        assertEquals(activity.getString(R.string.ssound_txt_interactive_complete), button.getText().toString());
        click(button);

        // Completing leaves the menu's entity in IntentUtils: the category in tag, the result id
        // in tag1, and the questions as JSON in object.
        DataTagEntity menu = IntentUtils.getInstance(support.app).getEntity(DataTagEntity.class);
        assertEquals("180", menu.tag);
        assertEquals("7002", menu.tag1);
        // The serialised questions keep the chosen option id of the second question.
        assertTrue(menu.object.contains("c302_0"));
        Intent score = support.submitInMenu();
        assertEquals(ScoreMenuActivity.class.getName(), score.getComponent().getClassName());
        // After the menu submits, the category's state is 1 and its score 50, the mean of 100 and
        // 0.
        assertEquals(1, support.category("7002", 180).get("state").getAsInt());
        assertEquals("50", support.category("7002", 180).get("score").getAsString());
        controller.pause().stop().destroy();
    }

    @Test
    public void readingPagesEachSmallQuestionAndResumesFromTheCache() {
        ActivityController<ChooseAnswerActivity> first = open("7004", 183);
        TextView button = first.get().findViewById(R.id.id_interactive_choose_answer_btn_submit);
        // A reading passage labels the button "next small question".
        assertEquals(first.get().getString(R.string.ssound_txt_interactive_next_small_question), button.getText().toString());
        choose(first.get(), 1);
        click(button);
        // Option 1 is right for p531a, so its stored score is 100.
        assertEquals("100", support.answers("7004", 183).getAsJsonObject("p531a").get("score").getAsString());
        first.pause().stop().destroy();

        // opened again: the second small question, then back to the first from the menu's cell
        ActivityController<ChooseAnswerActivity> again = open("7004", 183);
        // Reopened, the screen starts at the second of two small questions, after the one answered
        // before.
        assertEquals("2/2", progress(again.get()));
        // Posts the event a menu cell sends, with data and data2 both 0.
        EventBusManager.MessageEvent cell = new EventBusManager.MessageEvent(70000100);
        cell.data = 0;
        cell.data2 = 0;
        EventBusManager.getInstance().post(cell);
        // Laid out again so the page switched to by the event has its option views in place.
        layout(again.get());
        assertEquals("1/2", progress(again.get()));
        // Option 1 shows as selected, restored from the saved answer.
        assertTrue(options(again.get()).getChildAt(1).findViewById(R.id.id_view_question_choose_item_tv).isSelected());
        again.pause().stop().destroy();
    }

    private ActivityController<ChooseAnswerActivity> open(String resultId, int category) {
        // support.open prepares the task and runs the given route call, returning the intent it
        // started.
        Intent intent = support.open(resultId, category, "choice", () -> CoreRouter.getInstance().jumpToTaskDetailClose());
        assertEquals(ChooseAnswerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChooseAnswerActivity> controller = Robolectric.buildActivity(ChooseAnswerActivity.class, intent).setup();
        // Laid out once at start so options and progress can be read straight away.
        layout(controller.get());
        return controller;
    }

    private static ViewGroup options(ChooseAnswerActivity activity) {
        QuestionChooseView question = find(activity.findViewById(R.id.id_interactive_choose_answer_rv_content), QuestionChooseView.class);
        return question.findViewById(R.id.id_view_question_answer_ll);
    }

    private static void choose(ChooseAnswerActivity activity, int option) {
        layout(activity);
        // Layout runs before each click so the current question's option views exist.
        options(activity).getChildAt(option).performClick();
    }

    private static String progress(ChooseAnswerActivity activity) {
        // The progress text is the first TextView found inside the progress view, e.g. "1/2".
        TextView text = find(activity.findViewById(R.id.id_interactive_choose_answer_process_xpv), TextView.class);
        return text.getText().toString();
    }
}
