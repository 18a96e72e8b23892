/*
 * Shows a finished dubbing exercise: a muted video plays in step with the user's composed audio,
 * above a list of per-subtitle results headed by an average score. The data arrives either as a
 * parcelable extra from startActivity or, when launched through a Uri, from
 * HandlerDubbingAnswerDetail. That presenter calls updateLoadingView and updateDubbingDetail,
 * which feed setStateLayout and initDubbingView. The practice button fetches VideoDubbingEntity
 * content and, once the video and dry-sound files are on disk, opens DubbingListActivity. If those
 * files are missing, DownloadVideoManager fetches both first and reports back through the download
 * callbacks. AudioRecorder is a shared instance that is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.dubbing.adapter.ExerciseRecordAdapter;
import com.ixnevel.dubbing.core.AudioRecorder;
import com.ixnevel.dubbing.core.DownloadVideoManager;
import com.ixnevel.dubbing.ui.presenter.HandlerDubbingAnswerDetail;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.video.VideoPlayerLayout;

import java.util.List;

import unnamed.StatusBarUtils;
import unnamed.DialogFactory;

@Route(path = RouterUrl.DUBBING_EXERCISE_RECORD)
public class ExerciseRecordActivity extends BaseActivity implements AudioStateCallback,
        DownloadVideoManager.OnDownloadVideoListener,
        HandlerDubbingAnswerDetail.IDubbingAnswer, DetailVideoView.OnVideoClickListener {
    public static final String TAG = "ExerciseRecordActivity";
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    private View noNetView;
    private View loadingView;
    private View mStatusLayout;

    private ExerciseRecordAdapter mAdapter;

    /**
     * Player for the composed result; its seek and prepare callbacks drive mAudioRecorder so the
     * two stay aligned.
     */
    private DynaimcVideoView mVideoView;
    private AudioRecorder mAudioRecorder;

    private UserInfoSettingEntity      mUserInfo;
    /**
     * Content returned by the practice request, separate from mVideoDubbingEntity. The save paths,
     * the download and the DubbingListActivity launch all use this object, so it must be set
     * before startDownloadFile runs.
     */
    private VideoDubbingEntity         mVideoDubbingE;
    /**
     * Result being shown, either from the intent extra or from the presenter. It stays null until
     * one of them supplies it, and the click handlers check it for that reason.
     */
    private VideoDubbingInfoEntity     mVideoDubbingEntity;
    private DownloadVideoManager       mDownloadManager;
    private HandlerDubbingAnswerDetail handlerDubbingAnswerDetail = new HandlerDubbingAnswerDetail();
    private RecyclerView mRecyclerView;
    private TextView     mTextFreshView;

    private View          mSendAudio;
    private TextView      mSendAudioText;
    private ImageView     mVipLockPoint;
    private String category;
    private String resultId;

    /**
     * Set when the user resumes from pause and cleared when the video completes. On the next
     * prepare, the audio then continues instead of restarting.
     */
    private boolean mIsVideoStop = false;

    /**
     * The extra key here must match the one onCreate reads back with getParcelableExtra, or the
     * page falls through to the Uri path.
     */
    public static void startActivity(Activity activity, VideoDubbingInfoEntity entity) {
        Intent i = new Intent(activity, ExerciseRecordActivity.class);
        i.putExtra("DubbingPreviewListActivity.videoDubbing", entity);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoDubbingEntity = getIntent().getParcelableExtra("DubbingPreviewListActivity.videoDubbing");
        StatusBarUtils.setStatusBarMode(getWindow(),true);
        setContentView(R.layout.ssound_activity_exercise_record);
        handlerDubbingAnswerDetail.registerIDubbingAnswer(this);
        mStatusLayout = findViewById(R.id.id_status_layout);
        loadingView = findViewById(R.id.loading_view);
        noNetView = findViewById(R.id.rv_refresh_layout);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        mTextFreshView.setOnClickListener(v -> initDubbingEntity());
        mRecyclerView = getLinearLayoutRecyclerView(1, false);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);

        mSendAudio = findViewById(R.id.send_audio);
        mVipLockPoint = (ImageView) findViewById(R.id.vip_lock_point);
        mSendAudioText = (TextView) findViewById(R.id.send_audio_text);
        // Placeholder handler for the time before data arrives. Once an entity is loaded,
        // isVipButton replaces this listener.
        mSendAudio.setOnClickListener(v -> {
            // 发送请求赋值
            if (mVideoDubbingEntity == null) {
                ToastUtils.showCenterToast("数据加载异常，请退出重新加载");
                return;
            }
            if (!mVideoDubbingEntity.isHomeWork) {
                sendVideoDubbingContent();
            }
        });

        // The recorder is a shared instance, so this activity registers itself for audio callbacks
        // and must unregister in onDestroy.
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.regist(this);
        // Without an extra, the page loads by category and resultId from the launch Uri.
        // initDubbingView below then receives null and does nothing, and the view is built later
        // in updateDubbingDetail. If neither an extra nor a Uri is present, nothing is requested.
        if (mVideoDubbingEntity == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                category =  uri.getQueryParameter("category");
                resultId = uri.getQueryParameter("resultId");
                Log.d("juese"," category   "+category+"  resultId  "+resultId);
                initDubbingEntity();
            }
        }
        initDubbingView(mVideoDubbingEntity);

        // The download manager is created after the view is built. Only startDownloadFile uses it,
        // and that runs from a click or a callback.
        mDownloadManager = new DownloadVideoManager(this);
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    /**
     * Hides every status layer, then builds the list adapter, button state, score header and video
     * in that order. buildHeaderView needs mAdapter to exist, so the adapter must be created
     * first. A null entity leaves the loading or no-network layer as it was.
     */
    private void initDubbingView(VideoDubbingInfoEntity entity) {
        if (entity != null) {
            setStateLayout(View.GONE,View.GONE,View.GONE);
            mAdapter = new ExerciseRecordAdapter(this, entity.dubbingSubtitleList);
            mRecyclerView.setAdapter(mAdapter);
            if(mVideoDubbingEntity.isHomeWork)
                mSendAudio.setVisibility(View.GONE);
            isVipButton();
            buildHeaderView();
            buildVideoView();
        }
    }
    /**
     * Needs both Uri parameters. With a connection, it shows the status and loading layers and
     * asks the presenter for details. Without one, it shows the status and no-network layers,
     * whose refresh text calls this method again.
     */
    private void initDubbingEntity() {
        if(!TextUtils.isEmpty(category) && !TextUtils.isEmpty(resultId)) {
            if (XSNetUtils.isNetAvailableFast()) {
                setStateLayout(View.VISIBLE, View.VISIBLE, View.GONE);
                handlerDubbingAnswerDetail.lookDetailByDubbing(category,resultId);
            } else {
                setStateLayout(View.VISIBLE, View.GONE, View.VISIBLE);
            }
        }else {
            ToastUtils.showCenterToast("页面加载信息异常，请返回上级页面重新加载");
        }
    }

    @Override
    public void updateLoadingView(int status, int loading,int netVisibility) {
        setStateLayout(status,loading,netVisibility);
    }


    //更新配音列表
    @Override
    public void updateDubbingDetail(VideoDubbingInfoEntity mDubbingEntity) {
        this.mVideoDubbingEntity = mDubbingEntity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDubbingView(mVideoDubbingEntity);
            }
        });
    }

    /**
     * Arguments are View visibility constants for the status container, the loading view and the
     * no-network view, in that order. Posting to the UI thread lets the presenter's callbacks call
     * it from any thread.
     */
    private void setStateLayout(final int layoutStatus,final int layoutLoading,final int layoutNoNet) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusLayout.setVisibility(layoutStatus);
                loadingView.setVisibility(layoutLoading);
                noNetView.setVisibility(layoutNoNet);
            }
        });
    }

    /**
     * Picks the button action. A free item (free == 1) or a VIP user (getIsVip() == 1) gets a
     * practice-again action. Anyone else gets a route to the VIP center, with the lock icon shown.
     * It runs again after a payment event, so the button unlocks without reopening the page.
     */
    private void isVipButton() {
        if (mVideoDubbingEntity.free == 1) {//可以配音
            mSendAudio.setOnClickListener(v -> sendVideoDubbingContent());
            mVipLockPoint.setVisibility(View.GONE);
            mSendAudioText.setText("再练一次");
        } else if (UserInfoConfigs.getInstance().getIsVip() == 1) {//VIP用户
            mSendAudio.setOnClickListener(v -> sendVideoDubbingContent());
            mVipLockPoint.setVisibility(View.GONE);
            mSendAudioText.setText("再练一次");
        } else {
            mSendAudio.setOnClickListener(v -> CoreRouter.getInstance().payActivityVipCenter(ExerciseRecordActivity.this, new RouterNavCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                            }
                        }
                    })

            );
            mVipLockPoint.setVisibility(View.VISIBLE);
            mSendAudioText.setText("升级VIP");
        }

    }

    /**
     * Computes save paths, then downloads if the original video or the dry-sound file is absent.
     * Both paths depend on mVideoDubbingE, which updateFileSavePath leaves untouched when it is
     * null.
     */
    private void startDubbingListActivityTo() {

        LogUtils.debug("进入配音详情页面");
        updateFileSavePath();
        if (!FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) ||
                !FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
            DialogUtilsV1.showLoadingDialog(ExerciseRecordActivity.this, "正在下载视频，请稍后...");
            startDownloadFile();
        } else {
            DialogUtilsV1.closeLoadingDialog();
        }
    }

    /**
     * Shows a loading dialog and requests the content for this item's videoKey with the stored
     * access token. Each outcome closes the dialog, but a later download may open its own.
     */
    private void sendVideoDubbingContent() {

        DialogUtilsV1.showLoadingDialog(ExerciseRecordActivity.this, "正在获取信息，请稍后...");

        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, VideoDubbingEntity videoDubbingEntity) {
                DialogUtilsV1.closeLoadingDialog();
                if (requestType.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingE = videoDubbingEntity;
                    // Paths are recomputed from videoKey before the exists check, because the
                    // response does not carry local paths.
                    updateFileSavePath();
                    // Both files must exist to skip downloading. If only one of them is present,
                    // both are fetched again.
                    if (FileSaveUtils.isFileExists(mVideoDubbingE.saveOrgPath) &&//判断视频是否存在
                            FileSaveUtils.isFileExists(mVideoDubbingE.saveToDrySoundPath)) {//判断干音是否存在

                        // 进入下一级页面
                        DubbingListActivity.startActivity(
                                ExerciseRecordActivity.this, mVideoDubbingE);
                    } else {
                        // On Wi-Fi the download starts at once. On other networks, a
                        // non-cancelable dialog asks before using mobile data, and cancelling
                        // simply dismisses it.
                        if (WiFiUtils.isWifiConnected(ExerciseRecordActivity.this)) {
                            startDownloadFile();
                        } else {
                            DialogFactory.createDownloadDialog(ExerciseRecordActivity.this)
                                    .setCancelable(false)
                                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                                    .setNegativeListener((dialog, which) -> dialog.dismiss())
                                    .setPositiveText(R.string.ssound_txt_download_continue)
                                    .setPositiveListener((dialog, which) -> {
                                        dialog.dismiss();
                                        startDownloadFile();
                                    })
                                    .setTitle("当前是非WiFi网络！")
                                    .setMessage("是否使用流量继续下载？")
                                    .create()
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errMsg) {
                ToastUtils.showShort(errMsg);
                DialogUtilsV1.closeLoadingDialog();
            }
        };

        String token = BuildConfigs.getInstance().getAccessToken();
        request.sendVideoDubbingContent(token, mVideoDubbingEntity.videoKey);
    }

    /**
     * Reset clears any earlier pair before two tagged files are queued. Each pairs a remote path
     * with its save path, TAG_1 for the video and TAG_2 for the dry sound. Completion arrives in
     * downloadFileAllSuccess or downloadFileFailed.
     */
    public void startDownloadFile() {
        //开始下载视频
        DialogUtilsV1.showLoadingDialog(ExerciseRecordActivity.this, "正在下载视频，请稍后...");
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1,
                mVideoDubbingE.orgPath,//下载路径
                mVideoDubbingE.saveOrgPath);//保存的路径
        mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2,
                mVideoDubbingE.audioPath,
                mVideoDubbingE.saveToDrySoundPath);
        mDownloadManager.startDownload();
    }

    /**
     * Derives three local paths from videoKey: an .mp4 for the original video, an .mp3 for the dry
     * sound and an .mp3 for the composed audio. For a key "abc", the names are abc.mp4 and abc.mp3
     * in their respective directories.
     */
    private void updateFileSavePath() {

        if (mVideoDubbingE == null) {
            return;
        }

        String videoPath = FileSaveUtils.getOrgVideoPath(ExerciseRecordActivity.this,
                mVideoDubbingE.videoKey + ".mp4");//配音实景视频

        String toDrySoundAudioPath = FileSaveUtils.getToDrySoundAudioPath(ExerciseRecordActivity.this,
                mVideoDubbingE.videoKey + ".mp3");//干音文件

        String composeAudioPath = FileSaveUtils.getComposeAudioPath(ExerciseRecordActivity.this,
                mVideoDubbingE.videoKey + ".mp3");//合音文件

        mVideoDubbingE.saveOrgPath = videoPath;
        mVideoDubbingE.saveToDrySoundPath = toDrySoundAudioPath;
        mVideoDubbingE.saveComposePath = composeAudioPath;
    }

    /**
     * Plays the local file at saveOrgPath and mirrors video seeks into the recorder. The prepare
     * callback also runs again after onRestart, because that method calls this one.
     */
    private void buildVideoView() {

        if (mVideoDubbingEntity == null) {
            ToastUtils.showCenterToast("数据加载异常，请退出重新加载");
            return;
        }

        DefinitionEntity entity = new DefinitionEntity();
        entity.clarity = " ";
        entity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        mVideoView.setUp(entity, 0, "", null);
        mVideoView.setVideoPlayerSeekToCallback(position -> {
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(position);
            }
        });
        mVideoView.startOrStopVideo();
        // After a resume, the recorder continues where it paused. On a fresh start, the video
        // player is muted and the recorder gets the composed audio path, so the user's voice
        // replaces the original soundtrack.
        mVideoView.setOnPreparedListener(() -> {
            if(mIsVideoStop) {
                mAudioRecorder.startContinuePlaying();
            } else {
                MediaManager.instance().mediaPlayer.setVolume(0f, 0f);
                mAudioRecorder.onPlay(true, mVideoDubbingEntity.saveComposePath);
            }
        });
        mVideoView.setOnCompletionListener(() -> mIsVideoStop = false);
    }

    /**
     * Adds a header with the average of all subtitle scores, each parsed from text. The background
     * is green at 85 or above, blue from 60 up to 85, and red below 60. For example, scores 90, 80
     * and 88 average 86.0, which is green, and 70, 75 and 60 average 68.33, which is blue.
     */
    private void buildHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout
                .ssound_header_dubbing_preview_list, null);
        TextView overall = (TextView) headerView.findViewById(R.id.overall);

        // 平均分
        List<DubbingSubtitleListEntity> dubbingSubtitleList =
                mVideoDubbingEntity.dubbingSubtitleList;

        float totalScore = 0F;
        for (int index = 0; index < dubbingSubtitleList.size(); index++) {
            float score = XSNumberFormatUtils.stringFormatFloat(dubbingSubtitleList.get(index)
                    .score);
            totalScore += score;
        }

        float total = totalScore / dubbingSubtitleList.size();
        String totalStr = String.valueOf(total);
        float finalScore = XSNumberFormatUtils.stringFormatFloat(totalStr);
        overall.setBackgroundResource(finalScore >= 85.0F ? R.drawable
                .ssound_ic_score_video_green : finalScore >= 60.0F ? R.drawable
                .ssound_ic_score_video_blue : R.drawable.ssound_ic_score_video_red);
        overall.setText(String.valueOf(finalScore));
        mAdapter.addHeaderView(headerView);
    }

    @Override
    public void audioPlayComplete() {
    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(long duration) {
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    /**
     * Audio stops whenever the page is hidden. onRestart rebuilds the video, and its prepare
     * callback starts the audio again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }

    /**
     * Stops audio and drops this activity from the shared recorder and the download manager, so
     * neither calls back into a destroyed page. It then releases all video players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, null);
            mAudioRecorder.unregist(this);
        }

        if (mDownloadManager != null) {
            mDownloadManager.unRegisterDownloadVideoManager();
        }
        VideoPlayerLayout.releaseAllVideos();
    }

    /**
     * The back control finishes the page. The start control toggles only the audio side: when the
     * player's currentState is 2, it marks a resume and continues audio, and in any other state it
     * pauses the recorder.
     */
    @Override
    public void onVideoClick(View view) {
        int id = view.getId();
        if (id == R.id.standard_back) {
            finish();
        } else if (id == R.id.start) {
            if (mVideoView.currentState == 2) {
                // 回复播放
                LogUtils.debug("回复播放");
                mIsVideoStop = true;
                mAudioRecorder.startContinuePlaying();
            } else {
                LogUtils.debug("暂停");
                if (mAudioRecorder != null) {
                    mAudioRecorder.pausePlaying();
                }
            }
        }
    }

    /**
     * 文件下载成功
     *
     * @param index    序号
     * @param url      下载地址
     * @param savePath 保存路径
     */
    @Override
    public void downloadFileSuccess(int index, String url, String savePath) {
        LogUtils.debug("downloadFileSuccess 文件下成功：" + index);
    }

    @Override
    public void downloadFileAllSuccess() {
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileAllSuccess 全部下载成功");
            DialogUtilsV1.closeLoadingDialog();
            // 进入下一级页面
            DubbingListActivity.startActivity(ExerciseRecordActivity.this, mVideoDubbingE);
        });
    }

    @Override
    public void downloadFileFailed(int index) {
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileFailed 文件下载失败：" + index);
            ToastUtils.showShort("下载文件失败");
            DialogUtilsV1.closeLoadingDialog();
            FileSaveUtils.deleteFile(mVideoDubbingE.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingE.saveToDrySoundPath);
            FileSaveUtils.deleteFile(mVideoDubbingE.saveComposePath);
        });
    }

    /**
     * 收到对应事件时刷新VIP按钮状态
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent msg) {
        if (msg.eventType == EventType.EVENT_PAY_SUCCESS && mVideoDubbingEntity != null) {
            isVipButton();
        }
    }
}
