/*
 * Shows one v1 paper while TPCorePresenter drives it through the ITPUIOptionView callbacks.
 * onCreate reads the launch extras and settles the time limit. It wires the toolbar, the hand-in
 * button and a RecyclerView whose rows pick their delegate by entity class. It then creates the
 * engine and presenter and starts both the one-second clock and the presenter's flow. Every page
 * the presenter draws is kept in mDrawnRows, from which the presenter later reads the picked
 * choices. The clock's end and the hand-in button both go through handIn, which mHandedIn lets run
 * once; leaving early saves progress instead.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.BaseAnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImageEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImages;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;

/**
 * Answering a v1 paper. Answer home starts it with the paper's pages already in
 * BaseAnswerHomeActivity.sPaperPageList / sPaperDetailData. TPCorePresenter runs the paper (audio,
 * preparation and answer times, recording and scoring, saving, hand-in); this screen draws what
 * it reports: the page's rows, the question being answered, the time left of the exam and the
 * hand-in. The exam's own clock hands the paper in when it runs out. A hand-in opens the report;
 * one that failed is kept for a re-upload.
 */
public class BaseTestPaperV1Activity extends BaseActivity implements ITPUIOptionView {
    /**
     * Intent keys shared by startActivity and onCreate; both sides must use the same strings.
     */
    public static final String EXTRA_TASK_ID = "test_paper_v1.task_id";
    public static final String EXTRA_PAGE = "test_paper_v1.page";
    public static final String EXTRA_TIME = "test_paper_v1.time";
    public static final String EXTRA_RESULT_END_TIME = "test_paper_v1.result_end_time";
    public static final String EXTRA_CATEGORY = "test_paper_v1.category";
    public static final String EXTRA_IS_H5 = "test_paper_v1.is_h5";
    public static final String EXTRA_RESULT_ID = "test_paper_v1.result_id";
    public static final String EXTRA_EXAM_NAME = "test_paper_v1.exam_name";
    public static final String EXTRA_CREATED = "test_paper_v1.created";
    public static final String EXTRA_CAN_STOP = "test_paper_v1.can_stop";
    public static final String EXTRA_COUNTDOWN = "test_paper_v1.countdown";
    public static final String EXTRA_SWITCH_MODE = "test_paper_v1.switch_mode";
    public static final String EXTRA_FORMAL_EXAM = "test_paper_v1.formal_exam";
    public static final String EXTRA_ANSWER_PROCESS = "test_paper_v1.answer_process";

    private TextView mTimeView, mStatusView, mSubmitView;
    private RecyclerView mPaperView;
    private TPMockAdapter mAdapter;
    private TPCorePresenter mPresenter;
    private TPEngineManager mEngineManager;
    /**
     * Posts the clock's ticks on the main thread; onDestroy removes whatever is still queued on
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The rows of every page drawn so far: the choices picked live in them. */
    private final List<Object> mDrawnRows = new ArrayList<>();
    private String mTaskId, mResultId;
    private boolean mIsH5, mIsCanStop;
    /**
     * Seconds: mTimeLeft counts down to the hand-in, mTimeSpent counts up and is sent with it.
     */
    private long mTimeLeft, mTimeSpent;
    /**
     * mScrollable is read by the layout manager, mRecordingNow picks the answer-time text, and
     * mHandedIn lets the hand-in run once.
     */
    private boolean mRecordingNow, mScrollable = true, mHandedIn;

