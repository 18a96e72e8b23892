/*
 * Runs the composition flows under Robolectric with native graphics, so bitmaps are really drawn
 * and encoded. The stub server's composition store section is read and written directly to set up
 * and check state. Most tests chain screens: a click starts an activity in the background,
 * waitForStarted polls for that intent, and MyTestSupport.open builds the activity from it so the
 * next step can act on it. useCorrections fills the day's usage to reach the limit, and openEditor
 * builds the editor from text alone. The last test calls CompositionHandler.correct directly to
 * check how its JSON turns into chips and how stored accept or refuse choices are merged.
 */
package com.galnerex.composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.my.MyTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.CompositionHandler;
import server.Server;

/**
 * Composition: the tab's take-photo check, picture → OCR → editor, correction → preview → saved
 * record, the all-correct branch, a composition homework submitted and its score detail, and the
 * rules the chips rest on; against the backend replacement (OCR by tesseract).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositionTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.start();
    }

    @After
    public void tearDown() {
        MyTestSupport.stop(server);
    }

    /**
     * Start intents for other classes, such as the album pick, are dropped until one for the
     * wanted class appears. It polls up to 1000 times with 10 ms sleeps, idling the main looper so
     * callbacks from background requests arrive. It throws instead of returning null, so a missing
     * screen fails with its name.
     */
    private static Intent waitForStarted(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            Intent intent = MyTestSupport.nextStarted();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /**
     * This replaces the section's uses array with count entries for user 1001, each dated today,
     * so the server sees that many corrections already made today. A count of zero clears them.
     */
    private static void useCorrections(Server server, int count) {
        JsonObject section = server.store().section("composition");
        JsonArray uses = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject use = new JsonObject();
            use.addProperty("user_id", 1001);
            use.addProperty("date", LocalDate.now().toString());
            uses.add(use);
        }
        section.add("uses", uses);
    }

    @Test
    public void compositionTabOpensCameraUntilTheDailyLimit() throws Exception {
        // The camera permission is granted first so the take-photo click is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity tab = MyTestSupport.openRouted("/mcomposition/activity_composition_correct", null);
        // Idling lets the tab finish its start-up work before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tab.findViewById(R.id.ivTakePic).performClick();
        assertNotNull(waitForStarted(XSTakePictureActivity.class));

        // With five uses today, the next click only shows the limit toast and starts nothing.
        useCorrections(server, 5);
        tab.findViewById(R.id.ivTakePic).performClick();
        assertEquals("今日批改次数已用完", MyTestSupport.lastToast());
        assertEquals(null, MyTestSupport.nextStarted());
    }

    @Test
    public void pictureIsReadIntoTheEditor() throws Exception {
        // The page is wide and white with large black text, so there are clear glyphs to read.
        Bitmap page = Bitmap.createBitmap(1200, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        canvas.drawText("My school is big", 40, 180, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Quality 100 has no effect here because PNG is lossless.
        page.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI is answered by the shadow content resolver below, so picking it yields these
        // bytes with no media store.
        Uri uri = Uri.parse("content://media/external/images/media/1");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), XSTakePictureActivity.class);
        start.putExtra("EXTRA_IS_WORK", false);
        XSTakePictureActivity camera = MyTestSupport.open(XSTakePictureActivity.class, start);
        shadowOf(camera.getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        camera.findViewById(R.id.ivAlbum).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This hands the URI back as the album's result, as if the user had picked it.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        // This confirms the picture. Cropping and reading then continue off the main thread, which
        // is why waitForStarted is used next.
        camera.findViewById(R.id.rlSure).performClick();
        assertEquals(null, MyTestSupport.lastToast()); // no crop error

        Intent editor = waitForStarted(XSEditCompositionActivity.class);
        String text = editor.getStringExtra(XSEditCompositionActivity.EXTRA_COMPOSITION_CONTENT);
        // Only one word is checked, in lower case, so small recognition differences elsewhere in
        // the line do not fail the test.
        assertTrue(text, text.toLowerCase().contains("school"));
        // Reading one picture counts as one correction use in the store.
        assertEquals(1, server.store().section("composition").getAsJsonArray("uses").size());
    }

    @Test
    public void pictureWithoutTextOffersRetakeOrHelp() throws Exception {
        Bitmap blank = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        // A page with no text at all, so nothing can be read from it.
        new Canvas(blank).drawColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blank.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/2");
        XSTakePictureActivity camera = MyTestSupport.open(XSTakePictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XSTakePictureActivity.class));
        shadowOf(camera.getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        camera.findViewById(R.id.ivAlbum).performClick();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.rlSure).performClick();
        // This polls until the error dialog is the latest dialog, for up to about ten seconds. The
        // asserts below then check what it found.
        for (int i = 0; i < 1000 && !(ShadowDialog.getLatestDialog() instanceof unnamed.CorrectErrorDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof unnamed.CorrectErrorDialog);
        // This drains the remaining starts, and each must be the album pick.
        for (Intent next = MyTestSupport.nextStarted(); next != null; next = MyTestSupport.nextStarted()) {
            assertEquals(Intent.ACTION_PICK, next.getAction()); // only the album, no editor
        }

        // its help: the photo help page under its title
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLookHelp).performClick();
        // The help screen is opened from the intent that the help button queued.
        XSCorrectHelpActivity help = MyTestSupport.open(XSCorrectHelpActivity.class, MyTestSupport.nextStarted());
        SToolBar bar = help.findViewById(R.id.sToolBar);
        assertEquals("拍照帮助", ((TextView) bar.getCenterView()).getText().toString());
        // The picture is the second child of the toolbar's parent. isShown plus a positive height
        // show that it was laid out visibly.
        View picture = ((ViewGroup) bar.getParent()).getChildAt(1);
        assertTrue(picture.isShown() && picture.getHeight() > 0);
    }

    /**
     * The editor opens in free-correction mode with the given text already filled in.
     */
    private static XSEditCompositionActivity openEditor(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XSEditCompositionActivity.class);
        intent.putExtra(XSEditCompositionActivity.EXTRA_COMPOSITION_CONTENT, content);
        intent.putExtra(XSEditCompositionActivity.EXTRA_COMPOSITION_ISWORK, false);
        return MyTestSupport.open(XSEditCompositionActivity.class, intent);
    }

    @Test
    public void correctedEssayIsReviewedSavedAndListedInRecords() throws Exception {
        // The text has a misspelling and a doubled word, so the correction returns errors and the
        // preview opens rather than the final screen.
        XSEditCompositionActivity editor = openEditor("my shcool is is big.");
        ((SToolBar) editor.findViewById(R.id.sToolBar)).getRightView().performClick();

        XSCorrectPreActivity pre = MyTestSupport.open(XSCorrectPreActivity.class, waitForStarted(XSCorrectPreActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView words = pre.findViewById(R.id.rvComposition);
        assertEquals(5, words.getAdapter().getItemCount()); // My / school / is / (is) / big.
        assertEquals(words.getChildAt(0).getTop(), words.getChildAt(1).getTop()); // laid out as lines of text
        words.getChildAt(1).performClick(); // "shcool": its card comes up below the essay
        // The main looper clock advances one second so delayed work from the click runs before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        int[] word = new int[2];
        int[] card = new int[2];
        words.getChildAt(1).getLocationInWindow(word);
        pre.findViewById(R.id.viewPagerCard).getLocationInWindow(card);
        // The card's top in window coordinates must be at or below the word's bottom edge. The
        // failure message prints both tops.
        assertTrue(card[1] + " " + word[1], card[1] >= word[1] + words.getChildAt(1).getHeight());
        View shown = ((ViewGroup) pre.findViewById(R.id.viewPagerCard)).getChildAt(0);
        assertEquals(shown.findViewById(R.id.llRefuse).getTop(), shown.findViewById(R.id.llAccept).getTop()); // 拒绝 | 接受
        words.getChildAt(2).performClick(); // a correct word hides the card again
        // Accept-all opens a confirmation dialog, which is dismissed with its cancel button before
        // saving.
        pre.findViewById(R.id.tvAcceptAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_cancel).performClick();
        ((SToolBar) pre.findViewById(R.id.sToolBar)).getRightView().performClick(); // save: no error left

        XSCorrectRecordActivity records = MyTestSupport.open(XSCorrectRecordActivity.class,
                waitForStarted(XSCorrectRecordActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = records.findViewById(R.id.rvCorrectRecord);
        // Measuring and laying out by hand makes the list bind its first row. Without it,
        // getChildAt(0) returns nothing.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView essay = list.getChildAt(0).findViewById(R.id.tvComposition);
        // The record shows the essay exactly as typed, errors included.
        assertEquals("my shcool is is big.", essay.getText().toString());
        String body = server.store().section("composition").getAsJsonArray("records").get(0)
                .getAsJsonObject().get("body_text").getAsString();
        // The saved body carries the per-error choices, and error_status 1 is the status the last
        // test uses for an accepted error.
        assertTrue(body, body.contains("\"error_status\":1"));
    }

    @Test
    public void correctEssayIsSavedAndShownAsFinal() throws Exception {
        // The text is already correct, so correcting it leads straight to the final screen and
        // saves one record.
        XSEditCompositionActivity editor = openEditor("My school is big.");
        ((SToolBar) editor.findViewById(R.id.sToolBar)).getRightView().performClick();
        Intent end = waitForStarted(XSCorrectEndActivity.class);
        XSCorrectEndActivity shown = MyTestSupport.open(XSCorrectEndActivity.class, end);
        assertEquals("My school is big.", ((TextView) shown.findViewById(R.id.tvCompositionContent)).getText().toString());
        assertEquals(1, server.store().section("composition").getAsJsonArray("records").size());

        // Empty text is refused with a toast.
        XSEditCompositionActivity empty = openEditor("");
        ((SToolBar) empty.findViewById(R.id.sToolBar)).getRightView().performClick();
        assertEquals("请先输入作文内容", MyTestSupport.lastToast());
    }

    @Test
    public void modifyRecordsListTheEditsOfOneCorrection() throws Exception {
        // This builds a submit body from the handler's correction output with no choices yet, in
        // the form the app sends.
        String body = "{\"composResponse\":" + CompositionHandler.correct("My school is big.", new JsonObject())
                + ",\"correctInfo\":[],\"type\":\"android\"}";
        java.util.HashMap<String, Object> params = new java.util.HashMap<>();
        params.put("body_text", body);
        params.put("c_id", "0");
        // c_id "0" submits a new correction, and the id it returns is then sent back as c_id to
        // submit a second time against the same correction.
        String first = com.ixnevel.corelib.core.network.Api.instance().getCompositionService().submit(params)
                .blockingFirst().data.correntId;
        params.put("c_id", first);
        com.ixnevel.corelib.core.network.Api.instance().getCompositionService().submit(params).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XSModifyRecordActivity.class);
        intent.putExtra("xsmodifyrecordactivity_c_id", first);
        Activity modify = MyTestSupport.open(XSModifyRecordActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> list = ((RecyclerView) modify.findViewById(R.id.rvCorrectRecord)).getAdapter();
        assertEquals(1, list.getItemCount());
        // The view type is compared against a layout id.
        assertEquals(R.layout.ssound_item_correct_record, list.getItemViewType(0)); // the edit, not a placeholder
    }

    @Test
    public void compositionHomeworkIsSubmittedAndItsScoreDetailOpens() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("composition_work_detail.result_id", "7005");
        extras.putExtra("composition_work_detail.title", "作文：My School");
        extras.putExtra("composition_work_detail.category", "186");
        // The screen is opened by route path, so the router resolves the activity and delivers
        // these extras to it.
        Activity detail = MyTestSupport.openRouted("/mcomposition/activity_composition_work_Detail", extras);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tvEdit).performClick();

        XSEditCompositionActivity editor = MyTestSupport.open(XSEditCompositionActivity.class,
                waitForStarted(XSEditCompositionActivity.class));
        ((EditText) editor.findViewById(R.id.etContent)).setText("My school is big.");
        // Correcting from homework leads to the score detail, which must carry the same result id,
        // 7005.
        editor.findViewById(R.id.tvCorrect).performClick();

        Intent scoreIntent = waitForStarted(XSCompositionScoreDetailActivity.class);
        assertEquals("7005", scoreIntent.getStringExtra("composition_work_score_detail.result_id"));
        Activity score = MyTestSupport.open(XSCompositionScoreDetailActivity.class, scoreIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // The correct essay is scored 100.
        assertEquals("100", ((TextView) score.findViewById(R.id.tvScore)).getText().toString());
    }

    @Test
    public void correctionRulesBecomeChipsAndStoredChoicesApply() {
        JsonObject spelling = new JsonObject();
        spelling.addProperty("shcool", "school");
        // This builds "We" followed by 26 words alternating run and far, a single 27-word
        // sentence.
        StringBuilder longSentence = new StringBuilder("We");
        for (int i = 0; i < 26; i++) {
            longSentence.append(i % 2 == 0 ? " run" : " far");
        }
        // The spelling map holds shcool→school. The input has a lower-case i, a capitalised
        // misspelling, a doubled word and the long sentence.
        String result = CompositionHandler.correct("i like my Shcool very very much.\n"
                + longSentence + ".", spelling).toString();

        // This input scores 80.
        assertEquals(80, new com.google.gson.JsonParser().parse(result).getAsJsonObject().get("score").getAsInt());
        assertFalse(ParseUtils.isAllCorrect(result, false));
        // getEssayContent gives back the submitted text unchanged, newline included.
        assertEquals("i like my Shcool very very much.\n" + longSentence + ".", ParseUtils.getEssayContent(result));

        List<CorrectResultEntity> chips = new CompositionErrorPreHelper().getResults(result, false);
        // Chips are indexed by word position across the essay: 0 is "i", 3 is "Shcool" and 5 is
        // the second "very".
        CorrectResultEntity capital = chips.get(0);
        assertEquals("uppercase", capital.errorType);
        assertEquals("I", capital.correct);
        CorrectResultEntity typo = chips.get(3);
        assertEquals("Shcool", typo.error);
        // The correction keeps the original's leading capital, so Shcool maps to School even
        // though the spelling entry is lower case.
        assertEquals("School", typo.correct);
        // cardIndex 1 with listIndex 3: this is the second error, after the capital at card 0, and
        // the fourth word.
        assertEquals(1, typo.cardIndex);
        assertEquals(3, typo.listIndex);
        CorrectResultEntity repeated = chips.get(5);
        assertEquals("deletion", repeated.errorType);
        assertEquals("very", repeated.correct);
        // Index 7 + 24 counts from "We", which is index 7 after the seven words of the first line.
        CorrectResultEntity stop = chips.get(7 + 24);
        assertEquals("punctuation", stop.errorType);
        // The punctuation fix appends a full stop to the word it flags.
        assertEquals(stop.error + ".", stop.correct);

        // error_id 1 points at the typo's card, refused with status 2. error_id 0 points at the
        // capital's card, accepted with status 1.
        XSCorrectInfoEntity refused = new XSCorrectInfoEntity();
        refused.error_id = 1;
        refused.error_status = 2;
        XSCorrectInfoEntity accepted = new XSCorrectInfoEntity();
        accepted.error_id = 0;
        accepted.error_status = 1;
        new CompositionErrorPreHelper().mergeData(chips, java.util.Arrays.asList(refused, accepted));
        // After merging, the refused error shows its original text and the accepted one shows its
        // correction.
        assertEquals(CorrectResultEntity.TYPE.REFUSE_NO_SELECT, typo.viewType);
        assertEquals("Shcool", typo.content);
        assertEquals(CorrectResultEntity.TYPE.CORRECT_NO_SELECT, capital.viewType);
        assertEquals("I", capital.content);
        // A correctly capitalised short sentence yields no errors.
        assertTrue(ParseUtils.isAllCorrect(CompositionHandler.correct("I like it.", spelling).toString(), false));
        // Text that is not JSON gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), new CompositionErrorPreHelper().getResults("not json", false));
    }
}
