/*
 * Backs the role-play preview screen, a list of RolePlayItem answers the user can play back,
 * re-record and submit. loadData numbers the items, pushes them to the view and, for homework,
 * saves a draft at once. Later calls such as indexOf, the saves and isComplete read the list it
 * stores, so it must run first. Playback goes through the shared audio instance, fetching a
 * network file first when no local copy exists. Recording goes through the evaluation engine.
 * Homework submits through one to three chained server requests, while practice submits once from
 * the stored PreviewCacheEntity.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Predicate;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Every view update is routed through a notify or show helper that checks isAttached, so results
 * that arrive after the view detaches change presenter state but draw nothing.
 */
public class XSRolePlayPreviewPresenter extends XSCommonPresenter<XSRolePlayPreviewUIOption> {

    //分类
    private String mCategory;
    //答案结果id
    private String mResultId;
    /**
     * A single download manager shared by every network playback, each of which sets its own
     * callback before starting a task.
     */
    private final DownLoadManagerNew mDownLoadManager;
    private final XSSoundEngineHelper mEvalEngine;
    /**
     * Used for playback here: pausing, setting the speed, playing a path and registering the
     * caller's AudioStateCallback.
     */
    private final IJKAudioRecorder ijkAudioPlayer;
    private final String mMusicDownloadPath;
    /**
     * Tag attached to every download entity this presenter creates.
     */
    private final static String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00101";
    //缓存entity
    private PreviewCacheEntity previewEntity;
    //是否为练习题
    private boolean mIsPractice;
    /**
     * Set only by a successful justSaveQuestionCache response and never reset in this class.
     */
    private boolean hasSaved;
    /**
     * Sent as total_count and current_count with each save; saveQuestionCache also needs the two
     * equal before it will do a final submit.
     */
    private int totalTime, currentTime;
    /**
     * Sent with each answer and, together with currentTime == totalTime, decides whether
     * saveQuestionCache submits for real or only saves a draft.
     */
    private boolean mIsComplete;
    //单项是否在运行中
    private boolean mItemIsRunning;
    /**
     * Set last in onDestroy; a download that finishes afterwards checks it and does not start
     * playback.
     */
    private boolean mIsDestroyed;

    /**
     * 1 makes playWithLocalPath apply the stored "audioPlaySpeed"; playMsgItem sets it to 1 and
     * playMyItem sets it to 0.
     */
    private int isNeedChangeSpeed = 0;

    //preview进来的items
    private List<RolePlayItem> mItemArrayList;

    /**
     * Holds the flag from the last setHasExpand call; lastRolePlayItem below is the one item
     * currently expanded, or null when none is.
     */
    private boolean hasExpand;
    //last show item
    private RolePlayItem lastRolePlayItem;

    /**
     * After loadData this and getResultId return "" rather than null when the input was empty;
     * before loadData they return null.
     */
    public String getCategory() {
        return mCategory;
    }

    public String getResultId() {
        return mResultId;
    }

    public boolean isPractice() {
        return mIsPractice;
    }

    /**
     * Practice mode is fixed here: it is on only when the stored PreviewCacheEntity is a practice
     * one (with its lesson); homework stores an empty one.
     */
    public XSRolePlayPreviewPresenter(Intent bundle) {
        ijkAudioPlayer = IJKAudioRecorder.getInstance();
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
        mDownLoadManager = new DownLoadManagerNew(null);
        previewEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        mIsPractice = previewEntity != null && !TextUtils.isEmpty(previewEntity.lessionsId);

    }

