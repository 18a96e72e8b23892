/*
 * Runs one text-reading screen. parseData loads the stored job, picks one text by lastPosition and
 * flattens the sentences of its paragraphs into list, filling in scores already cached for this
 * round. playSound plays the sentence at current, startEva records and scores a reading, and
 * evalSuccess stores the score and moves current to the next unread sentence, playing it unless
 * stopSound has set paused. A reading asked for before the engine is ready waits in pendingEval
 * under the presenter's lock, and the engine's ready listener starts it. saveData merges this
 * text's scores with the round's other cached answers, submits them unless practising, and opens
 * the preview.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Text reading (category 3): shows one text (content[lastPosition] of the JobCacheEntity, its
 * sentences from duan[].sentence[]), plays each sentence and scores the reading of it, and when
 * every sentence is read saves them (set-answer-cache) and opens the text preview with the
 * answers of this round.
 */
public class XSTextPresenter extends XSCommonPresenter<XSTextUIOption>
        implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Set by parseData. saveData, roundAnswers, putCount and toPreview use it without a null
     * check, so they need parseData to have found a job first.
     */
    private JobCacheEntity entity;
    /**
     * Sentences of the shown text in paragraph order. Each row's pos equals its index here, and
     * playSound, evalSuccess and nextUnread rely on that.
     */
    private final List<XSTextEntity> list = new ArrayList<>();
    /** Index of the sentence being read, -1 when all are read. */
    private int current = -1;
    /** Set by stopSound: a scored sentence then does not start the next one. */
    private boolean paused;
    /**
     * Set in attach and released in deAttach, so the sound and evaluation methods only work
     * between those two calls.
     */
    private IJKAudioRecorder mAudioRecorder;
    private XSSoundEngineHelper mEvalEngine;
    /** A reading asked for before the engine was ready; started from onReady. */
    private String pendingEval;

    /**
     * Reads the stored JobCacheEntity and shows its current text with the answers of this round.
     */
    public void parseData() {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (entity == null || TextUtils.isEmpty(entity.dataJson)) {
            showErrorInfo("暂无数据");
            return;
        }
        list.clear();
        // Answers are read before the rows are built, so each row can take its earlier result as
        // it is created.
        HashMap<String, JSONObject> answers = roundAnswers();
        JSONArray texts = new JSONArray();
        try {
            // If dataJson is malformed, texts stays an empty array. If there is no content key,
            // texts is null. The lines below handle both as a text with no sentences.
            texts = new JSONObject(entity.dataJson).optJSONArray("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // lastPosition is clamped into the array. With 3 texts, lastPosition 5 gives index 2 and
        // -1 gives 0. With 0 texts the index is 0 and text comes out null.
        int index = texts == null ? 0 : Math.max(0, Math.min(entity.lastPosition, texts.length() - 1));
        JSONObject text = texts == null ? null : texts.optJSONObject(index);
        JSONArray duan = text == null ? null : text.optJSONArray("duan");
        // A missing duan array or a missing sentence array is skipped rather than failing.
        for (int i = 0; duan != null && i < duan.length(); i++) {
            JSONArray sentences = duan.optJSONObject(i) == null ? null : duan.optJSONObject(i).optJSONArray("sentence");
            for (int k = 0; sentences != null && k < sentences.length(); k++) {
                list.add(textEntity(sentences.optJSONObject(k), answers));
            }
        }
        // Starts at the first sentence without a score. It is -1 when every row already has a
        // cached score.
        current = nextUnread(0);
        // Without a view only the model is built and nothing is shown.
        if (!isAttached()) {
            return;
        }
        mUIOption.setTitleText(entity.title, text == null ? "" : text.optString("title"));
        mUIOption.notifyList(list);
        // Progress counts from 1. Index 2 of 3 texts shows 3 of 3.
        mUIOption.notifyProgress(index + 1, texts == null ? 1 : texts.length());
        // Bottom state 4 when no sentence is left to read, otherwise 0.
        mUIOption.setBottomState(current < 0 ? 4 : 0, false);
        // The timer is shown only outside practice, with tips on, and with more than one round in
        // total.
        if (!entity.isPractice && entity.isShowTips && entity.totalTime > 1) {
            mUIOption.showTimer(entity.totalTime, entity.currentTime);
        }
    }

    private XSTextEntity textEntity(JSONObject sentence, HashMap<String, JSONObject> answers) {
        XSTextEntity row = new XSTextEntity();
        // The sentence id links the row to its cached answer and is also the row's only content
        // id.
        String id = sentence.optString("id");
        row.text = sentence.optString("astring");
        row.textWithSymbol = sentence.optString("evaluation");
        // Each row plays a single local file, mapped from the sentence's sound_eng_url.
        row.fileUrlList = new ArrayList<>(Collections.singletonList(FileUtil.getAudioPath(sentence.optString("sound_eng_url"))));
        row.content_id = new ArrayList<>(Collections.singletonList(id));
        // Read before the row is added, so pos equals the row's index. The third sentence gets pos
        // 2.
        row.pos = list.size();
        row.presenter = this;
        JSONObject answer = answers.get(id);
        // quality may come as a nested object or as JSON text, and both are turned into a
        // JSONObject. An empty or unparsable quality leaves the row without a result.
        Object quality = answer == null ? null : answer.opt("quality");
        if (quality != null && !TextUtils.isEmpty(quality.toString())) {
            try {
                setResult(row, quality instanceof JSONObject ? (JSONObject) quality : new JSONObject(quality.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    private static void setResult(XSTextEntity row, JSONObject json) {
        // Score, raw result text and coloured text all come from the same evaluation JSON, so a
        // row restored from the cache is filled the same way as a freshly scored one.
        row.score = HelpUtils.getScore(json);
        row.quality = json.toString();
        row.textWithColor = HelpUtils.getTextWithColorByParagraph(json);
    }

    /** Cache entries of this round by content id (entries of an earlier round are left out). */
    private HashMap<String, JSONObject> roundAnswers() {
        HashMap<String, JSONObject> map = new HashMap<>();
        if (TextUtils.isEmpty(entity.cacheJson)) {
            return map;
        }
        try {
            // Each cache element is a JSON string that is parsed on its own. A malformed element
            // ends the loop and keeps the entries read before it.
            JSONArray cache = new JSONArray(entity.cacheJson);
            for (int i = 0; i < cache.length(); i++) {
                JSONObject answer = new JSONObject(cache.optString(i));
                // With currentTime 2, an entry with current_count 1 is dropped and one with 2 is
                // kept. An entry without current_count defaults to currentTime and is kept.
                if (answer.optInt("current_count", entity.currentTime) >= entity.currentTime) {
                    // When content ids repeat, the later entry wins.
                    map.put(answer.optString("content_id"), answer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private int nextUnread(int from) {
        // The search goes round the list from 'from', so a skipped earlier sentence is found after
        // the later ones. With 4 rows and from 3 it checks 3, 0, 1, 2. An empty list returns -1
        // before any modulo runs.
        for (int i = 0; i < list.size(); i++) {
            int at = (from + i) % list.size();
            if (list.get(at).score < 0) {
                return at;
            }
        }
        return -1;
    }

    public JobCacheEntity getJobCacheEntity() {
        return entity;
    }

    public String getCategory() {
        return entity == null ? "" : String.valueOf(entity.category);
    }

    public String getResultId() {
        return entity == null ? "" : entity.resultId;
    }

    public String getContentId() {
        StringBuilder builder = new StringBuilder();
        for (XSTextEntity row : list) {
            builder.append(row.content_id.get(0)).append("|");
        }
        // Ids are joined with '|'. Rows a and b give "a|b", and no rows give "".
        return builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "";
    }

    /**
     * Plays the current sentence and marks it current; its row records when the playing ends.
     */
    public void playSound() {
        // Nothing plays when every sentence is read or there is no view.
        if (current < 0 || !isAttached()) {
            return;
        }
        paused = false;
        // Only the row at current is flagged, so the list highlights just that sentence.
        for (XSTextEntity row : list) {
            row.isCurrent = row.pos == current;
        }
        XSTextEntity row = list.get(current);
        // The speed comes from preferences and defaults to 1.
        mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1));
        // The row's file list is copied before it goes to the player.
        mAudioRecorder.onPlayList(true, new ArrayList<>(row.fileUrlList));
        mUIOption.setBottomState(1, false);
        mUIOption.setRecyclerPosition(current);
        mUIOption.notifyItemChange(current);
    }

    /** Pauses the reading: playing and recording stop until playSound. */
    public void stopSound() {
        // paused is set first, so a score that arrives after this does not start the next
        // sentence.
        paused = true;
        onlyStopSound();
        // Clearing pendingEval keeps the ready listener from starting a recording after the pause.
        synchronized (this) {
            pendingEval = null;
        }
        // When isEvaluation is true the recorder is left alone. paused still keeps a later score
        // from moving on.
        if (!mEvalEngine.isEvaluation()) {
            mEvalEngine.stopRecord();
        }
        if (isAttached()) {
            mUIOption.setBottomState(2, false);
        }
    }

    /**
     * Stops playback only. Recording, pendingEval and paused are left untouched.
     */
    public void onlyStopSound() {
        mAudioRecorder.onPlay(false, "");
    }

    /** Records and scores the reading of evalStr; the result goes to callBack. */
    public void startEva(String evalStr, XSSoundEngineHelper.XSSoundCallBack callBack) {
        // Stops the model audio so it does not play over the reading.
        onlyStopSound();
        mEvalEngine.setSoundCallBack(callBack);
        // The check and the store share the ready listener's lock, so the listener cannot run
        // between a failed start and the storing of pendingEval.
        synchronized (this) {
            if (!startRecord(evalStr)) {
                pendingEval = evalStr;
            }
        }
    }

    private boolean startRecord(String evalStr) {
        return mEvalEngine.startRecord(evalStr, "en.pred.score", NativeConfigs.getTaskRecordPath(), 1.07f);
    }

    public void stopEva() {
        // Clears the pending reading so the ready listener does not start it after this stop.
        synchronized (this) {
            pendingEval = null;
        }
        mEvalEngine.stopRecord();
    }

    /**
     * One sentence scored: shows it and goes on with the next; after the last one the bottom bar
     * saves the text.
     */
    public void evalSuccess(JSONObject json) {
        // The update always runs on the main thread. The current < 0 check drops a result that
        // arrives after every sentence is done.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (current < 0 || !isAttached()) {
                return;
            }
            // When the result object is missing, the row is only redrawn and current is kept, so
            // the same sentence can be read again.
            if (json.optJSONObject("result") == null) {
                showErrorInfo(json.optString("error", "评测失败"));
                mUIOption.notifyItemChange(current);
                return;
            }
            XSTextEntity row = list.get(current);
            setResult(row, json);
            row.isCurrent = false;
            mUIOption.notifyItemChange(row.pos);
            // The search starts after the scored row and wraps. With 5 rows, row 4 just scored and
            // row 1 unread, current becomes 1.
            current = nextUnread(row.pos + 1);
            if (current < 0) {
                mUIOption.setBottomState(0, true);
            } else if (!paused) {
                playSound();
            }
        });
    }

    /**
     * Saves the answers of this text with those of the earlier texts of this round, then opens
     * the preview with them; practice keeps them for the preview only.
     */
    public void saveData() {
        final JSONArray cache = new JSONArray();
        List<String> ids = new ArrayList<>();
        Map<String, Object> cacheMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> dataMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        // Rows without a score are left out of the save.
        for (XSTextEntity row : list) {
            if (row.score < 0) {
                continue;
            }
            String id = row.content_id.get(0);
            ids.add(id);
            JobDetailSaveHelper.addEvalQuestionAnswerParams(cacheMap, id, String.valueOf(row.score), row.quality);
            JSONObject answer = HelpUtils.setCache(id, String.valueOf(row.score), row.quality);
            // Each entry is stamped with the current round, so roundAnswers keeps it next time.
            putCount(answer);
            cache.put(answer);
        }
        // This round's answers for other texts are carried over, except ids answered here, so the
        // preview and the submit get the whole round.
        for (Map.Entry<String, JSONObject> earlier : roundAnswers().entrySet()) {
            if (!ids.contains(earlier.getKey())) {
                putCount(earlier.getValue());
                cache.put(earlier.getValue());
            }
        }
        // In practice, or when canSave refuses the resultId, nothing is submitted and the preview
        // opens with the merged answers.
        if (entity.isPractice || !HelpUtils.canSave(entity.resultId)) {
            toPreview(cache);
            return;
        }
        cacheMap.put("current_count", entity.currentTime);
        cacheMap.put("total_count", entity.totalTime);
        // answer_completed is sent as 0.
        cacheMap.put("answer_completed", 0);
        // Answers go only into cacheMap. dataMap carries just the base params.
        Api.instance().getTaskService().submitWorkByXTBC(cacheMap, dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> result) {
                        // The preview opens only after the server has accepted the save.
                        toPreview(cache);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAttached()) {
                            return;
                        }
                        mUIOption.clossDialog();
                        // A server error with code 3001 shows the work-delete dialog instead of
                        // the default error handling.
                        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                            mUIOption.showWorkDeleteDialog();
                        } else {
                            super.onError(e);
                        }
                        // After a failed save the bottom bar goes to state 4.
                        mUIOption.setBottomState(4, false);
                    }
                });
    }

    private void putCount(JSONObject answer) {
        try {
            answer.put("current_count", entity.currentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toPreview(JSONArray cache) {
        PreviewCacheEntity preview = PreviewCacheEntity.createEntity(entity.workName, entity.resultId, entity.category,
                entity.dataJson, cache.toString());
        preview.isShowTips = entity.isShowTips;
        // Lesson, unit and name are copied only for practice.
        if (entity.isPractice) {
            preview.lessionsId = entity.lessionsId;
            preview.unitId = entity.unitId;
            preview.fullName = entity.fullName;
        }
        if (isAttached()) {
            mUIOption.clossDialog();
            mUIOption.startPreview(preview);
        }
    }

    private void showErrorInfo(String msg) {
        if (isAttached()) {
            mUIOption.showErrorInfo(msg);
        }
    }

    @Override
    public void reEvalNum(int evalNum, int limitNum) {
        if (isAttached()) {
            // Both counts are shown one higher, so 0 and 2 appear as 1 and 3.
            mUIOption.showReEvalNumDialog(evalNum + 1, limitNum + 1);
        }
    }

    @Override
    public void reEvalComplete(String reEvalState) {
        if (isAttached()) {
            mUIOption.reEvalComplete(reEvalState);
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        // The player callbacks do nothing here. The reading flow is driven by the evaluation
        // results.
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayError() {
            }

            @Override
            public void audioUrlDuration(long l) {
            }

            @Override
            public void audioPlayComplete() {
            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setReEvalNumListener(this);
        // The re-evaluation limit is set to 2, and reEvalNum and reEvalComplete report progress
        // against it.
        mEvalEngine.setEvalLimitNum(2);
        mEvalEngine.setOnReadyListener(() -> {
            // Locks the presenter, the same lock startEva and stopSound use, and starts the stored
            // reading once.
            synchronized (XSTextPresenter.this) {
                if (pendingEval != null) {
                    startRecord(pendingEval);
                    pendingEval = null;
                }
            }
        });
    }

    @Override
    public void deAttach() {
        // Playback stops and the player and engine are released before the base detach.
        onlyStopSound();
        mAudioRecorder.unregist();
        mEvalEngine.deleteEngine();
        super.deAttach();
    }
}
