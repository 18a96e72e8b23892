/*
 * Robolectric tests for AnswerDetailsActivity. Each test first stores answers through the app's
 * own Api calls against the test server that TaskTestSupport starts. It then reaches the details
 * screen the way a user does: by clicking a row of the homework score detail, or a record in the
 * practice history list. The checks cover the adapter's rows, the text and colours of the bound
 * views, and which media sources the shadowed player was asked to load. Answers must be cached and
 * then submitted before the score detail is opened, because the details are built from that stored
 * record.
 */
package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.PlayView2;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.single.XSAnswerDetailsSingleChooseExplainedEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.galnerex.task.TaskTestSupport;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.FileUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.Server;
import unnamed.BaseRecyclerAdapter;
import unnamed.UnderlineTextSpan;
import unnamed.UriRouteBuilder;
import unnamed.ViewUtil;

/**
 * Answer details as the records open them (a homework's score detail, the practice records): the
 * student's stored answers from the backend replacement with their marks, and playback of the
 * original and the student's own audio.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailsActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown; tests also edit its store directly to shape
     * the records the screens read.
     */
    private Server server;
    /**
     * Every DataSource the shadow media player resolves during one test, in order. JUnit builds a
     * new instance per test, so this list starts empty each time.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TaskTestSupport.start();
        // Each source gets a 300 ms duration and a zero preparation delay. Playback therefore ends
        // once the main looper has idled past 300 ms, which the 500 ms waits below rely on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        TaskTestSupport.stop(server);
    }

    @Test
    public void aHomeworkRecordShowsTheChosenOptionsMarkedRightOrWrong() {
        // Category 180 of homework 7002: c301 and c302 each cached with their "_1" option, then
        // the category is submitted so the score detail can list it.
        answer("7002", 180, "c301", "{\"result\":\"c301_1\"}");
        answer("7002", 180, "c302", "{\"result\":\"c302_1\"}");
        submit("7002", 180);

        AnswerDetailsActivity details = openFromHomeworkRecord("7002");

        // Positions 1 and 3 are cast to the explained single-choice entity, so the two questions'
        // explanations sit at those positions among the four rows.
        List<?> rows = adapter(details).getList();
        assertEquals(4, rows.size());
        XSAnswerDetailsSingleChooseExplainedEntity wrong = (XSAnswerDetailsSingleChooseExplainedEntity) rows.get(1);
        assertEquals("A", wrong.correctAnswer);
        assertEquals("B", wrong.myAnswer);
        assertTrue(((XSAnswerDetailsSingleChooseExplainedEntity) rows.get(3)).isCorrect());
        RecyclerView list = list(details);
        // The wrong answer is drawn in the not-correct colour. The right one at position 3 uses
        // colorPrimary, not the "correct" colour that the fill-in test expects.
        assertEquals(ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct),
                answerColor(list.findViewHolderForAdapterPosition(1).itemView));
        assertEquals(ViewUtil.getColor(R.color.ssound_colorPrimary),
                answerColor(list.findViewHolderForAdapterPosition(3).itemView));
    }

    @Test
    public void aPracticeRecordShowsEachWordsScoreAndPlaysItsAudio() {
        // A practice submission for lesson 210111, category 1, with two words scored 92 and 40.
        // Each carries a quality built by quality() so the screen has per-word details to show.
        Map<String, Object> params = new HashMap<>();
        params.put("lessons_id", "210111");
        params.put("category", 1);
        params.put("answer", "[{\"content_id\":\"1011\",\"score\":\"92\",\"quality\":" + quality("hello", 92) + "},"
                + "{\"content_id\":\"1012\",\"score\":\"40\",\"quality\":" + quality("hi", 40) + "}]");
        Api.instance().getPracticeService().submitPractice(params).blockingFirst();
        // the practice tab's 练习记录 (the config degrades its Flutter route to the native list)
        TaskTestSupport.returningStart();
        // Home tab index 1 must hold XSNPracticeFragment; clicking its history toolbar item is
        // what starts the records list.
        TaskTestSupport.homeTab(1, XSNPracticeFragment.class).getView()
                .findViewById(com.galnerex.practive.R.id.toolbar_item_practice_history).performClick();
        XSPracticeRecordActivity records = TaskTestSupport.open(XSPracticeRecordActivity.class, TaskTestSupport.nextStarted());
        RecyclerView recordList = records.findViewById(com.galnerex.practive.R.id.id_interactive_job_detail_rv);
        TaskTestSupport.laidOut(recordList);
        // The first record opens the details; the list is laid out first so that view holder
        // exists.
        recordList.findViewHolderForAdapterPosition(0).itemView.performClick();

        AnswerDetailsActivity details = open(TaskTestSupport.nextStarted());

        List<?> rows = adapter(details).getList();
        // The two submitted words account for positions 0 and 1 of the three rows.
        assertEquals(3, rows.size());
        assertEquals("hello", ((WordsBeanEntity) rows.get(0)).contentBean.getAstring());
        View hello = list(details).findViewHolderForAdapterPosition(0).itemView;
        // The score column shows the stored score followed by "分", e.g. "92" gives "92分".
        assertEquals("92分", text(hello, R.id.id_word_detail_score_tv));
        assertEquals("40分", text(list(details).findViewHolderForAdapterPosition(1).itemView, R.id.id_word_detail_score_tv));

        // the original: the word's audio on the data host; the list stands still while it plays
        PlayView original = hello.findViewById(R.id.id_sentence_detail_play_original_rp);
        original.performClick();
        TaskTestSupport.idle();
        assertTrue(played.contains(DataSource.toDataSource(BuildConfigs.getInstance().getDataHost() + "practice-audio/pw11.wav")));
        assertTrue(original.isPlaying());
        assertFalse(list(details).getLayoutManager().canScrollVertically());
        // 500 ms is past the 300 ms duration from setUp, so the original audio has finished and
        // the list scrolls again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(original.isPlaying());
        assertTrue(list(details).getLayoutManager().canScrollVertically());
    }

    @Test
    public void theStudentsRecordingPlaysFromItsLocalFileAndAMissingOneEndsAtOnce() throws Exception {
        // The quality's tokenId becomes "tk-hello", and the same token is used below to find the
        // student's recording on disk.
        answer("7001", 1, "w101", "{\"score\":\"88\",\"quality\":" + quality("hello", 88) + "}");
        submit("7001", 1);
        // FileUtil.getRecordPath maps the token to the file the player should load. An empty file
        // is enough, since the shadow player only records the source.
        File recording = new File(FileUtil.getRecordPath("tk-hello"));
        recording.getParentFile().mkdirs();
        recording.createNewFile();

        AnswerDetailsActivity details = openFromHomeworkRecord("7001");

        // w101 has a recording, w102 was never answered
        PlayView2 mine = list(details).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playView2);
        mine.performClick();
        TaskTestSupport.idle();
        assertTrue(played.contains(DataSource.toDataSource(recording.getPath())));
        PlayView2 none = list(details).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playView2);
        // The first recording is left to finish before the size snapshot, so the count is taken
        // once no earlier playback is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int before = played.size();
        none.performClick();
        TaskTestSupport.idle();
        // An unchanged count means clicking the unanswered word's play view loaded no source at
        // all.
        assertEquals(before, played.size());
        // Scrolling is still allowed right after that click, so the missing recording leaves no
        // playing state that would lock the list.
        assertTrue(list(details).getLayoutManager().canScrollVertically());
    }

    @Test
    public void aWordWithoutAnAnswerShowsItsOwnWord() {
        answer("7001", 1, "w101", "{\"score\":\"88\",\"quality\":" + quality("hello", 88) + "}");
        submit("7001", 1);
        // the backend lists apple (w102) with "answer": null
        for (JsonElement h : server.store().list("homework")) {
            if (h.getAsJsonObject().get("result_id").getAsString().equals("7001")) {
                h.getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject()
                        .getAsJsonObject("answers").add("w102", JsonNull.INSTANCE);
            }
        }

        AnswerDetailsActivity details = openFromHomeworkRecord("7001");

        View apple = list(details).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("apple", text(apple, R.id.id_word_detail_tv));
        // A null answer yields an empty score text while the word itself still comes from the
        // question.
        assertEquals("", text(apple, R.id.id_word_detail_score_tv));
        assertEquals("hello", text(list(details).findViewHolderForAdapterPosition(0).itemView, R.id.id_word_detail_tv));
    }

    @Test
    public void completedSentencesShowEachFilledBlankRightOrWrong() {
        // Category 181 of homework 7004: blanks p511a and p512a are filled with "am" and "go".
        answer("7004", 181, "p511a", "{\"result\":\"am\"}");
        answer("7004", 181, "p512a", "{\"result\":\"go\"}");
        submit("7004", 181);

        // Row 2 of the score detail opens this category, because row 0 is the score head.
        AnswerDetailsActivity details = openFromHomeworkRecord("7004", 2);

        RecyclerView list = list(details);
        assertEquals(4, adapter(details).getList().size());
        Spanned question = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.id_interactive_answer_detail_fill_original)).getText();
        // The question text carries exactly one underline span.
        assertEquals(1, question.getSpans(0, question.length(), UnderlineTextSpan.class).length);
        // Position 1 uses the correct colour and position 3 the not-correct colour, matching one
        // right and one wrong fill.
        assertEquals(ViewUtil.getColor(R.color.ssound_color_answer_detail_correct),
                answerColor(list.findViewHolderForAdapterPosition(1).itemView));
        assertEquals(ViewUtil.getColor(R.color.ssound_color_answer_detail_not_correct),
                answerColor(list.findViewHolderForAdapterPosition(3).itemView));
    }

    @Test
    public void aTextIsShownByParagraphADialogueBySectionADictationByWord() {
        // Three categories of homework 7003 (3, 4 and 20) are answered and submitted. Rows 1, 2
        // and 3 of the score detail then open them in that order.
        answer("7003", 3, "t401", "{\"score\":\"90\",\"quality\":" + quality("This", 90) + "}");
        answer("7003", 3, "t402", "{\"score\":\"70\",\"quality\":" + quality("It", 70) + "}");
        answer("7003", 4, "r411", "{\"score\":\"75\",\"quality\":" + quality("Where", 75) + "}");
        answer("7003", 20, "d421", "{\"result\":\"teachr\"}");
        submit("7003", 3);
        submit("7003", 4);
        submit("7003", 20);

        // one text of one paragraph: its two sentences, scored by their mean
        List<?> text = adapter(openFromHomeworkRecord("7003", 1)).getList();
        assertEquals(2, text.size());
        XSTextArticleSentenceEntity paragraph = (XSTextArticleSentenceEntity) text.get(1);
        // The paragraph score is the mean of its sentences: (90 + 70) / 2 = 80.
        assertEquals(80, paragraph.sentenceBean.getScore());
        // One original audio is kept per sentence of the paragraph.
        assertEquals(2, paragraph.originalAudios.size());
        // the dialogue's section, then its lines; the unanswered line has no score
        List<?> dialogue = adapter(openFromHomeworkRecord("7003", 2)).getList();
        assertEquals(3, dialogue.size());
        assertEquals("At school", ((SentenceLessonEntity) dialogue.get(0)).data.getSection_name());
        assertEquals("75", ((SentenceBeanEntity) dialogue.get(1)).data.getScore());
        assertEquals("", ((SentenceBeanEntity) dialogue.get(2)).data.getScore());
        // the typed word beside the right one, scored 0
        AnswerDetailsActivity dictation = openFromHomeworkRecord("7003", 3);
        View word = list(dictation).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("teachr", text(word, R.id.id_dictation_detail_tv));
        assertEquals("正确答案：teacher", text(word, R.id.id_dictation_phones_detail_tv));
        // Only the leading "0" is checked, so any suffix after the number is left open.
        assertTrue(text(word, R.id.id_dictation_detail_score_tv).startsWith("0"));
    }

    @Test
    public void anOpenQuestionShowsTheWrittenAndRecordedAnswersAndTheComment() {
        // The recording URL points at the test server, so playback can be checked against exactly
        // this address.
        String recording = server.url() + "answer-resource/o501.mp3";
        // The open answer carries the written text as result, plus a quality list with one entry
        // of type "2" holding the uploaded recording's url.
        answer("7004", 200, "o501", "{\"result\":\"My school is big.\",\"quality\":[{\"type\":\"2\",\"url\":\"" + recording + "\"}]}");
        submit("7004", 200);
        // the teacher's correction
        for (JsonElement h : server.store().list("homework")) {
            if (h.getAsJsonObject().get("result_id").getAsString().equals("7004")) {
                JsonObject open = h.getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject();
                open.addProperty("score", "90");
                open.addProperty("memo", "说得很好");
            }
        }

        AnswerDetailsActivity details = openFromHomeworkRecord("7004", 1);

        List<?> rows = adapter(details).getList();
        assertEquals("90", ((OpenAnswerDetailEntity) rows.get(0)).score);
        // The memo is added as the last row itself, a plain string rather than an entity.
        assertEquals("说得很好", rows.get(rows.size() - 1));
        assertEquals("My school is big.", first(rows, TextEntity.class).inputStr);
        // the recording plays from where it was uploaded
        int at = rows.indexOf(first(rows, RecordEntity.class));
        list(details).findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.myRp).performClick();
        TaskTestSupport.idle();
        assertTrue(played.contains(DataSource.toDataSource(recording)));
    }

    /** An evaluation as the speech engine gives it (token, overall score, the word's details). */
    private static String quality(String word, int score) {
        // The tokenId "tk-" + word is the key FileUtil.getRecordPath uses for the local recording.
        // The overall and per-word score are both set to the given score.
        return "{\"tokenId\":\"tk-" + word + "\",\"result\":{\"overall\":" + score
                + ",\"details\":[{\"char\":\"" + word + "\",\"score\":" + score + "}]}}";
    }

    /** Stores an answer through the app's own answer-cache call. */
    private static void answer(String resultId, int category, String contentId, String json) {
        Map<String, Object> form = new HashMap<>();
        // The form key wraps the content id as question_and_answer[id], and the value is the
        // answer JSON as given.
        form.put("question_and_answer[" + contentId + "]", json);
        // blockingFirst waits for the server's reply, so a later submit or screen open sees this
        // answer stored.
        Api.instance().getTaskService().submitWorkByXTBC(form, query(resultId, category)).blockingFirst();
    }

    private static void submit(String resultId, int category) {
        Api.instance().getTaskService().submitCategoryTask(query(resultId, category)).blockingFirst();
    }

    private static Map<String, Object> query(String resultId, int category) {
        Map<String, Object> query = new HashMap<>();
        query.put("result_id", resultId);
        query.put("category", category);
        return query;
    }

    /** The homework's score detail (galnerex://work/score), whose first exercise row opens the details. */
    private static AnswerDetailsActivity openFromHomeworkRecord(String resultId) {
        // Row 1 is the first exercise after the score head.
        return openFromHomeworkRecord(resultId, 1);
    }

    /** Row 0 is the score head, the exercises follow in the homework's order. */
    private static AnswerDetailsActivity openFromHomeworkRecord(String resultId, int row) {
        Intent score = new Intent(Intent.ACTION_VIEW, UriRouteBuilder.withScheme("galnerex").authority("work")
                .path("score").appendParam("resultId", resultId).build());
        XSRecordDetailActivity record = TaskTestSupport.open(XSRecordDetailActivity.class, score);
        RecyclerView list = record.findViewById(com.galnerex.task.R.id.id_record_word_work_record_rv);
        // The list is laid out before the click so the view holder at the given row exists; an
        // absent row fails with a null view holder.
        TaskTestSupport.laidOut(list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(TaskTestSupport.nextStarted());
    }

    private static AnswerDetailsActivity open(Intent intent) {
        // Fails early if the click started some other screen, instead of failing later on a cast.
        assertEquals(AnswerDetailsActivity.class.getName(), intent.getComponent().getClassName());
        AnswerDetailsActivity details = TaskTestSupport.open(AnswerDetailsActivity.class, intent);
        // Laid out here so every test can read view holders straight after opening.
        TaskTestSupport.laidOut(list(details));
        return details;
    }

    private static RecyclerView list(AnswerDetailsActivity details) {
        return details.findViewById(R.id.id_interactive_answer_details_recycler_view);
    }

    private static BaseRecyclerAdapter<?> adapter(AnswerDetailsActivity details) {
        return (BaseRecyclerAdapter<?>) list(details).getAdapter();
    }

    private static <T> T first(List<?> rows, Class<T> type) {
        for (Object row : rows) {
            if (type.isInstance(row)) {
                return type.cast(row);
            }
        }
        // Reaching the end of the rows without a match fails the test, naming the missing type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The colour the explanation row gives the student's answer. */
    private static int answerColor(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.id_item_answer_detail_my_answer)).getText();
        // Takes the first foreground colour span of the answer text; a row with no such span fails
        // with an index error.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
