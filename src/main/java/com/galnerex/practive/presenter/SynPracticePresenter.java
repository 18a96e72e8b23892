/*
 * Drives the synchronized-practice screen: getBookList loads a book's units into an expandable
 * list, showData expands and collapses them, and choosing a lesson runs checkSpace, then checkNet,
 * then downTopicData, then performAudioQuestion, then preparePracticeInteractiveData, ending with
 * the content cached through IntentUtils and a jump to the matching task screen. The field type is
 * set by getBookList and read by downTopicData to pick the category, so getBookList must run
 * before any lesson download. Every call on mUIOption goes through a private helper that checks
 * isAttached first, so responses that arrive after the view detaches change nothing on screen. All
 * audio downloads share one DownLoadManagerNew, which cancelDownload clears.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.view.SynPracticeUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TrackerFacade;
import unnamed.CollectionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @desc: 同步练习
 */
public class SynPracticePresenter extends XSCommonPresenter<SynPracticeUIOption> {

    /**
     * Shared by every audio download; performAudioQuestion sets a new timeout and callback on it
     * before each start, and cancelDownload clears its tasks.
     */
    private final DownLoadManagerNew mDownLoadManager = new DownLoadManagerNew(null);
    /**
     * Target directory for the downloaded audio, read once when the presenter is created.
     */
    private final String mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    /**
     * Category code taken from getBookList's typeValue; downTopicData uses only the first lesson
     * category whose code equals it.
     */
    private int type;
    /**
     * Tag attached to every audio FileDownloadEntity built in performAudioQuestion.
     */
    private final static String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";

