/*
 * Drives the open-question pages. drawView parses dataJson into the static totals (one list of row
 * objects per page) and mStemIds, picks the page after the last answered stem, and downloadAnswers
 * fetches remote recordings before showPage draws it. A QuestionStemEntity row opens a stem, and
 * the RecordEntity, ImgEntity and TextEntity rows after it are that stem's answers, which
 * answersByStem groups across pages. upload stores the server url on its row and then saves the
 * current page; nextTopicWithNet and clickMenu also save before moving. mIndex is the shared
 * cursor into totals.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.utils.OpenQuestionPageHelper;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Open questions (category 200): one page per group of the content (tips, stem, answer rows).
 * Recordings and photos are uploaded on upload-answer-resource as they are made; each stem's
 * answer (text as result, the files as quality [{type, url}]) is kept with set-answer-cache. The
 * pages with the answers on them are the static totals the answer menu reads.
 */
public class XSOpenQuestionPresenter extends XSCommonPresenter<XSOpenQuestionUIOption> {

    /** The open-question pages with their answers; null until the open-question screen parsed them. */
    public static List<List> totals;

    /**
     * Tells a caller that playback has begun, meaning the recorder has reported a duration.
     */
    public interface PlayAudioListener {
        void beginPlay();
    }

    /**
     * Set by drawView; savePage, upload and jumpToMenu read it, so drawView must have loaded it
     * first.
     */
    private JobCacheEntity mEntity;
    /** The stem ids in content order (the n-th QuestionStemEntity of the pages is stem n). */
    private final List<String> mStemIds = new ArrayList<>();
    /**
     * Index into totals of the page shown; drawView and setIndex keep it within bounds.
     */
    private int mIndex;
    /**
     * Flags the view sets and reads through the setters; this presenter never changes them itself.
     */
    private boolean mPlaying;
    private boolean mRecording;
    /**
     * Photo row last picked by changePic, which uploadImg then uploads.
     */
    private ImgEntity mChangedImg;
    /**
     * Created only when there are remote recordings; until then cancelDownload does nothing.
     */
    private DownLoadManagerNew mDownLoadManager;