    /**
     * Marks each item with this presenter, the practice flag and its position, and expands only
     * the first. For example, three items get indexes 0, 1 and 2, only index 0 has isExpand true,
     * and index 0 becomes lastRolePlayItem, so opening another item later collapses it.
     */
    public void loadData(List<RolePlayItem> mItemArrayList
            , String mResultId
            , String mCategory
            , boolean mIsComplete
            , int totalTime
            , int currentTime) {
        this.totalTime = totalTime;
        this.currentTime = currentTime;
        // A null list still updates the two counters above but stores nothing, shows nothing and
        // saves nothing.
        if (mItemArrayList != null) {
            int i = 0;
            for (RolePlayItem item : mItemArrayList) {
                // 缓存标识这里需要要赋值
                item.preViewParent = this;
                //是否是练习题
                item.isPractice = isPractice();
                item.index = i;
                //默认只展开第一项
                item.isExpand = (i == 0);
                i++;
            }
            this.mItemArrayList = mItemArrayList;
            if (CollectionUtil.isNotEmpty(mItemArrayList)) {
                // Seeds lastRolePlayItem with the item expanded above, so setHasExpand can
                // collapse it when a different item opens.
                lastRolePlayItem = this.mItemArrayList.get(0);
            }
            this.mResultId = TextUtils.isEmpty(mResultId) ? "" : mResultId;
            this.mCategory = TextUtils.isEmpty(mCategory) ? "" : mCategory;
            this.mIsComplete = mIsComplete;
            notifyShowPreviewData(mItemArrayList);
            // Practice saves no draft here; its answers go out only through saveCacheOfPractice.
            if (isPractice()) {
                return;
            }
            // Homework draft save with isJump false: the last item is flagged done and success
            // does not move to another screen.
            justSaveQuestionCache(false);
        }

    }

    private void notifyShowPreviewData(List<RolePlayItem> mItemArrayList) {
        if (isAttached()) {
            mUIOption.ShowPreviewDatas(mItemArrayList);
        }
    }

    /**
     * 显示或隐藏item
     */
    public void makeItemVisible(RolePlayItem rolePlayItem, boolean isExpand) {
        if (isAttached()) {
            // indexOf relies on RolePlayItem equality; an item missing from the list yields -1,
            // which is passed to the view unchanged.
            int index = mItemArrayList.indexOf(rolePlayItem);
            mUIOption.makeItemVisible(index, isExpand);
        }
    }

    /**
     * 使item可滚动
     */
    public void makeItemScrollable(RolePlayItem item) {
        if (isAttached()) {
            int index = mItemArrayList.indexOf(item);
            mUIOption.makeItemScrollable(index);
        }
    }

    /**
     * 播放我的单条消息
     */
    public void playMyItem(RolePlayItem rolePlayItem, AudioStateCallback callback) {
        // Prefers the local recording and otherwise uses the network copy. Resetting the speed
        // flag means the stored speed is not reapplied for the user's own audio.
        String myMsgAudio = rolePlayItem.myMsgAudio;
        isNeedChangeSpeed = 0;
        //判断本地文件是否存在
        if (FileUtil.isExisted(myMsgAudio)) {
            playWithLocalPath(callback, myMsgAudio);
        } else {
            String myMsgNetAudio = rolePlayItem.myMsgNetAudio;
            // An empty URL here is handled inside playWithNetUrl, which reports audioPlayError.
            playWithNetUrl(callback, myMsgNetAudio);
        }
    }

