/*
 * Robolectric tests for the sentence-completion exercise of result 7004, driven through
 * QuestionTestSupport. Each test opens a category by its completion route and types into blanks
 * found inside the XSSummaryTestView. It then taps the submit button and checks what the server
 * store holds and what was handed to the answer menu. The second test opens category 181 twice, so
 * its second half depends on the answer saved by its first half.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.click;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.find;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.summary.XSSummaryTestView;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Typed answers as the task list opens them (route …_completion with the JobCacheEntity): the
 * words typed into a sentence's blanks are saved, handed to the answer menu and scored against the
 * right words when it submits; a sentence whose blanks are all saved is skipped when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteSentenceActivityTest {

    /**
     * Shared fixture holding the in-process server and the application; setUp fills it and
     * tearDown stops the server.
     */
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
    public void typedWordsGoThroughTheMenuAndAreScored() {
        // For category 184 the button already reads the complete label, so the tap below submits
        // instead of moving to another sentence.
        ActivityController<CompleteSentenceActivity> controller = open("7004", 184);
        CompleteSentenceActivity activity = controller.get();
        TextView button = activity.findViewById(R.id.id_interactive_btn_submit);
        assertEquals(activity.getString(R.string.ssound_txt_interactive_complete), button.getText().toString());

        // The padded " Is " must still give p541a a score of 100, so this checks that the spaces
        // around the typed word do not cost the mark.
        blank(activity, 0).setText(" Is ");
        blank(activity, 1).setText("reads");
        click(button);

        // The per-question score is read from the store right after the tap, before the menu
        // submits; the category score of 50 is checked only after submitInMenu.
        assertEquals("100", support.answers("7004", 184).getAsJsonObject("p541a").get("score").getAsString());
        // The answer menu's DataTagEntity is read back from IntentUtils storage: its tag is the
        // category number as text and its object holds the typed words.
        DataTagEntity menu = IntentUtils.getInstance(support.app).getEntity(DataTagEntity.class);
        assertEquals("184", menu.tag);
        assertTrue(menu.object.contains("reads"));
        // submitInMenu asserts the next started activity is AnswerMenuActivity, builds it, taps
        // finish and returns whatever finish started.
        Intent score = support.submitInMenu();
        assertEquals(ScoreMenuActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("50", support.category("7004", 184).get("score").getAsString());
        // The lifecycle is ended before tearDown stops the server.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSentenceSavedBeforeIsSkipped() {
        ActivityController<CompleteSentenceActivity> first = open("7004", 181);
        TextView button = first.get().findViewById(R.id.id_interactive_btn_submit);
        // Category 181 shows "next question" first, so it has more than one sentence.
        assertEquals(first.get().getString(R.string.ssound_txt_interactive_next_question), button.getText().toString());
        blank(first.get(), 0).setText("am");
        click(button);
        first.pause().stop().destroy();

        // Reopening fetches the answer cache again, now including the saved first sentence, so
        // progress jumps to 2/2 and the button reads complete.
        ActivityController<CompleteSentenceActivity> again = open("7004", 181);
        TextView progress = find(again.get().findViewById(R.id.id_interactive_process_xpv), TextView.class);
        assertEquals("2/2", progress.getText().toString());
        assertEquals(again.get().getString(R.string.ssound_txt_interactive_complete),
                ((TextView) again.get().findViewById(R.id.id_interactive_btn_submit)).getText().toString());
        again.pause().stop().destroy();
    }

    private ActivityController<CompleteSentenceActivity> open(String resultId, int category) {
        Intent intent = support.open(resultId, category, "complete", () -> CoreRouter.getInstance().jumpToTaskDetailCompletion());
        assertEquals(CompleteSentenceActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CompleteSentenceActivity> controller = Robolectric.buildActivity(CompleteSentenceActivity.class, intent).setup();
        // Laying out makes the content list bind its rows, so blank() can find the sentence view.
        layout(controller.get());
        return controller;
    }

    /** The n-th blank of the sentence shown. */
    private static EditText blank(CompleteSentenceActivity activity, int n) {
        // The layout is repeated on each call so that the rows are bound before they are searched.
        layout(activity);
        XSSummaryTestView sentence = find(activity.findViewById(R.id.id_interactive_rv_content), XSSummaryTestView.class);
        assertNotNull(sentence);
        // Blank n sits at child index n + 1 of the summary view, so blank 0 is its second child;
        // the EditText is the id_et_input view inside that child.
        View edit = sentence.getChildAt(n + 1);
        assertNotNull("blank " + n, edit);
        return edit.findViewById(R.id.id_et_input);
    }
}