    /**
     * Builds the pages from the stored JobCacheEntity and its answer cache, fetches the recordings
     * answered before, then shows the first page not answered yet.
     */
    public void drawView() {
        mEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (mEntity == null || TextUtils.isEmpty(mEntity.dataJson)) {
            notifyError("暂无数据");
            return;
        }
        // Without enough storage the pages are never built, and totals keeps its earlier value.
        if (!FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showNoEnoughSpaceDialog();
            }
            return;
        }
        DataEntity content = new Gson().fromJson(mEntity.dataJson, DataEntity.class);
        // totals is replaced by a new list. If the content has no content list it stays empty and
        // showPage draws nothing.
        totals = new ArrayList<>();
        mStemIds.clear();
        if (content != null && content.getContent() != null) {
            OpenQuestionPageHelper.formatData(totals, content, mStemIds, NativeConfigs.getTaskDownloadPath(),
                    mEntity.cacheJson, this);
        }
        // Starts one page past the position makeSurePostion returns, clamped to the pages. With 5
        // pages a returned 1 gives page 2, 4 or more gives 4, and -1 gives 0. With no pages the
        // min is -1, which max lifts to 0.
        mIndex = Math.max(0, Math.min(totals.size() - 1,
                OpenQuestionPageHelper.makeSurePostion(mEntity.cacheJson, mStemIds) + 1));
        downloadAnswers();
    }

    /** Recordings answered before that are only on the server are fetched into the download dir. */
    private void downloadAnswers() {
        final List<RecordEntity> remote = new ArrayList<>();
        ArrayList<FileDownloadEntity> files = new ArrayList<>();
        for (List page : totals) {
            for (Object item : page) {
                // Only recordings whose mp3Url starts with http are remote; each is queued for the
                // task download folder.
                if (item instanceof RecordEntity && ((RecordEntity) item).mp3Url.startsWith("http")) {
                    RecordEntity record = (RecordEntity) item;
                    remote.add(record);
                    FileDownloadEntity file = new FileDownloadEntity();
                    file.setFileDownloadInfo("ssound", record.mp3Url, NativeConfigs.getTaskDownloadPath());
                    files.add(file);
                }
            }
        }
        // Nothing to fetch, so the page is shown at once without a loading dialog.
        if (files.isEmpty()) {
            showPage();
            return;
        }
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
        mDownLoadManager = new DownLoadManagerNew(null);
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadProgress(int currentPosition, int totalNumber) {
            }

            @Override
            public void downloadFilesFailed(int errorType, String errorMsg, FileDownloadEntity entity) {
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> list) {
                // Each remote record whose file, named after netMp3Url, now exists locally
                // switches both paths to it. A failed download keeps the http url, which isDone
                // still treats as answered.
                for (RecordEntity record : remote) {
                    String local = NativeConfigs.getTaskDownloadPath() + FileUtil.getFileNameByUrl(record.netMp3Url);
                    if (new File(local).exists()) {
                        record.mp3Url = local;
                        record.tempMp3Url = local;
                    }
                }
                if (isAttached()) {
                    mUIOption.dismissLoadingDialog();
                }
                showPage();
            }
        });
        mDownLoadManager.startDownloadTask(files);
    }

    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    private void showPage() {
        if (!isAttached() || totals == null || totals.isEmpty()) {
            return;
        }
        // The second argument is true only on the last page.
        mUIOption.drawView(totals.get(mIndex), mIndex == totals.size() - 1);
        setTextClickable();
    }

    /**
     * The buttons follow the page: next (or complete) once every answer row of the page is done,
     * "add a photo" while a photo row is still empty; the menu is highlighted once all is done.
     */
    public void setTextClickable() {
        if (!isAttached() || totals == null || totals.isEmpty()) {
            return;
        }
        List page = totals.get(mIndex);
        boolean imgMissing = false;
        for (Object item : page) {
            // True if any photo row on this page has no image yet.
            imgMissing |= item instanceof ImgEntity && TextUtils.isEmpty(((ImgEntity) item).imgUrl);
        }
        boolean allDone = true;
        // allDone needs every page in totals to pass isDone, not only the current one.
        for (List p : totals) {
            allDone &= isDone(p);
        }
        mUIOption.setNextTvVisible(isDone(page), imgMissing, allDone);
    }

    private static boolean isDone(List page) {
        for (Object item : page) {
            // A page is done when none of its record, photo or text rows is empty. A page without
            // answer rows, such as tips alone, is always done.
            if (item instanceof RecordEntity && TextUtils.isEmpty(((RecordEntity) item).mp3Url)
                    || item instanceof ImgEntity && TextUtils.isEmpty(((ImgEntity) item).imgUrl)
                    || item instanceof TextEntity && TextUtils.isEmpty(((TextEntity) item).inputStr)) {
                return false;
            }
        }
        return true;
    }

    /** Saves the page, then the next page, or the answer menu after the last one. */
    public void nextTopicWithNet() {
        if (totals == null || totals.isEmpty()) {
            return;
        }
        savePage(totals.get(mIndex), new Runnable() {
            @Override
            public void run() {
                // Runs only after a successful save and goes to the next page, or to the menu from
                // the last page. On failure onFailed runs and the page stays.
                if (mIndex < totals.size() - 1) {
                    mIndex++;
                    showPage();
                } else {
                    jumpToMenu();
                }
            }
        });
    }

    /** Shows the page set by setIndex (from the answer menu). */
    public void nextTopicWithView() {
        // Relies on setIndex having moved mIndex; on its own it redraws the current page.
        showPage();
    }

    public void setIndex(int index) {
        // An out-of-range index is ignored and the current page is kept.
        if (totals != null && index >= 0 && index < totals.size()) {
            mIndex = index;
        }
    }

    /** The answer menu; a page ready to go on (next button shown) is saved first. */
    public void clickMenu(boolean save) {
        if (totals == null || totals.isEmpty()) {
            return;
        }
        if (save) {
            savePage(totals.get(mIndex), new Runnable() {
                @Override
                public void run() {
                    jumpToMenu();
                }
            });
        } else {
            jumpToMenu();
        }
    }

    private void jumpToMenu() {
        DataTagEntity entity = DataTagEntity.instance("");
        entity.tag = String.valueOf(mEntity.category);
        entity.tag1 = mEntity.resultId;
        entity.tag2 = mEntity.taskId;
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }

    /** set-answer-cache of every stem on the page: the text as result, the files as quality. */
    private void savePage(List page, final Runnable next) {
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mEntity.resultId, String.valueOf(mEntity.category));
        Map<String, Object> query = JobDetailSaveHelper.getParamsMap(mEntity.resultId, String.valueOf(mEntity.category));
        // Stems are grouped over all pages, and only those whose first answer row is on this page
        // are sent. A stem whose rows start on an earlier page is not sent from here.
        Map<String, List<Object>> stems = answersByStem();
        for (Map.Entry<String, List<Object>> stem : stems.entrySet()) {
            if (!stem.getValue().isEmpty() && page.contains(stem.getValue().get(0))) {
                addAnswer(params, stem.getKey(), stem.getValue());
            }
        }
        Api.instance().getTaskService().submitWorkByXTBC(params, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        // After success, netInputStr holds the text the server now has for each
                        // text row of the page.
                        for (Object item : page) {
                            if (item instanceof TextEntity) {
                                ((TextEntity) item).netInputStr = ((TextEntity) item).inputStr;
                            }
                        }
                        if (next != null) {
                            next.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailed(e);
                    }
                });
    }

    /** The answer rows of every stem, by stem id, in page order. */
    private Map<String, List<Object>> answersByStem() {
        Map<String, List<Object>> stems = new HashMap<>();
        // stem counts the QuestionStemEntity rows seen so far, so the n-th stem over all pages
        // maps to mStemIds[n]. Rows before the first stem or beyond the known ids are dropped.
        // Pages [[stem, text], [img]] with ids [a] give {a: [text, img]}.
        int stem = -1;
        for (List page : totals) {
            for (Object item : page) {
                if (item instanceof QuestionStemEntity) {
                    stem++;
                    if (stem < mStemIds.size()) {
                        stems.put(mStemIds.get(stem), new ArrayList<>());
                    }
                } else if (stem >= 0 && stem < mStemIds.size()
                        && (item instanceof RecordEntity || item instanceof ImgEntity || item instanceof TextEntity)) {
                    stems.get(mStemIds.get(stem)).add(item);
                }
            }
        }
        return stems;
    }

    private static void addAnswer(Map<String, Object> params, String stemId, List<Object> rows) {
        // Only uploaded files go into quality, recordings as type 2 and photos as type 1, each
        // with its server url. Of several non-empty text rows, the last one becomes the text.
        JSONArray quality = new JSONArray();
        String text = "";
        try {
            for (Object row : rows) {
                if (row instanceof RecordEntity && !TextUtils.isEmpty(((RecordEntity) row).netMp3Url)) {
                    quality.put(new JSONObject().put("type", "2").put("url", ((RecordEntity) row).netMp3Url));
                } else if (row instanceof ImgEntity && !TextUtils.isEmpty(((ImgEntity) row).netImgUrl)) {
                    quality.put(new JSONObject().put("type", "1").put("url", ((ImgEntity) row).netImgUrl));
                } else if (row instanceof TextEntity && !TextUtils.isEmpty(((TextEntity) row).inputStr)) {
                    text = ((TextEntity) row).inputStr;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JobDetailSaveHelper.addOpenQuestionAnswerParams(params, stemId, quality.toString(), text);
    }

    /** A recording just made (type "2") is uploaded, then its stem's answer is saved. */
    public void uploadFile(String type, String path) {
        if (totals == null) {
            return;
        }
        for (List page : totals) {
            for (Object item : page) {
                // The row is found by a local mp3Url equal to the recorded path. The first match
                // is uploaded and the search ends; no match does nothing.
                if (item instanceof RecordEntity && TextUtils.equals(((RecordEntity) item).mp3Url, path)) {
                    final RecordEntity record = (RecordEntity) item;
                    upload(record.id, type, path, new UploadDone() {
                        @Override
                        public void done(String url) {
                            // The server url becomes the answer, and the local path is kept as the
                            // temp copy.
                            record.netMp3Url = url;
                            record.tempMp3Url = path;
                        }
                    });
                    return;
                }
            }
        }
    }

    /** The photo just picked (changePic) is uploaded, then its stem's answer is saved. */
    public void uploadImg() {
        final ImgEntity img = mChangedImg;
        if (img == null || TextUtils.isEmpty(img.imgUrl)) {
            return;
        }
        String path = img.imgUrl.startsWith("file://") ? img.imgUrl.substring("file://".length()) : img.imgUrl;
        upload(img.id, img.type, path, new UploadDone() {
            @Override
            public void done(String url) {
                // After the upload, all three image fields point to the server copy.
                img.netImgUrl = url;
                img.imgUrl = url;
                img.tempImgUrl = url;
            }
        });
    }

    /** A photo row of the current page whose picture was just replaced (its imgUrl is set). */
    public void changePic(int position) {
        if (totals == null || position < 0 || position >= totals.get(mIndex).size()) {
            return;
        }
        Object item = totals.get(mIndex).get(position);
        if (item instanceof ImgEntity) {
            // Only remembers the row and refreshes it; the upload waits for uploadImg.
            mChangedImg = (ImgEntity) item;
            if (isAttached()) {
                mUIOption.notifyItem(position);
            }
        }
    }

    /** The photo taken with the page's "add a photo" button goes to its first empty photo row. */
    public void changePic(List list, String path) {
        // Fills only the first empty photo row; if every photo row has an image, the path is
        // dropped.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ImgEntity && TextUtils.isEmpty(((ImgEntity) list.get(i)).imgUrl)) {
                ((ImgEntity) list.get(i)).imgUrl = path;
                changePic(i);
                return;
            }
        }
    }

    private interface UploadDone {
        void done(String url);
    }

    private void upload(String questionId, String type, String path, final UploadDone done) {
        File file = new File(path);
        // A missing file shows an error and sends no request.
        if (!file.exists()) {
            notifyError("文件不存在");
            return;
        }
        if (isAttached()) {
            mUIOption.showUploadDialog("2".equals(type) ? "正在上传录音..." : "正在上传图片...");
        }
        Map<String, RequestBody> parts = new HashMap<>();
        // The part name carries the filename into the multipart header: /x/a.mp3 gives file";
        // filename="a.mp3. The body is audio/mpeg for type 2 and image/jpeg otherwise.
        parts.put("file\"; filename=\"" + file.getName(), RequestBody.create(
                MediaType.parse("2".equals(type) ? "audio/mpeg" : "image/jpeg"), file));
        Api.instance().getTaskService()
                .openQuestionUploadFile(mEntity.resultId, questionId, type, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSOpenQuestionCallBackInfoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSOpenQuestionCallBackInfoEntity> entity) {
                        if (isAttached()) {
                            mUIOption.dismissUploadDialog();
                        }
                        // A reply without a resource counts as failure; the row keeps its local
                        // state and nothing is saved.
                        if (entity.data == null || entity.data.answer_resource == null) {
                            notifyError("上传失败");
                            return;
                        }
                        done.done(entity.data.answer_resource.url);
                        // Once the url is on the row, the whole current page is saved again and
                        // the buttons are re-evaluated.
                        savePage(totals.get(mIndex), new Runnable() {
                            @Override
                            public void run() {
                                setTextClickable();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailed(e);
                    }
                });
    }

    private void onFailed(Throwable e) {
        if (isAttached()) {
            mUIOption.dismissUploadDialog();
        }
        // A server error with code 3001 opens the work-deleted dialog; any other error shows its
        // message.
        if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
            if (isAttached()) {
                mUIOption.showWorkDeleteDialog();
            }
        } else {
            notifyError(e.getMessage());
        }
    }

    /** Plays a stem's audio. */
    public void playVoice(String url) {
        playVoice(url, null);
    }

    /** Plays a recording; the listener hears when it has started. */
    public void playVoice(String url, final PlayAudioListener listener) {
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        // Registers this callback on the shared recorder before playing; the duration event is
        // taken as the start of playback.
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long l) {
                if (listener != null) {
                    listener.beginPlay();
                }
            }

            @Override
            public void audioPlayError() {
                notifyError("播放失败");
            }

            @Override
            public void audioPlayComplete() {
            }
        });
        recorder.onPlay(true, url);
    }

    public void stopPlayVoice() {
        IJKAudioRecorder.getInstance().onPlay(false, "");
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }

    public boolean isReording() {
        return mRecording;
    }

    public void setReording(boolean recording) {
        mRecording = recording;
    }

    public void setScrollEnable(boolean enable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(enable);
        }
    }

    private void notifyError(String msg) {
        if (isAttached()) {
            mUIOption.showErrorInfo(msg);
        }
    }

    @Override
    public void deAttach() {
        // Playback is stopped, the callback unregistered and pending downloads cancelled before
        // detaching.
        IJKAudioRecorder.getInstance().onPlay(false, "");
        IJKAudioRecorder.getInstance().unregist();
        cancelDownload();
        super.deAttach();
    }
}
