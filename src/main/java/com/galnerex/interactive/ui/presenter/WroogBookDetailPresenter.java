/*
 * Drives the wrong-answer detail screen over a list of question ids taken from the intent, one
 * question at a time at mIndex. getWroogBookDetail fetches a question and flattens it into mList
 * rows through addRows and addOriginal, collecting audio urls in mAudioUrls; downloadAudio then
 * fetches missing files before draw hands mList to the UI. submitReason stores a reason on a
 * reason row, and once no reason row in mList is empty the current id leaves mUncorrected.
 * nextDetail advances, or at the end posts mUncorrected for the complete dialog, which
 * showCompleteDialog turns into the new mIds. start and stop play one row's audio at a time
 * through IJKAudioRecorder, tracked by mRunning and mAudioPosition.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.interactive.wroogbook.WroogBookDetailActivity;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrong-answer detail: shows the questions of the id list one after the other
 * (POST /student/errorbook/error-question-info), with their audio fetched first; takes the reason
 * for each wrong question (error-reason, submit-reason) and plays one audio row at a time. A
 * question counts as corrected once each of its wrong parts has a reason.
 */
public class WroogBookDetailPresenter extends XSCommonPresenter<WroogBookDetailUIOption> {

    /**
     * Read from the intent with a default of true. It selects the reason-row variant and whether
     * next stays visible on the last question.
     */
    private final boolean mIsWroog;
    /**
     * Replaced by showCompleteDialog with the still-uncorrected ids.
     */
    private ArrayList<DetailIdInfoEntity> mIds;
    /**
     * Starts as a copy of the initial ids and only shrinks as questions get reasons.
     */
    private final ArrayList<DetailIdInfoEntity> mUncorrected;
    /**
     * Index into mIds; it is -1 after showCompleteDialog until nextDetail moves it to 0.
     */
    private int mIndex;
    /**
     * Rows of the current question only. The row positions passed to submitReason and the notify
     * calls index this list.
     */
    private List<Object> mList = new ArrayList<>();
    /** The urls of the audio the rows of mList play. */
    private final List<String> mAudioUrls = new ArrayList<>();
    private DownLoadManagerNew mDownLoadManager;
    /**
     * True from start until playback completes, errors or stop is called.
     */
    private boolean mRunning;
    /**
     * Row whose audio was last started; -1 means none.
     */
    private int mAudioPosition = -1;

    public WroogBookDetailPresenter(Intent intent) {
        ArrayList<DetailIdInfoEntity> ids = intent.getParcelableArrayListExtra(WroogBookDetailActivity.DETAIL_ID_LIST);
        // A missing extra becomes an empty list, so every later index check simply returns.
        mIds = ids == null ? new ArrayList<>() : ids;
        // A separate copy, so removals from it leave mIds untouched.
        mUncorrected = new ArrayList<>(mIds);
        mIndex = intent.getIntExtra(WroogBookDetailActivity.CURRENT_POSITION, 0);
        mIsWroog = intent.getBooleanExtra(WroogBookDetailActivity.IS_WROOG, true);
    }

    public boolean isWroog() {
        return mIsWroog;
    }

