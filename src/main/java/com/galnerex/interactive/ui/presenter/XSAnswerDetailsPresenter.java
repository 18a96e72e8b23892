/*
 * Shows the results of one finished exercise. loadData picks a source: a practice record is
 * fetched as raw JSON and rebuilt into the shapes the homework endpoints return, while homework
 * uses an endpoint chosen by category through request. Both paths end in a show method that builds
 * the view's rows. Each row holds this presenter and calls its play methods. Those methods resolve
 * an audio path (a url, a downloaded file or a local recording), lock list scrolling, and register
 * the row's callback with one shared player. resetPlayState unlocks scrolling, and onDestroy stops
 * playback.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.utils.OpenQuestionPageHelper;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 答案详情 presenter: loads the answers of a finished exercise (GET
 * /usertask/completed/app-homework by category; practice records through /training/record/detail),
 * turns them into the list rows of each category and plays the original or the student's audio.
 */
public class XSAnswerDetailsPresenter extends XSCommonPresenter<XSAnswerDetailUIOption> {

    /**
     * This is null when neither the intent nor IntentUtils holds one; loadData then shows the load
     * error.
     */
    private final JobCacheEntity mJobCacheEntity;
    /**
     * It is created on first use by player(), so onDestroy touches it only if something was
     * played.
     */
    private IJKAudioRecorder mAudioRecorder;
    /** One row at a time plays; the rows reset it when their audio ends. */
    private boolean mIsPlaying;

    /**
     * The exercise comes as JobCacheEntity, stored in IntentUtils by every caller (or as the
     * intent's xs_parcelable_data).
     */
    public XSAnswerDetailsPresenter(Intent intent) {
        Parcelable extra = intent == null ? null : intent.getParcelableExtra("xs_parcelable_data");
        // The intent's extra wins over the stored entity. The instanceof check also turns down a
        // Parcelable of another type.
        mJobCacheEntity = extra instanceof JobCacheEntity ? (JobCacheEntity) extra
                : IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
    }

