package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity.DataBean.PaperPageListBean;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The answering engine of a v1 paper. It walks the pages from the resume page on: draws a page,
 * then takes its questions in turn — a listening question plays its audio (the downloaded copy
 * when there is one) and gives its answer time for the choice; a spoken question gives its
 * preparation time, records for its answer time with TPEngineManager and keeps the engine's
 * score. After each page the answers so far are saved (completed 0); after the last the view
 * offers the hand-in, which uploads every answer (completed 1). A hand-in that cannot reach the
 * server waits in MockReUploadHelper for a re-upload. The rows also use it to play audio and to
 * lock paging while they do.
 */
public class TPCorePresenter implements IEngineResultCallback, IEngineEndCallback {
    /** The engine's core type for a spoken answer scored against its reference text. */
    private static final String CORE_TYPE = "en.pred.score";

    private final ITPUIOptionView mView;
    private final TPEngineManager mEngine;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownLatchWithTag mVideoLatch;

    private List<List<PaperPageListBean>> mPages;
    private int mPageIndex;
    /** The next entry of the current page to take. */
    private int mEntryIndex;
    /** Spoken scores by question id. */
    private final Map<String, String> mSpokenScores = new HashMap<>();
    private PaperPageListBean mRecording;
    private volatile String mEvalId;
    private boolean mStopped;
    private String mTaskId, mResultId, mExamName, mCreated;

    public TPCorePresenter(ITPUIOptionView view) {
        this(view, null);
    }

    public TPCorePresenter(ITPUIOptionView view, TPEngineManager engine) {
        mView = view;
        mEngine = engine;
        if (engine != null) {
            engine.setIEngineResultCallback(this);
            engine.setIEngineEndCallback(this);
        }
    }

    public boolean isPlaying() {
        return IJKAudioRecorder.getInstance().isPlaying();
    }

    public void notifyUnScrollable() {
        mView.makeUnScrollable();
    }

    public void notifyCanScrollable() {
        mView.makeCanScrollable();
    }

    /** Plays one URL; the callback gets its duration, end or error. Paging is left as it is. */
    public void doPlayAudioByUrlWithNoScroll(String url, AudioStateCallback callback) {
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        recorder.regist(callback);
        recorder.onPlay(true, url);
    }

    /** Starts a video wait on the given page; the flow continues when the video ends. */
    public CountDownLatchWithTag newVideoLatch(int pageIndex) {
        mVideoLatch = new CountDownLatchWithTag(1, pageIndex);
        mView.playVideo(pageIndex);
        return mVideoLatch;
    }

    public void releaseVideoLatch() {
        if (mVideoLatch != null) {
            mVideoLatch.countDown();
        }
    }

    // ---- the paper flow ----

    /** Starts answering the task's paper on the given page. */
    public void startPaper(List<List<PaperPageListBean>> pages, int pageIndex, String taskId, String resultId,
                           String examName, String created) {
        mPages = pages;
        mTaskId = taskId;
        mResultId = resultId;
        mExamName = examName;
        mCreated = created;
        mStopped = false;
        if (pages.isEmpty()) {
            return;
        }
        drawPage(Math.max(0, Math.min(pageIndex, pages.size() - 1)));
    }

    /** Stops the flow: no more audio, timers or recording. */
    public void stop() {
        mStopped = true;
        mHandler.removeCallbacksAndMessages(null);
        IJKAudioRecorder.getInstance().unregist();
        IJKAudioRecorder.getInstance().stopPlaying();
        if (mEngine != null && mRecording != null) {
            mEngine.cancelRecord();
        }
        mRecording = null;
    }