    /***
     * 网络播放
     */
    private void playWithNetUrl(final AudioStateCallback audioStateCallback, final String downloadUrl) {
        // Works out the cache path first and plays from it when the file is there. Otherwise it
        // downloads and, on success, calls itself again, so playback starts from this same
        // existence check.
        if (!TextUtils.isEmpty(downloadUrl)) {
            String audioPath = FileUtil.getAudioPath(downloadUrl);
            // 需要加后缀
            boolean isEndWithMp3 = downloadUrl.endsWith(".mp3");
            if (!isEndWithMp3) {
                audioPath = audioPath + ".mp3";
            }
            if (FileUtil.isExisted(audioPath)) {
                playWithLocalPath(audioStateCallback, audioPath);
            } else {
                notifyShowFileDownloading();
                FileDownloadEntity info = new FileDownloadEntity();
                String[] splits = downloadUrl.split("/");
                // Takes the last URL segment and adds ".mp3" when the URL lacks it: ".../a/clip"
                // becomes "clip.mp3", and ".../a/clip.mp3" stays "clip.mp3".
                String fileName = splits[splits.length - 1] + (isEndWithMp3 ? "" : ".mp3");
                if (TextUtils.isEmpty(fileName)) {
                    info.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, downloadUrl, mMusicDownloadPath);
                } else {
                    info.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, downloadUrl, mMusicDownloadPath, "mp3", fileName);
                }
                // Because the manager is shared, this replaces the callback of any earlier network
                // playback.
                mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {

                    @Override
                    public void downloadFilesFailed(int errorCode, String msg, FileDownloadEntity entity) {
                        notifyShowFileDownloadError();
                        // A failure is reported both to the view, as a download error, and to the
                        // caller, as a play error.
                        audioStateCallback.audioPlayError();
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity entity) {
                        notifyShowFileDownloadSuccess();
                        // After onDestroy the success only updates the view, which does nothing
                        // once detached, and no playback is started.
                        if (!mIsDestroyed) {
                            playWithNetUrl(audioStateCallback, downloadUrl);
                        }
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> entitys) {
                    }

                    @Override
                    public void downloadProgress(int progress, int total) {
                    }
                });
                mDownLoadManager.startDownloadTask(info);
            }

        } else {
            audioStateCallback.audioPlayError();
        }
    }

    private void notifyShowFileDownloadSuccess() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingSuccess();
        }
    }

    private void notifyShowFileDownloadError() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingError();
        }
    }

    private void notifyShowFileDownloading() {
        if (isAttached()) {
            mUIOption.showFileDownLoading();
        }

    }

    private void playWithLocalPath(AudioStateCallback callback, String specialPath) {
        // Stops any clip that is already playing, so only one plays at a time.
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
        // The flag is read at play time, so a clip reached after a download uses whatever value
        // the latest playMyItem or playMsgItem call left.
        if (isNeedChangeSpeed == 1) {
            ijkAudioPlayer.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        }
        ijkAudioPlayer.onPlay(true, specialPath);
        // The caller's callback is registered right after playback starts, so play state reaches
        // that caller.
        ijkAudioPlayer.regist(callback);
    }

    /**
     * 播放对方单条消息
     */
    public void playMsgItem(RolePlayItem rolePlayItem, AudioStateCallback callback) {
        // Set before the path is resolved, so the stored speed applies whether the clip is local
        // or downloaded first.
        isNeedChangeSpeed = 1;
        String msgAudio = rolePlayItem.msgAudio;
        //判断本地文件是否存在
        if (FileUtil.isExisted(msgAudio)) {
            playWithLocalPath(callback, msgAudio);
        } else {
            String msgNetAudio = rolePlayItem.msgNetAudio;
            if (!TextUtils.isEmpty(msgNetAudio)) {
                playWithNetUrl(callback, msgNetAudio);
            } else {
                // With no local file and no URL, the caller gets an error at once and no download
                // starts.
                callback.audioPlayError();
            }

        }
    }

    /**
     * 录制我的item
     */
    public void startItemRecord(RolePlayItem item, XSSoundEngineHelper.XSSoundCallBack back) {
        // The callback must be set before startRecord so the engine's results reach this item's
        // caller; stopRecordItem ends the recording.
        mEvalEngine.setSoundCallBack(back);
        // The evaluation text is built by HelpUtils from the item's message and evaluation fields.
        mEvalEngine.startRecord(EvalEntity.newPreInstance(HelpUtils.getEvalStr(item.msg, item.evaluation)));
    }

    /**
     * Keeps at most one item expanded, but does not change rolePlayItem.isExpand itself. For
     * example, with item 0 open, expanding item 2 sets item 0 isExpand false, refreshes its row
     * and remembers item 2. Collapsing item 2 afterwards refreshes nothing, because it equals
     * lastRolePlayItem, and clears lastRolePlayItem.
     */
    public void setHasExpand(RolePlayItem rolePlayItem, boolean isExpand) {
        hasExpand = isExpand;
        if (lastRolePlayItem != null && lastRolePlayItem != rolePlayItem) {
            lastRolePlayItem.isExpand = false;
            notifyRefreshItem(lastRolePlayItem);
        }
        if (isExpand) {
            lastRolePlayItem = rolePlayItem;
        } else {
            lastRolePlayItem = null;
        }
    }

    private void notifyRefreshItem(RolePlayItem mLastRolePlayItem) {
        if (isAttached()) {
            mUIOption.showRefreshItem(mItemArrayList.indexOf(mLastRolePlayItem), mLastRolePlayItem);
        }
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    /**
     * 停止录制item
     */
    public void stopRecordItem() {
        mEvalEngine.stopRecord();
    }

    public void pauseLastItem() {

    }

    /**
     * 是否保存过缓存
     */
    public boolean isHasSaved() {
        return hasSaved;
    }

    /**
     * 保存当前作答缓存，isJump为true时保存成功后跳转
     */
    public void justSaveQuestionCache(final boolean isJump) {
        // Both maps are built from the same result id and category; only paramsMap receives the
        // answers. Each item adds its id, score, evaluation JSON and an empty audio string. done
        // is true only for the last item, and only when not jumping, so three items give false,
        // false, true. With isJump true every item is false.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsCategoryMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        int lastIndex = mItemArrayList.size() - 1;
        int index = 0;
        for (RolePlayItem item : mItemArrayList) {
            final String contentId = item.msgId;
            String evalJsonStr = item.evalJsonStr;
            //是否是最后一个题
            boolean done = false;
            if (!isJump && index == lastIndex) {
                done = true;
            }
            String min = "";
            JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap, contentId, String.valueOf(item.score), evalJsonStr, min, mIsComplete, done);
            index++;
        }
        // The save dialog opens before the request and is closed in both onNext and onError.
        notifyShowSaveQuestionDialog();
        paramsMap.put("total_count", totalTime);
        paramsMap.put("current_count", currentTime);
        // answer_completed 0 sends this as a partial save; saveAnswerWithCache sends 1.
        paramsMap.put("answer_completed", 0);
        LogUtils.error(paramsMap.toString());
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, paramsCategoryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onNext(BaseEntity<List<String>> listEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                        hasSaved = true;
                        // Only a jumping save asks the view to move on, passing score 0, not
                        // complete-all and no redo.
                        if (isJump) {
                            //跳转转场界面
                            notifyCacheQuestionSuccess(0, false, false);
                        }
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Code 3001 shows the work-deleted dialog, and any other server code goes
                        // to the base handler. Other errors go to XSObserver's default handling.
                        if (throwable instanceof XSServerException) {
                            XSServerException mXSServerException = (XSServerException) throwable;
                            if (mXSServerException.code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(throwable);
                            }
                            int code = mXSServerException.code;
                        } else {
                            super.onError(throwable);
                        }
                        // Every failure of this save is tracked with status "-1000", whatever the
                        // server code.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", "-1000");
                        params.put("msg", throwable.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                        notifyCloseSaveQuestionDialog();
                    }
                });
    }

    /**
     * 保存答案
     */
    public void saveQuestionCache() {
        // Does nothing unless every item has evaluation JSON. When the answers are complete and
        // currentTime equals totalTime, practice submits through saveCacheOfPractice and homework
        // through saveAnswerWithCache. Otherwise practice closes the page without saving and
        // homework saves a draft, then jumps. For example, homework with totalTime 5 and
        // currentTime 3 calls justSaveQuestionCache(true).
        if (isComplete()) {
            if (mIsComplete && currentTime == totalTime) {
                if (isPractice()) {
                    saveCacheOfPractice();
                } else {
                    saveAnswerWithCache();
                }
            } else {
                if (isPractice()) {
                    finishPage();
                    return;
                } else {
                    justSaveQuestionCache(true);
                }
            }
        }

    }

    /**
     * Walks the items in order and stops at the first one with no evaluation JSON. It shows the
     * error, scrolls to that item and returns false. For example, if items 0 and 1 are scored but
     * item 2 is not, it scrolls to position 2. A null or empty list returns true.
     */
    private boolean isComplete() {
        boolean result = false;
        if (CollectionUtil.isNotEmpty(mItemArrayList)) {
            int index = 0;
            for (RolePlayItem item : mItemArrayList) {
                String evalJsonStr = item.evalJsonStr;
                if (TextUtils.isEmpty(evalJsonStr)) {
                    String info = ViewUtil.getString(R.string.ssound_txt_save_error_and_again_work);
                    showErrorInfo(info);
                    scrollSpecialPosition(index);
                    return result;
                }
                index++;
            }
        }
        return true;
    }

    private void finishPage() {
        if (isAttached()) {
            mUIOption.finishPage();
        }
    }

    /**
     * 练习题保存
     */
    private void saveCacheOfPractice() {
        // Parameters come from the stored previewEntity, not from mItemArrayList, and no save
        // dialog is shown for this request.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMapForPractice(previewEntity);
        Api.instance().getPracticeService().submitPractice(params)
                .map(submitEntityBaseEntity -> submitEntityBaseEntity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {

                    @Override
                    public void onNext(PracticeSubmitEntity submitEntity) {
                        HashMap<String, String> tracker = new HashMap<>();
                        tracker.put("url", "/training/lessons/saveContent");
                        tracker.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", tracker);
                        // The unwrapped submit result goes straight to the results screen.
                        if (isAttached()) {
                            mUIOption.startResults(submitEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> tracker = new HashMap<>();
                        tracker.put("url", "/training/lessons/saveContent");
                        tracker.put("status", "-1000");
                        tracker.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", tracker);
                    }
                });
    }

    /**
     * 提交所有题目答案，进入结果页面
     */
    private void saveAnswerWithCache() {
        // The final homework submit chains up to three requests. The first saves every answer with
        // the last one flagged done and answer_completed 1. A non-empty returned list triggers the
        // category submit. If that reply says completeAll, submitAllTasks runs; otherwise the view
        // shows success with the returned score.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsCategoryMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        List<RolePlayItem> tmp = mItemArrayList;
        int lastIndex = tmp.size() - 1;
        int index = 0;
        for (RolePlayItem item : tmp) {
            final String contentId = item.msgId;
            String evalJsonStr = item.evalJsonStr;
            String mp3ToMulVoice = "";
            //是否是最后一个题
            boolean done = false;
            if (index == lastIndex) {
                done = true;
            }
            JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap, contentId, String.valueOf(item.score), evalJsonStr, mp3ToMulVoice, mIsComplete, done);
            index++;
        }
        LogUtils.error(paramsMap.toString());
        notifyShowSaveQuestionDialog();
        paramsMap.put("total_count", totalTime);
        paramsMap.put("current_count", currentTime);
        paramsMap.put("answer_completed", 1);
        // Turns the first response into the category-submit request, which takes the result id and
        // category.
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, paramsCategoryMap).flatMap(new Function<BaseEntity<List<String>>, ObservableSource<BaseEntity<XSSubmitResEntity>>>() {
            @Override
            public ObservableSource<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> listBaseEntity) throws Exception {
                if (CollectionUtil.isNotEmpty(listBaseEntity.data)) {
                    Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mResultId);
                    JobDetailSaveHelper.addParamsCategory(params, mCategory);
                    return Api.instance().getTaskService().submitCategoryTask(params);
                }
                // An empty data list yields no second request (RxJava 2 rejects a null source).
                return Observable.empty();
            }//第二次请求提交
        }).filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
            @Override
            public boolean test(BaseEntity<XSSubmitResEntity> xsSubmitResEntityBaseEntity) throws Exception {
                // Passes on only non-null category responses to the observer.
                return xsSubmitResEntityBaseEntity != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    // Records whether onNext ran, so onComplete knows whether it still has to
                    // close the dialog.
                    private boolean mReceived;

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> xsSubmitResEntityBaseEntity) {
                        mReceived = true;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                        XSSubmitResEntity data = xsSubmitResEntityBaseEntity.data;
                        if (data != null) {
                            int totalScore = data.totalScore;
                            boolean completeAll = data.isCompleteAll;
                            boolean redo = data.isRedo();
                            // On completeAll the dialog is shown again and the method returns
                            // early, so the dialog stays up until the third request closes it.
                            if (completeAll) {
                                notifyShowSaveQuestionDialog();
                                Map<String, Object> paramsWithAppMemo = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService().submitAllTasks(paramsWithAppMemo)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                HashMap<String, String> params1 = new HashMap<>();
                                                params1.put("url", "/usertask/unfinished/app-submit-all");
                                                params1.put("status", "1000");
                                                TrackerFacade.onEvent("Custom_Event_Server-Response", params1);
                                                // Success hands the view the category response's
                                                // score and redo flag, with completeAll true.
                                                notifyCacheQuestionSuccess(totalScore, true, redo);
                                                notifyCloseSaveQuestionDialog();
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                int code;
                                                notifyCloseSaveQuestionDialog();
                                                if (throwable instanceof XSServerException) {
                                                    XSServerException mXSServerException = (XSServerException) throwable;
                                                    code = mXSServerException.code;
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (code == 3002) {
                                                        String result = mXSServerException.result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(throwable);
                                                    }
                                                } else {
                                                    notifySubmitAllTaskErrorByNet();
                                                    super.onError(throwable);
                                                    // The tracked status is the server code for server
                                                    // errors and -1000 for any other failure.
                                                    code = -1000;
                                                }
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("url", "/usertask/unfinished/app-submit-all");
                                                params.put("status", code + "");
                                                params.put("msg", throwable.getMessage());
                                                TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                                            }
                                        });
                                return;
                            } else {
                                notifyCacheQuestionSuccess(totalScore, false, redo);
                            }
                        }
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // When the flatMap gave no category request, onNext never runs and the
                        // dialog is closed here. Otherwise onNext has already closed it or passed
                        // it to the third request.
                        if (!mReceived) {
                            notifyCloseSaveQuestionDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        int code;
                        // Only code 3001 replaces the default "-1000" status. Failures that are
                        // not server errors also show the network-error notice.
                        String status = "-1000";
                        notifyCloseSaveQuestionDialog();
                        if (throwable instanceof XSServerException) {
                            XSServerException mXSServerException = (XSServerException) throwable;
                            code = mXSServerException.code;
                            if (code == 3001) {
                                showWorkDeleteDialig();
                                status = code + "";
                            } else {
                                super.onError(throwable);
                            }
                        } else {
                            // Failures that are not server errors show the network-error notice
                            // before the default handling.
                            notifySubmitAllTaskErrorByNet();
                            super.onError(throwable);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", status);
                        params.put("msg", throwable.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                    }
                });

    }

    private void notifyCacheQuestionSuccess(int totalScore, boolean isCompleteAll, boolean redo) {
        if (isAttached()) {
            mUIOption.showCacheQuestionSuccess(totalScore,
                    mCategory,
                    mResultId,
                    redo,
                    isCompleteAll);
        }
    }

    private void notifyShowSaveQuestionDialog() {
        if (isAttached()) {
            mUIOption.showSaveQuestionDialog();
        }

    }

    private void notifyCloseSaveQuestionDialog() {
        if (isAttached()) {
            mUIOption.closeSaveQuestionDialog();
        }

    }

    private void notifySubmitAllTaskErrorByNet() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }

    /**
     * 作业已被删除
     */
    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    /**
     * 作业需重做
     */
    private void showWorkRedoDialig(String result) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(result);
        }

    }

    /**
     * 单项操作是否进行中
     */
    public void setIsRunning(boolean mIsRunning) {
        // Only stored and returned here; callers set and read it around each item's playback or
        // recording.
        this.mItemIsRunning = mIsRunning;
    }

    public boolean isItemIsRunning() {
        return mItemIsRunning;
    }


    public void pauseAudio() {
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and unregisters playback and releases the engine before setting the flag that
        // pending downloads check.
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
        mIsDestroyed = true;
    }

    /**
     * 在preview的单项里面去进行保存操作
     */
    public void saveQuestionCacheItem(RolePlayItem item) {
        // Saves a single item. It is flagged done when it is the last in the list, and it carries
        // answer_preview 1 and no answer_completed key. If the list is empty, lastIndex is -1,
        // which matches indexOf's -1, so the item is flagged done.
        int lastIndex = mItemArrayList.size() - 1;
        final String contentId = item.msgId;
        String evalJsonStr = item.evalJsonStr;
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsCategoryMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        String min = "";
        //是否是最后一个题
        final boolean finalDone;
        if (mItemArrayList.indexOf(item) == lastIndex) {
            finalDone = true;
        } else {
            finalDone = false;
        }
        JobDetailSaveHelper.addAudioQuestionAnswerParams(paramsMap, contentId, String.valueOf(item.score), evalJsonStr, min, mIsComplete, finalDone);//提交
        LogUtils.error(paramsMap.toString());
        notifyShowSaveQuestionDialog();
        paramsMap.put("current_count", currentTime);
        paramsMap.put("total_count", totalTime);
        paramsMap.put("answer_preview", 1);
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, paramsCategoryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                        notifyCloseSaveQuestionDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The status reports 3001 only. Other server codes are logged as "-1000"
                        // and go to the base handler.
                        String status = "-1000";
                        if (throwable instanceof XSServerException) {
                            XSServerException mXSServerException = (XSServerException) throwable;
                            if (mXSServerException.code == 3001) {
                                showWorkDeleteDialig();
                                status = mXSServerException.code + "";
                            } else {
                                super.onError(throwable);
                            }
                        } else {
                            super.onError(throwable);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/usertask/unfinished/set-answer-cache");
                        params.put("status", status);
                        params.put("msg", throwable.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", params);
                        notifyCloseSaveQuestionDialog();
                    }
                });
    }

    /**
     * 更新缓存
     */
    public void changeCache(JSONObject evalJson, String msgId) {
        try {
            // Rebuilds cacheJson, replacing every entry whose content_id equals msgId with one
            // built from the new score and evaluation JSON and keeping the order. For example,
            // entries [a, b] with msgId b become [a, new b]. With no match nothing is added. A
            // parse failure leaves cacheJson unchanged, because the assignment comes last.
            JSONArray mJsonArray = new JSONArray(previewEntity.cacheJson);
            List<JSONObject> mJsonObjectList = new ArrayList<>();
            JSONObject cacheCompensate = HelpUtils.setCache(msgId, String.valueOf(HelpUtils.getScore(evalJson)), evalJson.toString());
            for (int i = 0, len = mJsonArray.length(); i < len; i++) {
                // Each element is read back as a string and parsed again, giving a separate
                // JSONObject to place in the rebuilt array.
                JSONObject mJsonObject = new JSONObject(mJsonArray.optString(i));
                if (TextUtils.equals(mJsonObject.optString("content_id"), msgId)) {
                    mJsonObjectList.add(cacheCompensate);
                } else {
                    mJsonObjectList.add(mJsonObject);
                }
            }
            JSONArray mJsonArray1 = new JSONArray();
            for (JSONObject jsonObjectTmp : mJsonObjectList) {
                mJsonArray1.put(jsonObjectTmp);
            }
            previewEntity.cacheJson = mJsonArray1.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showErrorInfo(String errorInfo) {
        if (isAttached()) {
            mUIOption.showErrorInfo(errorInfo);
        }
    }

    private void scrollSpecialPosition(int position) {
        if (isAttached()) {
            mUIOption.scrollSpecialPosition(position);
        }
    }

}
