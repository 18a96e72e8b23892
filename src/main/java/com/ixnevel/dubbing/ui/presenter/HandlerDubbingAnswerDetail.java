/*
 * Loads one completed dubbing homework answer from the task service and hands it to a registered
 * IDubbingAnswer view once both of its media files are on disk. lookDetailByDubbing sends
 * result_id and category and turns the reply into a VideoDubbingInfoEntity kept in the entity
 * field. If the original video and the dubbed file already exist locally, it shows the answer at
 * once; otherwise it starts a two-file download through DownloadVideoManager. The download
 * callbacks read that same entity field, so they report on the most recently loaded answer.
 * Register the view before calling lookDetailByDubbing, because every update is skipped while
 * dubbingAnswer is null.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.view.View;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class HandlerDubbingAnswerDetail implements DownloadVideoManager.OnDownloadVideoListener {

    /**
     * Built with the application context, not a view's. The constructor registers it and makes
     * this object its listener before any download can start.
     */
    private DownloadVideoManager mDownloadManager = new DownloadVideoManager(
            BuildConfigs.getInstance().getApplication().getApplicationContext());
    /**
     * Receives every visibility and detail update. It may be null, in which case results are still
     * computed but nothing is shown.
     */
    private IDubbingAnswer dubbingAnswer;

    public interface IDubbingAnswer {
        /**
         * Each argument is a View visibility constant. This class passes VISIBLE, GONE, VISIBLE
         * for failures and GONE for all three when the detail is ready.
         */
        void updateLoadingView(int loadingVisible, int answerVisible, int noNetVisible);

        void updateDubbingDetail(VideoDubbingInfoEntity entity);
    }

    /**
     * Last answer built by onNext. downloadFileAllSuccess and downloadFileFailed both read it, so
     * a new request replaces what a pending download will report.
     */
    private VideoDubbingInfoEntity entity;

    public HandlerDubbingAnswerDetail() {
        // Because registration and the listener are set here, the download-finished and
        // download-failed callbacks for every download started by this instance arrive on it.
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    /**
     * Replaces any earlier view; passing null silences later updates.
     */
    public void registerIDubbingAnswer(IDubbingAnswer dubbingAnswer) {
        this.dubbingAnswer = dubbingAnswer;
    }

    /**
     * 查看详情
     *
     * @param category
     * @param resultId
     */
    public void lookDetailByDubbing(String category, String resultId) {
        // Parameters use the server's snake_case keys. For example, resultId "42" and category "3"
        // are sent as result_id=42 and category=3.
        HashMap<String, Object> map = new HashMap<>();
        map.put("result_id", resultId);
        map.put("category", category);

        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, so onNext and onError can update the view directly.
        Api.instance().getTaskService()
                .getCompleteDubbingAnswerDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDubbingDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDubbingDetailEntity> result) {
                        // Every reply reaches this tracker call with status 1000, including
                        // replies whose data later proves empty; onError sends -1000 with the
                        // error message instead.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/completed/app-homework");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        // Without data, content or video_info the error view is shown instead.
                        XSDubbingDetailEntity data = result.data;
                        if (data == null || data.getContent() == null
                                || data.getContent().getVideo_info() == null) {
                            if (dubbingAnswer != null) {
                                dubbingAnswer.updateLoadingView(View.VISIBLE, View.GONE, View.VISIBLE);
                            }
                            return;
                        }
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean video_info
                                = data.getContent().getVideo_info();

                        // A fresh entity replaces the previous one, and isHomeWork is set to true.
                        // userId comes from the logged-in user, not from the response.
                        entity = new VideoDubbingInfoEntity();
                        entity.id = (video_info.getId());
                        entity.userId = (UserInfoConfigs.getInstance().getUserId());
                        entity.dubPath = (data.getDubbing_file_url());
                        entity.videoKey = (video_info.getVideo_key());
                        entity.title = (video_info.getTitle());
                        entity.duration = (video_info.getDuration());
                        entity.imgpath = (video_info.getImgpath());
                        entity.orgPath = (video_info.getOrg_path());
                        entity.audioPath = (video_info.getAudio_path());
                        entity.isHomeWork = true;

                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean>
                                video_subtitle_list = video_info.getVideo_subtitle_list();
                        // Each server subtitle becomes one DubbingSubtitleListEntity, in the same
                        // order, carrying id, test result, both texts, begin and end times and
                        // score. An empty server list gives an empty list.
                        List<DubbingSubtitleListEntity> list = new ArrayList<>();
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean bean :
                                video_subtitle_list) {
                            String vsubtitle_id = bean.getVsubtitle_id();
                            DubbingSubtitleListEntity videoSubtitleListEntity = new DubbingSubtitleListEntity();
                            videoSubtitleListEntity.id = (vsubtitle_id);
                            videoSubtitleListEntity.testResult = (bean.getTest_result());
                            videoSubtitleListEntity.engText = (bean.getEng_text());
                            videoSubtitleListEntity.chText = (bean.getCh_text());
                            videoSubtitleListEntity.beginTime = (bean.getBegin_time());
                            videoSubtitleListEntity.endTime = (bean.getEnd_time());
                            videoSubtitleListEntity.score = (bean.getScore());
                            list.add(videoSubtitleListEntity);
                        }

                        entity.dubbingSubtitleList = (list);
                        // The original video is stored under videoKey plus .mp4, so key abc gives
                        // abc.mp4. The dubbed file is stored under the file name taken from the
                        // dubPath URL.
                        entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(),
                                (entity.videoKey + ".mp4"));
                        entity.saveComposePath =
                                FileSaveUtils.getExercisePath(BuildConfigs.getInstance().getApplication(),
                                        FileUtil.getFileNameByUrl(entity.dubPath));
                        // Downloading is skipped only when both files exist. If either one is
                        // missing, both are fetched again.
                        if (FileSaveUtils.isFileExists(
                                entity.saveOrgPath) &&
                                FileSaveUtils.isFileExists(entity.saveComposePath)) {
                            if (dubbingAnswer != null) {
                                dubbingAnswer.updateLoadingView(View.GONE, View.GONE,
                                        View.GONE);
                                dubbingAnswer.updateDubbingDetail(entity);
                            }
                        } else {
                            startDownloadFile(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the base observer's own error handling
                        // happens before the tracker and view updates.
                        super.onError(e);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/completed/app-homework");
                        map.put("status", "-1000");
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);

                        if (dubbingAnswer != null) {
                            dubbingAnswer.updateLoadingView(View.VISIBLE, View.GONE, View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void downloadFileAllSuccess() {
        // Runs after both files finish. It passes the stored entity, whose save paths now point at
        // the downloaded files.
        if (dubbingAnswer != null) {

            dubbingAnswer.updateLoadingView(View.GONE, View.GONE,
                    View.GONE);
            dubbingAnswer.updateDubbingDetail(entity);
        }
    }

    @Override
    public void downloadFileFailed(int fileIndex) {
        if (dubbingAnswer != null) {
            dubbingAnswer.updateLoadingView(View.VISIBLE,
                    View.GONE, View.VISIBLE);
        }
        // Both save paths are deleted even when only one file failed, so the next
        // lookDetailByDubbing finds neither and downloads the pair again rather than showing a
        // half-present answer.
        FileSaveUtils.deleteFile(entity.saveOrgPath);
        FileSaveUtils.deleteFile(entity.saveComposePath);
    }

    /**
     * Per-file results are not acted on; only the all-done and failure callbacks change the view.
     */
    @Override
    public void downloadFileSuccess(int fileIndex, String fileUrl, String saveUrl) {

    }

    private void startDownloadFile(VideoDubbingInfoEntity entity) {
        // reset is called before the two sources are set. TAG_1 pairs orgPath with saveOrgPath,
        // and TAG_2 pairs dubPath with saveComposePath.
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1, entity.orgPath,
                entity.saveOrgPath);
        mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2, entity.dubPath,
                entity.saveComposePath);
        mDownloadManager.startDownload();
    }
}