    /** The rows of one page: its titles, choice questions and spoken questions. */
    public ArrayList<Object> buildPage(List<PaperPageListBean> page) {
        ArrayList<Object> rows = new ArrayList<>();
        for (PaperPageListBean bean : page) {
            if (!TextUtils.equals(bean.getStitle_type(), "3")) {
                SSTypeTitleEntity title = new SSTypeTitleEntity();
                title.sTitleType = bean.getStitle_type();
                title.flag = (mPages.indexOf(page) + 1) + ".";
                title.title = bean.getTitle();
                rows.add(title);
            } else if ("listen".equals(bean.getQuestion_type())) {
                ChoiceEntity choice = new ChoiceEntity();
                choice.id = bean.getId();
                choice.title = bean.getText();
                choice.choiceItems = bean.getChoices();
                choice.presenter = this;
                choice.isAuto = true;
                rows.add(SSTypeQuestionSelectEntity.instance(this, choice, "", "3", 0));
            } else {
                rows.add(SSTypeQuestionParagraphEntity.instance(this, bean.getText(), bean.getId(), "", "", "3", 0));
            }
        }
        return rows;
    }

    private void drawPage(int index) {
        mPageIndex = index;
        mEntryIndex = 0;
        mView.drawOnePaperOnView(buildPage(mPages.get(index)), true);
        mView.makeUnScrollable();
        nextQuestion();
    }

    private void nextQuestion() {
        if (mStopped) {
            return;
        }
        List<PaperPageListBean> page = mPages.get(mPageIndex);
        while (mEntryIndex < page.size() && !TextUtils.equals(page.get(mEntryIndex).getStitle_type(), "3")) {
            mEntryIndex++;
        }
        if (mEntryIndex >= page.size()) {
            pageDone();
            return;
        }
        PaperPageListBean question = page.get(mEntryIndex);
        mView.drawUICurrentReading(mPageIndex, mEntryIndex);
        mEntryIndex++;
        if ("listen".equals(question.getQuestion_type())) {
            listen(question);
        } else {
            waitThenRecord(question, question.getWait_time());
        }
    }

    /** Plays the question's audio, then gives its answer time. */
    private void listen(PaperPageListBean question) {
        mView.drawUIListenQuestion();
        AudioStateCallback afterAudio = new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                mHandler.post(() -> answerTime(question.getAnswer_time(), TPCorePresenter.this::nextQuestion));
            }

            @Override
            public void audioPlayError() {
                audioPlayComplete();
            }

