/*
 * Drives a preview screen where each listed word, sentence or text item can be played back and
 * re-recorded for speech evaluation. parseData or parseDataForText loads the cached job into
 * totalList through HelpUtils, downloads any missing recorded audio, and only then hands the list
 * to the UI. startEval records the item index, evalSuccess stores the evaluation result on that
 * item, and the result is then kept in the local cache (practice) or sent to the answer-cache
 * service (tasks). submit checks that every item has a result before sending the final practice or
 * task submission. attach must run before playback or evaluation, and every UI update is skipped
 * while the view is detached.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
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
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackerFacade;
import unnamed.CollectionUtil;
import unnamed.ViewUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSWordPreviewPresenter extends XSCommonPresenter<XSWordPreviewUIOption> {

    /**
     * Cached job read from IntentUtils by the parse methods; every later method dereferences it,
     * so a parse method must run first. In practice mode changeCache rewrites its cacheJson in
     * place.
     */
    private PreviewCacheEntity entity = null;
    /**
     * One entry per preview row; position, lastData and the list indexes sent to the UI all refer
     * into this list, and the UI receives this same instance.
     */
    private List<XSWordPreviewEntity> totalList = new ArrayList<>();
    /**
     * Set from parseData's argument, or to 2 by parseDataForText; evalSuccess uses 2 to choose the
     * text save path and HelpUtils receives it when building and parsing items.
     */
    private int type = 0;
    //0：默认 1：练习
    private int TYPE_CURRENT = 0;
    /**
     * Only parseDataForText assigns this, so it stays false for word and sentence previews, which
     * keeps answer_completed at 0 on that path.
     */
    private boolean lastText;
    /**
     * Row index of the item being evaluated, set by startEval and read by evalSuccess and
     * saveDataForWordAndSentence to know which item the result belongs to.
     */
    private int position;

    /**
     * Empty until a parse method copies entity.resultId; when it stays empty outside practice,
     * checkResultId logs it, and HelpUtils.canSave decides whether saving may proceed.
     */
    private String mResultId = "";
    private int mCategory;
    private boolean mIsRedo;

    /**
     * Created only when at least one audio file has to be fetched, so cancelDownload must tolerate
     * null.
     */
    private DownLoadManagerNew mDownLoadManager;
    private String urlRecordParentFile;
    /**
     * Both created in attach and released in deAttach; playback and evaluation calls use them
     * without null checks.
     */
    private IJKAudioRecorder mAudioRecorder;
    private XSSoundEngineHelper mEvalEngine;
    private final int TYPE_PRACTICE = 1;
    /**
     * Item whose expanded state was last changed; setItemVisible collapses it before expanding a
     * different item, so at most one row stays expanded.
     */
    private XSWordPreviewEntity lastData;
    /**
     * Round counters for text previews, read from the cached JSON; saveData sends them as
     * total_count and current_count and compares them to detect the final round.
     */
    private int totalTime = 1;
    private int currentTime = 1;


    /**
     * Loads the cached job, decides practice mode, fills totalList and starts the audio check.
     * Counts and practice mode are set before the empty-data check, so they change even when the
     * method returns early.
     */
    public void parseData(int type) {
        this.type = type;
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        currentTime = HelpUtils.getAnswerCurrentTime(entity.cacheJson);
        totalTime = HelpUtils.getAnswerTotalTimes(entity.dataJson);
        if (!TextUtils.isEmpty(entity.lessionsId) && !TextUtils.isEmpty(entity.unitId)) {
            makeTypePractice();
        }
        // Either JSON missing means nothing can be listed: an error is shown and neither the list
        // nor any download is started.
        if (TextUtils.isEmpty(entity.cacheJson)
                || TextUtils.isEmpty(entity.dataJson)) {
            showErrorInfo(BuildConfigs.getInstance().getApplication().getString(R.string.ssound_txt_empty_data));
            return;
        }
        mResultId = entity.resultId;
        mCategory = entity.category;
        // Upload type 1 with a single empty content id marks a missing result id at load time;
        // practice mode skips the log.
        checkResultId(1, "");
        // Clearing first keeps repeated parses from duplicating rows.
        totalList.clear();
        totalList.addAll(HelpUtils.getWordAndSetencePreviewData(type, entity, this));
        // The first item becomes lastData, so the first expansion of another row collapses it.
        if(CollectionUtil.isNotEmpty(totalList)){
            lastData = totalList.get(0);
        }
        isDownAudio();
    }

    /**
     * Category as text, used as a value in the tracking maps.
     */
    public String getCategory() {
        return String.valueOf(mCategory);
    }

    /**
     * Joins every item's content_id with a trailing separator, e.g. ids "a" and "b" give "a|b|";
     * an empty list gives "".
     */
    public String getContentId() {
        StringBuilder builder = new StringBuilder();
        for (XSWordPreviewEntity data : totalList) {
            builder.append(data.content_id);
            builder.append("|");
        }
        return builder.toString();
    }

    public void makeTypePractice() {
        TYPE_CURRENT = TYPE_PRACTICE;
    }

    /**
     * 检测ResultId
     */
    private void checkResultId(int uploadType, String... content_ids) {
        if (TextUtils.isEmpty(mResultId) && !isTypePractice()) {
            UploadESLogUtil.uploadToES(mResultId, mCategory, uploadType, 2, content_ids);
        }
    }

    public  boolean isTypePractice() {
        return TYPE_CURRENT == TYPE_PRACTICE;
    }

    /**
     * For each item whose recorded file is missing, the audio name is derived from
     * HelpUtils.getAudioUrl(quality) plus ".mp3", and myRecordPath is pointed at the cached
     * location even before that file exists. Names with no cached file are queued. With nothing
     * queued the list is shown at once; otherwise it is shown after downloads finish.
     */
    private void isDownAudio() {
        List<String> downAudio = new ArrayList<>();
        for (XSWordPreviewEntity bean : totalList) {
            if (!FileUtil.fileIsExists(bean.myRecordPath)) {
                String audioName = HelpUtils.getAudioUrl(bean.quality) + ".mp3";
                String myCacheAudio = FileUtil.getAudioPath(audioName);
                // Assigned before downloading so that, once the file lands, the item already
                // points at it and the list needs no second pass.
                bean.myRecordPath = myCacheAudio;
                if (!FileUtil.fileIsExists(myCacheAudio)) {
                    downAudio.add(audioName);
                }
            }
        }
        if (downAudio.size() <= 0) {
            notifyList();
            return;
        }
        urlRecordParentFile = NativeConfigs.getTaskDownloadPath();
        // A new manager per call; cancelDownload acts on the latest one.
        mDownLoadManager = new DownLoadManagerNew(null);
        downAudio(downAudio);
    }

    /**
     * Downloads the queued audio files behind a loading dialog when storage allows. Only
     * downloadCompleted moves the screen on, by dismissing the dialog and showing the list.
     */
    private void downAudio(List<String> downAudio) {
        if (FileUtil.hasEnoughStorageSpace()) {
            showLoadingDialog();
            List<FileDownloadEntity> downloadList = new ArrayList<>();
            // Each string is an audio file name built in isDownAudio, used as the download key
            // under the task download folder.
            for (String md5 : downAudio) {
                FileDownloadEntity downloadEntity = new FileDownloadEntity();
                downloadEntity.setFileDownloadInfo("SSound", md5, urlRecordParentFile);
                downloadList.add(downloadEntity);
            }
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadProgress(int i, int totalNumber) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> arrayList) {
                    dismissLoadingDialog();
                    notifyList();
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {

                }

                @Override
                public void downloadFilesFailed(int i, String s, FileDownloadEntity fileDownloadEntity) {
                }
            });
            // The cast holds because downloadList was created as an ArrayList.
            mDownLoadManager.startDownloadTask((ArrayList<FileDownloadEntity>) downloadList);
        } else {
            // Without enough space the download and the list display are both skipped and only the
            // dialog appears.
            showNoEnoughSpaceDialog();
        }
    }

    /**
     * Stops queued downloads; does nothing when no download was ever needed.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * 文章 type==2
     */
    public void parseDataForText() {
        type = 2;
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        currentTime = HelpUtils.getAnswerCurrentTime(entity.cacheJson);
        totalTime = HelpUtils.getAnswerTotalTimes(entity.dataJson);
        if (TextUtils.isEmpty(entity.cacheJson)
                || TextUtils.isEmpty(entity.dataJson)) {
            showErrorInfo(ViewUtil.getString(R.string.ssound_txt_empty_data));
            return;
        }
        if (!TextUtils.isEmpty(entity.lessionsId) && !TextUtils.isEmpty(entity.unitId)) {
            makeTypePractice();
        }
        mResultId = entity.resultId;
        mCategory = entity.category;
        checkResultId(1, "");
        totalList.clear();
        totalList.addAll(HelpUtils.getTextPreviewData(type, entity, this));
        if(CollectionUtil.isNotEmpty(totalList)){
            lastData = totalList.get(0);
        }
        // Computed from both JSON strings by HelpUtils; it drives answer_completed and the round
        // move in saveData and the final practice submission in saveDataForText.
        lastText = HelpUtils.isLastText(entity.dataJson, entity.cacheJson);
        isDownAudio();
        mUIOption.updateSubmitText(totalTime, currentTime, lastText);
    }

    /**
     * Returns the cached isShowTips flag; saveData sets it to true on the entity for the next
     * round after the last text.
     */
    public boolean getTextFirstInPreview() {
        return entity.isShowTips;
    }

    /**
     * Visibility is mapped to the new expanded flag: VISIBLE gives false and re-enables scrolling,
     * GONE gives true, anything else gives false. If a different item was expanded, it is
     * collapsed and refreshed first. Example: row 1 expanded, row 3 tapped with GONE: row 1
     * becomes false and is refreshed, then row 3 becomes true.
     */
    public void setItemVisible(int position, XSWordPreviewEntity bean, int visibility) {
        boolean isShow;
        if (visibility == View.VISIBLE) {
            isShow = false;
            setScrollEnable(true);
        } else if (visibility == View.GONE) {
            isShow = true;
        } else {
            isShow = false;
        }
        // Identity comparison; a repeated call for the same item skips the collapse step.
        if(lastData!=null&&lastData!=bean){
            lastData.isShow = false;
            notifyListByItem(totalList.indexOf(lastData));
        }
        lastData = bean;
        //改变对象属性
        bean.isShow = isShow;
        notifyListByItem(position);
    }

    public void stopEva() {
        // Needs attach to have created the evaluation engine.
        mEvalEngine.stopRecord();
    }

    /**
     * Plays a local file; with type 1 the speed stored under "audioPlaySpeed" is applied first,
     * while other types keep whatever speed the recorder last had. A missing file shows an error
     * instead.
     */
    public void playSound(String path, int type) {
        if (FileUtil.fileIsExists(path)) {
            if (type == 1) {
                mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
            }
            mAudioRecorder.onPlay(true, path);
        } else {
            showErrorInfo(ViewUtil.getString(R.string.ssound_txt_no_audio));
        }
    }

    /**
     * The cast requires the caller to pass an ArrayList; any other List type throws
     * ClassCastException.
     */
    public void playSoundList(List<String> playList) {
        mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        mAudioRecorder.onPlayList(true, (ArrayList<String>) playList);
    }

    public void stopSound() {
        // Playing with false and an empty path is how this class stops playback.
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * 保存文章或练习
     * transfer2Result 为 true 时提交全部
     */
    public void saveDataForText(boolean transfer2Result) {
        if (isTypePractice()) {
            try {
                JSONArray cacheTemp = new JSONArray(entity.cacheJson);
                JSONArray cache = new JSONArray();
                for (int i = 0; i < cacheTemp.length(); i++) {
                    // optString returns a nested object's text, so elements stored either as JSON
                    // strings or as objects both end up as objects here.
                    JSONObject jsonObject = new JSONObject(cacheTemp.optString(i));
                    cache.put(jsonObject);
                }
                JobCacheEntity jobCache = JobCacheEntity.createEntityForPractice(
                        this.entity.lessionsId,
                        this.entity.unitId,
                        mCategory,
                        this.entity.fullName,
                        this.entity.workName,
                        this.entity.dataJson,
                        cache.toString());
                // The next preview is opened before the practice submission starts; lastText is
                // passed as the round-done flag.
                startPreview(jobCache, lastText);
                if (lastText) {
                    notifyShowSubmitAnswerLoading();
                    submitWithPractice(cache);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // Flattens every item's contentIdList; the same list is logged, used to filter the old
        // cache below, and passed on for tracking.
        List<String> content_id = new ArrayList<>();
        int size = totalList.size();
        for (int i = 0; i < size; i++) {
            XSWordPreviewEntity bean = totalList.get(i);
            int idCount = bean.contentIdList.size();
            for (int k = 0; k < idCount; k++) {
                content_id.add(bean.contentIdList.get(k));
            }
        }
        checkResultId(2, content_id.toArray(new String[content_id.size()]));
        if(!HelpUtils.canSave(mResultId)){
            return;
        }
        // Two maps with the same base parameters: this one receives the answers and, in saveData,
        // the counters; bodyMap is sent without answers.
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(entity.category));

        Map<String, Object> bodyMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(entity.category));
        JSONArray cache = new JSONArray();
        for (int i = 0; i < size; i++) {
            XSWordPreviewEntity bean = totalList.get(i);
            int idCount = bean.contentIdList.size();
            for (int k = 0; k < idCount; k++) {
                String contentId = bean.contentIdList.get(k);
                // Only the last id of the last item is marked completed. Example: items with 2 and
                // 1 ids give false, false, true.
                boolean completed = i == size - 1 && k == idCount - 1;
                JobDetailSaveHelper.addEvalQuestionAnswerParams(map, contentId, bean.score, bean.quality, completed);
                // Entries are stored as strings, matching how the cache is read back with
                // optString.
                cache.put(HelpUtils.setCache(contentId, bean.score, bean.quality, completed).toString());
            }
        }
        try {
            // Keeps earlier cached answers for content ids not in this preview, so saving one text
            // does not drop other entries.
            JSONArray lastDataCacheArrays = new JSONArray(entity.cacheJson);
            for (int index = 0; index < lastDataCacheArrays.length(); index++) {
                String temp = lastDataCacheArrays.optString(index);
                JSONObject jsonObject = new JSONObject(temp);
                if (!content_id.contains(jsonObject.optString("content_id"))) {
                    cache.put(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveData(map, bodyMap, cache, true, transfer2Result, content_id);
    }

    /**
     * 保存 单词、句子类型
     */
    public void saveDataForWordAndSentence() {
        XSWordPreviewEntity previewEntity = totalList.get(position);
        List<String> contentIds = previewEntity.contentIdList;
        checkResultId(2, previewEntity.content_id);
        if(!HelpUtils.canSave(mResultId)){
            return;
        }
        Map<String, Object> cacheMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(entity.category));
        Map<String, Object> dataMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(entity.category));
        JobDetailSaveHelper.addEvalQuestionAnswerParams(cacheMap, previewEntity.content_id, previewEntity.score, previewEntity.quality);
        saveData(cacheMap, dataMap, null, false, false, contentIds);
    }

    /**
     * 提交作答缓存
     */
    private void saveData(
            Map<String, Object> cacheMap,
            Map<String, Object> dataMap,
            JSONArray cacheArray,
            boolean text,
            boolean transfer2Result,
            List<String> contentIds) {
        cacheMap.put("current_count", currentTime);
        cacheMap.put("total_count", totalTime);
        // Complete only on the final round of the last text with transfer2Result. Example:
        // totalTime 3, currentTime 3, lastText true, transfer2Result true gives 1; the word path
        // always gives 0 because it passes transfer2Result false.
        if (currentTime == totalTime && lastText && transfer2Result) {
            cacheMap.put("answer_completed", 1);
        } else {
            cacheMap.put("answer_completed", 0);
        }
        // Equivalent to not (text and transfer2Result): word and sentence saves and text saves
        // without transfer are marked as preview saves.
        if(!text || (text && !transfer2Result)){
            cacheMap.put("answer_preview",1);
        }
        Api.instance().getTaskService().submitWorkByXTBC(cacheMap, dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> submitEntity) {
                        // The map is reused: first for the generic server-response event, then
                        // cleared for the answer-cache event.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/set-answer-cache");
                        hashMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        hashMap.clear();
                        hashMap.put("category",getCategory());
                        hashMap.put("result_id",getResultId());
                        // Content ids come from the server reply here and are joined with a
                        // trailing separator.
                        List<String> data=submitEntity.data;
                        if(data!=null&&data.size()>0){
                            StringBuilder builder=new StringBuilder();
                            for (String string:data){
                                builder.append(string);
                                builder.append("|");
                            }
                            hashMap.put("content_id",builder.toString());
                        }
                        hashMap.put("code",submitEntity.code);
                        hashMap.put("status", submitEntity.status);
                        TrackerFacade.enterPageWithNullName("Custom_Event_Network-SetAnswerCache", hashMap);
                        // Only a full text save moves the screen on; per-evaluation saves stop
                        // after tracking.
                        if (text && transfer2Result) {
                            JobCacheEntity cacheEntity = null;
                            boolean lastRoundDone = false;
                            // After the last text, the next preview starts a new round: empty
                            // cache, currentTime + 1 and tips shown. lastRoundDone is true only
                            // when this was the final round. For example, with totalTime 3 and
                            // currentTime 3, lastRoundDone is true and the task is submitted
                            // below.
                            if (lastText) {
                                cacheEntity = JobCacheEntity.createEntityForText(
                                        mResultId,
                                        mCategory,
                                        "",
                                        entity.dataJson,
                                        ""
                                );
                                cacheEntity.totalTime = totalTime;
                                cacheEntity.currentTime = currentTime + 1;
                                cacheEntity.isShowTips = true;
                                if (currentTime == totalTime) {
                                    lastRoundDone = true;
                                }
                            } else {
                                // Not the last text: the merged cache carries into the next
                                // preview within the same round, without tips. cacheArray is
                                // non-null here because only saveDataForText passes text as true,
                                // and it always passes a cache.
                                cacheEntity = JobCacheEntity.createEntityForText(
                                        mResultId,
                                        mCategory,
                                        "",
                                        entity.dataJson,
                                        cacheArray.toString()
                                );
                                cacheEntity.totalTime = totalTime;
                                cacheEntity.currentTime = currentTime;
                                cacheEntity.isShowTips = false;
                            }
                            startPreview(cacheEntity, lastRoundDone);
                            //如果是最后一道 评测完 弹出分数
                            if (lastText && transfer2Result) {
                                if(currentTime == totalTime){
                                    submitWordsTask();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String status = "-1000";
                        if (e instanceof XSServerException) {
                            XSServerException throwable = (XSServerException) e;
                            if (throwable.code == 3001) {
                                showWorkDeleteDialig();
                                status = throwable.code + "";
                            }
                        } else {
                            super.onError(e);
                            status = "-1000";
                        }
                        dimissDialog();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/set-answer-cache");
                        hashMap.put("status", status);
                        hashMap.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        hashMap.clear();
                        hashMap.put("category",getCategory());
                        hashMap.put("result_id",getResultId());
                        // On failure there is no server reply, so the caller's content ids are
                        // joined for the answer-cache event.
                        if(contentIds!=null&&contentIds.size()>0){
                            StringBuilder builder=new StringBuilder();
                            for (String string:contentIds){
                                builder.append(string);
                                builder.append("|");
                            }
                            hashMap.put("content_id",builder.toString());
                        }
                        // The second event carries fixed code and status values; only the first
                        // event carries the computed status.
                        hashMap.put("code","-1");
                        hashMap.put("status", "-1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Network-SetAnswerCache", hashMap);
                    }
                });
    }

    /**
     * 开始录音评测
     */
    public void startEval(
            String txt,
            int position,
            String typeEvaluation,
            XSSoundEngineHelper.XSSoundCallBack callBack) {
        mEvalEngine.setSoundCallBack(callBack);
        this.position = position;
        mEvalEngine.startRecord(txt, typeEvaluation, NativeConfigs.getTaskRecordPath(), 1.07f);
    }

    /**
     * Runs on the main thread. The result is written to the item at position, but the row
     * refreshed is the one holding the passed entity, and then the save path is chosen by mode and
     * type.
     */
    public void evalSuccess(JSONObject jsonObject, XSWordPreviewEntity entity) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSWordPreviewEntity data = totalList.get(position);
            data.quality = jsonObject.toString();
            // The result JSON is kept as the item's quality, and HelpUtils.parseEvaData receives
            // the type, item and JSON.
            HelpUtils.parseEvaData(type, data, jsonObject);
            notifyListByItem(totalList.indexOf(entity));
            //保存
            if (isTypePractice()) {
                //到上级 处理下缓存
                changeCache(data);
            } else if (type == 2) {
                // transfer2Result false saves the text without moving to the next preview or
                // round.
                saveDataForText(false);
            } else {
                saveDataForWordAndSentence();
            }
        });
    }

    /**
     * Rebuilds entity.cacheJson with the entry whose content_id matches the item replaced by the
     * new result, keeping order. Example: entries A, B, C with B evaluated become A, B', C. With
     * no matching entry the new result is not added.
     */
    private void changeCache(XSWordPreviewEntity data) {
        try {
            List<JSONObject> targetList=new ArrayList<>();
            JSONObject cache=HelpUtils.setCache(data.content_id, data.score, data.quality);
            JSONArray cacheTemp = new JSONArray(entity.cacheJson);
            for (int i = 0; i < cacheTemp.length(); i++) {
                String temp = cacheTemp.optString(i);
                JSONObject jsonObject = new JSONObject(temp);
                if (TextUtils.equals(jsonObject.optString("content_id"), data.content_id)) {
                    targetList.add(cache);
                } else {
                    targetList.add(jsonObject);
                }
            }
            JSONArray cacheArray = new JSONArray();
            for (JSONObject jsonObject:targetList){
                cacheArray.put(jsonObject);
            }
            // Assigned only after the whole rebuild succeeds, so a parse failure leaves the old
            // cache untouched.
            entity.cacheJson = cacheArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long l) {

            }

            @Override
            public void audioPlayComplete() {

            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
    }

    @Override
    public void deAttach() {
        super.deAttach();
        stopSound();
        mAudioRecorder.unregist();
        mEvalEngine.deleteEngine();
        cancelDownload();
    }

    /**
     * Does nothing when an item lacks a result; otherwise shows the loading state and sends the
     * practice or the task submission.
     */
    public void submit() {
        if (isComplete()) {
            //任务单提交所有任务
            notifyShowSubmitAnswerLoading();
            if (isTypePractice()) {
                submitWithPractice();
            } else {
                submitWordsTask();
            }
        }
    }

    /**
     * Stops at the first item without a quality, shows an error and scrolls to its index; returns
     * true when all have one or the list is empty.
     */
    private boolean isComplete() {
        if (CollectionUtil.isNotEmpty(totalList)) {
            int index = 0;
            for (XSWordPreviewEntity data : totalList) {
                if (TextUtils.isEmpty(data.quality)) {
                    showErrorInfo(ViewUtil.getString(R.string.ssound_txt_save_error_and_again_work));
                    scrollSpecialPosition(index);
                    return false;
                }
                index++;
            }
        }
        return true;
    }

    /**
     * Final practice submission built from the given cache and the cached entity, used after the
     * last text. Its onNext parameter shadows the entity field. The loading state is cleared
     * before results open, and only if the view is still attached.
     */
    private void submitWithPractice(JSONArray cache) {
        Map<String, Object> map = JobDetailSaveHelper.getParamsMapForPractice(cache, entity);
        Api.instance().getPracticeService().submitPractice(map)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity entity) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/training/lessons/saveContent");
                        hashMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        notifyShowSubmitAnswerComplete();
                        if (isAttached()) {
                            mUIOption.startResults(entity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/training/lessons/saveContent");
                        hashMap.put("status", "-1000");
                        hashMap.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        notifyShowSubmitAnswerComplete();
                    }
                });
    }

    /**
     * Same submission with parameters built from the cached entity alone, used by submit. Here
     * results open before the loading state is cleared.
     */
    private void submitWithPractice() {
        Map<String, Object> map = JobDetailSaveHelper.getParamsMapForPractice(entity);
        Api.instance().getPracticeService().submitPractice(map)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity entity) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/training/lessons/saveContent");
                        hashMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        if (isAttached()) {
                            mUIOption.startResults(entity);
                        }
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/training/lessons/saveContent");
                        hashMap.put("status", "-1000");
                        hashMap.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        notifyShowSubmitAnswerComplete();
                    }
                });
    }


    /**
     * Submits this category. If the server says every category is done, a second submit-all
     * request follows and the score dialog is shown as complete; otherwise the score dialog is
     * shown as not complete.
     */
    public void submitWordsTask() {
        Map<String, Object> map = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(map, String.valueOf(mCategory));
        Api.instance().getTaskService().submitCategoryTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> submitResEntity) {
                        HashMap<String,String> hashMap=new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/app-task-submit");
                        hashMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        hashMap.clear();
                        hashMap.put("category",getCategory());
                        hashMap.put("result_id",getResultId());
                        hashMap.put("submit_result",String.valueOf(true));
                        TrackerFacade.ctrlClickedWithArgs("Submit", hashMap);
                        if (submitResEntity.data != null) {
                            // Copied to locals so the nested submit-all callback can use them.
                            int totalScore = submitResEntity.data.totalScore;
                            boolean isTaskCompletedAll = submitResEntity.data.isCompleteAll;
                            boolean isRedo = submitResEntity.data.isRedo();
                            if (isTaskCompletedAll) {
                                notifyShowSubmitAnswerLoading();
                                Map<String, Object> map = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService().submitAllTasks(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> models) {
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("url", "/usertask/unfinished/app-submit-all");
                                                hashMap.put("status", "1000");
                                                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                                                notifyShowSuccessScoreDialog(totalScore, true, isRedo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                notifyShowSubmitAnswerComplete();
                                                int code = -1000;
                                                if (e instanceof XSServerException) {
                                                    XSServerException exception = (XSServerException) e;
                                                    code = exception.code;
                                                    if (code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if(code == 3002) {
                                                        String text = exception.result;
                                                        showWorkRedoDialig(text);
                                                    }else {
                                                        super.onError(e);
                                                    }
                                                } else {
                                                    super.onError(e);
                                                    notifySubmitAllTaskErrorByNet();
                                                }
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("url", "/usertask/unfinished/app-submit-all");
                                                hashMap.put("status", code + "");
                                                hashMap.put("msg", e.getMessage());
                                                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                                            }
                                        });
                            } else {
                                notifyShowSuccessScoreDialog(totalScore, false, isRedo);
                            }
                        }
                        // Runs whether or not data was present and without waiting for the nested
                        // submit-all request.
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyShowSubmitAnswerComplete();
                        int code = -1000;
                        if (e instanceof XSServerException) {
                            XSServerException throwable = (XSServerException) e;
                            if (throwable.code == 3001) {
                                showWorkDeleteDialig();
                                code = throwable.code;
                            } else {
                                super.onError(e);
                            }
                        } else {
                            notifySubmitAllTaskErrorByNet();
                            super.onError(e);
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/app-task-submit");
                        hashMap.put("status", code + "");
                        hashMap.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        hashMap.clear();
                        hashMap.put("category",getCategory());
                        hashMap.put("result_id",getResultId());
                        hashMap.put("submit_result",String.valueOf(false));
                        hashMap.put("code",String.valueOf(code));
                        TrackerFacade.ctrlClickedWithArgs("Submit", hashMap);
                    }
                });
    }

    private void notifySubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskError();
        }
    }

    private void notifySubmitAllTaskErrorByNet() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }

    /**
     * These helpers forward to the view only while it is attached, so replies that arrive after
     * deAttach change nothing.
     */
    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
        }
    }

    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean isRedo) {
        if (isAttached()) {
            mUIOption.showSuccessScoreDialog(
                    String.valueOf(mCategory),
                    mResultId,
                    totalScore,
                    isRedo,
                    isCompleteAll);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }

    private void showNoEnoughSpaceDialog() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void dimissDialog() {
        if (isAttached()) {
            mUIOption.dimissDialog();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialig(String text) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(text);
        }
    }

    /**
     * lastRoundDone goes to the view unchanged; the practice path passes lastText here.
     */
    private void startPreview(JobCacheEntity entity, boolean lastRoundDone) {
        if (isAttached()) {
            mUIOption.startPreview(entity, lastRoundDone);
        }
    }

    /**
     * Passes the live list, so later item changes are visible to the view's copy of the reference.
     */
    private void notifyList() {
        if (isAttached()) {
            mUIOption.showPreviewList(totalList);
        }
    }

    private void showErrorInfo(String info) {
        if (isAttached()) {
            mUIOption.showErrorInfo(info);
        }
    }

    private void scrollSpecialPosition(int pos) {
        if (isAttached()) {
            mUIOption.scrollSpecialPosition(pos);
        }
    }

    /**
     * Public so item views can toggle scrolling; setItemVisible re-enables it when an item is
     * hidden.
     */
    public void setScrollEnable(boolean enable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(enable);
        }
    }

    public void setButtonEnable(boolean enable) {
        if (isAttached()) {
            mUIOption.setButtonEnable(enable);
        }
    }

    /**
     * Refreshes one row by index through the view's setItemVisible.
     */
    public void notifyListByItem(int position) {
        if (isAttached()) {
            mUIOption.setItemVisible(position);
        }
    }

    /**
     * Empty until a parse method runs; also used as the result_id in tracking events.
     */
    public String getResultId() {
        return mResultId;
    }

}
