/*
 * Runs a sentence-by-sentence video dubbing screen: the adapter lists the subtitle entries, and
 * each tap goes through isPlayVideo, which stops whatever is playing and stores the chosen entry,
 * row, widget and play type in shared fields. A click method then seeks the video to the entry's
 * start. onSeekComplete starts playback and, depending on the type, starts engine recording or
 * plays the saved recording, then arms a one-shot timer that ends the sentence in
 * runProgressTimer. Engine results arrive in OnResult and fill the row. The footer button requires
 * a score on every row, mixes the recordings with ComposeVideoManager, and then either opens the
 * preview or uploads through DubbingOss and submits the work.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.Tool.Function.ComposeVideoManager;
import com.constraint.ResultBody;
import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ComposeEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.dubbing.adapter.DubbingListAdapter;
import com.ixnevel.dubbing.core.AudioRecorder;
import com.ixnevel.dubbing.core.EngineManager;
import com.ixnevel.dubbing.ui.presenter.DubbingOss;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.SentenceDetail;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.video.VideoPlayerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CollectionUtil;
import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.StatusBarUtils;
import unnamed.TLogHelper;
import unnamed.UpdateAppDialog;

import zty.composeaudio.Tool.Interface.ComposeAudioCallback;

/**
 * 配音界面
 */

@Route(path = RouterUrl.DUBBING_ACTIVITY_LIST)
public class DubbingListActivity extends BaseActivity implements AudioStateCallback, EngineManager.SingCallBack, MiniVideoView.OnSeekCompleteListener {
    /*视频配音信息*/
    public static final String FLAG_VIDEO_DUBBING = "dubbing.list.activity.video.dubbing.entity";
    /**
     * Progress widget of the row now playing; isPlayVideo cancels the old one before replacing it,
     * and onSeekComplete starts it.
     */
    private RecordProgress mRecordProgress;
    private VideoDubbingEntity mVideoDubbingEntity;
    /**
     * Entry being played; set by isPlayVideo or by the first prepared callback, and read by
     * onSeekComplete, runProgressTimer and getCoreType.
     */
    private VideoLetterEntity mCurrentLetterEntity;
    //提交
    private Button mGoDubbing;
    private MiniVideoView mVideoView;
    private RecyclerView mRecyclerView;
    //适配器
    private DubbingListAdapter mAdapter;
    /**
     * Uploader whose listener arms a 60 s timeout when an upload starts and cancels it on success
     * or failure.
     */
    private DubbingOss mDubbingOss;
    private static final String TAG = "DubbingListActivity";

    /**
     * Adapter position of the current entry; OnResult writes the engine result into this row and
     * returns early when it is -1.
     */
    private int mLastClickPos = 0;
    /**
     * Counts rows that became evaluated for the first time; when it reaches the row count OnResult
     * re-enables the submit button, and the compose-finish event resets it to 0.
     */
    private int mIsEvaluation;
    private AudioRecorder mAudioRecorder;
    private EngineManager mEngineManager;
    private boolean isHomeWork;
    private CommonDialog mErrorDialogTip;

    /**
     * Intent key for the exercise type; value 9 relabels the footer button and sends the composed
     * audio to upload instead of the preview screen.
     */
    public static final String FLAG_VIDEO_ETYPE = "dubbing.list.activity.video.dubbing.etype";
    /**
     * Fallback that closes the loading dialog 20 s after a recording stops if no engine result has
     * cancelled it.
     */
    private Timer mDubbingTimer;
    /**
     * One-shot timer that ends the current sentence after its length; a new Timer is built each
     * time because a cancelled Timer cannot schedule again.
     */
    private Timer mUpdateProgressTimer;
    private ProgressTimerTask mProgressTimerTask;
    private DubbingTimerTask mDubbingTimerTask;
    /**
     * Play type of the current sentence: 1 plays the video with sound, 2 records against a muted
     * video, 3 plays the user's recording against a muted video.
     */
    private int mCurrentType;
    /**
     * mToSeeking is true between a click and onSeekComplete; mVideoPlaying is true from a record
     * click until OnResult or OnError, and while it is set isPlayVideo refuses every tap.
     */
    private boolean mToSeeking, mVideoPlaying;
    /**
     * Makes the prepared listener auto-seek to the first sentence only once per buildVideoView;
     * the compose-finish event clears it so a rebuilt player does it again.
     */
    private boolean mIsInitVideoSuccess = false;
    /**
     * Stays 0 when the launching intent carries no type extra, as with the two-argument
     * startActivity.
     */
    private int eType;