            @Override
            public void audioUrlDuration(long duration) {
            }
        };
        String url = question.getSound_eng_url();
        if (TextUtils.isEmpty(url)) {
            afterAudio.audioPlayComplete();
            return;
        }
        File local = new File(mView.getNativeCachePath(), FileUtil.getFileNameByUrl(url));
        doPlayAudioByUrlWithNoScroll(local.isFile() ? local.getPath() : url, afterAudio);
    }

    /** Counts the answer time down second by second, then runs done. */
    private void answerTime(int seconds, Runnable done) {
        if (mStopped) {
            return;
        }
        mView.drawUIAnswerTime(seconds > 0, seconds);
        if (seconds <= 0) {
            done.run();
        } else {
            mHandler.postDelayed(() -> answerTime(seconds - 1, done), 1000);
        }
    }

    private void waitThenRecord(PaperPageListBean question, int seconds) {
        if (mStopped) {
            return;
        }
        if (seconds > 0) {
            mView.drawUIWaitTime(seconds, false, question);
            mHandler.postDelayed(() -> waitThenRecord(question, seconds - 1), 1000);
            return;
        }
        mView.drawUIWaitTime(0, true, question);
        mRecording = question;
        mEvalId = null;
        List<String> refs = question.getEngineTextStr();
        String refText = refs == null || refs.isEmpty() ? question.getText() : refs.get(0);
        if (mEngine != null) {
            mEngine.startRecord(refText, CORE_TYPE);
        }
        answerTime(question.getAnswer_time(), this::stopRecording);
    }

    private void stopRecording() {
        mView.drawRecordComplete();
        if (mEngine != null) {
            mEngine.stopRecord();
        }
        if (mEvalId == null) {
            // the engine never took the recording: no score for this answer
            recorded("0");
            mView.showRecordErrorTips(-1, 0);
        } else {
            mView.drawUIAudioEvaluating();
        }
    }

    /** Keeps the spoken score and goes on to the next question. */
    private void recorded(String score) {
        if (mRecording == null) {
            return;
        }
        mSpokenScores.put(mRecording.getId(), score);
        mRecording = null;
        mView.drawUIAudioEvaluateComplete();
        nextQuestion();
    }

    @Override
    public void onEvalTokenId(String sentTokenId) {
        mEvalId = sentTokenId;
    }

    @Override
    public void onResult(JSONObject json) {
        JSONObject result = json.optJSONObject("result");
        long score = Math.round((result != null ? result : json).optDouble("overall", 0));
        mHandler.post(() -> recorded(String.valueOf(score)));
    }

    @Override
    public void onEnd(String resultFile, int errID, String errInfo) {
        if (errID != 0) {
            mHandler.post(() -> {
                if (mRecording != null) {
                    mView.xsOnEndErro(errID);
                    recorded("0");
                }
            });
        }
    }

    private void pageDone() {
        save(0, mPageIndex + 1);
        if (mPageIndex + 1 < mPages.size()) {
            drawPage(mPageIndex + 1);
        } else {
            mView.makeCanScrollable();
            mView.showSubmitUI();
        }
    }

    /** The answers of pages [start, end): choices from the view, spoken scores from here. */
    private Map<String, String> answers(int start, int end) {
        Map<String, String> answers = new HashMap<>(mView.getAnswerOfQuestion(start, end));
        for (int i = start; i < end && i < mPages.size(); i++) {
            for (PaperPageListBean bean : mPages.get(i)) {
                if (mSpokenScores.containsKey(bean.getId())) {
                    answers.put(bean.getId(), mSpokenScores.get(bean.getId()));
                }
            }
        }
        return answers;
    }

    /** Saves the answers of the pages done so far; resuming starts after them. */
    private void save(int start, int end) {
        if (!mView.isNetConnected()) {
            return;
        }
        MoldTestRSManager.getInstance().startTestTask(BuildConfigs.getInstance().getAccessToken(), mTaskId, "0", "0",
                "", "", "", mResultId, answers(start, end)).subscribe(e -> { }, e -> { });
    }

    /** Saves the answers of the page on screen when the student leaves before the end. */
    public void saveProgress() {
        if (mPages != null) {
            save(0, mPageIndex + 1);
        }
    }

    /** Hands the paper in with every answer; time is the seconds spent on it. */
    public void submitPaper(long time) {
        stop();
        mView.hideSubmitUI();
        mView.drawUIPaperSubmitting();
        Map<String, String> answers = answers(0, mPages.size());
        if (!mView.isNetConnected()) {
            submitFailed(answers, time, "网络连接不可用，答案已保存，请稍后重新上传");
            return;
        }
        MoldTestRSManager.getInstance().startTestTask(BuildConfigs.getInstance().getAccessToken(), mTaskId,
                String.valueOf(time), "1", "", "", "", mResultId, answers)
                .subscribe(e -> {
                    if ("1000".equals(e.status)) {
                        mView.drawUIPaperSubmitCompleted();
                    } else {
                        submitFailed(answers, time, e.msg);
                    }
                }, e -> submitFailed(answers, time, "上传失败，答案已保存，请稍后重新上传"));
    }

    /** Keeps the hand-in for a re-upload and tells the view. */
    private void submitFailed(Map<String, String> answers, long time, String msg) {
        MockReUploadEvalParamsEntity entity = new MockReUploadEvalParamsEntity();
        entity.taskId = mTaskId;
        entity.resultId = mResultId;
        entity.mockName = mExamName;
        entity.createTime = mCreated;
        entity.time = String.valueOf(time);
        entity.answers = answers;
        entity.state = 1;
        MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication()).addMockReUpload(entity);
        mView.drawUIPaperSubmitFailed(new CountDownLatchWithTag(1, mTaskId), msg, false);
    }
}
