/*
 * Presents the detail of one completed task record. It reads the result id, category, memo, score
 * and practice flag from a deep-link URI's query parameters or, failing that, from Intent extras.
 * refresh either builds a local list for practice records or fetches the record detail from the
 * server into the shared data field. lookDetailByDubbing needs that loaded data: it fetches the
 * dubbing answer, stores a playback entity in a shared field, and either opens playback at once or
 * starts a two-file download whose listener callbacks later open playback or clean up. Every view
 * call goes through a helper that checks isAttached, so results arriving after the view detaches
 * are dropped.
 */
package com.galnerex.task.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.dubbing.DownloadVideoManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class XSRecordDetailPresenter extends XSCommonPresenter<XSRecordDetailUIOption>
        implements DownloadVideoManager.OnDownloadVideoListener {
    /**
     * Sent as the request parameter for every server call here; it stays null when neither the
     * query parameter nor the extra is present.
     */
    private String mResultId;
    /**
     * -1 means no category was supplied, in both the URI and the extras branch.
     */
    private int mCategoryId;
    /**
     * In the URI branch it is never null (empty becomes ""), but in the extras branch it can be
     * null; showDataForPractice tests it with TextUtils.isEmpty, which covers both cases.
     */
    private String memo;
    /**
     * -1 means no score; showDataForPractice then leaves out the header row.
     */
    private int mScore;
    private boolean mIsPractice;
    /**
     * Set only by a successful loadData; lookDetailByDubbing reads its first category, so replay
     * works only after a non-practice load has succeeded.
     */
    private XSCompleteWorkScoreDetailEntity data;
    private DownloadVideoManager mDownloadManager;
    /**
     * Built in lookDetailByDubbing's success callback and read later by the download callbacks, so
     * it must be assigned before startDownloadFile runs.
     */
    private VideoDubbingInfoEntity entity;

    public XSRecordDetailPresenter(Intent intent) {
        // A deep link takes priority; the extras are consulted only when the Intent carries no
        // data URI. For example "?resultId=abc&category=3&type=practice" gives result id "abc",
        // category 3, memo "", score -1 and practice true.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            mResultId = uri.getQueryParameter("resultId");
            String category = uri.getQueryParameter("category");
            if (TextUtils.isEmpty(category)) {
                mCategoryId = -1;
            } else {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, so a
                // malformed link fails in the constructor; the same holds for score below.
                mCategoryId = Integer.parseInt(category);
            }
            String memoParam = uri.getQueryParameter("memo");
            if (TextUtils.isEmpty(memoParam)) {
                memo = "";
            } else {
                memo = memoParam;
            }
            String score = uri.getQueryParameter("score");
            if (TextUtils.isEmpty(score)) {
                mScore = -1;
            } else {
                mScore = Integer.parseInt(score);
            }
            String type = uri.getQueryParameter("type");
            mIsPractice = false;
            // Only the exact, case-sensitive value "practice" sets the flag; any other value, or
            // none, leaves it false.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("practice")) {
                    mIsPractice = true;
                }
            }
        } else {
            mResultId = intent.getStringExtra("task_detail.result_id");
            mCategoryId = intent.getIntExtra("task_detail.category_id", -1);
            // Unlike the URI branch, there is no fallback to "" here, so memo may be null.
            memo = intent.getStringExtra("task_detail.memo");
            mScore = intent.getIntExtra("task_detail.score", -1);
            mIsPractice = intent.getBooleanExtra("task_detail.is_practice", false);
        }
        // The download manager is registered once per presenter, and this presenter receives all
        // of its callbacks until it is detached.
        mDownloadManager = new DownloadVideoManager(BuildConfigs.getInstance().getApplication().getApplicationContext());
        mDownloadManager.registerDownloadVideoManager();
        mDownloadManager.setDownloadVideoListener(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in the constructor so the manager stops delivering
        // callbacks to this presenter.
        mDownloadManager.unRegisterDownloadVideoManager();
    }

    public boolean isPractice() {
        return mIsPractice;
    }

    public void refresh() {
        // Practice records are shown from the values parsed in the constructor alone, with no
        // network call; other records are fetched from the server.
        if (isPractice()) {
            showDataForPractice();
        } else {
            loadData();
        }
    }

    //看回放
    public void lookDetailByDubbing() {
        // Replay flow: the dialog opened here stays up until the files are found locally, the
        // download finishes or fails, or the request errors.
        showLoadingDialog("正在获取信息，请稍后...");
        XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean =
                data.getCategory().get(0);
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(getResultId());
        JobDetailSaveHelper.addParamsCategory(map, String.valueOf(categoryBean.getCategory()));
        Api.instance().getTaskService()
                .getCompleteDubbingAnswerDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSDubbingDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSDubbingDetailEntity> entity) {
                        // Reports the outcome to analytics: status "1000" on success, "-1000" with
                        // the error message on failure.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/completed/app-homework");
                        params.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                        XSDubbingDetailEntity data = entity.data;
                        XSDubbingDetailEntity.ContentBean contentBean = data.getContent();
                        XSDubbingDetailEntity.ContentBean.VideoInfoBean videoInfo = contentBean.getVideo_info();
                        XSRecordDetailPresenter.this.entity = new VideoDubbingInfoEntity();
                        XSRecordDetailPresenter.this.entity.id = videoInfo.getId();
                        XSRecordDetailPresenter.this.entity.userId = UserInfoConfigs.getInstance().getUserId();
                        XSRecordDetailPresenter.this.entity.dubPath = data.getDubbing_file_url();
                        XSRecordDetailPresenter.this.entity.videoKey = videoInfo.getVideo_key();
                        XSRecordDetailPresenter.this.entity.title = videoInfo.getTitle();
                        XSRecordDetailPresenter.this.entity.duration = videoInfo.getDuration();
                        XSRecordDetailPresenter.this.entity.imgpath = videoInfo.getImgpath();
                        XSRecordDetailPresenter.this.entity.orgPath = videoInfo.getOrg_path();
                        XSRecordDetailPresenter.this.entity.audioPath = videoInfo.getAudio_path();
                        XSRecordDetailPresenter.this.entity.isHomeWork = true;
                        List<XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean> video_subtitle_list = videoInfo.getVideo_subtitle_list();
                        List<DubbingSubtitleListEntity> list = new ArrayList<>();
                        // Copies each server subtitle field by field into the form the playback
                        // screen uses; a null subtitle list would throw here.
                        for (XSDubbingDetailEntity.ContentBean.VideoInfoBean.VideoSubtitleListBean s : video_subtitle_list) {
                            String id = s.getVsubtitle_id();
                            DubbingSubtitleListEntity dubbingSubtitleListEntity = new DubbingSubtitleListEntity();
                            dubbingSubtitleListEntity.id = id;
                            dubbingSubtitleListEntity.testResult = s.getTest_result();
                            dubbingSubtitleListEntity.engText = s.getEng_text();
                            dubbingSubtitleListEntity.chText = s.getCh_text();
                            dubbingSubtitleListEntity.beginTime = s.getBegin_time();
                            dubbingSubtitleListEntity.endTime = s.getEnd_time();
                            dubbingSubtitleListEntity.score = s.getScore();
                            list.add(dubbingSubtitleListEntity);
                        }
                        XSRecordDetailPresenter.this.entity.dubbingSubtitleList = list;
                        // The original video is cached under videoKey plus ".mp4", and the
                        // composed dubbing under the file name taken from the dubbing URL, so a
                        // replay with the same key and URL finds the earlier files.
                        XSRecordDetailPresenter.this.entity.saveOrgPath = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(), XSRecordDetailPresenter.this.entity.videoKey + ".mp4");
                        XSRecordDetailPresenter.this.entity.saveComposePath = FileSaveUtils.getExercisePath(BuildConfigs.getInstance().getApplication(), FileUtil.getFileNameByUrl(XSRecordDetailPresenter.this.entity.dubPath));
                        // When both files already exist the download is skipped and playback opens
                        // at once.
                        if (FileSaveUtils.isFileExists(XSRecordDetailPresenter.this.entity.saveOrgPath) && FileSaveUtils.isFileExists(XSRecordDetailPresenter.this.entity.saveComposePath)) {
                            XSRecordDetailPresenter.this.closeLoadingDialog();
                            XSRecordDetailPresenter.this.jumpDubbingDetail(XSRecordDetailPresenter.this.entity);
                        } else {
                            // Otherwise the loading dialog stays open and startDownloadFile
                            // replaces its message; playback then opens from
                            // downloadFileAllSuccess.
                            XSRecordDetailPresenter.this.startDownloadFile(XSRecordDetailPresenter.this.entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first; the dialog is closed
                        // afterwards so the user is not left waiting.
                        super.onError(e);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/completed/app-homework");
                        params.put("status", "-1000");
                        params.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                        XSRecordDetailPresenter.this.closeLoadingDialog();
                    }
                });
    }

    private void startDownloadFile(VideoDubbingInfoEntity entity) {
        showLoadingDialog("正在下载视频，请稍后...");
        // reset clears any earlier download before the two files are queued under their tags, and
        // startDownload must come last. Results arrive only through the listener methods below.
        mDownloadManager.reset();
        mDownloadManager.setDownloadFile1(DownloadVideoManager.TAG_1, entity.orgPath,
                entity.saveOrgPath);
        mDownloadManager.setDownloadFile2(DownloadVideoManager.TAG_2, entity.dubPath,
                entity.saveComposePath);
        mDownloadManager.startDownload();
    }

    private void loadData() {
        // The record list is fetched with the result id only, unlike replay, which also adds the
        // category.
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance().getTaskService()
                .getCompleteRecordDetailWithResultId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCompleteWorkScoreDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCompleteWorkScoreDetailEntity> entity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/completed/app-category");
                        params.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                        XSRecordDetailPresenter.this.data = entity.data;
                        // The data is shown before the loading state ends; on error the loading
                        // state ends first and the error view follows.
                        notifyShowData(XSRecordDetailPresenter.this.data);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/completed/app-category");
                        params.put("status", "-1000");
                        params.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                        notifyLoadDataComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void showDataForPractice() {
        // Builds a mixed list: an optional header, then the detail entry, then the memo string if
        // there is one. With score 85, category 3 and empty memo, the list is [header(3, "85", 1),
        // detail].
        List<Object> datas = new ArrayList<>();
        if (mScore != -1) {
            XSRecordDetailHeadEntity headEntity = new XSRecordDetailHeadEntity(mCategoryId, String.valueOf(mScore), 1);
            datas.add(headEntity);
        }
        XSPracticeCompleteWorkScoreDetailEntity detailEntity =
                new XSPracticeCompleteWorkScoreDetailEntity(mResultId, mCategoryId, mScore);
        datas.add(detailEntity);
        if (!TextUtils.isEmpty(memo)) {
            datas.add(memo);
        }
        showPracticeData(datas);
    }

    private void showPracticeData(List<Object> datas) {
        // Like every helper below, this forwards to the view only while it is attached, so a late
        // network or download result does nothing after detach.
        if (isAttached()) {
            mUIOption.showDatasForPractice(datas);
        }
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.showLoadDataComplete();
        }
    }

    private void notifyShowData(XSCompleteWorkScoreDetailEntity data) {
        if (isAttached()) {
            mUIOption.showDatas(data);
        }
    }

    public String getResultId() {
        return mResultId;
    }

    public void performRedoTask() {
        // The loading view opened here is closed in both the success and the error path.
        notifyShowDataLoading();
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId);
        Api.instance().getTaskService()
                .requestRedoCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> entity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/redo-homework");
                        params.put("status", "1000");
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                        // The redo result is delivered before the loading view closes.
                        notifyRedoSuccess(entity.data);
                        notifyCloseLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closed first, so every error path ends the loading state whatever
                        // follows.
                        notifyCloseLoadData();
                        // -1000 is the default analytics status. A server exception with code 3001
                        // shows the deleted-work dialog and reports "3001". Other server
                        // exceptions report -1000 without the base handler, and only non-server
                        // errors reach super.onError.
                        int code = -1000;
                        if (e instanceof XSServerException) {
                            XSServerException serverException = (XSServerException) e;
                            if (serverException.code == 3001) {
                                showWorkDeleteDialog();
                                code = serverException.code;
                            }
                        } else {
                            super.onError(e);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/redo-homework");
                        params.put("status", String.valueOf(code));
                        params.put("msg", e.getMessage());
                        TrackerFacade.trackEvent("Custom_Event_Server-Response", params);
                    }
                });
    }

    private void notifyRedoSuccess(XSRedoEntity XSRedoEntity) {
        // Passes the server's redo result unchanged to the view.
        if (isAttached()) {
            mUIOption.showRedoSuccess(XSRedoEntity);
        }
    }

    private void notifyCloseLoadData() {
        if (isAttached()) {
            mUIOption.closeDataLoading();
        }
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void notifyShowDataLoading() {
        if (isAttached()) {
            mUIOption.showDataLoading();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showLoadingDialog(String msg) {
        if (isAttached()) {
            mUIOption.showLoadingDialog(msg);
        }
    }

    private void toast(String msg) {
        if (isAttached()) {
            mUIOption.toast(msg);
        }
    }

    private void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        if (isAttached()) {
            mUIOption.jumpDubbingDetail(entity);
        }
    }

    @Override
    public void downloadFileAllSuccess() {
        // Download callbacks may arrive off the main thread, so view work is moved onto it;
        // playback opens with the entity stored by lookDetailByDubbing.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                jumpDubbingDetail(entity);
            }
        });
    }

    @Override
    public void downloadFileFailed(int fileType) {
        // Both target files are deleted whichever file failed, which is why fileType is not
        // consulted. Otherwise a partial file could pass the existence check in
        // lookDetailByDubbing and skip the download next time.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                closeLoadingDialog();
                toast("下载文件失败");
                FileSaveUtils.deleteFile(entity.saveOrgPath);
                FileSaveUtils.deleteFile(entity.saveComposePath);
            }
        });
    }

    /**
     * Per-file completion needs no action; playback waits for downloadFileAllSuccess.
     */
    @Override
    public void downloadFileSuccess(int fileType, String filePath, String savePath) {

    }

}