    public static void startActivity(Activity activity, VideoDubbingEntity entity) {
        Intent intent = new Intent(activity, DubbingListActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, entity);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, VideoDubbingEntity entity, int etype) {
        Intent intent = new Intent(activity, DubbingListActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, entity);
        intent.putExtra(FLAG_VIDEO_ETYPE, etype);
        activity.startActivity(intent);
    }


    private AudioManager mAudioManager;
    /**
     * True while an engine error dialog is open; it blocks a second error dialog and keeps
     * runProgressTimer from showing the loading dialog.
     */
    private boolean mIsOpenErrorDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity extra is required: getParcelableExtra returns null when it is absent, and the
        // next line dereferences it.
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        eType = getIntent().getIntExtra(FLAG_VIDEO_ETYPE, 0);
        isHomeWork = mVideoDubbingEntity.isHomeWork;
        setContentView(R.layout.ssound_activity_dubbing_list);
        StatusBarUtils.setStatusBarLightMode(getWindow(), true);
        // The recorder is a shared instance; registering here is paired with unregist in onDestroy
        // so callbacks stop once the screen is gone.
        mAudioRecorder = AudioRecorder.GetInstance();
        //注册监听音频回掉接口
        mAudioRecorder.regist(this);

        // This activity is added as the engine's callback before initEngine, so OnResult and
        // OnError reach it.
        mEngineManager = new EngineManager(this);
        mEngineManager.addSingCallBack(this);
        mEngineManager.initEngine();
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new DubbingListAdapter(this, mVideoDubbingEntity.videoSubtitleList, eType);
        mAdapter.setLastPostion(0);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // The footer needs mAdapter to exist, so it is built after the adapter is created.
        buildFooterView();
        buildVideoView();
        //适配器点击事件
        mAdapter.setOnDubbingItemClickListener((progress, view, bean, position) -> {
            if (isPlayVideo(bean, progress, position, 1)) {
                clickPlay(1, view, bean, position);
            }
        });
        mAdapter.setOnRecordProgressClickListener((type, view, bean, position) -> {
            if (isPlayVideo(bean, (RecordProgress) view, position, type)) {
                switch (type) {
                    case 1:
                        clickPlay(type, view, bean, position);
                        break;
                    case 2:
                        clickRecordPlay(type, view, bean, position);
                        break;
                    case 3:
                        clickMyPlay(type, view, bean, position);
                        break;
                }

            }
        });

