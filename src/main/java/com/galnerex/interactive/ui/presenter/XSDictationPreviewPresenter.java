/*
 * Drives a dictation preview screen. parseData loads the cached entries into totalList and gives
 * them to the view. showEdit and setInputData track which row is being edited and what was typed,
 * and each save posts one changed answer to the server after taking a screenshot of the top
 * activity. isSubmitAnswers checks for blank rows, saves any pending change first and then submits
 * the category; if the server reports everything complete, it chains a submit-all call before the
 * score dialog. parseData must run before saving or submitting, since it sets the result id,
 * category and screenshot folder, and attach must run before the sound methods.
 */
package com.galnerex.interactive.ui.presenter;

import android.app.Activity;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

/**
 * 听写预览 presenter层
 */
public class XSDictationPreviewPresenter extends XSCommonPresenter<XSDictationPreviewUIOption> {

    /**
     * Entries are changed in place and the view is then told to redraw, either by list or by row
     * index, so row positions here must match the view's positions.
     */
    private List<XSDictationPreviewEntity> totalList = new ArrayList<>();
    /**
     * Cache read in parseData; after that, only its category, resultId and workName are used,
     * copied into the fields below.
     */
    private PreviewCacheEntity entity;
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Folder path ending in a separator, set by createPicParentPath; shotScreen appends "<entry
     * id>.jpg" to it.
     */
    private String mShotScreenPicPath;
    private String mWorkName;
    private boolean mIsRedo;
    /**
     * Sent as a string with every save and submit request and passed to the score dialog.
     */
    private int mCategory;
    private String mResultId;

    public String getResultId() {
        return mResultId;
    }