    /**
     * The task id of the publish entity and the given task id are the same task; the given one
     * is kept.
     */
    public static void startActivity(Activity from, PublishEntity publishEntity, int page, long time,
                                     String resultEndTime, String taskId, int category, boolean isH5,
                                     String resultId, String examName, String created, boolean isCanStop,
                                     long countdown, boolean isSwitchMode, boolean isFormalExam,
                                     Integer answerProcess) {
        // The intent names TestPaperV1Activity, so that class is what opens with these extras.
        Intent intent = new Intent(from, TestPaperV1Activity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_TIME, time);
        intent.putExtra(EXTRA_RESULT_END_TIME, resultEndTime);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_CREATED, created);
        intent.putExtra(EXTRA_CAN_STOP, isCanStop);
        intent.putExtra(EXTRA_COUNTDOWN, countdown);
        intent.putExtra(EXTRA_SWITCH_MODE, isSwitchMode);
        intent.putExtra(EXTRA_FORMAL_EXAM, isFormalExam);
        // Passing a null Integer to the int putExtra would throw on unboxing, so null is sent as
        // 0.
        intent.putExtra(EXTRA_ANSWER_PROCESS, answerProcess == null ? 0 : answerProcess);
        from.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "ssExamPaper";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_test_paper_v1);
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
        mResultId = intent.getStringExtra(EXTRA_RESULT_ID);
        mIsH5 = intent.getBooleanExtra(EXTRA_IS_H5, false);
        // Without the extra, leaving early is allowed.
        mIsCanStop = intent.getBooleanExtra(EXTRA_CAN_STOP, true);
        String examName = intent.getStringExtra(EXTRA_EXAM_NAME);
        // a time-limited exam (countdown in ms) ends at its end time when that comes first
        mTimeLeft = intent.getLongExtra(EXTRA_TIME, 0);
        // The countdown extra is in milliseconds and becomes seconds here; it wins when there is
        // no time or it is shorter. Example: time 1800 with countdown 600000 gives 600; time 300
        // with the same countdown keeps 300.
        long countdown = intent.getLongExtra(EXTRA_COUNTDOWN, 0) / 1000;
        if (countdown > 0 && (mTimeLeft <= 0 || countdown < mTimeLeft)) {
            mTimeLeft = countdown;
        }

        SToolBar toolBar = findViewById(R.id.id_test_paper_bar);
        toolBar.setCenterTxt(examName == null ? "" : examName);
        toolBar.setLeftClickListener(v -> onBackPressed());
        mTimeView = findViewById(R.id.id_tp_time);
        mStatusView = findViewById(R.id.id_tp_status);
        mSubmitView = findViewById(R.id.id_tp_submit);
        mSubmitView.setOnClickListener(v -> handIn());
        mPaperView = findViewById(R.id.id_tp_recycler);
        // Vertical scrolling follows mScrollable, which the presenter turns off when it draws a
        // page and on again after the last one.
        mPaperView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return mScrollable && super.canScrollVertically();
            }
        });
        mAdapter = new TPMockAdapter();
        // A row's delegate is found by the row object's class, so a new row type needs its entity
        // and delegate added here.
        HashMap<Class, ItemViewDelegate> delegates = new HashMap<>();
        delegates.put(SSTypeTitleEntity.class, new SSTypeTitle());
        delegates.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        delegates.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        delegates.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        delegates.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        delegates.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        delegates.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        delegates.put(SSTypeChildImageEntity.class, new SSTypeChildImages());
        mAdapter.addItemDelegate(delegates);
        mPaperView.setAdapter(mAdapter);

        // The engine is created first because the presenter's constructor registers itself on it
        // as the result and end callback.
        mEngineManager = new TPEngineManager(this);
        mEngineManager.initSingEnge();
        mPresenter = new TPCorePresenter(this, mEngineManager);
        // The time shows at once; the first tick comes a second later.
        showTimeLeft();
        mHandler.postDelayed(mClock, 1000);
        // The pages come from the static list answer home fills before this start; the page extra
        // is the resume page, which the presenter clamps to the list.
        mPresenter.startPaper(BaseAnswerHomeActivity.sPaperPageList, intent.getIntExtra(EXTRA_PAGE, 0),
                mTaskId, mResultId, examName, intent.getStringExtra(EXTRA_CREATED));
    }

    /** The exam's clock: one second a tick; at zero the paper is handed in. */
    private final Runnable mClock = new Runnable() {
        @Override
        public void run() {
            // Each tick is one second. When the time left reaches zero the clock is not posted
            // again and the paper goes in; a start value of 0 or less hands in on the first tick.
            mTimeSpent++;
            mTimeLeft--;
            showTimeLeft();
            if (mTimeLeft <= 0) {
                handIn();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void showTimeLeft() {
        // Negative values show as 00:00. Example: 125 seconds gives 02:05; 3700 gives 61:40, since
        // minutes are not split into hours.
        long left = Math.max(0, mTimeLeft);
        mTimeView.setText(getString(R.string.ssound_txt_tp_time_left,
                String.format("%02d:%02d", left / 60, left % 60)));
    }

    private void handIn() {
        // The button and the clock can both get here; only the first call goes on, and removing
        // the clock stops the time spent from counting.
        if (mHandedIn) {
            return;
        }
        mHandedIn = true;
        mHandler.removeCallbacks(mClock);
        mPresenter.submitPaper(mTimeSpent);
    }

    private void setStatus(int resId, Object... args) {
        mStatusView.setText(getString(resId, args));
    }

    @Override
    public void onBackPressed() {
        // After the hand-in, back simply closes.
        if (mHandedIn) {
            super.onBackPressed();
            return;
        }
        // A paper that cannot be stopped stays open with only a toast.
        if (!mIsCanStop) {
            ToastUtils.showShort(getString(R.string.ssound_txt_tp_no_stop));
            return;
        }
        // leaving keeps what was answered; answer home and the records show the paper unfinished
        mPresenter.stop();
        // stop runs first so no timer or playback goes on; the save then sends the answers of
        // every page up to the one on screen.
        mPresenter.saveProgress();
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TEST_PAPER));
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_UN_COMPLETE));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Queued ticks go first, then the presenter cancels any recording while the engine still
        // exists, and only then is the engine deleted.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.stop();
        mEngineManager.deleteEngine();
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    // ---- ITPUIOptionView ----

    @Override
    public void hideUICanJumpAudio() {
        mStatusView.setText("");
    }

    @Override
    public void showUICanJumpAudio(String tips, TestPaperV1Entity.DataBean.PaperPageListBean page) {
        mStatusView.setText(tips);
    }

    @Override
    public void drawUIWaitTime(double waitTime, boolean hasStartRecord, TestPaperV1Entity.DataBean.PaperPageListBean paperPage) {
        // Remembered so drawUIAnswerTime can tell recording time from plain answer time.
        mRecordingNow = hasStartRecord;
        if (!hasStartRecord) {
            setStatus(R.string.ssound_txt_tp_wait, (int) waitTime);
        }
    }

    /** The choices picked in the rows of pages [start, end), by question id. */
    @Override
    public Map<String, String> getAnswerOfQuestion(int mStartPageIndex, int mEndPageIndex) {
        // Collects the ids of every entry on pages [start, end), with start raised to 0 and end
        // capped at the page count.
        Set<String> ids = new HashSet<>();
        List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> pages = BaseAnswerHomeActivity.sPaperPageList;
        for (int i = Math.max(0, mStartPageIndex); i < mEndPageIndex && i < pages.size(); i++) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean bean : pages.get(i)) {
                ids.add(bean.getId());
            }
        }
        Map<String, String> answers = new HashMap<>();
        // Each drawn choice row in that id set gives its selected flag. A page drawn twice has its
        // rows twice, and the later row overwrites the earlier; with several items selected, the
        // last one in list order is kept.
        for (Object row : mDrawnRows) {
            if (row instanceof SSTypeQuestionSelectEntity) {
                SSTypeQuestionSelectEntity select = (SSTypeQuestionSelectEntity) row;
                if (select.mChoiceEntities == null || !ids.contains(select.mChoiceEntities.id)
                        || select.mChoiceEntities.choiceItems == null) {
                    continue;
                }
                for (ChoiceItemEntity item : select.mChoiceEntities.choiceItems) {
                    if (item.isSelect) {
                        answers.put(select.mChoiceEntities.id, item.flag);
                    }
                }
            }
        }
        return answers;
    }

    /** No redo offer comes up while answering. */
    @Override
    public void showWorRedoDialog(String nvParCnt, String errorNum, String preivewurl, String strAppId) {
    }

    @Override
    public void showRecordErrorTips(int errorCode, int noiseCode) {
        // Neither code is shown; the status only reports that the recording failed.
        setStatus(R.string.ssound_txt_tp_record_error);
    }

    @Override
    public void showSubmitMultipleFailed(int mode, int max) {
        ToastUtils.showShort(getString(R.string.ssound_txt_tp_net_error));
    }

    @Override
    public void drawRecordComplete() {
        // Recording over: later answer-time text no longer says recording.
        mRecordingNow = false;
    }

    @Override
    public void drawUIAudioEvaluating() {
        setStatus(R.string.ssound_txt_tp_evaluating);
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        setStatus(R.string.ssound_txt_tp_evaluated);
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showSubmitUI() {
        // The status says done and the hand-in button appears; hideSubmitUI hides it again once
        // the hand-in starts.
        setStatus(R.string.ssound_txt_tp_done);
        mSubmitView.setVisibility(View.VISIBLE);
    }

    /** v1 rows have no text input to lock. */
    @Override
    public void disableEdit(int j, int bPrev) {
    }

    @Override
    public void makeCanScrollable() {
        mScrollable = true;
    }

    @Override
    public void makeUnScrollable() {
        mScrollable = false;
    }

    /** Recording is stopped by the presenter's answer time. */
    @Override
    public void stopRecord(int perviewTaskId, String nvPaperCnt) {
    }

    /** Handed in: the lists refresh, answer home closes and the report opens. */
    @Override
    public void drawUIPaperSubmitCompleted() {
        // The submitting dialog closes, the lists refresh and answer home closes before the report
        // opens on the result id and this screen finishes.
        DialogUtilsV1.closeLoadingDialog();
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK));
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_UN_COMPLETE));
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_CLOSE_TP_HOME));
        CoreRouter.getInstance().mockExamActivitySchoolReport(this, mResultId, mIsH5, null);
        finish();
    }

    @Override
    public void drawUIGettingPrepareInfo() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    @Override
    public void drawUIGettingPrepareOver() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void drawUIPaperSubmitting() {
        setStatus(R.string.ssound_txt_tp_submitting);
        DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_tp_submitting));
    }

    /**
     * The hand-in waits for a re-upload: the student confirms, the latch is released, and the
     * homework tab starts the re-upload of this task (answer home closes on the same event).
     */
    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatch, String errorMsg, boolean isUser) {
        DialogUtilsV1.closeLoadingDialog();
        // Not cancelable, so the button is the only way on: it releases the latch and posts the
        // task id for the re-upload before closing.
        DialogFactory.createFailedDialog(this).setCancelable(false).setTitle("提示").setMessage(errorMsg)
                .setPositiveButton("知道了", (dialog, which) -> {
                    dialog.dismiss();
                    countDownLatch.countDown();
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                            EventType.MOCK_BACK_TO_HOME_AND_REFRESH_DATA, mTaskId));
                    finish();
                }).create().show();
    }

    @Override
    public void hideSubmitUI() {
        mSubmitView.setVisibility(View.GONE);
    }

    /** Answers are scored one at a time; there is no queue to show. */
    @Override
    public void drawUIEvalQueueSubmitting(int flag, int state) {
    }

    @Override
    public void xsOnEndErro(int errorId) {
        // Engine end errors reuse the recording error status, with noise code 0.
        showRecordErrorTips(errorId, 0);
    }

    @Override
    public void drawUINetException() {
        ToastUtils.showShort(getString(R.string.ssound_txt_tp_net_error));
    }

    /** A row's video starts itself when bound; its end releases the presenter's latch. */
    @Override
    public void playVideo(int pageIndex) {
    }

    @Override
    public void drawUICompletePaper() {
        showSubmitUI();
    }

    @Override
    public void drawOnePaperOnView(ArrayList<Object> paperValue, boolean showNow) {
        // Every page's rows are kept for getAnswerOfQuestion even when not shown; only showNow
        // replaces the list and returns to its top.
        mDrawnRows.addAll(paperValue);
        if (showNow) {
            mAdapter.clear();
            mAdapter.addAll(paperValue);
            mPaperView.scrollToPosition(0);
        }
    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag countDownLatch, String msg) {
        ToastUtils.showShort(msg);
        // Released right after the toast so whatever waits on the latch goes on.
        countDownLatch.countDown();
    }

    @Override
    public void drawUIAnswerTime(boolean visible, double count) {
        // A hidden answer time leaves the status as it is; otherwise the truncated seconds show
        // under the recording or the answer text.
        if (!visible) {
            return;
        }
        setStatus(mRecordingNow ? R.string.ssound_txt_tp_recording : R.string.ssound_txt_tp_answer, (int) count);
    }

    @Override
    public void drawUIListenTips() {
        setStatus(R.string.ssound_txt_tp_listen);
    }

    /** Marks the row being answered (rows stand one to one for the page's entries). */
    @Override
    public void drawUICurrentReading(int majorIndex, int minorIndex) {
        // The presenter passes the entry index, and buildPage makes one row per entry, so row i is
        // entry i. Example: entries title, question, question with minorIndex 2 mark row 2 and
        // clear the others.
        List rows = mAdapter.getAllData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof SSTypeEntity) {
                ((SSTypeEntity) rows.get(i)).isReading = i == minorIndex;
            }
        }
        mAdapter.notifyDataSetChanged();
        mPaperView.scrollToPosition(minorIndex);
    }

    @Override
    public void drawUIListenQuestion() {
        drawUIListenTips();
    }

    @Override
    public boolean isNetConnected() {
        // The presenter checks this before each save and hand-in; offline, the hand-in goes
        // straight to the re-upload path.
        return NetWorkUtil.getInstance().isConnected(this);
    }

    @Override
    public void drawMoreThanZeroPlay(int controllerId) {
    }

    @Override
    public void updateEvalQueueSize(int size, int proTaskId, int localQTaskId) {
    }

    @Override
    public String getNativeCachePath() {
        // The presenter looks here for a file named after the audio URL before playing from the
        // URL itself.
        return NativeConfigs.getDownLoadPath(this);
    }
}