        // Upload flow: the start callback arms the timeout, success cancels it and submits the
        // returned URL, and failure cancels it and shows the error.
        mDubbingOss = new DubbingOss(new DubbingOss.IOSSTaskTimerListener() {
            @Override
            public void onOssTaskTimerStart() {
                startDubbingOssTimer();
            }

            @Override
            public void onSaveDubbing(String url) {
                cancelDubbingOssTimer();
                saveDubbingToWork(url);
            }

            @Override
            public void onSaveFailed(String msg) {
                cancelDubbingOssTimer();
                // One failure dialog is created and reused; each failure dismisses it if it is
                // open, sets the new text and shows it again, and the submit button comes back
                // only when the user confirms.
                if (mErrorDialogTip == null) {
                    mErrorDialogTip = DialogFactory.createFailedDialog(DubbingListActivity.this).setMessage("提示")
                            .setDescription(msg)
                            .setPositiveButton("知道了", (dialog, which) -> {
                                setGoDubbingEnable(true);
                                dialog.dismiss();
                            }).build();
                }
                if (mErrorDialogTip.isShowing()) {
                    mErrorDialogTip.dismiss();
                }
                mErrorDialogTip.setDescription(msg);
                mErrorDialogTip.show();
            }
        });
    }

    /**
     * Returns false for an entry whose end precedes its begin, or while a recording is in
     * progress. Otherwise it stops the row widget, the video, own-recording playback and the
     * progress timer, then stores entry, widget, row and type for the seek callback. Equal begin
     * and end pass the check.
     */
    private boolean isPlayVideo(VideoLetterEntity bean, RecordProgress v, int position, int type) {
        TLogHelper.warn(TAG,"isPlayVideo  "+bean.engText +"  beginTime   "+bean.beginTime+"  endTime  "+bean.endTime);
        if (bean.endTime < bean.beginTime) {
            ToastUtils.showCenterToast("配音视频文件有异常，请退出后，重新请求");
            return false;
        }
        if (mVideoPlaying) return false;
        if (mRecordProgress != null) mRecordProgress.cancelRecord();
        TLogHelper.warn(TAG, " isPlaying  " + MediaManager.instance().mediaPlayer.isPlaying());
        if (mVideoView != null) mVideoView.videoStop();
        if (mAudioRecorder != null) mAudioRecorder.onPlay(false, null);
        cancelProgressTimer();
        mCurrentLetterEntity = bean;
        mRecordProgress = v;
        mLastClickPos = position;
        mCurrentType = type;
        mToSeeking = true;

        return true;
    }

    /**
     * Type 1 plays at full volume; onSeekComplete does the rest once the seek lands.
     */
    private void clickPlay(int type, View v, VideoLetterEntity bean, int position) {
        mVideoView.seekTo(bean.beginTime);
        mVideoView.setVolume(1, 1);
    }

    /**
     * Sets mVideoPlaying to lock other taps until the engine answers, sets the row flags for the
     * adapter, and rebinds only this row with payload 0 before seeking with the video muted.
     */
    private void clickRecordPlay(int type, View v, VideoLetterEntity bean, int position) {
        mVideoPlaying = true;
        mAdapter.setIsItemClick(false);
        bean.isPlayClick = false;
        bean.isRecordPlayClick = true;
        bean.isMyPlay = false;
        mAdapter.notifyItemChanged(position, 0);
        mVideoView.seekTo(bean.beginTime);
        mVideoView.setVolume(0, 0);
    }

    /**
     * Seeks with the video muted; the recorded file itself starts in onSeekComplete.
     */
    private void clickMyPlay(int type, View v, VideoLetterEntity bean, int position) {
        mVideoView.seekTo(bean.beginTime);
        mVideoView.setVolume(0, 0);
    }


    /**
     * Cancels any pending end-of-sentence timer and schedules a single run after time ms. The task
     * runs on the timer thread, which is why runProgressTimer posts its work to the UI thread.
     */
    private void startProgressTimer(long time) {
        cancelProgressTimer();
        LogUtils.debug("开启定时器");
        mUpdateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mUpdateProgressTimer.schedule(mProgressTimerTask, time);
    }

    public void cancelProgressTimer() {
        LogUtils.debug("关闭定时器");
        if (mUpdateProgressTimer != null) mUpdateProgressTimer.cancel();
        if (mProgressTimerTask != null) mProgressTimerTask.cancel();
    }

    class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            runProgressTimer();
        }
    }

    /**
     * A fresh timer replaces any earlier one, so only the latest recording's 20 s fallback can
     * close the loading dialog.
     */
    private void startDubbingTimer() {
        cancelDubbingTimer();
        LogUtils.debug("开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        mDubbingTimer.schedule(mDubbingTimerTask, 20000);
    }

    public void cancelDubbingTimer() {
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
            mDubbingTimer = null;
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
            mDubbingTimerTask = null;
        }
    }

    class DubbingTimerTask extends TimerTask {
        @Override
        public void run() {
            DialogUtilsV1.closeLoadingDialog();
        }
    }

    /**
     * Ends the current sentence on the UI thread. Type 2 stops the engine, shows the loading
     * dialog unless an error dialog is open, arms the 20 s fallback and rebinds the row with its
     * buttons re-enabled; type 3 stops the recording playback; every type stops the video. OnError
     * also calls it to cut a failed recording short.
     */
    private void runProgressTimer() {
        runOnUiThread(() -> {
            switch (mCurrentType) {
                case 1:
                    break;
                case 2:
                    mEngineManager.stopRecord();
                    if (!mIsOpenErrorDialog)
                        DialogUtilsV1.showLoadingDialog(DubbingListActivity.this, "请稍后...");
                    startDubbingTimer();
                    mCurrentLetterEntity.isPlayClick = true;
                    mCurrentLetterEntity.isRecordPlayClick = true;
                    if (mCurrentLetterEntity.isMyPlay) {
                        mCurrentLetterEntity.isMyPlay = true;
                    } else {
                        mCurrentLetterEntity.isMyPlay = false;
                    }
                    mAdapter.notifyItemChanged(mLastClickPos, 0);
                    break;
                case 3:
                    mAudioRecorder.onPlay(false, null);
                    break;
            }
            TLogHelper.warn(TAG, "runProgressTime   " + mCurrentLetterEntity.engText + "  beginTime  " + mCurrentLetterEntity.beginTime + " endTime  " + mCurrentLetterEntity.endTime);
            if (mVideoView != null) mVideoView.videoStop();
        });
    }


    /**
     * 视频跳转 播放完成的时候
     */
    @Override
    public void onSeekComplete() {
        // Runs after every seek, whether from a click or from the first prepared callback, so it
        // relies on mCurrentLetterEntity and mCurrentType already being set.
        mToSeeking = false;
        TLogHelper.warn(TAG, " onSeekComplete   " + mCurrentLetterEntity.engText + "  beginTime  " + mCurrentLetterEntity.beginTime + " endTime  " + mCurrentLetterEntity.endTime);
        if (mRecordProgress != null) mRecordProgress.startRecord();
        mVideoView.videoStart();
        switch (mCurrentType) {
            case 1:

                break;
            case 2:
                LogUtils.debug("开启评测引擎");
                // The engine records into this directory; OnResult later names the file there with
                // the request_id plus ".wav".
                String filePath = NativeConfigs.getDubbingVideoRecordPath(this);
                mEngineManager.startRecord(mCurrentLetterEntity.engText, getCoreType(), filePath);
                break;
            case 3:
                // Concatenates the same three parts that OnResult joins into dubbingPathAll.
                mAudioRecorder.onPlay(true, mCurrentLetterEntity.dubbingPath + mCurrentLetterEntity.dubbingName + mCurrentLetterEntity.dubbingType);
                break;
        }
        // Example: beginTime 3000 and endTime 5500 give 2500 ms; type 1 waits 2780 ms, and types 2
        // and 3 wait 2500 ms.
        long timeinterval = mCurrentLetterEntity.endTime - mCurrentLetterEntity.beginTime;
        startProgressTimer(mCurrentType == 1 ? timeinterval + 280 : timeinterval);
    }

    private String getCoreType() {
        String engTxt = mCurrentLetterEntity.engText;
        if ((mCurrentLetterEntity.endTime - mCurrentLetterEntity.beginTime) >= 1000 && engTxt.split(" ").length > 2) {
            return "en.sent.score";
        }
        return "en.word.score";
    }


    /**
     * Called from onCreate and again 1.5 s after a compose-finish event. On the first prepare with
     * a non-empty list it selects row 0 as type 1 and seeks to it, which plays the opening
     * sentence through onSeekComplete.
     */
    private void buildVideoView() {
        mVideoView = (MiniVideoView) findViewById(R.id.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnPreparedListener(() -> {
            if (mIsInitVideoSuccess) {
                return;
            }
            List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
            if (CollectionUtil.isNotEmpty(videoSubtitleList)) {
                mCurrentLetterEntity = videoSubtitleList.get(0);
                mRecordProgress = mAdapter.getRecordProgress();
                mLastClickPos = 0;
                mCurrentType = 1;
                mVideoView.seekTo(mCurrentLetterEntity.beginTime);
                mVideoView.setVolume(1, 1);
                mIsInitVideoSuccess = true;
            }

        });
        // The player's back action finishes at once only when no row has been evaluated; otherwise
        // exitDeterminationFinish shows a confirm dialog and the page stays open.
        mVideoView.setOnVideoBackListener(() -> {
            if (!exitDeterminationFinish()) {
                finish();
            }
        });
        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarity = " ";
        definitionEntity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        // Loads the source video and its cover image; the prepared listener above fires once
        // loading finishes.
        mVideoView.initPrepared(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.imgpath);
    }


    private void buildFooterView() {
        View footer = LayoutInflater.from(this).inflate(R.layout.ssound_footer_dubbing_list_btn, null);
        mGoDubbing = (Button) footer.findViewById(R.id.go_dubbing);
        setGoDubbingEnable(true);
        if (eType == 9) {
            mGoDubbing.setText("提交");
        }
        // Disables the button first so a second tap cannot start another run. It rejects the first
        // row with an empty score, naming it 1-based, so index 2 reports sentence 3. For type 9
        // with audio already composed it skips straight to upload.
        mGoDubbing.setOnClickListener(v -> {
            setGoDubbingEnable(false);
            List<VideoLetterEntity> listverything = mAdapter.getData();
            if (listverything != null && listverything.size() > 0) {
                int size = listverything.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.isEmpty(listverything.get(i).overall)) {
                        ToastUtils.showCenterToast("第" + (i + 1) + "句，未作答");
                        setGoDubbingEnable(true);
                        return;
                    }
                }
            }
            if (eType == 9 && composeAudioSuccess) {
                mDubbingOss.getCloudStorageList(mVideoDubbingEntity, DubbingListActivity.this);
                return;
            }
            // Non-cancelable dialog that stays up until a compose callback dismisses it.
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
            List<VideoLetterEntity> beans = mAdapter.getData();
            List<ComposeEntity> list = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                VideoLetterEntity bean = beans.get(i);
                // Only evaluated rows contribute a recording to the mix.
                if (bean.isEvaluation) {
                    ComposeEntity dryEntity = new ComposeEntity();
                    dryEntity.path = bean.dubbingPathAll;
                    // Offsets are in seconds. A row starting at 3000 ms with a 2400 ms recording
                    // gets startOffset 3.064 and endOffset 5.4. The 64.00 literal makes the first
                    // division floating point.
                    dryEntity.startOffset = (bean.beginTime + 64.00) / 1000;
                    //得到录音文件的时长
                    MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.fromFile(new File(dryEntity.path)));
                    int duration = 0;
                    if (mediaPlayer == null) {
                        duration = 0;
                    } else {
                        duration = mediaPlayer.getDuration();
                        // The player is released right away because only the duration is needed.
                        mediaPlayer.release();
                    }
                    dryEntity.endOffset = (bean.beginTime + duration) / 1000d;
                    list.add(dryEntity);
                }
            }
            new ComposeVideoManager().decodeDrySoundFile(list, mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.saveComposePath, new ComposeAudioCallback() {
                @Override
                public void updateComposeProgress(int progress) {
                    // Every progress update sets the same text; the progress value is not shown.
                    dialog.setMessage("合成中...");
                }

                @Override
                public void composeSuccess(String composePath) {
                    setGoDubbingEnable(true);
                    dialog.dismiss();
                    // Lets a later type 9 click upload this mix without composing again, until a
                    // new recording arrives.
                    composeAudioSuccess = true;
                    mVideoDubbingEntity.saveComposePath = composePath;
                    if (eType == 9) {
                        mDubbingOss.getCloudStorageList(mVideoDubbingEntity, DubbingListActivity.this);
                    } else {
                        DubbingPreviewListActivity.startActivity(DubbingListActivity.this, mVideoDubbingEntity);
                    }
                }

                @Override
                public void composeFail() {
                    setGoDubbingEnable(true);
                    dialog.dismiss();
                    composeAudioSuccess = false;
                    ToastUtils.showShort("配音合成失败，请重新录音");
                }
            });
        });
        mAdapter.addFooterView(footer);
    }

    @Override
    public void audioPlayComplete() {
        LogUtils.debug("audioPlayComplete");
    }

    @Override
    public void audioPlayError() {
        LogUtils.debug("audioPlayError");
    }

    @Override
    public void audioUrlDuration(long duration) {
        LogUtils.debug("audioUrlDuration: " + duration);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing user recording when the screen leaves the foreground.
        mAudioRecorder.onPlay(false, null);
    }

    @Override
    public void onDestroy() {
        // Teardown undoes onCreate's registrations and cancels all three timers so no task touches
        // the destroyed activity.
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, null);
            mAudioRecorder.unregist(this);
        }
        if (mEngineManager != null) {
            mEngineManager.removeSingCallBack(this);
        }
        cancelDubbingOssTimer();
        cancelProgressTimer();
        cancelDubbingTimer();
        // Releases every video player, not only this screen's view.
        VideoPlayerLayout.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void OnReadyCompelete() {
        LogUtils.debug("OnReadyCompelete");
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void OnResult(JSONObject json) {
        LogUtils.debug("OnResult JSON: " + json);
        try {
            String request_id = json.getString("request_id");
            if (mLastClickPos == -1) return;
            VideoLetterEntity resultsEntity = mAdapter.getData().get(mLastClickPos);
            resultsEntity.dubbingName = request_id;
            resultsEntity.dubbingPath = NativeConfigs.getDubbingVideoRecordPath(this);
            resultsEntity.dubbingType = ".wav";
            resultsEntity.dubbingPathAll = resultsEntity.dubbingPath + resultsEntity.dubbingName + resultsEntity.dubbingType;
            if (!resultsEntity.isEvaluation) {
                mIsEvaluation++;
            }
            resultsEntity.isEvaluation = true;
            // Any new recording invalidates the previous mix, so the next submit composes again.
            composeAudioSuccess = false;
            resultsEntity.isMyPlay = true;
            if (mIsEvaluation >= mAdapter.getData().size()) {
                runOnUiThread(() -> {
                    setGoDubbingEnable(true);
                });
            }
            resultsEntity.jsonString = json.toString();
            JSONObject jsonObject = json.getJSONObject("result");
            resultsEntity.overall = jsonObject.getString("overall");
            DialogUtilsV1.closeLoadingDialog();
            // Detail parsing is posted to the UI thread because it refreshes the adapter.
            runOnUiThread(() -> {
                resultCovertToList(json, resultsEntity);
            });
            // Unlocks row taps and cancels the 20 s fallback, since the result has arrived.
            mVideoPlaying = false;
            mAdapter.setIsItemClick(true);
            cancelDubbingTimer();
        } catch (JSONException e) {
            e.printStackTrace();
            mVideoPlaying = false;
            mAdapter.setIsItemClick(true);
        }

    }

    /**
     * Enabled state, text colour and background always change together so the button's look
     * matches its state.
     */
    private void setGoDubbingEnable(boolean enable) {
        mGoDubbing.setEnabled(enable);
        mGoDubbing.setTextColor(enable ? ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle) : ContextCompat.getColor(this, R.color.ssound_color_ffffff));
        mGoDubbing.setBackgroundResource(enable ? R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25 : R.drawable.ssound_bg_shape_rectangle_full_c2c2c2_25);
    }

    @Override
    public void OnError(String error, String json) {
        LogUtils.debug("OnError code: " + error + "   JSON: " + json);
        runOnUiThread(() -> {
            if (!"0".equals(error)) {
                if (!mIsOpenErrorDialog) {
                    String message = error.equals("60002") ? " 引擎网络初始化中，请稍等 ..." : "网络不好，评测失败，请重试~，错误码：" + error;
                    UpdateAppDialog.UpdateAppDialogBuilder builder = new UpdateAppDialog.UpdateAppDialogBuilder(DubbingListActivity.this)
                            .setTitle(message).setPositiveButton("确定", (dialog, which) -> {
                                DialogUtilsV1.closeLoadingDialog();
                                dialog.dismiss();
                                mIsOpenErrorDialog = false;
                            });
                    builder.build().show();
                    // Already on the UI thread, runProgressTimer's runOnUiThread runs at once,
                    // stopping recording and video now. Cancelling the progress timer afterwards
                    // keeps its pending run from repeating that.
                    if (mCurrentLetterEntity != null) runProgressTimer();
                    cancelProgressTimer();
                    if (mRecordProgress != null) mRecordProgress.cancelRecord();
                    // Set after runProgressTimer, so that call may still open a loading dialog;
                    // the closeLoadingDialog below removes it.
                    mIsOpenErrorDialog = true;
                }
                mVideoPlaying = false;
                mAdapter.setIsItemClick(true);

            }
            DialogUtilsV1.closeLoadingDialog();
        });
    }


    /**
     * Builds one SentenceDetail per element of result.details from its "char" and "score" fields
     * and replaces the row's list whole. On a parse error the row keeps its previous details.
     */
    private void resultCovertToList(JSONObject json, VideoLetterEntity resultsEntity) {
        try {
            ArrayList<SentenceDetail> list = new ArrayList<>();
            JSONObject pJsonObject = json.getJSONObject("result");
            JSONArray detailJsonArray = pJsonObject.getJSONArray("details");
            for (int i = 0; i < detailJsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) detailJsonArray.get(i);
                SentenceDetail sdsl = new SentenceDetail();
                sdsl.setCharX(jsonObject.getString("char"));
                sdsl.setScore(jsonObject.getDouble("score"));
                list.add(i, sdsl);
            }
            resultsEntity.sentenceDetails = list;
            mAdapter.notifyDataSetChanged();
        } catch (JSONException je) {
            je.printStackTrace();
            LogUtils.error("error json parson error");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (exitDeterminationFinish()) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stops at the first evaluated row and shows a dialog whose positive button finishes the
     * screen. It returns true when that dialog is shown and false when nothing has been recorded,
     * in which case the caller must finish.
     */
    public boolean exitDeterminationFinish() {
        List<VideoLetterEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEvaluation) {
                DialogFactory.createWaitDialog(DubbingListActivity.this)
                        .setMessageResId(R.string.ssound_txt_dubbing_not_complete)
                        .setPositiveResId(R.string.ssound_txt_dubbing_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setNegativeResId(R.string.ssound_txt_dubbing_cancel)
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                return true;
            }
        }
        return false;
    }


    /**
     * 重置配音数据并重新加载视频，或关闭页面
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case EventType.EVENT_COMPOSE_VIDEO_FINISH:
                // A true payload clears every row's recording and score so the user starts over.
                if ((Boolean) messageEvent.data) {
                    mRecyclerView.smoothScrollToPosition(0);
                    List<VideoLetterEntity> list = mAdapter.getData();
                    for (VideoLetterEntity entity : list) {
                        entity.dubbingName = "";
                        entity.dubbingPath = "";
                        entity.dubbingType = "";
                        entity.dubbingPathAll = "";
                        entity.isEvaluation = false;
                        entity.isMyPlay = false;
                        entity.jsonString = "";
                        entity.overall = "";
                        entity.sentenceDetails = null;
                    }
                    mAdapter.setLastPostion(0);
                    // The button stays disabled until every row is evaluated again, when OnResult
                    // re-enables it.
                    setGoDubbingEnable(false);
                    mIsInitVideoSuccess = false;
                    composeAudioSuccess = false;
                    mIsEvaluation = 0;
                    // The adapter refresh at 1000 ms comes before the player rebuild at 1500 ms.
                    UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            mAdapter.mInitRecordProgress = false;
                            mAdapter.notifyDataSetChanged();

                        }
                    }, 1000);
                }
                // The player is rebuilt even for a false payload, but then mIsInitVideoSuccess is
                // still true, so no auto-seek to the first sentence happens.
                UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        buildVideoView();
                    }
                }, 1500);

                break;
            // A finished upload closes the page.
            case EventType.EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS:
                finish();
                break;
        }
    }


    /**
     * Submits the uploaded URL as the user's work. Only status 3004 gets a dialog here, and
     * confirming it posts a refresh event and closes every activity except the main one. Success
     * does the same after a toast and then opens the home page.
     */
    private void saveDubbingToWork(String srcDubbingUrl) {
        WorkSubmitHelper.submitDubbingWork(mVideoDubbingEntity, srcDubbingUrl, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void closeLoadingDialog() {
                DialogUtilsV1.closeLoadingDialog();
            }

            @Override
            public void showWorkDeleteDialig() {
                // Both dialogs are shown through ensureRunOnMainThread.
                UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(DubbingListActivity.this));
            }

            @Override
            public void showWorkRedoDialig(String code) {
                UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(DubbingListActivity.this, code));
            }

            @Override
            public void showWorkStatusDialog(int status, String msg) {
                switch (status) {
                    case 3004:
                        DialogFactory.createFailedDialog(DubbingListActivity.this).setMessage("提示")
                                .setDescription(msg)
                                .setPositiveButton("知道了", (dialog, which) -> {
                                    dialog.dismiss();
                                    EventBusManager.getInstance()
                                            .post(new EventBusManager.MessageEvent(
                                                    EventType.EVENT_REFRESH_TASK_DATA));
                                    XSActivityManager.singleInstance().finishAllExceptMain();
                                }).build().show();
                        break;
                }
            }

            @Override
            public void submitComplete() {
                ToastUtils.showShort("文件上传成功");
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                XSActivityManager.singleInstance().finishAllExceptMain();
                CoreRouter.getInstance().mainActivityHome();
            }

        });
    }


    private DubbingOssTimerTask mDubbingOssTimerTask;
    private Timer mDubbingOssTimer;

    /**
     * The 60 s upload timeout closes the loading dialog, reports failure and re-enables the
     * button; either upload callback cancels it first.
     */
    class DubbingOssTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("上传失败");
                setGoDubbingEnable(true);
            });
        }
    }

    /**
     * Replaces any earlier timeout so only the latest upload's 60 s window applies.
     */
    private void startDubbingOssTimer() {
        cancelDubbingOssTimer();
        LogUtils.debug("开启定时器");
        mDubbingOssTimer = new Timer();
        mDubbingOssTimerTask = new DubbingOssTimerTask();
        mDubbingOssTimer.schedule(mDubbingOssTimerTask, 60000);
    }

    public void cancelDubbingOssTimer() {
        if (mDubbingOssTimer != null) {
            mDubbingOssTimer.cancel();
            mDubbingOssTimer = null;
        }
        if (mDubbingOssTimerTask != null) {
            mDubbingOssTimerTask.cancel();
            mDubbingOssTimerTask = null;
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }


    /**
     * Fetches the AudioManager on first use and returns the music stream's current volume.
     */
    private int getVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * True only after a successful mix; compose failure, each new OnResult and the compose-finish
     * event set it back to false.
     */
    private boolean composeAudioSuccess = false;

    @Override
    public void onEnd(ResultBody arg0) {

    }
}