    public void getBookList(final String versionName, final String contentName, final String versionId,
                            String typeValue) {
        // Parsed before the request is built, so a null or non-numeric typeValue throws
        // NumberFormatException here and no request is sent; for example "3" sets type to 3.
        type = Integer.valueOf(typeValue);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // observer can update the adapter and view directly.
        Api.instance().getPracticeService().getBookList(versionId, typeValue)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {

                    @Override
                    public void onNext(List<TextBookDetail> bookDetails) {
                        //上传log
                        HashMap<String, String> data = new HashMap<>();
                        // Logs a successful response for this endpoint with status 1000; onError
                        // logs the same endpoint with the failure status.
                        data.put("url", "/training/book/get-cbook-list");
                        data.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);

                        // Holds only unit headers; each header keeps its lessons, which showData
                        // inserts below it when the user expands it.
                        List<Object> showList = new ArrayList<>();
                        // Counts units from 1: the first unit gets 1, the second 2, and both the
                        // header and its lessons record the value.
                        int pos = 0;
                        String unitName;
                        List<TextDetailLessonEntity> childMonList;
                        for (TextBookDetail textBookDetail : bookDetails) {
                            pos++;
                            unitName = textBookDetail.getUnit_name();
                            List<TextBookDetail.LessonsBean> lessons = textBookDetail
                                    .getLessons();
                            childMonList = new ArrayList<>();
                            TextUnitsEntity parentMon = null;
                            TextDetailLessonEntity child;
                            // Each lesson becomes a child row holding its unit, its lesson data
                            // and this presenter, so the row can call back into the presenter.
                            for (TextBookDetail.LessonsBean lessonsBean : lessons) {
                                child = new TextDetailLessonEntity();
                                child.textBookDetail = textBookDetail;
                                child.lessonsBean = lessonsBean;
                                child.parentPos = pos;
                                child.presenter = SynPracticePresenter.this;
                                // Display and cache title, e.g. versionName "V1", contentName
                                // "Book A" and unit "Unit 1" give "V1 Book A-Unit 1"; text, word
                                // and sentence caches use it as their title.
                                child.fullName = versionName + " " + contentName + "-" + unitName;
                                child.isSynClass = false;
                                childMonList.add(child);
                            }

                            // Units without lessons get no header, but pos has already advanced,
                            // so the stored positions can skip numbers.
                            if (CollectionUtil.isNotEmpty(childMonList)) {
                                parentMon = TextUnitsEntity.createEntity(unitName, childMonList, false,
                                        SynPracticePresenter.this, pos);
                                showList.add(parentMon);
                            }
                        }
                        // Sent even when showList is empty, so the view always receives a result
                        // on success.
                        notifyShowTextBookDetailInfo(showList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        String status = "";
                        // Network exceptions show the no-network state and log their own code; any
                        // other error, such as a failure while mapping the data, shows empty
                        // content and logs -1000.
                        if (e instanceof XSNetWorkException) {
                            notifyShowNetError();

                            status = "" + ((XSNetWorkException) e).code;
                        } else {//数据的异常处理
                            showEmptyContent();

                            status = "-1000";
                        }
                        //上传log
                        HashMap<String, String> data = new HashMap<>();
                        data.put("url", "/training/book/get-cbook-list");
                        data.put("status", status);
                        // getMessage may be null; HashMap accepts null values, so the event is
                        // still sent.
                        data.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);
                    }
                });
    }

    /**
     * Toggles a unit header. Collapsing removes its lessons from the adapter's list and notifies
     * the range just below the header; for a header at index 2 with 3 lessons, indexes 3 to 5 are
     * removed. Expanding inserts the lessons right after the header.
     */
    public void showData(PracticeAdapter adapter, TextUnitsEntity parent) {
        //把子节点数据添加或移除
        List<Object> parentAllMons = adapter.getList();
        // Nothing to toggle when isNotEmpty rejects the adapter's list.
        if (!CollectionUtil.isNotEmpty(parentAllMons)) {
            return;
        }
        boolean isExpand = parent.isExpand;
        if (isExpand) {//收缩child
            int parentPos = parentAllMons.indexOf(parent);
            parent.isExpand = false;
            List<TextDetailLessonEntity> child = parent.textDetailLessonEntities;
            // The lessons are removed from the list returned by getList and the range is then
            // notified, which relies on that list being the one the adapter displays.
            parentAllMons.removeAll(child);
            adapter.notifyItemRangeRemoved(parentPos + 1, child.size());
        } else {//展开child
            parent.isExpand = true;

            int viewPos = parentAllMons.indexOf(parent);
            List<TextDetailLessonEntity> child = parent.textDetailLessonEntities;
            // A header that is not the last row gets its lessons inserted at the next index; for
            // the last row they are appended, which is the same position.
            if (viewPos + 1 < parentAllMons.size()) {
                adapter.addAll(child, viewPos + 1);
            } else {
                adapter.addAll(child);
            }
        }
    }

    /**
     * Entry point for downloading a lesson: storage space is checked first, and only then the
     * network.
     */
    public void checkSpace(TextDetailLessonEntity root) {
        boolean hasEnoughStorageSpace = FileUtil.hasEnoughStorageSpace();
        if (hasEnoughStorageSpace) {
            checkNet(root);
        } else {
            showSpaceNoEnoughDialog();
        }
    }

    private void checkNet(TextDetailLessonEntity root) {
        //查看网络情况
        if (XSNetUtils.isNetAvailable()) {
            // On Wi-Fi the download starts at once; on any other network the view is asked to
            // confirm and receives the lesson, so that confirmation can start downTopicData.
            if (XSNetUtils.isWifiState()) {//有WiFi
                downTopicData(root);
            } else {//无WiFi
                showMakeSureDownloadDialog(root);
            }
        } else {
            // With no network at all, only a toast is shown and nothing is requested.
            showNoNetToast();
        }
    }

    public void downTopicData(TextDetailLessonEntity data) {
        final String lessonId = data.lessonsBean.getLesson_id();
        String bookId = data.textBookDetail.getBook_id();
        // Unit name and lesson aname are joined without a separator, e.g. "Unit 1" and "Lesson 2"
        // give "Unit 1Lesson 2"; this becomes the title of the interactive entity.
        final String mTitleName = data.textBookDetail.getUnit_name() + data
                .lessonsBean.getAname();
        Api.instance().getPracticeService().getTextBookDetails(lessonId, bookId)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {

                    // Overridden without calling super, so XSObserver's own onSubscribe does not
                    // run for this request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> categorysBeans) {
                        //上传log
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("url", "/training/book/category");
                        logMap.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", logMap);

                        XSInteractiveEntity xsInteractiveEntity = XSInteractiveEntity.createPracticeEntity
                                (mTitleName, lessonId, categorysBeans);
                        List<XSInteractiveItemEntity> list = xsInteractiveEntity.list;
                        // Only the first category equal to type is downloaded; if none matches,
                        // nothing happens and no dialog appears.
                        for (XSInteractiveItemEntity entity : list) {
                            if (entity.category == SynPracticePresenter.this.type) {
                                performAudioQuestion(data, entity, entity.proLoads);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //上传log
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("url", "/training/book/category");
                        logMap.put("status", "-1000");
                        logMap.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", logMap);
                    }
                });
    }

    /**
     * Builds one download entry per path in proLoads, each URL being the data host followed by
     * that path, all saved into mMusicDownloadPath.
     */
    private void performAudioQuestion(TextDetailLessonEntity textDetailLessonEntity,
                                      XSInteractiveItemEntity data, List<String> proLoads) {

        showLoadingDialog();
        ArrayList<FileDownloadEntity> list = new ArrayList<>();

        // 下载音频
        FileDownloadEntity temp;
        for (String item : proLoads) {
            temp = new FileDownloadEntity();
            temp.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, BuildConfigs
                    .getInstance().getDataHost() + item, mMusicDownloadPath);
            list.add(temp);
        }

        // A one-element array lets the anonymous callback change the flag; it stays true unless a
        // failure other than a timeout is reported.
        final boolean[] isSuccess = {true};
        mDownLoadManager.setDownLoadTimeOut(true, 6000L);//6秒之后还没有完成下载回调超时
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {

            }

            @Override
            public void downloadFilesFailed(int errorCode, String msg, FileDownloadEntity entity) {
                // A timeout hides the dialog and reports failure at once and leaves the flag true.
                // Other errors only clear the flag, and the failure is reported when
                // downloadCompleted runs.
                if (errorCode == -10003/*超时*/) {
                    dismissLoadingDialog();
                    notifyShowDownloadAudioFailed();
                } else {
                    isSuccess[0] = false;
                }
            }

            @Override
            public void downloadProgress(int percent, int total) {
                LogUtils.info("---------downloadProgress: " + percent + "/" + total);
                // Shown to the view as "percent/total", e.g. 2 and 5 give "2/5".
                notifyDownloadProgress(percent + "/" + total);
            }

            // The loading dialog is hidden in both outcomes, and the content request runs only
            // when no non-timeout failure was recorded.
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> successes) {
                dismissLoadingDialog();
                //如果下载成功，准备题目数据
                if (isSuccess[0]) {
                    preparePracticeInteractiveData(textDetailLessonEntity, data);
                } else {//如果下载失败，提示用户下载失败
                    notifyShowDownloadAudioFailed();
                }
            }
        });
        mDownLoadManager.startDownloadTask(list);
    }


    /**
     * 准备开始做自主学习的题目数据
     */
    private void preparePracticeInteractiveData(TextDetailLessonEntity lessonEntity, XSInteractiveItemEntity data) {
        // A separate loading dialog from the audio download one, closed in both onNext and
        // onError.
        showLoadingDataDialog();
        // The body arrives as a raw String; HelpUtils parses it differently for each category
        // below.
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(data.lessonId, data
                .getCategoryType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {

                    @Override
                    public void onNext(String s) {
                        //上传log
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("url", "/training/lessons/getcontent");
                        logMap.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", logMap);

                        JobCacheEntity cacheEntity = null;
                        // The role-play cache title is the unit name plus the lesson aname, while
                        // text, word and sentence caches use the lesson's fullName.
                        if (QuestionType.isRolePlay(data.category)) {
                            //缓存角色扮演数据
                            cacheEntity = JobCacheEntity.createEntityForPractice(lessonEntity.lessonsBean
                                            .getLesson_id(), lessonEntity.textBookDetail.getUnit_id(),
                                    data.category, lessonEntity.textBookDetail.getUnit_name() + lessonEntity.lessonsBean.getAname()
                                    , data.name, HelpUtils.getRoleDataJson(data.lessonId, data.category,
                                            s));
                        } else if (QuestionType.TASK_JOB_TYPE_TEXT == data.category) {
                            //缓存到本地
                            cacheEntity = JobCacheEntity.createEntityForPractice(lessonEntity.lessonsBean
                                            .getLesson_id(), lessonEntity.textBookDetail.getUnit_id(),
                                    data.category, lessonEntity.fullName
                                    , data.name, HelpUtils.formatCacheJson(s));
                        } else if (QuestionType.TASK_JOB_TYPE_WORDS == data.category
                                || QuestionType.TASK_JOB_TYPE_SENTENCE == data.category) {
                            //缓存单词和句子数据
                            List<LessonWordEntity> list = HelpUtils.getPracticeWordAndSentenceEntity(s);
                            cacheEntity = JobCacheEntity.createEntityForPractice(lessonEntity.lessonsBean
                                            .getLesson_id(), lessonEntity.textBookDetail.getUnit_id(),
                                    data.category, lessonEntity.fullName
                                    , data.name, HelpUtils.getPracticeWordAndSentenceDataJson
                                            (data.category, list));
                        }
                        //保存本地数据
                        int category = cacheEntity.category;
                        XSUnFinishWorkDetailEntity.CategoryBean categoryBean = data.categoryBean;
                        // The entity is stored before any jump, so the cached data is in place
                        // before the next screen starts.
                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                        //跳转
                        switch (category) {
                            case QuestionType.TASK_JOB_TYPE_WORDS:
                                CoreRouter.getInstance().jumpToTaskDetailWords();
                                break;
                            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                                CoreRouter.getInstance().jumpToTaskDetailSentence();
                                break;
                            case QuestionType.TASK_JOB_TYPE_TEXT:
                                CoreRouter.getInstance().jumpToTaskDetailText();
                                break;
                            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                                CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                                break;
                            default:
                                break;
                        }
                        dismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //上传log
                        HashMap<String, String> logMap = new HashMap<>();
                        logMap.put("url", "/training/lessons/getcontent");
                        logMap.put("status", "-1000");
                        logMap.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", logMap);

                        // On failure only the dialog is hidden and the event logged; the view gets
                        // no error message.
                        dismissLoadingDataDialog();
                    }
                });
    }

    /**
     * Clears every task in the shared manager, such as when the user leaves during an audio
     * download.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    private void dismissLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDataDialog();
        }
    }

    private void showLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDataDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    /**
     * Hands the lesson to the view so that its confirmation can start downTopicData for the same
     * lesson.
     */
    private void showMakeSureDownloadDialog(TextDetailLessonEntity root) {
        if (isAttached()) {
            mUIOption.showMakeSureDownloadDialog(root);
        }
    }

    private void showNoNetToast() {
        if (isAttached()) {
            mUIOption.showNoNetToast();
        }
    }

    private void showSpaceNoEnoughDialog() {
        if (isAttached()) {
            mUIOption.showSpaceNoEnoughDialog();
        }
    }

    /**
     * The list holds the unit headers built in getBookList, one per unit that has lessons.
     */
    private void notifyShowTextBookDetailInfo(List<Object> list) {
        if (isAttached()) {
            mUIOption.showUIAllDetails(list);
        }
    }

    private void notifyShowNetError() {
        if (isAttached()) {
            mUIOption.showUINoNet();
        }
    }

    private void showEmptyContent() {
        if (isAttached()) {
            mUIOption.showEmptyContent();
        }
    }

    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    /**
     * The progress arrives as text in the "percent/total" form built in downloadProgress.
     */
    private void notifyDownloadProgress(String progress) {
        if (isAttached()) {
            mUIOption.downloadProgress(progress);
        }
    }
}