    /**
     * 解析缓存数据
     */
    public void parseData(Parcelable extra) {
        // The cached PreviewCacheEntity is read from the application-scoped IntentUtils instance.
        IntentUtils utils = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication());
        entity = utils.getEntity(PreviewCacheEntity.class);
        // On a missing entity or blank cacheJson only the error is shown: the fields, totalList
        // and screenshot folder keep whatever they held before.
        if (entity == null || TextUtils.isEmpty(entity.cacheJson)) {
            showErrorInfo(ViewUtil.getString(R.string.ssound_txt_empty_data, new Object[0]));
            return;
        }
        mCategory = entity.category;
        mResultId = entity.resultId;
        mWorkName = entity.workName;
        // Clearing before addAll makes a repeated parse replace the rows rather than append to
        // them.
        totalList.clear();
        totalList.addAll(HelpUtils.getDictationPreviewData(entity));
        notifyList();
        // 准备存储截图
        createPicParentPath();
    }

    /**
     * 创建截图目录 日期/任务名称/
     */
    private void createPicParentPath() {
        String todayData = TimeUtil.getTodayData();
        // With todayData "D" and mWorkName "W" the path becomes the base path plus "D/W/", so each
        // day and work name gets its own folder.
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication()) + todayData + File.separator + mWorkName + File.separator;
        File file = new File(mShotScreenPicPath);
        // mkdirs also creates missing parent folders; its boolean result is not checked, and it
        // returns false when the folder already exists.
        file.mkdirs();
    }

    /**
     * 当前页面截图
     */
    private void shotScreen(String entity) {
        // Any exception from building the path or taking the shot is swallowed, so performSetCache
        // still sends its save request.
        try {
            // The file name comes from the entry id, so saving the same entry again targets the
            // same file.
            String screenPath = mShotScreenPicPath + entity + ".jpg";
            Activity activity = ActivityManager.getInstance().getTopActivity();
            ShotScreenUtils.screenShot(activity, screenPath);
        } catch (Exception e) {

        }
    }

    private void showErrorInfo(String msg) {
        if (isAttached()) {
            mUIOption.showErrorInfo(msg);
        }
    }

    public void notifyList() {
        if (isAttached()) {
            mUIOption.nofityList(totalList);
        }
    }

    public void notifyItemChange() {
        if (isAttached()) {
            // Redraws the row at currentIndex, so callers set currentIndex to the intended row
            // first; setAnswer calls this before resetting it to -1.
            mUIOption.notifyItemChange(currentIndex);
        }
    }

    public void playSound(String url) {
        // A play request made while audio is already playing is dropped rather than queued or
        // switched.
        if (!mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(true, url);
        }
    }

    public void stopSound() {
        mAudioRecorder.onPlay(false, "");
    }

    /**
     * -1 means no row is in edit mode; isValidIndex checks keep -1 and stale indexes from reaching
     * totalList.get.
     */
    private int currentIndex = -1;

    /**
     * 显示编辑
     */
    public void showEdit(int position) {
        // Example: editing row 2 and tapping row 5 turns row 2's input off and redraws it, then
        // sets currentIndex to 5, turns row 5's input on and redraws it.
        if (CollectionUtil.isValidIndex(totalList, currentIndex)) {
            totalList.get(currentIndex).isInput = false;
            notifyItemChange();
        }
        currentIndex = position;
        if (CollectionUtil.isValidIndex(totalList, position)) {
            totalList.get(position).isInput = true;
            notifyItemChange();
        }
        // After switching rows, the first entry whose input differs from its saved result is
        // saved, and its row is redrawn on success; only one entry is saved per call.
        XSDictationPreviewEntity update = isNeedXTBC();
        if (update != null) {
            performSetCache(update, false, true);
        }
    }

    /**
     * 数据是否包含空
     */
    private boolean isHasEmpty() {
        for (int i = 0, size = totalList.size(); i < size; ++i) {
            XSDictationPreviewEntity entity = totalList.get(i);
            // Both null and "" count as empty.
            if (TextUtils.isEmpty(entity.inputStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找输入与答案不一致、需要提交缓存的条目
     */
    private XSDictationPreviewEntity isNeedXTBC() {
        XSDictationPreviewEntity update = null;
        for (int i = 0, size = totalList.size(); i < size; ++i) {
            XSDictationPreviewEntity entity = totalList.get(i);
            // TextUtils.equals treats two nulls as equal, so an untouched entry with null input
            // and null result is not pending. Example: inputStr "cat" with result "cta" is
            // returned.
            if (!TextUtils.equals(entity.inputStr, entity.result)) {
                update = entity;
                break;
            }
        }
        return update;
    }

    /**
     * 列表输入内容填充
     */
    public void setInputData(int index, String input) {
        // An index at or past the end is ignored; otherwise the text is stored without a redraw or
        // a save.
        if (index >= totalList.size()) {
            return;
        }
        totalList.get(index).inputStr = input;
    }

    /**
     * 设置答案
     */
    public void setAnswer(int index, String answer) {
        // result and inputStr are both set before the save, so this entry stops counting as
        // pending even if the request later fails; editing also ends here.
        if (CollectionUtil.isValidIndex(totalList, index)) {
            XSDictationPreviewEntity entity = totalList.get(index);
            entity.isInput = false;
            entity.result = answer;
            entity.inputStr = answer;
            notifyItemChange();
            currentIndex = -1;
            performSetCache(entity, false, false);
        }
    }

    /**
     * 设置回答缓存
     */
    private void performSetCache(XSDictationPreviewEntity entity, final boolean isSubmitAll, final boolean isNotifyList) {
        shotScreen(entity.id);
        // Both maps are built from the same result id and category; only answerMap gets the
        // answer, and record is sent as the second argument.
        Map<String, Object> answerMap = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        Map<String, Object> record = JobDetailSaveHelper.getParamsMap(mResultId, String.valueOf(mCategory));
        // The answer is captured when the call is made; onNext writes this value to result, so
        // text typed while the request is running leaves the entry pending again.
        final String answer = entity.inputStr;
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(answerMap, entity.id, answer, true);
        // Loading is shown here and closed by notifyShowAnswerSaveComplete in both onError and
        // onNext.
        notifyShowAnswerSaveLoading();
        Api.instance().getTaskService()
                .submitWorkByXTBC(answerMap, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // "-1000" is reported for any error other than server code 3001. Code 3001
                        // shows the work-deleted dialog instead of the default error handling, and
                        // its code is reported instead.
                        String status = "-1000";
                        if (e instanceof XSServerException) {
                            XSServerException exception = ((XSServerException) e);
                            if (exception.code == 3001) {
                                showWorkDeleteDialig();
                                status = "" + exception.code;
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/unfinished/set-answer-cache");
                        map.put("status", status);
                        map.put("msg", e.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                        notifyShowAnswerSaveComplete();
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", "/usertask/unfinished/set-answer-cache");
                        map.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", map);
                        entity.result = answer;
                        // Full submission is chained only after a successful save, so a failed
                        // save stops isSubmitAnswers there.
                        if (isSubmitAll) {
                            submitAnswers();
                        }
                        // The saved row shows result, so it is redrawn now that result is set.
                        int savedIndex = totalList.indexOf(entity);
                        if (isNotifyList && savedIndex >= 0 && isAttached()) {
                            mUIOption.notifyItemChange(savedIndex);
                        }
                        notifyShowAnswerSaveComplete();
                    }
                });
    }

    private void notifyShowAnswerSaveLoading() {
        if (isAttached()) {
            mUIOption.showAnswerSaveLoading();
        }
    }

    private void notifyShowAnswerSaveComplete() {
        if (isAttached()) {
            mUIOption.showAnswerSaveComplete();
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        // Every callback body is empty, so playback events are ignored; the registration is paired
        // with unregist in deAttach.
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long time) {

            }

            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }
        });

    }

    @Override
    public void deAttach() {
        super.deAttach();
        // mAudioRecorder is assigned in attach, so deAttach depends on attach having run first.
        mAudioRecorder.unregist();
    }

    /**
     * 是否提交答案
     */
    public void isSubmitAnswers() {
        // isNeedXTBC runs before the empty check. It only finds the changed entry and marks
        // nothing as saved, so a blocked submit leaves the change pending.
        XSDictationPreviewEntity entity = isNeedXTBC();
        // A blank row takes priority over a pending save: the error is shown and no request is
        // sent.
        if (isHasEmpty()) {
            showErrorInfo(ViewUtil.getString(R.string.ssound_txt_input_is_empty, new Object[0]));
        } else if (entity != null) {
            performSetCache(entity, true, false);
        } else {
            // Nothing pending and nothing blank, so the category is submitted directly.
            submitAnswers();
        }
    }

    /**
     * 提交所有答案
     */
    private void submitAnswers() {
        // The result id and category identify the category task being submitted.
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(paramsMap, String.valueOf(mCategory));
        notifyShowSubmitAnswerLoading();
        Api.instance().getTaskService()
                .submitCategoryTask(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof XSServerException) {
                            XSServerException serverError = (XSServerException) e;
                            if (serverError.code == 3001) {
                                showWorkDeleteDialig();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        // On any error the loading started above is closed, and no score dialog is
                        // shown.
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> entity) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("url", "/usertask/unfinished/app-task-submit");
                        hashMap.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", hashMap);
                        if (entity.data != null) {
                            final int totalScore = entity.data.totalScore;
                            boolean isCompleteAll = entity.data.isCompleteAll;
                            final boolean isRedo = entity.data.isRedo();
                            // When the server reports all tasks complete, loading stays up until
                            // the submit-all call below finishes, and its callbacks close it.
                            if (isCompleteAll) {
                                notifyShowSubmitAnswerLoading();
                                Map<String, Object> submitAll = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance()
                                        .getTaskService()
                                        .submitAllTasks(submitAll)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onError(Throwable e) {
                                                // -1000 is reported for errors that are not server
                                                // errors; a server error reports its own code. Code
                                                // 3002 shows the redo dialog with the server's
                                                // result text.
                                                int code = -1000;
                                                if (e instanceof XSServerException) {
                                                    XSServerException error = (XSServerException) e;
                                                    code = error.code;
                                                    if (error.code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (error.code == 3002) {
                                                        String result = error.result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(e);
                                                    }
                                                    notifyShowSubmitAnswerComplete();
                                                } else {
                                                    // Only errors that are not server errors report
                                                    // the submit-all failure to the UI.
                                                    super.onError(e);
                                                    notifyShowSubmitAnswerComplete();
                                                    notifyShowSubmitAllTaskError();
                                                }
                                                HashMap<String, String> stringHashMap = new HashMap<>();
                                                stringHashMap.put("url", "/usertask/unfinished/app-submit-all");
                                                stringHashMap.put("status", "" + code);
                                                stringHashMap.put("msg", e.getMessage());
                                                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", stringHashMap);
                                            }

                                            @Override
                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                HashMap<String, String> stringHashMap = new HashMap<>();
                                                stringHashMap.put("url", "/usertask/unfinished/app-submit-all");
                                                stringHashMap.put("status", "1000");
                                                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", stringHashMap);
                                                // isCompleteAll is passed as true because this
                                                // branch only runs when the server reported
                                                // completion.
                                                notifyShowSuccessScoreDialog(totalScore, true, isRedo);
                                                notifyShowSubmitAnswerComplete();
                                            }
                                        });
                            } else {
                                // In this branch isCompleteAll is false, so the dialog shows the
                                // score without a submit-all step.
                                notifyShowSuccessScoreDialog(totalScore, isCompleteAll, isRedo);
                            }
                        }
                        // Example: data null closes loading; data with isCompleteAll false shows
                        // the dialog and then closes loading; isCompleteAll true leaves loading to
                        // the nested callbacks.
                        if (entity.data == null || !entity.data.isCompleteAll) {
                            notifyShowSubmitAnswerComplete();
                        }
                    }
                });
    }

    private void notifyShowSubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAddTaskError();
        }
    }

    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showWorkRedoDialig(String text) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(text);
        }
    }

    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean isRedo) {
        if (isAttached()) {
            // The category is sent as a string, together with the result id, the score and both
            // flags, for the view to build its score dialog.
            mUIOption.showSuccessScoreDialog(String.valueOf(mCategory), mResultId, totalScore, isRedo, isCompleteAll);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }
}