    /** The preset reasons for the popup. */
    public void getReason() {
        Api.instance().getTaskService().errorReason(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        List<ReasonEntity> reasons = new ArrayList<>();
                        if (entity.data != null) {
                            for (String reason : entity.data) {
                                // Every preset reason starts unselected.
                                reasons.add(new ReasonEntity(reason, false));
                            }
                        }
                        if (isAttached()) {
                            mUIOption.showReasonList(reasons);
                        }
                    }
                });
    }

    /** Loads the current question, fetches its audio, then draws it. */
    public void getWroogBookDetail() {
        // Nothing loads for an empty list or an out-of-range index such as -1.
        if (!CollectionUtil.isValidIndex(mIds, mIndex)) {
            return;
        }
        DetailIdInfoEntity id = mIds.get(mIndex);
        Map<String, String> params = new HashMap<>();
        params.put("result_id", id.resultId);
        params.put("q_id", id.qid);
        if (isAttached()) {
            mUIOption.showLoadingDetailDialog();
        }
        Api.instance().getTaskService().errorQuestionInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<WroogBookDetailEntity>>() {
                    @Override
                    public void onNext(BaseEntity<WroogBookDetailEntity> entity) {
                        if (!isAttached()) {
                            return;
                        }
                        mUIOption.dismissLoadingDetailDialog();
                        // A fresh list replaces the previous question's rows.
                        mList = new ArrayList<>();
                        mAudioUrls.clear();
                        if (entity.data != null && entity.data.question != null) {
                            // The question field is a list of groups; all groups are flattened
                            // into rows in order.
                            for (List<WroogBookDetailEntity.QuantionBean> group : entity.data.question) {
                                for (WroogBookDetailEntity.QuantionBean bean : group) {
                                    addRows(bean, false);
                                }
                            }
                        }
                        // Drawing waits for the audio; downloadAudio calls draw once the files are
                        // present, downloaded or timed out.
                        downloadAudio();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAttached()) {
                            mUIOption.dismissLoadingDetailDialog();
                            mUIOption.showToast("加载失败");
                        }
                    }
                });
    }

    /**
     * The rows of one question: an item with sub-questions shows its text (and audio) once, then
     * each sub-question; a wrong question ends with its reason row (indented for sub-questions).
     */
    private void addRows(WroogBookDetailEntity.QuantionBean bean, boolean child) {
        // The helper picks the question type; choice means the bean carries selected options.
        WroogBookDetailHelper.TYPE type = WroogBookDetailHelper.getQuestionType(bean);
        boolean choice = CollectionUtil.isNotEmpty(bean.selected);
        // A parent adds its text and audio once, then its children recursively as children. The
        // parent can still end with its own reason row if it is marked wrong.
        if (CollectionUtil.isNotEmpty(bean.children)) {
            addOriginal(bean);
            for (WroogBookDetailEntity.QuantionBean sub : bean.children) {
                addRows(sub, true);
            }
        } else if (type == WroogBookDetailHelper.TYPE.LISTEN) {
            // A listening question gets an audio row only when it has a url, followed by its
            // listening row.
            if (!TextUtils.isEmpty(bean.audioUrl)) {
                mList.add(new WroogBookQuestionEntity(this, bean.audioUrl));
                mAudioUrls.add(url(bean.audioUrl));
            }
            mList.add(new WroogBookDetailListenEntity(true, bean));
        } else if (type == WroogBookDetailHelper.TYPE.GRAMMAR) {
            // a single choice's row has no title of its own, nor has a fill-in's
            if (!child && (!choice || QuestionType.isSingleChoice(bean.category))) {
                mList.add(new WroogBookOriginalEntity(bean.qname, bean.pic));
            }
            // Choice questions reuse the listening row type with its flag false; others get a
            // grammar answer row.
            mList.add(choice ? new WroogBookDetailListenEntity(false, bean) : WroogBookGrammarAnswerEntity.createEntity(bean));
        } else {
            // speaking and reading: the text and its original audio
            addOriginal(bean);
        }
        if (bean.isError) {
            // A null reason becomes empty, so isCorrected treats the row as still needing a
            // reason.
            String reason = bean.reason == null ? "" : bean.reason;
            mList.add(child ? WroogBookQuestionReasonEntity.createEntityV2(mIsWroog, bean.id, reason)
                    : WroogBookQuestionReasonEntity.createEntity(mIsWroog, bean.id, reason));
        }
    }

    private void addOriginal(WroogBookDetailEntity.QuantionBean bean) {
        mList.add(new WroogBookOriginalEntity(bean.qname, bean.pic));
        if (!TextUtils.isEmpty(bean.audioUrl)) {
            mList.add(new WroogBookOriginalPlayEntity(this, bean.audioUrl, bean.videoUrl));
            // Relative paths are made absolute before they are stored, as downloadAudio needs full
            // urls.
            mAudioUrls.add(url(bean.audioUrl));
        }
    }

    /** Relative audio paths live on the data host. */
    private static String url(String url) {
        // Empty and http or https urls pass through unchanged; "/a/b.mp3" becomes the data host
        // followed by "/a/b.mp3".
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return BuildConfigs.getInstance().getDataHost() + url;
    }

    /** Fetches the audio the rows play into the download dir their paths point at, then draws. */
    private void downloadAudio() {
        String dir = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication());
        ArrayList<FileDownloadEntity> files = new ArrayList<>();
        for (String remote : mAudioUrls) {
            // Files are matched by name inside dir, so a file already there under that name is not
            // fetched again.
            if (!FileUtil.fileIsExists(dir + FileUtil.getFileNameByUrl(remote))) {
                FileDownloadEntity file = new FileDownloadEntity();
                file.setFileDownloadInfo("wroog_book", remote, dir);
                files.add(file);
            }
        }
        // With nothing to fetch, the rows are drawn at once.
        if (files.isEmpty()) {
            draw();
            return;
        }
        // Without enough space the storage dialog shows and no rows are drawn.
        if (!FileUtil.hasEnoughStorageSpace()) {
            mUIOption.noEnoughStorageSpace();
            return;
        }
        mUIOption.showDownLoadingAudioProgressDialog();
        if (mDownLoadManager == null) {
            // One manager is created lazily and reused; its callback is set again on every call.
            mDownLoadManager = new DownLoadManagerNew(null);
        }
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> list) {
                if (isAttached()) {
                    mUIOption.dismissDownLoadingAudioProgressDialog();
                    draw();
                }
            }

            @Override
            public void downloadFilesFailed(int errorCode, String errorMessage, FileDownloadEntity entity) {
                // Only a timeout closes the progress dialog and draws the rows anyway; any other
                // error code does nothing here.
                if (isAttached() && errorCode == DownLoadManagerNew.CODE_DOWNLOAD_TIMEOUT) {
                    mUIOption.dismissDownLoadingAudioProgressDialog();
                    mUIOption.showToast("音频下载失败");
                    draw();
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }

            @Override
            public void downloadProgress(int position, int count) {
                if (isAttached()) {
                    mUIOption.notifyAudioDownLoadProgress(position, count);
                }
            }
        });
        mDownLoadManager.setDownLoadTimeOut(true, 10000);
        mDownLoadManager.startDownloadTask(files);
    }

    private void draw() {
        if (isAttached()) {
            mUIOption.drawWroogBookDetailUI(mList);
        }
    }

    /** Next question; after the last, the complete dialog with the questions still uncorrected. */
    public void nextDetail() {
        // Stops any playing audio before the rows change.
        stop();
        // With 3 ids, indices 0 and 1 advance; at index 2 the uncorrected list is posted instead.
        if (mIndex < mIds.size() - 1) {
            mIndex++;
            setNextVisible();
            getWroogBookDetail();
        } else {
            // A copy is posted, so later removals do not change what the receiver holds.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                    EventType.EVENT_WROOG_BOOK_DETAIL_DIALOG, new ArrayList<>(mUncorrected)));
        }
    }

    /** The book always leads on (to the complete dialog at the end); the revision hides it at the last. */
    public void setNextVisible() {
        if (!isAttached()) {
            return;
        }
        // The book mode always shows next; the revision mode hides it on the last index.
        if (mIsWroog || mIndex < mIds.size() - 1) {
            mUIOption.showNextButton();
        } else {
            mUIOption.hideNextButton();
        }
    }

    /** "Continue" then goes through the questions still uncorrected. */
    public void showCompleteDialog(ArrayList list) {
        // Each element is cast, so a list holding anything other than DetailIdInfoEntity throws
        // ClassCastException.
        mIds = new ArrayList<>();
        for (Object id : list) {
            mIds.add((DetailIdInfoEntity) id);
        }
        // -1 makes the next nextDetail call increment to index 0, the first remaining question.
        mIndex = -1;
        if (isAttached()) {
            // Passes whether any questions remain to continue with.
            mUIOption.showCompleteDialog(!mIds.isEmpty());
        }
    }

    /** Sends the reason of the wrong question of row position; the list screen reloads. */
    public void submitReason(int position, String reason) {
        // Position must point at a reason row, and the current index must be valid.
        if (!CollectionUtil.isValidIndex(mList, position) || !(mList.get(position) instanceof WroogBookQuestionReasonEntity)
                || !CollectionUtil.isValidIndex(mIds, mIndex)) {
            return;
        }
        WroogBookQuestionReasonEntity row = (WroogBookQuestionReasonEntity) mList.get(position);
        DetailIdInfoEntity id = mIds.get(mIndex);
        Map<String, String> params = new HashMap<>();
        params.put("result_id", id.resultId);
        // The row's own id is sent, which may be a sub-question's id rather than the item's q_id.
        params.put("question_id", row.id);
        params.put("reason", reason);
        if (isAttached()) {
            mUIOption.showSubmitReasonDialog();
        }
        Api.instance().getTaskService().submitReason(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> entity) {
                        // The reason is stored on the row only after the server accepts it.
                        row.reason = reason;
                        // The whole current question counts as corrected only when every reason
                        // row in mList has text.
                        if (isCorrected()) {
                            removeUncorrected(id);
                        }
                        if (isAttached()) {
                            mUIOption.dismissLoadingDetailDialog();
                            mUIOption.notifyItemByReason(position);
                        }
                        // Posted even when detached, so the list screen reloads either way.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(
                                EventType.EVENT_WROOG_BOOK_LIST_REFRESH));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAttached()) {
                            mUIOption.dismissLoadingDetailDialog();
                            mUIOption.showToast("提交失败");
                        }
                    }
                });
    }

    /**
     * Returns true when every reason row has text; a question with no reason rows therefore counts
     * as corrected.
     */
    private boolean isCorrected() {
        for (Object row : mList) {
            if (row instanceof WroogBookQuestionReasonEntity && TextUtils.isEmpty(((WroogBookQuestionReasonEntity) row).reason)) {
                return false;
            }
        }
        return true;
    }

    private void removeUncorrected(DetailIdInfoEntity id) {
        // Walks backwards so a removal does not skip the next entry; every entry matching both
        // result id and qid goes.
        for (int i = mUncorrected.size() - 1; i >= 0; i--) {
            DetailIdInfoEntity item = mUncorrected.get(i);
            if (TextUtils.equals(item.resultId, id.resultId) && TextUtils.equals(item.qid, id.qid)) {
                mUncorrected.remove(i);
            }
        }
    }

    /** Plays the local file of row position; the callback hears its end. */
    public void start(int position, String path, AudioStateCallback callback) {
        // Recorded before playback starts, so notifySpecialItam knows which row to redraw.
        mAudioPosition = position;
        mRunning = true;
        // The wrapper clears mRunning on completion or error before passing the event on.
        IJKAudioRecorder.getInstance().regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {
                callback.audioUrlDuration(duration);
            }

            @Override
            public void audioPlayError() {
                mRunning = false;
                callback.audioPlayError();
            }

            @Override
            public void audioPlayComplete() {
                mRunning = false;
                callback.audioPlayComplete();
            }
        });
        IJKAudioRecorder.getInstance().onPlay(true, path);
    }

    public void stop() {
        // After playback has completed or failed, mRunning is already false, so this does nothing.
        if (mRunning) {
            mRunning = false;
            IJKAudioRecorder.getInstance().unregist();
            IJKAudioRecorder.getInstance().onPlay(false, "");
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    public int getCurrentAudioPosition() {
        return mAudioPosition;
    }

    public void resetAudioPosition() {
        mAudioPosition = -1;
    }

    /** Stops the row that is playing and redraws it as stopped. */
    public void notifySpecialItam() {
        // The position is captured before stop and then reset, so the UI can redraw that row as
        // stopped.
        int position = mAudioPosition;
        stop();
        mAudioPosition = -1;
        // With no row playing (position -1), nothing is redrawn.
        if (isAttached() && position >= 0) {
            mUIOption.notifySpecialItem(position);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and cancels pending downloads when the presenter is destroyed.
        stop();
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }
}