    public void loadData() {
        if (mJobCacheEntity == null) {
            showLoadDataError();
            return;
        }
        final int category = mJobCacheEntity.category;
        // Practice records come from another service in another JSON shape, so they branch off
        // before the homework params are built.
        if (mJobCacheEntity.isPractice) {
            loadPractice(category);
            return;
        }
        // Every homework category gets the same params; only the service call differs.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mJobCacheEntity.resultId, String.valueOf(category));
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS://单词
                request(Api.instance().getTaskService().getCompleteWordsAnswerDetail(params), this::showWords);
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE://句子
                request(Api.instance().getTaskService().getCompleteSenAnswerDetail(params), this::showSentences);
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT://课文
                request(Api.instance().getTaskService().getCompleteTextAnswerDetail(params), this::showText);
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY://角色扮演
                request(Api.instance().getTaskService().getCompleteRolePlayAnswerDetail(params), this::showRolePlay);
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION://听写
                request(Api.instance().getTaskService().getCompleteDictationAnswerDetail(params), this::showDictation);
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION://开放题
                request(Api.instance().getTaskService().getCompleteOpenQuestionAnswerDetail(params), this::showOpenQuestion);
                break;
            // These six categories share one endpoint and one view method, which takes the raw
            // content.
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                request(Api.instance().getTaskService().getCompleteAnswerDetail(params), data -> {
                    if (isAttached()) {
                        mUIOption.showDetailSingleChoose(data.getContent());
                    }
                });
                break;
            // Any other category, homework or practice, ends in the load error.
            default:
                showLoadDataError();
                break;
        }
    }

    /**
     * The request runs on the io scheduler, and entity.data is handed to onData on the main
     * thread. If the show method throws, for example a NullPointerException when a list in the
     * data is null, the exception is caught and becomes the load error instead of a crash.
     */
    private <T> void request(Observable<BaseEntity<T>> observable, final Consumer<T> onData) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<T>>() {
                    @Override
                    public void onNext(BaseEntity<T> entity) {
                        try {
                            onData.accept(entity.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLoadDataError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the view shows its error
                        // state.
                        super.onError(e);
                        showLoadDataError();
                    }
                });
    }

    /**
     * A practice record ({category, answer: [{content_id, score, quality}], content: [items]}):
     * each item gets its answer and the items are shown as the homework details of the category.
     */
    private void loadPractice(final int category) {
        // The response is taken as a plain string, so its JSON is read by hand in showPractice.
        Api.instance().getPracticeService().getDetail(mJobCacheEntity.resultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        try {
                            // A body with no data object, or one that is not a JSON object, throws
                            // here. That also covers any failure inside showPractice, and all of
                            // them end in the load error.
                            showPractice(category, JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data"));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            showLoadDataError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadDataError();
                    }
                });
    }

    /**
     * Each content item is paired with the answer whose content_id equals its id. The items are
     * then wrapped in the JSON the category's entity expects and passed to the same show method
     * homework uses. A missing content or answer array makes the loop throw a runtime exception,
     * which loadPractice turns into the load error.
     */
    private void showPractice(int category, JsonObject record) {
        JsonArray items = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("content")) {
            // deepCopy keeps the added fields off the parsed record.
            JsonObject item = e.getAsJsonObject().deepCopy();
            // an item not answered has empty ones
            JsonObject answer = new JsonObject();
            // Every answer is compared, so when two share a content_id the later one is kept.
            for (JsonElement a : record.getAsJsonArray("answer")) {
                if (string(item, "id").equals(string(a.getAsJsonObject(), "content_id"))) {
                    answer = a.getAsJsonObject();
                }
            }
            JsonObject mine = new JsonObject();
            // Score and quality go both into a nested answer object and onto the item itself, so
            // either field layout finds them. For an unanswered item, string() gives "" for both.
            mine.addProperty("score", string(answer, "score"));
            mine.addProperty("quality", string(answer, "quality"));
            item.add("answer", mine);
            item.addProperty("score", string(answer, "score"));
            item.addProperty("quality", string(answer, "quality"));
            items.add(item);
        }
        Gson gson = new Gson();
        JsonObject detail = new JsonObject();
        switch (category) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                detail.add("content", items);
                showWords(gson.fromJson(detail, XSWordsAnswerDetailEntity.class));
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                detail.add("content", items);
                showSentences(gson.fromJson(detail, XSSenAnswerDetailEntity.class));
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT: {
                // the lesson's text: each sentence a paragraph with its own recording
                JsonArray paragraphs = new JsonArray();
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject sentence = new JsonObject();
                    sentence.addProperty("text", string(item, "astring"));
                    sentence.addProperty("sound", string(item, "sound_eng_url"));
                    JsonObject paragraph = new JsonObject();
                    // The string score is parsed to a double and rounded by Math.round, which
                    // takes halves up, so 86.5 becomes 87.
                    paragraph.addProperty("score", (int) Math.round(XSNumberFormatUtils.stringFormatDouble(string(item, "score"))));
                    paragraph.addProperty("quality", string(item, "quality"));
                    // The evaluation token is taken from the quality string, just as mine() does
                    // for the other categories.
                    paragraph.addProperty("token_id", HelpUtils.getEvalTokenId(string(item, "quality")));
                    paragraph.add("sentence", new JsonArray());
                    paragraph.getAsJsonArray("sentence").add(sentence);
                    paragraphs.add(paragraph);
                }
                JsonObject text = new JsonObject();
                // The whole practice becomes a single text, with every sentence as its own
                // paragraph under the key duan.
                text.add("duan", paragraphs);
                detail.add("content", new JsonArray());
                detail.getAsJsonArray("content").add(text);
                showText(gson.fromJson(detail, XSTextAnswerDetailEntity.class));
                break;
            }
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY: {
                // the lesson's dialogue is one section
                JsonObject section = new JsonObject();
                // All items become the sentences of one section inside one content entry.
                section.add("sentence", items);
                JsonObject content = new JsonObject();
                content.add("section", new JsonArray());
                content.getAsJsonArray("section").add(section);
                detail.add("content", new JsonArray());
                detail.getAsJsonArray("content").add(content);
                showRolePlay(gson.fromJson(detail, XSRolePlayAnswerDetailEntity.class));
                break;
            }
            // Only words, sentences, text and role play have a practice layout here.
            default:
                showLoadDataError();
                break;
        }
    }

    /**
     * Reads a field as text. A missing field or JSON null gives "", a primitive gives its string
     * form (the number 85 gives "85"), and an object or array gives its JSON.
     */
    private static String string(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void showWords(XSWordsAnswerDetailEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        for (XSWordsAnswerDetailEntity.ContentBean bean : data.getContent()) {
            // Each row gets this presenter so it can call the play methods.
            list.add(WordsBeanEntity.instance(this, bean));
        }
        showAll(list);
    }

    private void showSentences(XSSenAnswerDetailEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        for (XSSenAnswerDetailEntity.ContentBean bean : data.getContent()) {
            list.add(SentenceJustEntity.instance(this, bean));
        }
        showAll(list);
    }

    /** Each text: its title row, then a row for each paragraph. */
    private void showText(XSTextAnswerDetailEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        List<XSTextAnswerDetailEntity.ContentBean> content = data.getContent();
        for (int i = 0; i < content.size(); i++) {
            // The index i lets the title row know which text it heads.
            list.add(XSTextArticleTitleEntity.instance(content.get(i), this, i));
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean duan : content.get(i).getDuan()) {
                list.add(XSTextArticleSentenceEntity.instance(duan, this));
            }
        }
        showAll(list);
    }

    /** Each section: its title row, then a row for each sentence. */
    private void showRolePlay(XSRolePlayAnswerDetailEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        for (XSRolePlayAnswerDetailEntity.ContentBean content : data.getContent()) {
            List<XSRolePlayAnswerDetailEntity.ContentBean.SectionBean> sections = content.getSection();
            for (int i = 0; i < sections.size(); i++) {
                list.add(SentenceLessonEntity.instance(sections.get(i), i));
                for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence : sections.get(i).getSentence()) {
                    list.add(SentenceBeanEntity.instance(this, sentence));
                }
            }
        }
        if (isAttached()) {
            // Role play goes to its own view method instead of showAll.
            mUIOption.showRolePlayDetails(list);
        }
    }

    private void showDictation(XSDictationEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        // Dictation content is one object that holds the word list.
        for (XSDictationEntity.ContentBean.WordBean word : data.getContent().getWord()) {
            list.add(XSAnswerDictationEntity.instance(word, this));
        }
        showAll(list);
    }

    /**
     * The overall result first, then each page's stems with the student's text, recordings and
     * pictures (as the answering page lays them out), then the teacher's comment.
     */
    private void showOpenQuestion(DataEntity data) {
        ArrayList<Object> list = new ArrayList<>();
        // The result row comes first; a null score is shown as an empty string.
        OpenAnswerDetailEntity result = new OpenAnswerDetailEntity();
        result.score = data.score == null ? "" : data.score;
        result.correctStatus = data.correct_status;
        list.add(result);
        List<List> pages = new ArrayList<>();
        // formatData fills pages with the rows the answering page builds, given the stored answer
        // as a string.
        OpenQuestionPageHelper.formatData(pages, data, new ArrayList<>(), "",
                data.answer == null ? "" : data.answer.toString(), null);
        for (List page : pages) {
            for (Object row : page) {
                // Recording rows get this presenter so they can call playOriginalOpenQuestion.
                if (row instanceof RecordEntity) {
                    ((RecordEntity) row).answerDetailsPresenter = this;
                }
                list.add(row);
            }
        }
        // The teacher's memo is added last, as a plain string row, and only when it is not empty.
        if (!TextUtils.isEmpty(data.memo)) {
            list.add(data.memo);
        }
        showAll(list);
    }

    private void showAll(ArrayList<Object> list) {
        if (isAttached()) {
            mUIOption.showAllWordsData(list);
        }
    }

    private void showLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    // ---- playback ----

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void pausePlayAudio() {
        // This only pauses: mIsPlaying and the scroll lock stay until resetPlayState runs.
        player().pausePlaying();
    }

    /** The list scrolls again once nothing plays. */
    public void resetPlayState() {
        mIsPlaying = false;
        if (isAttached()) {
            mUIOption.makeCanScrollable();
        }
    }

    public void playOriginalWordAudio(WordsBeanEntity entity, AudioStateCallback callback) {
        play(original(entity.contentBean.getSound_eng_url()), callback);
    }

    public void playMineWordAudio(WordsBeanEntity entity, AudioStateCallback callback) {
        // With no answer object, mine gets null and returns "", and play then reports an error to
        // the row.
        play(mine(entity.contentBean.getAnswer() == null ? null : entity.contentBean.getAnswer().getQuality()), callback);
    }

    public void playOriginalJustSentence(SentenceJustEntity entity, AudioStateCallback callback) {
        play(original(entity.contentBean.getSound_eng_url()), callback);
    }

    public void playMineJustSentence(SentenceJustEntity entity, AudioStateCallback callback) {
        play(mine(entity.contentBean.getAnswer() == null ? null : entity.contentBean.getAnswer().getQuality()), callback);
    }

    public void playOriginalSentence(SentenceBeanEntity entity, AudioStateCallback callback) {
        play(original(entity.data.getSound_eng_url()), callback);
    }

    public void playMineSentence(SentenceBeanEntity entity, AudioStateCallback callback) {
        play(mine(entity.data.getQuality()), callback);
    }

    /** A paragraph's original: its sentences' audio one after another. */
    public void playOriginalText(XSTextArticleSentenceEntity entity, AudioStateCallback callback) {
        // An empty list reports an error at once instead of starting the player.
        if (entity.originalAudios == null || entity.originalAudios.isEmpty()) {
            callback.audioPlayError();
            return;
        }
        startPlaying(callback);
        // A new list is passed, so later changes to the entity's list do not reach it.
        player().onPlayList(true, new ArrayList<>(entity.originalAudios));
    }

    /** A paragraph's recording: the local one of its token, else the recording's url. */
    public void playMineTextSentence(XSTextArticleSentenceEntity entity, AudioStateCallback callback) {
        // The local recording is looked for only when a token is set.
        String local = TextUtils.isEmpty(entity.myRecordAudioTokenId) ? "" : FileUtil.getRecordPath(entity.myRecordAudioTokenId);
        play(FileUtil.fileIsExists(local) ? local : original(entity.myRecordAudio), callback);
    }

    public void playOriginalDictationAudio(XSAnswerDictationEntity entity, AudioStateCallback callback) {
        play(original(entity.words.getSound_eng_url()), callback);
    }

    /** An open question's recording (local file or its url, as the page helper resolved it). */
    public void playOriginalOpenQuestion(RecordEntity entity, AudioStateCallback callback) {
        play(entity.mp3Url, callback);
    }

    private IJKAudioRecorder player() {
        // Every presenter shares the one player from getInstance; this field only avoids looking
        // it up again.
        if (mAudioRecorder == null) {
            mAudioRecorder = IJKAudioRecorder.getInstance();
        }
        return mAudioRecorder;
    }

    private void startPlaying(AudioStateCallback callback) {
        // The flag, the scroll lock and the callback are all set before the caller starts the
        // player.
        mIsPlaying = true;
        if (isAttached()) {
            mUIOption.makeUnScrollable();
        }
        player().regist(callback);
    }

    /** Nothing to play ends at once as an error, so the row resets. */
    private void play(String path, AudioStateCallback callback) {
        // Because this returns before startPlaying, the scroll lock is never set, so there is
        // nothing to undo.
        if (TextUtils.isEmpty(path)) {
            callback.audioPlayError();
            return;
        }
        startPlaying(callback);
        player().onPlay(true, path);
    }

    /** Content audio: a url as it is, a downloaded file, else the path on the data host. */
    private static String original(String url) {
        // An http url or an empty value is returned unchanged; play() turns the empty one into an
        // error. A relative path such as "sound/a.mp3" becomes its downloaded file if that exists,
        // else the data host followed by the path.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        String downloaded = FileUtil.getAudioPath(url);
        return FileUtil.fileIsExists(downloaded) ? downloaded : BuildConfigs.getInstance().getDataHost() + url;
    }

    /** The student's recording of an evaluation: the local recording of its token, else its url. */
    private static String mine(String quality) {
        // Neither a local recording nor an http url gives "", which play() reports as an error.
        if (TextUtils.isEmpty(quality)) {
            return "";
        }
        String token = HelpUtils.getEvalTokenId(quality);
        String local = TextUtils.isEmpty(token) ? "" : FileUtil.getRecordPath(token);
        if (FileUtil.fileIsExists(local)) {
            return local;
        }
        String url = HelpUtils.getAudioUrl(quality);
        return url.startsWith("http") ? url : "";
    }

    @Override
    protected void onDestroy() {
        if (mAudioRecorder != null) {
            // The callback is unregistered first, so the row hears nothing while the player is
            // stopped with an empty path.
            mAudioRecorder.unregist();
            mAudioRecorder.onPlay(false, "");
        }
    }
}
