/*
 * Replays a finished dubbing and uploads it. The original video plays muted while the shared
 * AudioRecorder plays the composed recording, above a per-sentence list headed by an average
 * score. The send button starts a chain of callbacks: getCloudStorageList, then
 * getCloudStorageToken, then initOSS, then upload. Once the object is stored, the chain ends in
 * saveDubbingToWork for homework or sendDubbingSave otherwise. Every step reads the first cloud
 * storage entry, and the cached UUID and date keep the object key and the URL key pointing at the
 * same path. A 60 second timer started before the upload closes the loading dialog if nothing else
 * cancels it first.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UpdateJsonEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MD5Tools;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.dubbing.adapter.DubbingPreviewListAdapter;
import com.ixnevel.dubbing.core.AudioRecorder;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.video.VideoPlayerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

import unnamed.StatusBarUtils;
import unnamed.DialogFactory;

/**
 * 视频配音,使用列表预览并上传
 */
@Route(path = RouterUrl.DUBBING_ACTIVITY_PREVIEW_LIST)
public class DubbingPreviewListActivity extends BaseActivity implements AudioStateCallback,
        DetailVideoView.OnVideoClickListener {

    private static final String TAG = "DubbingPreviewList";
    /**
     * Extra key that startActivity writes and onCreate reads back as a Parcelable
     * VideoDubbingEntity.
     */
    public static final String FLAG_VIDEO_DUBBING = "DubbingPreviewListActivity.videoDubbing";

    private Button mSendAudio;
    private Button btAgain;
    private RecyclerView mRecyclerView;
    private DynaimcVideoView mVideoView;
    /**
     * Filled by getCloudStorageList; only index 0 is ever read, by the token request, both key
     * builders, the OSS client and both save requests, so an empty list fails at get(0).
     */
    private List<CloudStorageEntity> mCloudStorageEntities;
    /**
     * STS credentials from getCloudStorageToken, consumed only by initOSS to build the OSS client.
     */
    private CloudStorageTokenEntity mCloudStorageTokenEntity;
    private OSS mOss;
    /**
     * Chooses whether btAgain is shown, what the on-screen back button does, and which save call
     * follows a successful upload.
     */
    private boolean isHomeWork;
    private VideoDubbingEntity mVideoDubbingEntity;
    private AudioRecorder mAudioRecorder;
    private DubbingPreviewListAdapter mAdapter;
    private UserInfoSettingEntity mUserInfo;


    /**
     * Set when the user resumes from pause; the prepared listener then continues the audio instead
     * of restarting it, and completion clears it again.
     */
    private boolean mIsVideoStop = false;

    /**
     * Average score computed in buildHeaderView, shown in the header and sent as "average" by both
     * upload paths.
     */
    private float mOverall = 0;

    /**
     * Cached by getUUID and getDate so that aliyunFileKey and fileKey, called at different
     * moments, build the same path.
     */
    private String mUUID = "";
    private String mDate = "";
    /**
     * Set only by onEventFinish; onDestroy posts EVENT_COMPOSE_VIDEO_FINISH only when it is true,
     * so finishing after a successful upload or from the homework back dialog posts nothing.
     */
    private boolean mIsEventFinish = false;
    /**
     * Becomes true only from the redo dialog and is carried as the payload of the finish event
     * posted in onDestroy.
     */
    private boolean isAgain = false;

    public static void startActivity(Activity context, VideoDubbingEntity videoDubbingEntity) {
        Intent intent = new Intent(context, DubbingPreviewListActivity.class);
        intent.putExtra(FLAG_VIDEO_DUBBING, videoDubbingEntity);
        context.startActivity(intent);
    }

    @Override
    public View initSkinView() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据
        mVideoDubbingEntity = getIntent().getParcelableExtra(FLAG_VIDEO_DUBBING);
        // The entity is dereferenced right away, so the activity must be launched with the
        // FLAG_VIDEO_DUBBING extra, as startActivity does.
        isHomeWork = mVideoDubbingEntity.isHomeWork;
        setContentView(R.layout.ssound_activity_dubbing_preview_list);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        //view初始化
        mRecyclerView = getLinearLayoutRecyclerView(LinearLayoutManager.VERTICAL, false);
        mAdapter = new DubbingPreviewListAdapter(this, mVideoDubbingEntity.videoSubtitleList);
        mRecyclerView.setAdapter(mAdapter);
        mVideoView = (DynaimcVideoView) findViewById(R.id.video_view);
        mVideoView.setOnVideoClickListener(this);
        mVideoView.setCoverImageView(mVideoDubbingEntity.imgpath);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);
        mSendAudio = (Button) findViewById(R.id.send_audio);
        btAgain = (Button) findViewById(R.id.btAgain);
        // The redo button exists only for homework. The calls below run in a needed order: the
        // header goes into the adapter created above, and setListener attaches the prepared
        // listener before buildVideoView starts playback.
        btAgain.setVisibility(isHomeWork ? View.VISIBLE : View.GONE);
        //录音管理
        mAudioRecorder = AudioRecorder.GetInstance();
        //创建头布局
        buildHeaderView();
        //数据设置监听
        setListener();
        //设置视频播放
        buildVideoView();
    }

    /**
     * 设置视频播放
     */
    private void buildVideoView() {
        // Plays saveOrgPath as a single definition entry with a blank clarity label; it runs from
        // onCreate and again from onRestart, so returning to the screen sets the player up anew.
        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarity = " ";
        definitionEntity.clarityUrl = mVideoDubbingEntity.saveOrgPath;
        mVideoView.setUp(definitionEntity, 0, "", null);
        mVideoView.startOrStopVideo();
    }

    /**
     * 数据设置监听
     */
    public void setListener() {
        //注册录音监听
        mAudioRecorder.regist(this);
        //重新配音
        btAgain.setOnClickListener(v -> DialogFactory.createFailedDialog(this)
                .setTitle("是否重新开始配音")
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Marks the exit as a redo before onEventFinish, so onDestroy posts
                        // EVENT_COMPOSE_VIDEO_FINISH with true.
                        isAgain = true;
                        onEventFinish();
                    }
                })
                .setPositiveText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_ok)
                .setNegativeListener((dialogInterface, i) -> dialogInterface.dismiss())
                .setNegativeText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_cancel)
                .build().show()
        );
        //视频拖动时同步录音进度
        mVideoView.setVideoPlayerSeekToCallback(mseconds -> {
            // Passes the dragged video position straight to the recorder so the dubbed audio stays
            // aligned with the picture.
            if (mAudioRecorder != null) {
                mAudioRecorder.seekTo(mseconds);
            }
        });

        //上传数据
        mSendAudio.setOnClickListener((v) -> {
            // The loading dialog stays up until a failure callback, the timeout timer or a
            // successful save closes it.
            DialogUtilsV1.showLoadingDialog(this, "正在上传请稍后...");
            getCloudStorageList();
        });
        //视频配音
        mVideoView.setOnPreparedListener(() -> {
            // After a resume from pause, the audio continues from where it stopped; on a fresh
            // start the video track is muted and the composed recording at saveComposePath plays
            // from the beginning, so only the dubbing is heard.
            if (mIsVideoStop) {
                mAudioRecorder.startContinuePlaying();
            } else {
                MediaManager.instance().mediaPlayer.setVolume(0.0f, 0.0f);
                mAudioRecorder.onPlay(true, mVideoDubbingEntity.saveComposePath);
            }
        });
        mVideoView.setOnCompletionListener(() -> mIsVideoStop = false);

    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
    }

    /**
     * 创建头布局
     */
    private void buildHeaderView() {
        // Averages over every subtitle but sums only the evaluated ones, so unevaluated sentences
        // count as zero. For example, scores 90 and 70 plus one unevaluated sentence give 160 / 3,
        // about 53.3, which falls below 60 and picks the red badge; 85 and above is green, 60 to
        // 85 is blue.
        View inflate = LayoutInflater.from(this).inflate(R.layout.ssound_header_dubbing_preview_list, null);
        TextView tvOverall = (TextView) inflate.findViewById(R.id.overall);
        mOverall = 0;
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        for (int i = 0; i < videoSubtitleList.size(); i++) {
            boolean isEvaluation = videoSubtitleList.get(i).isEvaluation;
            if (isEvaluation) {
                mOverall += XSNumberFormatUtils.stringFormatFloat(videoSubtitleList.get(i).overall);
            }
        }
        mOverall = XSNumberFormatUtils.stringFormatFloat(String.valueOf(mOverall / videoSubtitleList.size()));
        int image = mOverall >= 85 ? R.drawable.ssound_ic_score_video_green :
                mOverall >= 60 ? R.drawable.ssound_ic_score_video_blue :
                        R.drawable.ssound_ic_score_video_red;
        tvOverall.setBackgroundResource(image);
        tvOverall.setText(String.valueOf(mOverall));
        mAdapter.addHeaderView(inflate);
    }

    @Override
    public String getPageName() {
        return "DubbingPreviewListActivity";
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and unregisters from the shared recorder so it no longer calls back into
        // this finished activity.
        if (mAudioRecorder != null) {
            mAudioRecorder.onPlay(false, null);
            mAudioRecorder.unregist(this);
        }
        // Cancels any pending upload timeout before the optional finish event is posted.
        cancelDubbingTimer();
        VideoPlayerLayout.releaseAllVideos();
        if (mIsEventFinish) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                    EventType.EVENT_COMPOSE_VIDEO_FINISH, isAgain));
        }
    }

    /**
     * First step of the upload chain. On success it stores the storage list and requests a token;
     * on failure it shows the message and closes the dialog, ending the chain.
     */
    private void getCloudStorageList() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<CloudStorageEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, List<CloudStorageEntity> cloudStorageEntities) {
                mCloudStorageEntities = cloudStorageEntities;
                getCloudStorageToken();
            }

            @Override
            public void onFailed(String mag) {
                ToastUtils.showShort(mag);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        requestUtil.getCloudStorageList(BuildConfigs.getInstance().getAccessToken());
    }

    /**
     * Second step: it asks for STS credentials for the first entry's cloudType, then builds the
     * client and uploads through initOSS.
     */
    private void getCloudStorageToken() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<CloudStorageTokenEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, CloudStorageTokenEntity cloudStorageTokenEntity) {
                LogUtils.debug("getCloudStorageToken: " + cloudStorageTokenEntity.toString());
                mCloudStorageTokenEntity = cloudStorageTokenEntity;
                initOSS(DubbingPreviewListActivity.this);
            }

            @Override
            public void onFailed(String mag) {
                LogUtils.debug("err getCloudStorageToken: " + mag);
                ToastUtils.showShort(mag);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        requestUtil.getCloudStorageToken(BuildConfigs.getInstance().getAccessToken(), mCloudStorageEntities.get(0).cloudType);
    }

    /**
     * Final step for non-homework uploads: it posts the scores and file location to the server,
     * then on success fires the upload and refresh events and closes the screen.
     */
    private void sendDubbingSave() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<String>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, String s) {
                ToastUtils.showShort("上传成功");
                DialogUtilsV1.closeLoadingDialog();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                        EventType.EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS));
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_DUBBING));
                finish();
            }

            @Override
            public void onFailed(String mag) {
                cancelDubbingTimer();
                ToastUtils.showShort("上传失败：" + mag);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        //上传成绩
        List<VideoLetterEntity> videoSubtitleList = mVideoDubbingEntity.videoSubtitleList;
        // One entry per subtitle, evaluated or not, each carrying its formatted score, its id and
        // its raw result JSON; the list is serialized with Gson into dub_subtitle_score.
        List<UpdateJsonEntity> updateJsonEntities = new ArrayList<UpdateJsonEntity>();
        for (int i = 0; i < videoSubtitleList.size(); i++) {
            VideoLetterEntity videoLetterEntity = videoSubtitleList.get(i);
            UpdateJsonEntity updateJsonEntity = new UpdateJsonEntity();
            updateJsonEntity.score = String.valueOf(XSNumberFormatUtils.stringFormatFloat(videoLetterEntity.overall));
            updateJsonEntity.vsubtitle_id = videoLetterEntity.vsubtitleId;
            updateJsonEntity.test_result = videoLetterEntity.jsonString;
            updateJsonEntities.add(updateJsonEntity);
        }
        String string = new Gson().toJson(updateJsonEntities);
        // A TreeMap keeps the parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("video_key", mVideoDubbingEntity.videoKey);
        params.put("average", String.valueOf(mOverall));
        params.put("app_id", BuildConfigs.getInstance().getAppId());
        // Sends the full URL form of the key; it names the same object that upload stored under
        // aliyunFileKey because both share the cached UUID and date.
        params.put("dub_file_key", fileKey());
        params.put("dub_subtitle_score", string);
        params.put("cloud_type", mCloudStorageEntities.get(0).cloudType);
        params.put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
        params.put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
        params.put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
        params.put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");
        String appMemo = BuildConfigs.getInstance().getAppMemo();
        // app_memo is added only when the configuration provides a non-empty value.
        if (!TextUtils.isEmpty(appMemo)) {
            params.put("app_memo", appMemo);
        }
        requestUtil.sendDubbingSave(BuildConfigs.getInstance().getAccessToken(), params);
    }


    /**
     * Object key inside the bucket, with no scheme or host; used for the PUT request and its
     * callback parameters.
     */
    private String aliyunFileKey() {
        StringBuilder fileKey = new StringBuilder();
        setDubFileKey(fileKey);
        return fileKey.toString();
    }

    public String fileKey() {
        String cloudStorageBucket = mCloudStorageEntities.get(0).cloudStorageBucket;
        String cloudEndpoint = mCloudStorageEntities.get(0).cloudEndpoint;
        StringBuilder fileKey = new StringBuilder();
        fileKey.append("http://");
        fileKey.append(cloudStorageBucket);
        fileKey.append(".");
        fileKey.append(cloudEndpoint);
        fileKey.append("/");
        setDubFileKey(fileKey);
        return fileKey.toString();
    }

    /**
     * Builds appId/date/aa/bb/name, where aa and bb are the first two and the next two characters
     * of the MD5 of videoKey. The date pattern contains a slash, so it adds two levels, year-month
     * and day. When MD5 returns empty, the two segments stay empty and leave "//" in the path.
     */
    private void setDubFileKey(StringBuilder fileKey) {
        String appId = BuildConfigs.getInstance().getAppId();
        String md5 = MD5Tools.MD5(mVideoDubbingEntity.videoKey);
        String md51 = "";
        String md52 = "";
        if (!TextUtils.isEmpty(md5)) {
            md51 = md5.substring(0, 2);
            md52 = md5.substring(2, 4);
        }
        // The random UUID prefix makes each dubbing of the same video a distinct object.
        String pathName = getUUID() + mVideoDubbingEntity.videoKey + ".mp3";
        fileKey.append(appId);
        fileKey.append("/");
        fileKey.append(getDate());
        fileKey.append("/");
        fileKey.append(md51);
        fileKey.append("/");
        fileKey.append(md52);
        fileKey.append("/");
        fileKey.append(pathName);
    }

    /**
     * Generated on first use and kept for the activity's lifetime, so a repeated upload from the
     * same screen reuses the same file name.
     */
    private String getUUID() {
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    /**
     * Fixed on first use, so every key built later in this activity shares one date even if the
     * clock moves on.
     */
    private String getDate() {
        if ("".equals(mDate) || mDate == null) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd");
            mDate = sdf.format(date);
        }
        return mDate;
    }

    /**
     * Starts the 60 second timeout before anything else, then creates a new client from the
     * current credentials for each attempt and hands off to upload.
     */
    public void initOSS(Context context) {
        startDubbingTimer();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mCloudStorageTokenEntity.credentials.accessKeyId, mCloudStorageTokenEntity.credentials.accessKeySecret, mCloudStorageTokenEntity.credentials.securityToken);
        // An endpoint given by address is sent the bucket's host name as its Host header.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(mCloudStorageEntities.get(0).cloudStorageBucket + "." + mCloudStorageEntities.get(0).cloudEndpoint);
        mOss = new OSSClient(context, mCloudStorageEntities.get(0).cloudEndpoint, credentialProvider, conf);
        upload();
    }

    public void upload() {
        // Uploads the composed recording at saveComposePath into the first entry's bucket under
        // the bucket-relative key.
        PutObjectRequest request = new PutObjectRequest(mCloudStorageEntities.get(0).cloudStorageBucket, aliyunFileKey(), mVideoDubbingEntity.saveComposePath);
        // Parameters attached to the storage server callback. They mirror sendDubbingSave's,
        // except that dub_file_key holds the bucket-relative key, dub_subtitle_score is a fixed
        // string, and the access token is included.
        request.setCallbackParam(new HashMap<String, String>() {
            {
                put("access_token", BuildConfigs.getInstance().getAccessToken());
                put("video_key", mVideoDubbingEntity.videoKey);
                put("average", String.valueOf(mOverall));
                put("app_id", BuildConfigs.getInstance().getAppId());
                put("dub_file_key", aliyunFileKey());
                put("dub_subtitle_score", "pingce");
                put("cloud_type", mCloudStorageEntities.get(0).cloudType);
                put("cloud_endpoint", mCloudStorageEntities.get(0).cloudEndpoint);
                put("cloud_storage_bucket", mCloudStorageEntities.get(0).cloudStorageBucket);
                put("cloud_weight", mCloudStorageEntities.get(0).cloudWeight + "");
                put("cloud_max_retry", mCloudStorageEntities.get(0).cloudMaxRetry + "");
            }
        });
        request.setProgressCallback((putObjectRequest, currentSize, totalSize) -> LogUtils.debug("currentSize: " + currentSize + " totalSize: " + totalSize));
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.debug("数据上传阿里云服务器成功");
                // Homework goes through WorkSubmitHelper; other dubbings are registered with
                // sendDubbingSave.
                if (isHomeWork) {
                    saveDubbingToWork();
                } else {
                    sendDubbingSave();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    LogUtils.debug(serviceException.getErrorCode());
                    LogUtils.debug(serviceException.getRequestId());
                    LogUtils.debug(serviceException.getHostId());
                    LogUtils.debug(serviceException.getRawMessage());
                }
                // 本地异常时没有服务端异常
                String reason = serviceException != null ? serviceException.getRawMessage()
                        : (clientExcepion != null ? clientExcepion.getMessage() : "");
                // Cancels the timeout so its own failure toast does not follow this one.
                cancelDubbingTimer();
                ToastUtils.showShort("上传失败：" + reason);
                DialogUtilsV1.closeLoadingDialog();
            }
        });
    }



    /**
     * Homework final step, submitted with the URL form of the key. Dialogs are forced onto the
     * main thread; closeLoadingDialog also stops the timeout. On completion, task data is
     * refreshed, every activity but the main one is finished, and the task record detail opens.
     */
    private void saveDubbingToWork() {
        WorkSubmitHelper.submitDubbingWork(mVideoDubbingEntity, fileKey(), new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void showWorkDeleteDialig() {
                UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(DubbingPreviewListActivity.this));
            }

            @Override
            public void showWorkRedoDialig(String msg) {
                UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(DubbingPreviewListActivity.this, msg));
            }

            @Override
            public void closeLoadingDialog() {
                cancelDubbingTimer();
                DialogUtilsV1.closeLoadingDialog();
            }

            @Override
            public void submitComplete() {
                EventBusManager.getInstance()
                        .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                XSActivityManager.singleInstance().finishAllExceptMain();
                CoreRouter.getInstance().jumpToTaskRecordDetail(DubbingPreviewListActivity.this, mVideoDubbingEntity.result);
            }

            @Override
            public void showWorkStatusDialog(int submitNum, String reason) {

            }
        });
    }

    public void measureAverage() {

    }

    @Override
    public void audioUrlDuration(long duration) {

    }


    @Override
    public void audioPlayComplete() {
    }

    @Override
    public void audioPlayError() {
    }

    @Override
    public void onVideoClick(View view) {
        int id = view.getId();
        //返回
        if (id == R.id.standard_back) {
            // Homework asks for confirmation and then finishes directly, posting
            // EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS instead of going through onEventFinish; other
            // dubbings leave through onEventFinish.
            if (isHomeWork) {
                DialogFactory.createFailedDialog(this)
                        .setTitle("本次配音将丢失")
                        .setMessage("退出后将不保存本次作答记录，是否退出？")
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                        EventType.EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS));
                                finish();
                            }
                        })
                        .setPositiveText(com.ixnevel.corelib.R.string.ssound_txt_back_v1)
                        .setNegativeListener((dialogInterface, i) -> dialogInterface.dismiss())
                        .setNegativeText(com.ixnevel.corelib.R.string.ssound_txt_dialog_common_continue)
                        .build().show();
            } else {
                onEventFinish();
            }
        //播放
        } else if (id == R.id.start) {
            // 2 为暂停状态
            if (mVideoView.currentState == 2) {
                //设置播放
                LogUtils.debug("回复播放");
                // Flags the resume so a later prepare continues the audio rather than restarting
                // it, and continues the audio here as well.
                mIsVideoStop = true;
                mAudioRecorder.startContinuePlaying();
            } else {
                //设置暂停
                LogUtils.debug("暂停");
                // Any other state pauses the recorder to match the video.
                if (mAudioRecorder != null) {
                    mAudioRecorder.pausePlaying();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through onEventFinish, for homework as well, without
        // the confirmation dialog of the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onEventFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    /**
     * The only path that sets mIsEventFinish, so onDestroy posts the finish event carrying
     * isAgain.
     */
    public void onEventFinish() {
        mIsEventFinish = true;
        finish();
    }

    private DubbingTimerTask mDubbingTimerTask;
    private Timer mDubbingTimer;


    /**
     * Fires on the Timer's own thread, so it moves onto the UI thread before closing the dialog
     * and showing the failure toast.
     */
    class DubbingTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(() -> {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("上传失败");
            });
        }
    }

    /**
     * Cancels any earlier timer first so only one timeout is pending; a new Timer is built each
     * time because a cancelled Timer cannot schedule again. The delay is 60 * 1000 ms, which is 60
     * seconds.
     */
    private void startDubbingTimer() {
        cancelDubbingTimer();
        LogUtils.debug("开启定时器");
        mDubbingTimer = new Timer();
        mDubbingTimerTask = new DubbingTimerTask();
        mDubbingTimer.schedule(mDubbingTimerTask, 60 * 1000);

    }

    /**
     * Does nothing when no timer has been started; it is called from every failure path, from
     * onDestroy and before each new timer.
     */
    public void cancelDubbingTimer() {
        if (mDubbingTimer != null) {
            mDubbingTimer.cancel();
        }
        if (mDubbingTimerTask != null) {
            mDubbingTimerTask.cancel();
        }
    }

}
