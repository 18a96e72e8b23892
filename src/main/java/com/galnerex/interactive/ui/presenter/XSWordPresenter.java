/*
 * Runs a word or sentence reading screen one item at a time. parseData loads the stored job into
 * items and an answers list kept at the same positions, then moves to the first unanswered item.
 * playSound plays the item's local model audio, startEva records and scores a reading, and
 * evalSuccess stores the answer at position and, unless practising, submits it at once. next steps
 * forward; after the last item it either returns to the first unanswered item or packs every
 * answer into a preview entity, stores it and opens it. attach creates the player and engine that
 * deAttach releases.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Word (category 1) and sentence (category 2) reading: shows the items of the JobCacheEntity the
 * task list stored one by one, plays the model audio, records and scores each reading through
 * XSSoundEngineHelper, saves every answer (set-answer-cache) and, after the last item, opens the
 * preview with the answers.
 */
public class XSWordPresenter extends XSCommonPresenter<XSWordUIOption> {

    /**
     * Set by parseData. evalSuccess, saveData and next read it without a null check.
     */
    private JobCacheEntity entity;
    /**
     * Item JSON objects of the job in order. answers is indexed by the same position, with null
     * while an item is unanswered.
     */
    private final List<JSONObject> items = new ArrayList<>();
    /** The answers so far by item, as set-answer-cache stores them. */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Index into both items and answers. It never goes past the last item.
     */
    private int position;
    private IJKAudioRecorder mAudioRecorder;
    private XSSoundEngineHelper mEvalEngine;
    /** When the reading started; a practice save sends it as start_date. */
    private String startDate;

    /**
     * Reads the stored JobCacheEntity and shows the first item not answered yet.
     */
    public void parseData() {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (entity == null || TextUtils.isEmpty(entity.dataJson)) {
            notifyError("暂无数据");
            return;
        }
        // Taken anew on every parseData, so reloading the data moves the practice start time.
        startDate = TimeUtil.getCurrentDateForAnalytics();
        items.clear();
        answers.clear();
        try {
            // The helper fills items and returns the cached answers. On a parse error both lists
            // are cleared, so a half-read job is never shown.
            answers.addAll(HelpUtils.readContentAndAnswers(entity.dataJson, entity.cacheJson, items));
        } catch (JSONException e) {
            e.printStackTrace();
            items.clear();
            answers.clear();
            notifyError("暂无数据");
            return;
        }
        position = 0;
        // Stops at the last item at the latest. For 3 items with answers [a, null, null] position
        // becomes 1. When every item is answered it becomes 2.
        while (position < items.size() - 1 && answers.get(position) != null) {
            position++;
        }
        showItem();
    }

    private void showItem() {
        // With no items there is nothing to show, and position would not be valid.
        if (!isAttached() || items.isEmpty()) {
            return;
        }
        JSONObject item = items.get(position);
        mUIOption.notifyUIText(position, entity.category, item.optString("astring"), item.optString("sense"));
        // The duration comes from the local model audio of the current item, with 0 as the second
        // value.
        mUIOption.setAudioDuration(FileUtil.getDuration(getAudioPath()), 0);
        mUIOption.setOriginalUI();
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return items.size();
    }

    public int getCategory() {
        return entity == null ? 0 : entity.category;
    }

    public String getResultId() {
        return entity == null ? "" : entity.resultId;
    }

    public String getTitle() {
        return entity == null ? "" : entity.title;
    }

    public boolean isAnswered() {
        // False when there are no items, so answers is never read on an empty list.
        return !items.isEmpty() && answers.get(position) != null;
    }

    private String getAudioPath() {
        return items.isEmpty() ? "" : FileUtil.getAudioPath(items.get(position).optString("sound_eng_url"));
    }

    /** Plays the model audio of the current item. */
    public void playSound() {
        String path = getAudioPath();
        // Only an existing local file is played. Otherwise an error is shown.
        if (FileUtil.fileIsExists(path)) {
            mAudioRecorder.onPlay(true, path);
        } else {
            notifyError("暂无音频");
        }
    }

    public void stopSound() {
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * Records and scores the reading of the current item.
     */
    public void startEva() {
        // Without items there is nothing at position to score.
        if (items.isEmpty()) {
            return;
        }
        stopSound();
        JSONObject item = items.get(position);
        // The engine text is built from both the plain text and the evaluation markup of the item.
        String evalStr = HelpUtils.getEvalStr(item.optString("astring"), item.optString("evaluation"));
        mEvalEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            @Override
            public void onUpdateVolume(int volume) {
            }

            @Override
            public void onStartRecord() {
            }

            @Override
            public void onRecordingBuffer(byte[] buffer, int bufferSize) {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onError(String tokenId, int errId, String error) {
                // Only a non-zero error id is reported. The view is then reset on the main thread.
                if (errId != 0) {
                    UIThreadUtil.ensureRunOnMainThread(() -> {
                        notifyError(error);
                        if (isAttached()) {
                            mUIOption.resetShowUi(false);
                        }
                    });
                }
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                // Moved to the main thread because evalSuccess changes answers and the view.
                UIThreadUtil.ensureRunOnMainThread(() -> evalSuccess(jsonObject));
            }

            @Override
            public void onEvalTokenId(String requestId) {
            }

            @Override
            public void onEnd(ResultBody resultBody) {
            }
        });
        // false while the engine is still starting
        if (!mEvalEngine.startRecord(evalStr,
                entity.category == QuestionType.TASK_JOB_TYPE_WORDS
                        ? "en.word.score" : "en.sent.score",
                NativeConfigs.getTaskRecordPath(), 1.07f)) {
            // The view is not switched to recording, so the user can simply try again.
            notifyError("评测引擎准备中，请稍后再试");
            return;
        }
        if (isAttached()) {
            // Reached only after the engine has accepted the recording.
            mUIOption.startEva(evalStr);
        }
    }

