/*
 * Shows one video's details for dubbing: it plays the video, fills in its title, topics and
 * description, and lists related videos that the page can refresh. All three requests use the key
 * passed in the intent. The video-info response drives initViewContent, which fills the text,
 * wires the go-dubbing button and then calls buildVideoView. Pressing that button leads to
 * sendVideoDubbingContent, which either opens DubbingListActivity at once or first downloads the
 * original video and then the audio, one after the other. That download chain is tracked in
 * mCurrentDownLoadType and advanced by the DownlodCallBack methods this activity registers for.
 * Leaving the page goes through onReleaseAllVideos, which decides whether onDestroy releases all
 * players.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.dubbing.adapter.DubbingInfoBottomAdapter;
import com.ixnevel.dubbing.core.DownLoadeManager;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.core.BuildConfigs;

import fm.manager.DefinitionEntity;
import fm.video.VideoPlayerLayout;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.StatusBarUtils;

@Route(path = RouterUrl.DUBBING_ACTIVITY_INFO)
public class DubbingInfoActivity extends BaseActivity implements DownlodCallBack, DetailVideoView.OnVideoClickListener {

    /**
     * The step values held in mCurrentDownLoadType while the two dubbing files download: TYPE_NULL
     * means the video comes next, TYPE_ORG_VIDEO means the video is done and the audio comes next.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;
    private static final String TAG = "DubbingInfoActivity";
    /**
     * 视频key
     */
    public static final String FLAG_DUBING_VIDEO_KEY = "dubbing.info.activity.video.key";

    /**
     * The key travels as an intent extra that onCreate reads; the related-list click also uses
     * this method to open another instance of this page for a different video.
     */
    public static void startActivity(Activity activity, String videoKey) {
        Intent intent = new Intent(activity, DubbingInfoActivity.class);
        intent.putExtra(FLAG_DUBING_VIDEO_KEY, videoKey);
        activity.startActivity(intent);
    }

    private RequestUtil mRequestUtil;
    /**
     * Sent with all three requests, so it must be present in the intent before any request starts.
     */
    private String mVideoKey;
    private VideoInfoEntity mVideoInfoEntity;
    /**
     * Holds the server's dubbing content plus the local paths that updateFileSavePath fills in;
     * this object is handed to DubbingListActivity.
     */
    private VideoDubbingEntity mVideoDubbingEntity;
    private UserInfoSettingEntity mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mVideoKey = intent.getStringExtra(FLAG_DUBING_VIDEO_KEY);

        setContentView(R.layout.ssound_activity_dubbing_info);

        StatusBarUtils.setTransparentStatus(getWindow(), true);

        mNestedScrollView = this.findViewById(R.id.nested_scroll_view);
        // Makes sure the page opens scrolled to the top.
        mNestedScrollView.scrollTo(0, 0);
        mGoDubbing = findViewById(R.id.go_dubbing);
        mRecyclerView = getGridLayoutRecyclerView(0, false);
        mAdapter = new DubbingInfoBottomAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mMore = findViewById(R.id.more);

        mVideoView = findViewById(R.id.video_view);
        ViewUtils.measureHeightToScreenWidth16T9(this, mVideoView);

        // The activity registers itself as the download callback here and unregisters in
        // onDestroy.
        mDownLoadeManager = new DownLoadeManager();
        mDownLoadeManager.regist(this);

        // The two requests are independent: the info response builds the header and the player,
        // while the related response fills the list.
        sendVideoContentInfo();
        sendVideoRelated();

        // Opens the chosen related video in a new instance and finishes this one with release
        // turned off, so this page's onDestroy does not release the player of the page that
        // replaced it.
        mAdapter.setOnRecyclerViewItemClickListener((view, pos) -> {
            DubbingInfoActivity.startActivity(DubbingInfoActivity.this, mAdapter.getData().get(pos).videoKey);
            onReleaseAllVideos(false);
        });
        mVideoView.setOnVideoClickListener(this);
        // Opens the dubbing list without finishing this page.
        mMore.setOnClickListener(v -> DubbingActivity.startActivity(this));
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
     * Only the related list is fetched again on refresh; the video info and player are left as
     * they are.
     */
    @Override
    public void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        sendVideoRelated();
    }

    /**
     * 发送视频信息
     */
    private void sendVideoContentInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoInfoEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, VideoInfoEntity responseData) {
                // The type check means only the matching response updates the entity;
                // initViewContent runs only after the entity exists because it reads its fields
                // directly.
                if (typeEnum.equals(RequestTypeEnum.VIDEO_CONTENT_INFO)) {
                    mVideoInfoEntity = responseData;
                    initViewContent();
                    LogUtils.debug("mVideoInfoEntity: " + mVideoInfoEntity);
                }
            }

            @Override
            public void onFailed(String failed) {
                ToastUtils.showShort(failed);
            }
        };
        requestUtil.sendVideoContentInfo(BuildConfigs.getInstance().getAccessToken(), mVideoKey);
    }

    /**
     * 视频相关
     */
    private void sendVideoRelated() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<VideoEntity>>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, List<VideoEntity> responseData) {
                if (typeEnum.equals(RequestTypeEnum.VIDEO_RELATED)) {
                    // The adapter gets the current refresh state along with the new list, and the
                    // refresh indicator is closed on success and on failure alike.
                    mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, responseData, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

            @Override
            public void onFailed(String failed) {
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        };
        requestUtil.sendVideoRelated(BuildConfigs.getInstance().getAccessToken(), mVideoKey);
    }

    /**
     * 配音内容
     */
    private void sendVideoDubbingContent() {
        // The loading dialog stays open through the download chain; each way of finishing (open
        // list, request failure, download failure, onStop) closes it.
        DialogUtilsV1.showLoadingDialog(this, "正在获取信息，请稍后...");

        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeEnum, VideoDubbingEntity responseData) {
                if (typeEnum.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingEntity = responseData;
                    updateFileSavePath();
                    boolean isDownloadOrg = FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath);
                    boolean isDownloadToDrySound = FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath);
                    // When both files are already on disk, no download happens; if even one is
                    // missing, the chain restarts from the video, because downloadFileByType
                    // starts from mCurrentDownLoadType, which is TYPE_NULL at this point.
                    if (isDownloadOrg && isDownloadToDrySound) {
                        DialogUtilsV1.closeLoadingDialog();
                        // 开始配音
                        DubbingListActivity.startActivity(DubbingInfoActivity.this, mVideoDubbingEntity);
                    } else {
                        DialogUtilsV1.showLoadingDialog(DubbingInfoActivity.this, "正在下载视频，请稍后...");
                        downloadFileByType();
                    }
                }
            }

            @Override
            public void onFailed(String failed) {
                ToastUtils.showShort(failed);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        requestUtil.sendVideoDubbingContent(BuildConfigs.getInstance().getAccessToken(), mVideoKey);
    }

    /**
     * Builds local paths from the video key: for key "abc" the video becomes "abc.mp4" and both
     * audio paths become "abc.mp3", each in the folder given by its FileSaveUtils helper. The null
     * guard skips this when no dubbing content was received.
     */
    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            String saveOrgPath = FileSaveUtils.getOrgVideoPath(this, mVideoDubbingEntity.videoKey + ".mp4");
            String saveToDrySoundPath = FileSaveUtils.getToDrySoundAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            String saveComposePath = FileSaveUtils.getComposeAudioPath(this, mVideoDubbingEntity.videoKey + ".mp3");
            mVideoDubbingEntity.saveOrgPath = saveOrgPath;
            mVideoDubbingEntity.saveToDrySoundPath = saveToDrySoundPath;
            mVideoDubbingEntity.saveComposePath = saveComposePath;
        }
    }

    private DynaimcVideoView mVideoView;

    /**
     * 布局视频
     */
    private void buildVideoView() {
        // onRestart can call this before the info response arrives, so without this guard the
        // method would read a null entity.
        if (mVideoInfoEntity == null) {
            return;
        }
        DefinitionEntity definitionEntity = new DefinitionEntity();
        definitionEntity.clarity = " ";
        // Uses the same helper and file name as updateFileSavePath, so a video already downloaded
        // for dubbing plays from disk; otherwise the server's orgPath is streamed.
        String orgPath = FileSaveUtils.getOrgVideoPath(this, mVideoInfoEntity.videoKey + ".mp4");
        if (!FileSaveUtils.isFileExists(orgPath)) {
            orgPath = mVideoInfoEntity.orgPath;
        }
        LogUtils.debug("orgPath: " + orgPath);
        definitionEntity.clarityUrl = orgPath;
        mVideoView.setUp(definitionEntity, 0, "", null);
        mVideoView.setCoverImageView(mVideoInfoEntity.imgpath);
        mVideoView.startOrStopVideo();
    }

    private TextView mTitle;
    private TextView mTopic;
    private TextView mVideoDesc;
    private View mVideoDescPoint;
    private ViewGroup mVideoDescLayout;

    private DubbingInfoBottomAdapter mAdapter;

    private NestedScrollView mNestedScrollView;

    /**
     * The description's full line count, measured once before the text is clamped to two lines;
     * expanding restores this many lines.
     */
    private int mMaxLines;

    private int mMaxVideoDescLines;

    private TextView mMore;

    private Button mGoDubbing;

    private RecyclerView mRecyclerView;

    private void initViewContent() {
        mTitle = findViewById(R.id.title);
        mTopic = findViewById(R.id.topic);
        mVideoDesc = findViewById(R.id.video_desc);
        mVideoDescPoint = findViewById(R.id.video_desc_point);
        mVideoDescLayout = findViewById(R.id.video_desc_layout);

        mTitle.setText(mVideoInfoEntity.title);
        StringBuilder stringBuilder = new StringBuilder();
        final List<TopicListEntity> topicList = mVideoInfoEntity.topicList;
        if (topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                stringBuilder.append(topicList.get(i).topic1).append(" ");
            }
        }
        mTitle.setText(mVideoInfoEntity.title);
        mTopic.setText(stringBuilder.toString());
        mVideoDesc.setText(mVideoInfoEntity.videoDesc);

        // Toggles the description: collapsed shows 2 lines with an ellipsis and the arrow at 0
        // degrees, expanded shows mMaxLines with the arrow at 180. Example: a 5-line description
        // expands to 5 lines and collapses back to 2.
        mVideoDescLayout.setOnClickListener(v -> {
            if (mIsOpen) {
                mIsOpen = false;
                mVideoDesc.setMaxLines(2);
                mVideoDesc.setEllipsize(TextUtils.TruncateAt.END);
                mVideoDescPoint.setRotation(0);
            } else {
                mIsOpen = true;
                mVideoDesc.setMaxLines(mMaxLines);
                mVideoDesc.setEllipsize(null);
                mVideoDescPoint.setRotation(180);
            }
            mVideoDesc.postInvalidate();
        });

        // Runs before the first draw, once the text has been laid out, so getLineCount reports the
        // full line count before the 2-line clamp. mHasMesure makes the measurement happen only
        // once, and returning true lets drawing go on.
        mVideoDesc.getViewTreeObserver().addOnPreDrawListener(()->{
            if (!mHasMesure) {
                mMaxLines = mVideoDesc.getLineCount();
                mVideoDesc.setMaxLines(2);
                mIsOpen = false;
                mHasMesure = true;
            }
            return true;
        });

        // The button gets its listener only here, so it does nothing until the video info has
        // loaded. On Wi-Fi it goes straight to the permission request; on other networks the user
        // must confirm a dialog first. Either way the dubbing content is requested only after
        // RECORD_AUDIO is granted.
        mGoDubbing.setOnClickListener(v -> {
            if (WiFiUtils.isWifiConnected(this)) {
                PermissionHelp.with(this)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .request(
                                () -> {
                                    sendVideoDubbingContent();
                                }
                        );
            } else {
                DialogFactory.createDownloadDialog(this)
                        .setCancelable(true)
                        .setPositiveText(R.string.ssound_txt_down_ok)
                        .setNegativeText(R.string.ssound_txt_down_no)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PermissionHelp.with(DubbingInfoActivity.this)
                                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                                        .request(
                                                () -> {
                                                    sendVideoDubbingContent();
                                                }
                                        );
                            }
                        })
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage("当前是非WIFI网络")
                        .setTitle(R.string.ssound_string_is_download)
                        .build().show();
            }
        });
        buildVideoView();
    }

    // record down load video etc. info
    private int mCurrentDownLoadType = TYPE_NULL;

    // down load video etc. file
    private void downloadFileByType() {
        // Starts the download for the current step, passing the local save path and then the
        // server path. At TYPE_NULL it fetches the video into saveOrgPath; at TYPE_ORG_VIDEO it
        // fetches audioPath into saveToDrySoundPath.
        if (mCurrentDownLoadType == TYPE_NULL) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveToDrySoundPath, mVideoDubbingEntity.audioPath);
        }
    }

    /**
     * 下载失败
     *
     * @param mp3FileKey
     */
    @Override
    public void downloadFilesFailed(String mp3FileKey) {
        // The work is posted to the main thread because it touches the toast and the dialog. Both
        // files are removed so that a partial file cannot pass the existence check in
        // sendVideoDubbingContent on the next try.
        runOnUiThread(()->{
            ToastUtils.showShort("下载失败，请重试");
            DialogUtilsV1.closeLoadingDialog();
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);
            // both files are deleted, so a retry has to start from the video again
            mCurrentDownLoadType = TYPE_NULL;
        });
    }

    /**
     * 下载完成
     *
     * @param mp3FileKey
     */
    @Override
    public void downloadOneResourceSuccess(String mp3FileKey) {
        // Advances the chain one step per finished file. Starting from TYPE_NULL: the video
        // finishes, the step becomes TYPE_ORG_VIDEO and the audio download starts; the audio
        // finishes, the dialog closes, the step returns to TYPE_NULL for any later attempt, and
        // DubbingListActivity opens.
        runOnUiThread(() -> {
            if (mCurrentDownLoadType == TYPE_NULL) {
                mCurrentDownLoadType = TYPE_ORG_VIDEO;
                downloadFileByType();
            } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                DialogUtilsV1.closeLoadingDialog();
                mCurrentDownLoadType = TYPE_NULL;
                DubbingListActivity.startActivity(this, mVideoDubbingEntity);
            }
            LogUtils.debug("下载成功：" + mVideoDubbingEntity);
        });
    }

    @Override
    public void downloadFilesSuccess(String mp3FileKey) {

    }

    private DownLoadeManager mDownLoadeManager;

    @Override
    protected void onRestart() {
        super.onRestart();
        buildVideoView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are released whenever the page is hidden; onRestart rebuilds the player when the
        // page comes back.
        VideoPlayerLayout.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes a loading dialog that may still be open when another screen covers this one.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the regist call in onCreate so that download callbacks stop reaching a
        // destroyed activity.
        mDownLoadeManager.unregist(this);
        // Skipped when the page was left through a related-video click, so the global release does
        // not stop the new page's video.
        if (mIsReleaseAllVideos) {
            VideoPlayerLayout.releaseAllVideos();
        }
    }

    /**
     * Whether the description is currently expanded; initViewContent's click listener flips it and
     * the pre-draw measurement sets it to false.
     */
    private boolean mIsOpen;

    /**
     * Set once the description's full line count has been recorded, so later pre-draw passes do
     * not measure it again.
     */
    private boolean mHasMesure;

    private boolean isMeasureVideoDesc;

    @Override
    public void onVideoClick(View view) {
        // Handles the player's own back control the same way as the hardware back key.
        if (view.getId() == R.id.standard_back) {
            onReleaseAllVideos(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onReleaseAllVideos(true);
            // Returning true consumes the back key, so the default handling is skipped and the
            // page closes through onReleaseAllVideos instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Defaults to true, so any exit other than a related-video click releases all players in
     * onDestroy.
     */
    private boolean mIsReleaseAllVideos = true;

    /**
     * Records whether onDestroy should release all players, then finishes the page; the flag must
     * be set before finish so that it is in place when onDestroy runs.
     */
    private void onReleaseAllVideos(boolean releaseAllVideos) {
        mIsReleaseAllVideos = releaseAllVideos;
        finish();
    }
}
