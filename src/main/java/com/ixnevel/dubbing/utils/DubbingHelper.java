/*
 * Fetches the dubbing content for a video through RequestUtil and makes sure its original video
 * and dry sound audio are saved locally before handing the VideoDubbingEntity to an
 * OnDubbingCallback. When the content is marked finished, or both files already exist, the
 * callback gets it at once. Otherwise the two files are downloaded one after the other through
 * DownLoadeManager. mCurrentDownLoadType tracks the step: TYPE_NULL means the original video is
 * next, and TYPE_ORG_VIDEO means the audio is next.
 */
package com.ixnevel.dubbing.utils;

import android.app.Application;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.dubbing.core.DownLoadeManager;
import com.galnerex.mrouter.core.BuildConfigs;

public class DubbingHelper implements DownlodCallBack {

    /**
     * One manager per helper. The constructor registers this helper so download results come back
     * to the callbacks below.
     */
    private DownLoadeManager mDownLoadeManager = new DownLoadeManager();
    private VideoDubbingEntity mVideoDubbingEntity;
    private OnDubbingCallback callback;

    public static final int TYPE_NULL = 0;
    public static final int TYPE_ORG_VIDEO = 1;
    public static final int TYPE_TO_DRY_SOUND = 2;

    /**
     * Download step shared by downloadFileByType and the download callbacks. Those callbacks
     * change it only inside main-thread actions.
     */
    private int mCurrentDownLoadType = TYPE_NULL;

    public DubbingHelper() {
        mDownLoadeManager.regist(this);
    }

    public void sendVideoDubbingContent(final String category, VideoInfoEntity entity,
                                        final OnDubbingCallback callback) {
        // Stored in the field so the download callbacks can report later; the request handler
        // below uses the final parameter.
        this.callback = callback;
        if (callback != null) {
            callback.showLoadingDialog();
        }
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<VideoDubbingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, VideoDubbingEntity info) {
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
                    mVideoDubbingEntity = info;
                    // A value of 1 skips path setup and downloads entirely, so in this case the
                    // entity reaches the callback without save paths set by this class.
                    if (info.dubbingIsEnd == 1) {
                        DialogUtilsV1.closeLoadingDialog();
                        if (callback != null) {
                            callback.downSuccess(mVideoDubbingEntity);
                        }
                        return;
                    }
                    // The paths must be filled in before the existence check below, which reads
                    // them.
                    updateFileSavePath();
                    // Only saveOrgPath and saveToDrySoundPath must exist; the compose path is set
                    // but not checked.
                    if (FileSaveUtils.isFileExists(
                            mVideoDubbingEntity.saveOrgPath) &&
                            FileSaveUtils.isFileExists(mVideoDubbingEntity.saveToDrySoundPath)) {
                        DialogUtilsV1.closeLoadingDialog();
                        if (callback != null) {
                            callback.downSuccess(mVideoDubbingEntity);
                        }
                    } else {
                        downloadFileByType();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // The message is shown as a toast and the dialog is closed; the callback gets no
                // call on this path.
                ToastUtils.showShort(msg);
                DialogUtilsV1.closeLoadingDialog();
            }
        };
        String loginToken = BuildConfigs.getInstance().getAccessToken();
        requestUtil.sendVideoDubbingContent(loginToken, entity.videoKey, category);
    }

    private void downloadFileByType() {
        // TYPE_NULL downloads orgPath to saveOrgPath, and TYPE_ORG_VIDEO downloads audioPath to
        // saveToDrySoundPath. Any other step starts nothing.
        if (mCurrentDownLoadType == TYPE_NULL) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveOrgPath, mVideoDubbingEntity.orgPath);
        } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
            mDownLoadeManager.downFileUrl(mVideoDubbingEntity.saveToDrySoundPath,
                    mVideoDubbingEntity.audioPath);
        }
    }

    /**
     * All three names come from videoKey. For key abc they are abc.mp4 in the original video
     * folder and abc.mp3 in both the dry sound and compose audio folders.
     */
    private void updateFileSavePath() {
        Application dubbingConfigs = BuildConfigs.getInstance().getApplication();
        if (mVideoDubbingEntity != null) {
            String orgVideoPath =
                    FileSaveUtils.getOrgVideoPath(dubbingConfigs, (mVideoDubbingEntity.videoKey + ".mp4"));
            String dryAudioPath =
                    FileSaveUtils.getToDrySoundAudioPath(dubbingConfigs,
                            mVideoDubbingEntity.videoKey + ".mp3");
            String composeAudioPath =
                    FileSaveUtils.getComposeAudioPath(dubbingConfigs,
                            mVideoDubbingEntity.videoKey + ".mp3");
            mVideoDubbingEntity.saveOrgPath = orgVideoPath;
            mVideoDubbingEntity.saveToDrySoundPath = dryAudioPath;
            mVideoDubbingEntity.saveComposePath = composeAudioPath;
        }
    }

    /**
     * Moving between the two files is driven by downloadOneResourceSuccess instead of this
     * callback.
     */
    @Override
    public void downloadFilesSuccess(String fileUrl) {

    }

    @Override
    public void downloadFilesFailed(String fileUrl) {
        // Deletes both target files and resets the step to TYPE_NULL, so a later request starts
        // over with the original video.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                ToastUtils.showShort("下载失败，请重试");
                DialogUtilsV1.closeLoadingDialog();
                FileSaveUtils.deleteFile(mVideoDubbingEntity.saveOrgPath);
                FileSaveUtils.deleteFile(mVideoDubbingEntity.saveToDrySoundPath);
                mCurrentDownLoadType = TYPE_NULL;
            }
        });
    }

    @Override
    public void downloadOneResourceSuccess(String fileUrl) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                // After the first file, the step becomes TYPE_ORG_VIDEO and the audio download
                // starts.
                if (mCurrentDownLoadType == TYPE_NULL) {
                    mCurrentDownLoadType = TYPE_ORG_VIDEO;
                    VideoDubbingEntity file = mVideoDubbingEntity;
                    downloadFileByType();
                } else if (mCurrentDownLoadType == TYPE_ORG_VIDEO) {
                    mCurrentDownLoadType = TYPE_TO_DRY_SOUND;
                    DialogUtilsV1.closeLoadingDialog();
                    mCurrentDownLoadType = TYPE_NULL;
                    if (callback != null) {
                        callback.downSuccess(mVideoDubbingEntity);
                    }
                }
            }
        });
    }

    /**
     * showLoadingDialog runs when a request starts. downSuccess runs once the files are present or
     * the content is marked finished.
     */
    public interface OnDubbingCallback {
        void showLoadingDialog();

        void downSuccess(VideoDubbingEntity entity);
    }
}
