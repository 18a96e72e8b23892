/*
 * Robolectric tests of the open-question exercise for result 7004, category 200. setUp grants
 * camera and storage permissions and feeds ShadowAudioRecord from a ScriptedMic, so recording
 * reads scripted samples. The first test answers two stems: typed text plus a recording on the
 * first, then a gallery photo passed through the crop screen on the second. After each stem it
 * checks what the server store holds under that stem's id, then submits through the answer menu.
 * The second test saves a text answer through the API before opening and checks the screen resumes
 * with it.
 */
package com.galnerex.interactive.ui.interactive;

import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.click;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.find;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.layout;
import static com.galnerex.interactive.ui.interactive.QuestionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.galnerex.mrouter.CoreRouter;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.evaluation.ScriptedMic;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.ui.CutActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/**
 * Open questions as the task list opens them (route …_open_question with the JobCacheEntity): a
 * recording and a photo are uploaded as they are made, each stem's answer (text, files) is saved,
 * and the answer menu submits the category; reopened, it resumes after the answered stems.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenQuestionActivityTest {

    private final QuestionTestSupport support = new QuestionTestSupport();
    /**
     * Samples played into the mic become what AudioRecord reads; waitFor(mic::done) waits for the
     * mic to report done.
     */
    private final ScriptedMic mic = new ScriptedMic();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        shadowOf(support.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The source is set before any recording starts and cleared in tearDown so later tests do
        // not read this mic.
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        support.tearDown();
    }

    @Test
    public void spokenWrittenAndPhotoAnswersAreUploadedSavedAndSubmitted() throws Exception {
        ActivityController<OpenQuestionActivity> controller = open();
        OpenQuestionActivity activity = controller.get();
        View next = activity.findViewById(R.id.nextTv);
        // The next button stays hidden until the stem has an answer.
        assertEquals(View.GONE, next.getVisibility());

        // page 1: write and speak
        find(activity.findViewById(R.id.recyclerView), EditText.class).setText("My school is big.");
        View record = activity.findViewById(R.id.recyclerView).findViewById(R.id.recordRp);
        // The first tap starts recording, 16000 silent samples are played, and the second tap
        // stops it; the store is read right after the stop, so the upload and save have happened
        // by then.
        record.performClick();
        mic.play(new short[16000]);
        waitFor(mic::done);
        record.performClick();
        JsonObject spoken = support.answers("7004", 200).getAsJsonObject("o501");
        assertEquals("My school is big.", spoken.get("result").getAsString());
        JsonObject audio = spoken.getAsJsonArray("quality").get(0).getAsJsonObject();
        // Type "2" marks the recording; the photo on the next stem is saved with type "1".
        assertEquals("2", audio.get("type").getAsString());
        // The recording is uploaded under the server's answer-resource path for result 7004 and
        // stem o501.
        assertTrue(audio.get("url").getAsString().startsWith(support.server.url() + "answer-resource/7004/o501-"));
        layout(activity);
        // Once the stem is answered, next becomes visible after a fresh layout.
        assertEquals(View.VISIBLE, next.getVisibility());
        click(next);

        // page 2: a photo from the gallery, cropped
        View addPhoto = addPhotoButton(activity);
        assertEquals(View.VISIBLE, addPhoto.getVisibility());
        pickPhoto(activity, addPhoto);
        JsonObject photo = support.answers("7004", 200).getAsJsonObject("o502").getAsJsonArray("quality").get(0).getAsJsonObject();
        assertEquals("1", photo.get("type").getAsString());
        layout(activity);
        click(next);

        // The last next opens the answer menu; after its finish button, the started intent's path
        // is /score with the result id as a query parameter.
        Intent detail = support.submitInMenu();
        assertEquals("/score", detail.getData().getPath());
        assertEquals("7004", detail.getData().getQueryParameter("resultId"));
        // State 1 marks the category as submitted on the server.
        assertEquals(1, support.category("7004", 200).get("state").getAsInt());
        controller.pause().stop().destroy();
    }

    @Test
    public void reopenedItResumesAfterTheAnsweredStemWithItsAnswers() {
        // Stem o501 gets the text "Hello" and an empty file list, saved with a blocking call so
        // the answer cache holds it before the screen opens.
        Map<String, Object> answer = JobDetailSaveHelper.getParamsMap("7004", "200");
        JobDetailSaveHelper.addOpenQuestionAnswerParams(answer, "o501", "[]", "Hello");
        Api.instance().getTaskService().submitWorkByXTBC(answer, JobDetailSaveHelper.getParamsMap("7004", "200")).blockingFirst();

        ActivityController<OpenQuestionActivity> controller = open();
        // The add-photo button being visible shows the screen resumed past o501, on the photo
        // stem.
        assertEquals(View.VISIBLE, addPhotoButton(controller.get()).getVisibility());
        boolean written = false;
        // Page 0 of the presenter's static totals must hold a TextEntity whose input is the saved
        // text.
        for (Object row : XSOpenQuestionPresenter.totals.get(0)) {
            written |= row instanceof TextEntity && "Hello".equals(((TextEntity) row).inputStr);
        }
        assertTrue(written);
        controller.pause().stop().destroy();
    }

    private ActivityController<OpenQuestionActivity> open() {
        // open fetches content and answer cache, stores the JobCacheEntity and runs the
        // open-question route, returning the intent it started.
        Intent intent = support.open("7004", 200, "open", () -> CoreRouter.getInstance().jumpToTaskDetailOpen());
        assertEquals(OpenQuestionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OpenQuestionActivity> controller = Robolectric.buildActivity(OpenQuestionActivity.class, intent).setup();
        layout(controller.get());
        return controller;
    }

    /** The screen's own add-photo button (a photo row has one of the same id). */
    private static View addPhotoButton(OpenQuestionActivity activity) {
        // Only the direct children of the list's parent are checked, so a view of the same id
        // inside a list row never matches.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.recyclerView).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.changePicTv) {
                return screen.getChildAt(i);
            }
        }
        throw new AssertionError("no add-photo button");
    }

    /**
     * The add-photo button's choice dialog, the gallery's picture, then the crop screen's result
     * (its cropped file, as it leaves it).
     */
    private void pickPhoto(OpenQuestionActivity activity, View addPhoto) throws Exception {
        // The gallery picture is served from this content URI through the shadow resolver,
        // returning the PNG bytes each time it is opened.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] png = png();
        shadowOf(support.app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        click(addPhoto);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Returning the picked URI makes the activity start the crop screen, which is checked
        // next.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CutActivity.class.getName(), crop.intent.getComponent().getClassName());
        // CutActivity never runs here, so its output file is written by hand where it would leave
        // the cropped picture.
        File cropped = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
        cropped.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cropped)) {
            out.write(png);
        }
        // The static bitmap is set only while the crop result is delivered with code 10, then
        // cleared so it does not carry into other tests.
        CutActivity.mLastBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, 10, null);
        CutActivity.mLastBitmap = null;
    }

    private static byte[] png() {
        // A 40 by 30 bitmap compressed to PNG gives small but valid image bytes for both the
        // gallery and the cropped file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
