/*
 * Runs dictation one word at a time. parseData reads the JobCacheEntity, pairs each content item
 * with its cached answer and starts at the first unanswered word. playSound and setTipText act on
 * the item at position. saveDataAndShotScreen screenshots the screen and submits the typed word;
 * on success next() either advances position or, after the last word, builds a PreviewCacheEntity
 * from the answers list. attach registers the shared IJKAudioRecorder callback and deAttach stops
 * and unregisters it.
 */
package com.galnerex.interactive.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Dictation (category 20): plays each word of the JobCacheEntity, takes the typed answer, saves it
 * with a screenshot (set-answer-cache) and, after the last word, opens the preview.
 */
public class XSDictationPresenter extends XSCommonPresenter<XSDictationUIOption> {

    /**
     * Plain tip text; setTipText compares the current text with it to decide which way to toggle.
     */
    private static final String TIP = "提示";

    private JobCacheEntity entity;
    /**
     * Content JSON of each word, filled by readContentAndAnswers in content order.
     */
    private final List<JSONObject> items = new ArrayList<>();
    /** The typed answer of each word so far, null when not answered. */
    private final List<String> answers = new ArrayList<>();
    /**
     * Index of the current word, used for both items and answers.
     */
    private int position;
    /**
     * Assigned in attach; playSound, next and deAttach call it, so attach must come first.
     */
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Folder for this run's screenshots: the mock-exam screenshot root, then the
     * TimeUtil.getTodayData folder and the work name, ending in a separator.
     */
    private String mShotScreenPicPath;

    /**
     * Reads the stored JobCacheEntity, restores the answers of the cache and goes to the first
     * word not answered; the count down starts the playing (a resumed task first says so).
     */
    public void parseData() {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (entity == null || TextUtils.isEmpty(entity.dataJson)) {
            notifyError("暂无数据");
            return;
        }
        // Both lists are cleared so a repeated parseData does not append to an earlier run.
        items.clear();
        answers.clear();
        try {
            // A returned entry that is null or has an empty result counts as unanswered and is
            // stored as null.
            for (JSONObject answer : HelpUtils.readContentAndAnswers(entity.dataJson, entity.cacheJson, items)) {
                answers.add(answer == null || TextUtils.isEmpty(answer.optString("result")) ? null : answer.optString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items.clear();
            answers.clear();
            notifyError("暂无数据");
            return;
        }
        position = 0;
        // Stops at the first unanswered word but never past the last. Answers [a, b, null] give
        // position 2, and three answered words also give 2.
        while (position < items.size() - 1 && answers.get(position) != null) {
            position++;
        }
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication())
                + TimeUtil.getTodayData() + File.separator + entity.workName + File.separator;
        // The result of mkdirs is not checked; a failed screenshot is swallowed in shotScreen
        // anyway.
        new File(mShotScreenPicPath).mkdirs();
        if (isAttached() && !items.isEmpty()) {
            mUIOption.setTipText(TIP, false);
            // timerShow gets 1 when resuming past the first word, otherwise 0.
            mUIOption.timerShow(position > 0 ? 1 : 0);
        }
    }

    /** Counter and button text of the current word. */
    public void setViewStr() {
        if (isAttached() && !items.isEmpty()) {
            // The third argument is true only on the last word.
            mUIOption.setViewStr(position + 1, items.size(), position == items.size() - 1);
            mUIOption.setTipText(TIP, false);
        }
    }

    /** Plays the model audio of the current word. */
    public void playSound() {
        if (items.isEmpty()) {
            return;
        }
        // The audio is looked up as a local file from sound_eng_url. If the file is missing, an
        // error is shown instead of playing.
        String path = FileUtil.getAudioPath(items.get(position).optString("sound_eng_url"));
        if (!FileUtil.fileIsExists(path)) {
            notifyError("暂无音频");
            return;
        }
        mAudioRecorder.onPlay(true, path);
        if (isAttached()) {
            // The view receives the local file's duration.
            mUIOption.playSoundReadyComplete(FileUtil.getDuration(path));
        }
    }

    /**
     * Tip toggle: from the plain tip to the word's meaning and back.
     */
    public void setTipText(String current) {
        if (!isAttached() || items.isEmpty()) {
            return;
        }
        String sense = items.get(position).optString("sense");
        // Toggles only from the plain tip to a non-empty sense; any other current text, or an
        // empty sense, brings back the plain tip.
        if (TextUtils.equals(TIP, current) && !TextUtils.isEmpty(sense)) {
            mUIOption.setTipText(sense, true);
        } else {
            mUIOption.setTipText(TIP, false);
        }
    }

    /**
     * Saves the typed answer of the current word with a screenshot; then the next word, or the
     * preview after the last one.
     */
    public void saveDataAndShotScreen(String answer) {
        if (items.isEmpty()) {
            return;
        }
        // An empty answer is rejected before any screenshot or request.
        if (TextUtils.isEmpty(answer)) {
            notifyError("请输入答案");
            return;
        }
        final String contentId = items.get(position).optString("id");
        // The screenshot is taken before the request and named after the content id; an id of 42
        // gives 42.jpg in the run's folder.
        shotScreen(contentId);
        Map<String, Object> answerMap = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> record = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(answerMap, contentId, answer, true);
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
        Api.instance().getTaskService()
                .submitWorkByXTBC(answerMap, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismiss();
                        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                            if (isAttached()) {
                                mUIOption.showWorkDeleteDialog();
                            }
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> result) {
                        dismiss();
                        // The answer is stored locally only after the server accepts it, at the
                        // current position.
                        answers.set(position, answer);
                        next();
                    }
                });
    }

    private void next() {
        // Stops any playing audio before moving on.
        mAudioRecorder.onPlay(false, "");
        // If this is not the last word, position advances and the view refreshes through
        // savaSuccess; no preview is built.
        if (position < items.size() - 1) {
            position++;
            if (isAttached()) {
                mUIOption.savaSuccess();
            }
            return;
        }
        // After the last word a cache array is built. Each answered word gets a setCache entry for
        // its content id with its result added, and unanswered words are left out.
        JSONArray cache = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            if (answers.get(i) != null) {
                JSONObject one = HelpUtils.setCache(items.get(i).optString("id"), "", "");
                try {
                    one.put("result", answers.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cache.put(one);
            }
        }
        // The preview gets the original dataJson together with the cache built from this session's
        // answers.
        PreviewCacheEntity preview = PreviewCacheEntity.createEntity(entity.workName, entity.resultId, entity.category,
                entity.dataJson, cache.toString());
        if (isAttached()) {
            mUIOption.startPreview(preview);
        }
    }

    private void shotScreen(String contentId) {
        // A failed screenshot never stops the answer from being saved.
        try {
            // Shoots whichever activity is on top at this moment.
            Activity activity = ActivityManager.getInstance().getTopActivity();
            ShotScreenUtils.screenShot(activity, mShotScreenPicPath + contentId + ".jpg");
        } catch (Exception ignored) {
        }
    }

    private void dismiss() {
        if (isAttached()) {
            mUIOption.dismisDialog();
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
        // Only the play-complete event reaches the view; play errors and duration reports are
        // ignored.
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
                    mUIOption.playComplete();
                }
            }
        });
    }

    @Override
    public void deAttach() {
        // Playback is stopped before the callback is unregistered.
        mAudioRecorder.onPlay(false, "");
        mAudioRecorder.unregist();
        super.deAttach();
    }
}