    public void stopEva() {
        // The view is told to stop even when no view-side recording had started.
        mEvalEngine.stopRecord();
        if (isAttached()) {
            mUIOption.stopEva();
        }
    }

    /**
     * One reading scored: shows the result and saves the answer.
     */
    void evalSuccess(JSONObject json) {
        // When the result object is missing, answers is left unchanged and only an error is shown.
        if (json.optJSONObject("result") == null) {
            notifyError(json.optString("error", "评测失败"));
            return;
        }
        int score = HelpUtils.getScore(json);
        JSONObject item = items.get(position);
        String contentId = item.optString("id");
        // Stored at the current position. Reading the same item again replaces its earlier answer.
        answers.set(position, HelpUtils.setCache(contentId, String.valueOf(score), json.toString()));
        if (isAttached()) {
            // The local recording is found by the token id inside the result.
            String localPath = FileUtil.getRecordPath(HelpUtils.getEvalTokenId(json.toString()));
            mUIOption.evaOver(json, localPath, score, HelpUtils.getScoreBackGroundDrawable(score),
                    HelpUtils.getWordsPhone(json), HelpUtils.getTextWithColorBySentence(json), item.optString("sense"));
        }
        // Every scored reading is submitted right away, not only at the end.
        saveData(contentId, String.valueOf(score), json.toString());
    }

    /**
     * Saves one answer (set-answer-cache); practice keeps its answers here only.
     */
    private void saveData(String contentId, String score, String quality) {
        // In practice, or when canSave refuses the resultId, answers stay only in this presenter
        // until next opens the preview.
        if (entity.isPractice || !HelpUtils.canSave(entity.resultId)) {
            return;
        }
        if (isAttached()) {
            mUIOption.showSaveDialog();
        }
        // Two maps are built from the same base params. Only cacheMap gets the answer and the
        // round counts.
        Map<String, Object> cacheMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> dataMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        JobDetailSaveHelper.addEvalQuestionAnswerParams(cacheMap, contentId, score, quality);
        cacheMap.put("current_count", entity.currentTime);
        cacheMap.put("total_count", entity.totalTime);
        cacheMap.put("answer_completed", 0);
        Api.instance().getTaskService().submitWorkByXTBC(cacheMap, dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> result) {
                        if (isAttached()) {
                            mUIOption.dismissSaveDialog();
                            mUIOption.savaSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A server error with code 3001 shows the work-delete dialog instead of
                        // the default error handling.
                        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                            if (isAttached()) {
                                mUIOption.showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                        // For any error the save dialog closes and the view is told the save
                        // failed.
                        if (isAttached()) {
                            mUIOption.dismissSaveDialog();
                            mUIOption.savaSuccess(false);
                        }
                    }
                });
    }

    /**
     * The next item, or the preview with all answers after the last one.
     */
    public void next() {
        // Playback stops before the item changes.
        stopSound();
        if (position < items.size() - 1) {
            position++;
            showItem();
            return;
        }
        // Reached only on the last item. With answers [a, null, c, d], next jumps back to item 1
        // and shows an error. The preview opens only when no answer is null.
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i) == null) {
                position = i;
                showItem();
                notifyError("还有未作答的题目");
                return;
            }
        }
        JSONArray cache = new JSONArray();
        // The answers are put in item order, so the preview gets them by position.
        for (JSONObject answer : answers) {
            cache.put(answer);
        }
        PreviewCacheEntity preview = PreviewCacheEntity.createEntity(entity.workName, entity.resultId, entity.category,
                entity.dataJson, cache.toString());
        // Lesson, unit, name and start time are added only for practice.
        if (entity.isPractice) {
            preview.lessionsId = entity.lessionsId;
            preview.unitId = entity.unitId;
            preview.fullName = entity.fullName;
            preview.startDate = startDate;
        }
        // The preview is stored through IntentUtils, the helper parseData reads the job from,
        // before the view opens it.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(preview);
        if (isAttached()) {
            mUIOption.startPreview(preview);
        }
    }

    private void notifyError(String msg) {
        if (isAttached()) {
            mUIOption.showErrorInfo(msg);
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        // Only the completion callback is used. It tells the view the model audio has finished.
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayError() {
            }

            @Override
            public void audioUrlDuration(long l) {
            }

            @Override
            public void audioPlayComplete() {
                if (isAttached()) {
                    mUIOption.audioPlayComplete();
                }
            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
    }

    @Override
    public void deAttach() {
        // Playback stops, and the player and engine are released before the base detach.
        stopSound();
        mAudioRecorder.unregist();
        mEvalEngine.deleteEngine();
        super.deAttach();
    }
}
