/*
 * A single Robolectric test opens the phonetic symbol "iː" through the router with book and lesson
 * ids, builds the activity from the started intent and waits for the data host's response to fill
 * the screen. InProcessDownloads is bound in setUp so the video and word audio downloads run in
 * the test process. The test then taps practice and checks the book and lesson ids on the intent
 * it starts.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galnerex.caidou.InProcessDownloads;
import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The pronunciation skill of a phonetic symbol, opened as the practice tab's symbol grid opens it
 * (route …/activity_phone_skill with the phone and the lesson's ids): the symbol's data comes from
 * the data host; its video, sounds, phrases and sentences fill the screen, the video and the word
 * audio are fetched over https (the words follow then) and practice opens the lesson's task list.
 */
@RunWith(RobolectricTestRunner.class)
public class PronSkillActivityTest {

    private final QuestionTestSupport support = new QuestionTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        InProcessDownloads.bind(support.app);
    }

    @After
    public void tearDown() {
        InProcessDownloads.unbind();
        support.tearDown();
    }

    @Test
    public void theSymbolsDataFillsTheScreenAndPracticeOpensTheLesson() throws Exception {
        // The symbol is followed by three ids; "2101" comes back as the book id and "210111" as
        // the lesson id, while "21011" is not checked.
        CoreRouter.getInstance().jumpToPhoneSkill("iː", "21011", "2101", "210111");
        Intent intent = shadowOf(support.app).getNextStartedActivity();
        assertEquals(PronSkillActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PronSkillActivity> controller = Robolectric.buildActivity(PronSkillActivity.class, intent).setup();
        PronSkillActivity activity = controller.get();

        TextView phone = activity.findViewById(R.id.tvPhone);
        // The symbol's data arrives asynchronously, so the test waits until the phone text shows
        // in brackets.
        waitFor(() -> "[iː]".contentEquals(phone.getText()), Duration.ofMillis(100));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvPro)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvPhrase)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvSent)).getAdapter().getItemCount());
        String video = shadowOf((VideoView) activity.findViewById(R.id.video)).getVideoPath();
        // The video is played from a local path where the symbol's "iː" appears as "i:" in the
        // file name.
        assertTrue(video, video.endsWith("/task/recordDownload/i:.mp4"));
        RecyclerView words = activity.findViewById(R.id.rvWord);
        // The word list fills only after the downloads, so it is waited for separately; afterwards
        // both the video and the word audio must be non-empty files.
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 2, Duration.ofMillis(100));
        assertTrue(new File(video).length() > 0);
        // The word audio see.mp3 is saved in the same folder as the video.
        assertTrue(new File(video.replace("i:.mp4", "see.mp3")).length() > 0);

        View practice = activity.findViewById(R.id.btStart);
        assertEquals(View.VISIBLE, practice.getVisibility());
        // click advances the looper two seconds before the tap, and the started intent is read
        // right after.
        click(practice);
        Intent lesson = shadowOf(support.app).getNextStartedActivity();
        assertEquals("210111", lesson.getStringExtra("task_detail.lesson_id"));
        assertEquals("2101", lesson.getStringExtra("task_detail.book_id"));
        controller.pause().stop().destroy();
    }
}
