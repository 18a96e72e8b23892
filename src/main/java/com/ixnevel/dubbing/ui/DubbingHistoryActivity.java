/*
 * Shows the signed-in user's dubbing records as a paged, pull-to-refresh list and opens a record
 * in ExerciseRecordActivity once its original video and composed dub are stored locally. A tap
 * fetches the record's detail into mVideoDubbingEntity and derives local save paths. If both files
 * already exist, the record opens directly. Otherwise both files are downloaded through
 * mDownloadManager, and its callbacks either open the record or delete the files. List pages go
 * through the shared mRequestUtil, whose results come back to this activity's
 * onSuccessful/onFailed, while each detail request uses its own RequestUtil with an anonymous
 * callback.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.dubbing.core.DownloadVideoManager;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarHelper;
import unnamed.DialogFactory;
import unnamed.RefreshStateAdapter;

/**
 * 配音记录界面
 */
@Route(path = RouterUrl.DUBBING_ACTIVITY_HISTORY)
public class DubbingHistoryActivity extends BaseActivity implements RequestUtil.OnHttpCallBack<List<VideoDubrecordEntity>>,
        DownloadVideoManager.OnDownloadVideoListener {

    /**
     * Returned by getPageName as the page name.
     */
    public static final String TAG = "DubbingHistoryActivity";
    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    /**
     * Launches the screen with no extras; the list loads itself through refresh and load-more
     * callbacks.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DubbingHistoryActivity.class));
    }

    private SToolBar mSToolBar;
    private DubbingHistoryAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RequestUtil mRequestUtil;
    private UserInfoSettingEntity mUserInfo;
    private List<VideoDubrecordEntity> mDatas = new ArrayList<>();
    private VideoDubrecordEntity mDubrecordEntity;
    private VideoDubbingInfoEntity mVideoDubbingEntity;

    /**
     * One-based page number sent with each list request; refresh sets it to 1 and load-more
     * advances it.
     */
    private int mPage = 1;
    private int mCurrentDownLoadType = 0;

    private DownloadVideoManager mDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this);
        setContentView(R.layout.ssound_activity_dubbing_history);

        // 初始化控件
        mSToolBar = (SToolBar) fIb(R.id.id_dubbing_history_tool_bar);
        // The toolbar's left button behaves exactly like the system back key.
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initHistoryListView();

        // The activity is the callback for this instance, so list responses land in
        // onSuccessful/onFailed below.
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;

        // Registered here and unregistered in onDestroy; this activity receives its per-file,
        // all-done and failure callbacks.
        mDownloadManager = new DownloadVideoManager(this);
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    private void initHistoryListView() {
        // 配置RecyclerView
        mRecyclerView = getLinearLayoutRecyclerView(1, true);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);

        // Starts with null data; rows arrive via refreshUIAccordingToTheCorrectState when a list
        // page succeeds.
        mAdapter = new DubbingHistoryAdapter(this, null);
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mAdapter);
        // The tapped row's id and free value are passed on, so the detail entity can carry the
        // list's free value.
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            VideoDubrecordEntity dub = mAdapter.getData().get(position);
            sendvideoDubrecordContent(dub.id, dub.free);
        });
    }

    /**
     * 发送获取配音历史列表请求
     */
    private void sendVideoDubrecordIndex() {
        // The page goes as a string, e.g. after two load-mores mPage is 3 and "3" is sent.
        mRequestUtil.sendVideoDubrecordIndex(BuildConfigs.getInstance().getAccessToken(),
                String.valueOf(mPage));
    }

    private void sendvideoDubrecordContent(String id,int free) {

        DialogUtilsV1.showLoadingDialog(this, "正在获取信息，请稍后...");
        // A separate RequestUtil keeps the VideoDubbingInfoEntity response away from the
        // activity's list callback, which expects a List.
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingInfoEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoDubbingInfoEntity videoDubbingInfoEntity) {
                LogUtils.debug("获取信息成功：" + videoDubbingInfoEntity);
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBRECORD_CONTENT)) {
                    DialogUtilsV1.closeLoadingDialog();

                    mVideoDubbingEntity = videoDubbingInfoEntity;
                    // The free value from the clicked list row overwrites the one in the detail
                    // response before the entity is passed on.
                    mVideoDubbingEntity.free = free;
                    // Save paths must be set before the existence check and before any download,
                    // both of which read them.
                    updateFileSavePath();

                    // 检查本地文件
                    if (FileSaveUtils.isFileExists(mVideoDubbingEntity.saveOrgPath) &&
                            FileSaveUtils.isFileExists(mVideoDubbingEntity.saveComposePath)) {
                        DialogUtilsV1.closeLoadingDialog();
                        ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
                    } else {
                        downloadForNetwork();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.debug("获取信息失败：" + msg);
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        request.sendvideoDubrecordContent(BuildConfigs.getInstance().getAccessToken(), id);

    }

    public void downloadForNetwork() {
        // On WiFi the download starts at once; otherwise a non-cancelable dialog asks first, and
        // cancel only dismisses it without downloading.
        boolean isWifiConnect = WiFiUtils.isWifiConnected(this);
        if (isWifiConnect) {
            startDownloadFile();
        } else {
            DialogFactory.createDownloadDialog(this)
                    .setCancelable(false)
                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                    .setNegativeListener((dialog1, which) -> dialog1.dismiss())
                    .setPositiveText(R.string.ssound_txt_download_continue)
                    .setPositiveListener((dialog1, which) -> {
                        dialog1.dismiss();
                        startDownloadFile();
                    })
                    .setTitle("当前是非WiFi网络！")
                    .setMessage("是否使用流量继续下载？")
                    .create()
                    .show();
        }
    }

    public void startDownloadFile() {
        DialogUtilsV1.showLoadingDialog(this, "正在下载视频，请稍后...");
        // The manager is reset, loaded with two URL-to-path pairs, then started, so each tap sets
        // up a fresh pair of downloads.
        mDownloadManager.reset();
        // TAG_1 pairs orgPath with saveOrgPath, and TAG_2 pairs dubPath with saveComposePath.
        mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1, mVideoDubbingEntity.orgPath,
                mVideoDubbingEntity.saveOrgPath);
        mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2, mVideoDubbingEntity.dubPath,
                mVideoDubbingEntity.saveComposePath);
        mDownloadManager.startDownload();
    }

    /**
     * 根据视频信息计算文件保存路径
     */
    private void updateFileSavePath() {
        if (mVideoDubbingEntity != null) {
            // The original is named after videoKey, e.g. key "abc" gives "abc.mp4"; the composed
            // file keeps the file name taken from the dubPath URL.
            mVideoDubbingEntity.saveOrgPath = FileSaveUtils.getOrgVideoPath(this,
                    mVideoDubbingEntity.videoKey + ".mp4");
            mVideoDubbingEntity.saveComposePath = FileSaveUtils.getExercisePath(this,
                    FileUtil.getFileNameByUrl(mVideoDubbingEntity.dubPath));
        }
    }

    @Override
    public void onRefresh(int refreshState) {
        super.onRefresh(refreshState);
        // A refresh always restarts from the first page.
        mPage = 1;
        sendVideoDubrecordIndex();
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is advanced before sending; onFailed rolls it back if the request fails.
        mPage++;
        sendVideoDubrecordIndex();
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, List<VideoDubrecordEntity> dataList) {
        // Only the list request type updates the adapter; mRefreshState from the base class
        // decides how the adapter applies dataList.
        if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_UDUBRECORD_LIST)) {
            mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, dataList, mRecyclerView);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    @Override
    public void onFailed(String msg) {
        // Rolling back lets the next load-more ask for the same page again; page 1 is never
        // decremented.
        if (mPage > 1) {
            mPage--;
        }
        mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
        closeSwipeRefreshLayoutRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadManager != null) {
            mDownloadManager.unRegisterDownloadVideoManager();
        }
    }

    @Override
    public void downloadFileSuccess(int requestCode, String url, String path) {
        // Single-file completion is only logged; the record opens from downloadFileAllSuccess.
        LogUtils.debug("downloadFileSuccess 文件下成功：" + requestCode);
    }

    @Override
    public void downloadFileAllSuccess() {
        // Runs on the UI thread, so the dialog and activity launch work whichever thread the
        // manager calls back on.
        runOnUiThread(() -> {
            LogUtils.debug("downloadFileAllSuccess 全部下载成功");
            DialogUtilsV1.closeLoadingDialog();
            ExerciseRecordActivity.startActivity(DubbingHistoryActivity.this, mVideoDubbingEntity);
        });
    }

    @Override
    public void downloadFileFailed(int requestCode) {
        runOnUiThread(() -> {
            ToastUtils.showShort("下载文件失败");
            DialogUtilsV1.closeLoadingDialog();
            // Both files are deleted so that the existence check on the next tap does not find a
            // leftover file and skip the download.
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
            FileSaveUtils.deleteFile(mVideoDubbingEntity.saveComposePath);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // 配音记录变化时刷新列表
        if (event.eventType == EventType.EVENT_REFRESH_DUBBING) {
            // Any dubbing-change event reloads the list from page 1 in the initial refresh state.
            onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public View initSkinView() {
        // Returns no view for skinning.
        return null;
    }

    @Override
    public boolean isStateColor() {
        // Always returns false for this screen.
        return false;
    }
}
