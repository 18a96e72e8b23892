/*
 * Loads and drives a screen listing either a homework assignment's items or a textbook lesson's
 * practice items, opens the screen for a chosen item, and submits the finished assignment. The
 * constructor picks the mode from the launching Intent, and requestData loads either
 * unfinished-work detail or textbook categories, keeping the result in mXsInteractiveEntity
 * through notifyShowJobDetailsView. An item click passes a network check and may download audio
 * files with DownLoadManagerNew. It then fetches the item's content and answer cache and stores a
 * JobCacheEntity or PreviewCacheEntity through IntentUtils before routing with CoreRouter. Each
 * mUIOption call goes through a helper that acts only while isAttached() is true, and most server
 * responses record a Custom_Event_Server-Response tracking event.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;

public class XSInteractivePresenter extends XSCommonPresenter<XSInteractiveUIOption> {

  /**
   * Tag attached to every FileDownloadEntity queued by performAudioQuestion.
   */
  private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";

  //类型
  private final int TYPE_PRACTICE = 1;
  /**
   * Mode values held in TYPE_CURRENT. TYPE_CURRENT keeps its default 0 when the Intent supplies
   * neither mode, so isTypePractice and isTypeHomeWork both return false.
   */
  private final int TYPE_HOMEWORK = 2;

  /**
   * Assignment result id, from the Intent or from updataResultId. It is sent by the homework load
   * and by submit-all and goes into click tracking. prepareJobDataInfo uses the loaded entity's
   * own result id instead.
   */
  private String mResultId;

  private int TYPE_CURRENT;

  private String mUnitId;
  private String mLessonId;
  private String mBookId;
  private String mTitleName;
  private String mFullName;

  /**
   * Written only by notifyShowJobDetailsView, and only while the view is attached. A response that
   * arrives after detach leaves the previous value, or null, in place.
   */
  private XSInteractiveEntity mXsInteractiveEntity;

  /**
   * One-shot flag: the next homework load opens the first unfinished item and then resets it to
   * false.
   */
  private boolean autoStart = false;

  /**
   * Shared map for click and submit tracking, cleared before each use so one event does not carry
   * another's keys. Some observers build a local map of the same name that shadows this field.
   */
  private Map<String, String> args = new HashMap<>();

  /**
   * One manager is reused for every download. performAudioQuestion replaces its callback on each
   * call, so only the latest item receives completion.
   */
  private final DownLoadManagerNew mDownLoadManager;
  //音频本地文件存放路径
  private final String mMusicDownloadPath;

  /**
   * With a data Uri only resultId is read, so the other ids stay null and practice mode cannot be
   * chosen. Practice needs lesson, book, title and unit ids all non-empty; mFullName is not
   * checked. Otherwise a non-empty result id selects homework.
   */
  public XSInteractivePresenter(Intent intent) {
    mDownLoadManager = new DownLoadManagerNew(null);
    mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    Uri uri = intent.getData();
    if (uri != null) {
      mResultId = uri.getQueryParameter("resultId");
    } else {
      mResultId = intent.getStringExtra("task_detail.result_id");
      mUnitId = intent.getStringExtra("task_detail.unit_id");
      mLessonId = intent.getStringExtra("task_detail.lesson_id");
      mBookId = intent.getStringExtra("task_detail.book_id");
      mTitleName = intent.getStringExtra("task_detail.title_name");
      mFullName = intent.getStringExtra("task_detail.full_name");
    }
    if (!TextUtils.isEmpty(mLessonId) && !TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(
        mTitleName) && !TextUtils.isEmpty(mUnitId)) {
      makeTypePractice();
    } else if (!TextUtils.isEmpty(mResultId)) {
      makeTypeHomeWork();
    }
  }

  public void makeTypePractice() {
    TYPE_CURRENT = TYPE_PRACTICE;
  }

  public void makeTypeHomeWork() {
    TYPE_CURRENT = TYPE_HOMEWORK;
  }

  public boolean isTypePractice() {
    return (TYPE_CURRENT == TYPE_PRACTICE);
  }

  public boolean isTypeHomeWork() {
    return (TYPE_CURRENT == TYPE_HOMEWORK);
  }

  /**
   * Replaces only the stored id. Call requestData afterwards for the new assignment to be loaded.
   */
  public void updataResultId(String resultId) {
    mResultId = resultId;
  }

  /**
   * Takes effect at the next homework load, which consumes it.
   */
  public void setAutoStart(boolean autoStart) {
    this.autoStart = autoStart;
  }

  /** 各种类型的处理 **/

  public void requestData() {
    // Does nothing when neither mode was set by the constructor.
    if (isTypeHomeWork()) {
      onStartWithHomeWork();
    } else if (isTypePractice()) {
      onStartWithPractice();
    }
  }

  private void onStartWithHomeWork() {
    // No request without a result id. Loading callbacks are not invoked in that case.
    if (TextUtils.isEmpty(mResultId)) {
      return;
    }
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("result_id", mResultId);
    paramsMap.put("access-token", BuildConfigs.getInstance().getAccessToken());

    // The server response is turned into the screen entity on the io thread. Callbacks then run on
    // the main thread.
    Api.instance()
       .getTaskService()
       .getUnFinishWorkDetailList(paramsMap)
       .map(
           xsJobBaseEntityBaseEntity -> XSInteractiveEntity.createEntity(
               xsJobBaseEntityBaseEntity.data))
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new XSObserver<XSInteractiveEntity>() {
         @Override
         public void onNext(XSInteractiveEntity xsInteractiveEntity) {
           Map<String, String> args = new HashMap<>();
           args.put("url", "/usertask/unfinished/app-category");
           args.put("status", "1000");
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
           // This stores mXsInteractiveEntity only while attached. The checks below therefore read
           // the stored field, not the local argument.
           notifyShowJobDetailsView(xsInteractiveEntity);
           if (mXsInteractiveEntity != null) {
             List<XSInteractiveItemEntity> xsInteractiveItemEntityList =
                 mXsInteractiveEntity.list;
             // Auto-start opens the first unfinished item as if clicked, including the network
             // check. If none is unfinished, it only updates the submit state.
             if (autoStart) {
               XSInteractiveItemEntity xsInteractiveItemEntity =
                   getNextUnCompleteXsInteractiveItemEntity(xsInteractiveItemEntityList);
               if (xsInteractiveItemEntity != null) {
                 handleInteractiveItemClick(xsInteractiveItemEntity);
               } else {//都完成了 显示提交
                 boolean isAllXsInteractiveItemEntityCompleted =
                     isAllXsInteractiveItemEntityCompleted(xsInteractiveItemEntityList);
                 notifyShowSubmitAble(isAllXsInteractiveItemEntityCompleted);
               }
               autoStart = false;
             } else {
               boolean isAllXsInteractiveItemEntityCompleted =
                   isAllXsInteractiveItemEntityCompleted(xsInteractiveItemEntityList);
               notifyShowSubmitAble(isAllXsInteractiveItemEntityCompleted);
             }

             //显示作业要求
             XSUnFinishWorkDetailEntity xsUnFinishWorkDetailEntity =
                 mXsInteractiveEntity.xsJobDetailEntity;
             if (xsUnFinishWorkDetailEntity != null && xsUnFinishWorkDetailEntity.task != null) {
               // This runs after the submit state was set above, so an already submitted task ends
               // with submitting disabled.
               if (xsUnFinishWorkDetailEntity.task.getCompleted() == 1) {//如果作业提交了 不需要显示要求
                 ToastUtils.showCenterToast(R.string.ssound_txt_interactive_has_finished_task);
                 notifyShowSubmitAble(false);
               }
               String resultRequire = xsUnFinishWorkDetailEntity.task.getResultRequire();
               // The requirement text is parsed as a number, and the dialog shows only when it is
               // positive. For example, "3" shows it and "0" does not.
               if (XSNumberFormatUtils.stringFormatInt(resultRequire) > 0) {
                 notifyShowWorkRequireDialog(resultRequire,
                     xsUnFinishWorkDetailEntity.task.getRedoNumber());
               }
             }
           }
           notifyLoadComplete();
         }

         @Override
         public void onError(Throwable e) {
           //3001 表示作业已被删除
           String errorCode = "-1000";
           // A 3001 error shows the delete dialog instead of the load-error UI. Other server
           // exceptions go to the base handler and both load callbacks, and are tracked with
           // status -1000.
           if (e instanceof XSServerException) {
             // errorCode stays "-1000" for every failure except 3001, so the tracking event below
             // records either 3001 or -1000.
             XSServerException serverException = (XSServerException) e;
             if (serverException.code == 3001) {
               errorCode = "" + serverException.code;
               showWorkDeleteDialig();
             } else {
               super.onError(e);
               notifyLoadComplete();
               notifyLoadError();
             }
           } else {
             super.onError(e);
             notifyLoadComplete();
             notifyLoadError();
           }

           Map<String, String> args = new HashMap<>();
           args.put("url", "/usertask/unfinished/app-category");
           args.put("status", errorCode);
           args.put("msg", e.getMessage());
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
         }

         @Override
         public void onSubscribe(Disposable d) {

         }
       });
  }

  /**
   * Returns the first item whose categoryBean exists and whose state is not 1. Items without a
   * categoryBean are skipped. Returns null for an empty list or when all remaining items have
   * state 1.
   */
  private XSInteractiveItemEntity getNextUnCompleteXsInteractiveItemEntity(
      List<XSInteractiveItemEntity> xsInteractiveItemEntityList) {
    for (XSInteractiveItemEntity xsInteractiveItemEntity : xsInteractiveItemEntityList) {
      XSUnFinishWorkDetailEntity.CategoryBean categoryBean =
          xsInteractiveItemEntity.categoryBean;
      if (categoryBean != null) {
        if (categoryBean.state != 1) {
          return xsInteractiveItemEntity;
        }
      }
    }
    return null;
  }

  /**
   * True only if every item has a categoryBean with state 1. The loop stops at the first item that
   * fails. Example: states [1, 1, 0] give false at the third item, [1, 1] gives true, and an empty
   * list gives false because result starts false. An item lacking a categoryBean counts as
   * incomplete here, although getNextUnCompleteXsInteractiveItemEntity skips it.
   */
  private boolean isAllXsInteractiveItemEntityCompleted(
      List<XSInteractiveItemEntity> xsInteractiveItemEntityList) {
    boolean result = false;
    for (XSInteractiveItemEntity xsInteractiveItemEntity : xsInteractiveItemEntityList) {
      XSUnFinishWorkDetailEntity.CategoryBean categoryBean =
          xsInteractiveItemEntity.categoryBean;
      if (categoryBean != null && categoryBean.state == 1) {
        result = true;
      } else {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  private void onStartWithPractice() {
    // Practice mode fetches the lesson's categories by lesson and book id and builds the entity
    // with the Intent's title. Unlike homework, it never changes the submit state.
    Api.instance()
       .getPracticeService()
       .getTextBookDetails(mLessonId, mBookId)
       .map((BaseEntity<List<TextBookDetail.LessonsBean.CategorysBean>> listBaseEntity) -> {
         return listBaseEntity.data;
       })
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
         @Override
         public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> categorysBeen) {
           Map<String, String> args = new HashMap<>();
           args.put("url", "/training/book/category");
           args.put("status", "1000");
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
           XSInteractiveEntity xsInteractiveEntity =
               XSInteractiveEntity.createPracticeEntity(mTitleName, mLessonId, categorysBeen);
           notifyShowJobDetailsView(xsInteractiveEntity);
           notifyLoadComplete();
         }

         @Override
         public void onError(Throwable e) {
           super.onError(e);
           Map<String, String> args = new HashMap<>();
           args.put("url", "/training/book/category");
           args.put("status", "-1000");
           args.put("msg", e.getMessage());
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
           notifyLoadComplete();
           notifyLoadError();
         }
       });
  }

  /**
   * Homework item entry point. With no network the no-net dialog shows, on Wi-Fi content is
   * prepared at once, and on other networks the user must confirm the download first.
   */
  public void handleInteractiveItemClick(XSInteractiveItemEntity xsInteractiveItemEntity) {

    args.clear();
    args.put("category", String.valueOf(xsInteractiveItemEntity.category));
    args.put("result_id", mResultId);
    TrackerFacade.ctrlClickedWithArgs("Item", args);

    if (XSNetUtils.isNetAvailable()) {
      if (XSNetUtils.isWifiState()) {
        prepareInteractiveData(xsInteractiveItemEntity);
      } else {
        notifyMakeSureDownloadDialog(xsInteractiveItemEntity);
      }
    } else {
      notifyNoNetDialog();
    }
  }

  /**
   * Same gate as handleInteractiveItemClick, but on Wi-Fi the item's own proLoads files are
   * downloaded directly.
   */
  public void handlePracticeInteractiveItemClick(XSInteractiveItemEntity xsInteractiveItemEntity) {
    args.clear();
    args.put("category", String.valueOf(xsInteractiveItemEntity.category));
    args.put("result_id", mResultId);
    TrackerFacade.ctrlClickedWithArgs("Item", args);

    if (XSNetUtils.isNetAvailable()) {
      if (XSNetUtils.isWifiState()) {
        performAudioQuestion(xsInteractiveItemEntity, xsInteractiveItemEntity.proLoads);
      } else {
        notifyMakeSureDownloadDialog(xsInteractiveItemEntity);
      }
    } else {
      notifyNoNetDialog();
    }
  }

  /**
   * Submits the whole assignment with parameters from JobDetailSaveHelper for mResultId. The
   * loading-data dialog is dismissed on both success and error.
   */
  public void handleSubmitAllTasks() {
    notifyShowLoadingDataDialog();
    Api.instance()
       .getTaskService()
       .submitAllTasks(JobDetailSaveHelper.getParamsMapWithAppMemo(
           mResultId))
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new XSObserver<BaseEntity<Object>>() {
         @Override
         public void onNext(BaseEntity<Object> result) {
           // Two events go out in turn: the server-response event, then a Submit click event
           // carrying the response code and message.
           args.clear();
           args.put("url", "/usertask/unfinished/app-submit-all");
           args.put("status", "1000");
           TrackerFacade.enterPageWithNullName(
               "Custom_Event_Server-Response", args);

           args.clear();
           args.put("result_id", mResultId);
           args.put("code", String.valueOf(result.code));
           args.put("err_msg", result.msg);
           TrackerFacade.ctrlClickedWithArgs("Submit", args);
           //提交完成
           notifyShowSubmitAllComplete();
           notifyDismissLoadingDataDialog();
         }

         @Override
         public void onError(Throwable e) {
           // A non-server exception keeps -1000. A server exception records its own code. 3001
           // shows the delete dialog and 3002 shows the redo dialog with the server's result text;
           // both bypass the base error handling.
           int errorCode = -1000;
           if (e instanceof XSServerException) {
             XSServerException serverException = (XSServerException) e;
             errorCode = serverException.code;
             if (errorCode == 3001) {
               showWorkDeleteDialig();
             } else if (errorCode == 3002) {
               String result = serverException.result;
               showWorkRedoDialig(result);
             } else {
               super.onError(e);
             }
           } else {
             super.onError(e);
           }

           args.clear();
           args.put("url", "/usertask/unfinished/app-submit-all");
           args.put("status", "" + errorCode);
           args.put("msg", e.getMessage());
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);

           args.clear();
           args.put("result_id", mResultId);
           args.put("code", String.valueOf(errorCode));
           args.put("err_msg", e.getMessage());
           TrackerFacade.ctrlClickedWithArgs("Submit", args);
           notifyDismissLoadingDataDialog();
           notifyShowSubmitAllTaskError();
         }
       });
  }

  private void notifyShowSubmitAllTaskError() {

  }

  /**
   * Clears all tasks held by the shared manager, which covers a download started by any item.
   */
  public void cancelDownload() {
    if (mDownLoadManager != null) {
      mDownLoadManager.cleanAllTask();
    }
  }

  /**
   * Follows the path the matching click handler takes on Wi-Fi: practice downloads the item's
   * proLoads, homework goes through prepareInteractiveData.
   */
  public void prepareDataByTraffic(XSInteractiveItemEntity xsInteractiveItemEntity) {
    if (isTypePractice()) {
      performAudioQuestion(xsInteractiveItemEntity, xsInteractiveItemEntity.proLoads);
    } else {
      prepareInteractiveData(xsInteractiveItemEntity);
    }
  }

  /**
   * Chooses the homework content path by category. It reads urls from mXsInteractiveEntity, so a
   * list must already be loaded. The five audio categories download those urls first. Open
   * questions decide in prepareOpenQuestionData. All other categories fetch content directly.
   */
  @SuppressWarnings("all")
  private void prepareInteractiveData(XSInteractiveItemEntity xsInteractiveItemEntity) {
    final List<String> urls = mXsInteractiveEntity.urls;
    switch (xsInteractiveItemEntity.category) {
      case QuestionType.TASK_JOB_TYPE_WORDS:
      case QuestionType.TASK_JOB_TYPE_SENTENCE:
      case QuestionType.TASK_JOB_TYPE_TEXT:
      case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
      case QuestionType.TASK_JOB_TYPE_DICTATION:
        performAudioQuestion(xsInteractiveItemEntity, urls);
        break;
      case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
        prepareOpenQuestionData(xsInteractiveItemEntity, urls);
        break;
      default:
        if (isTypePractice()) {
          preparePracticeInteractiveData(xsInteractiveItemEntity);
        } else {
          prepareJobDataInfo(xsInteractiveItemEntity);
        }
        break;
    }
  }

  //open 需要特别处理
  private void prepareOpenQuestionData(XSInteractiveItemEntity xsInteractiveItemEntity,
      List<String> urls) {
    // Downloads only if at least one url starts with "http", and then every url in the list is
    // downloaded. Example: a list with only relative paths skips the download and opens the
    // content at once. The size check is already implied by haveUrl.
    boolean haveUrl = false;
    for (String url : urls) {
      if (url.startsWith("http")) {
        haveUrl = true;
        break;
      }
    }
    if (urls.size() > 0 && haveUrl) {
      performAudioQuestion(xsInteractiveItemEntity, urls);
    } else {
      prepareJobDataInfo(xsInteractiveItemEntity);
    }
  }

  /**
   * Needs free storage and a loaded mXsInteractiveEntity before any download is queued. Without
   * storage a dialog reports it.
   */
  private void performAudioQuestion(XSInteractiveItemEntity xsInteractiveItemEntity,
      List<String> urls) {
    if (FileUtil.hasEnoughStorageSpace()) {
      notifyShowLoadingDialog();
      if (mXsInteractiveEntity != null) {
        ArrayList<FileDownloadEntity> fileDownloadEntities = new ArrayList<>();
        for (String fileUrl : urls) {
          // Relative paths are joined to the data host, so "a.mp3" becomes the host string
          // followed by "a.mp3". Every file lands in mMusicDownloadPath.
          if (!fileUrl.startsWith("http")) {
            fileUrl = BuildConfigs.getInstance().getDataHost() + fileUrl;
          }
          FileDownloadEntity fileDownloadEntity = new FileDownloadEntity();
          fileDownloadEntity.setFileDownloadInfo(
              TAG_INTERACTIVE_INFO_DOWN, fileUrl, mMusicDownloadPath);
          fileDownloadEntities.add(fileDownloadEntity);
        }

        // A one-element array because the anonymous callback can only capture effectively final
        // locals, yet must clear the flag.
        boolean[] isSuccess = new boolean[1];
        isSuccess[0] = true;
        mDownLoadManager.setDownLoadTimeOut(true, 6000);
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
          @Override
          public void downloadFilesFailed(int errorCode, String message,
              FileDownloadEntity fileDownloadEntity) {
            //-10003 时直接提示下载失败
            if (errorCode == -10003) {
              // For code -10003 the failure is shown at once. Any other failure only clears the
              // flag, and the failure is reported when downloadCompleted runs.
              notifyDismissLoadingDialog();
              notifyShowDownloadAudioFailed();
            } else {
              isSuccess[0] = false;
            }
          }

          @Override
          public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
          }

          @Override
          public void downloadCompleted(ArrayList<FileDownloadEntity> list) {
            // On success content loading continues by mode. Practice fetches lesson content,
            // homework fetches detail and answer cache.
            notifyDismissLoadingDialog();
            if (isSuccess[0]) {
              if (isTypePractice()) {
                preparePracticeInteractiveData(xsInteractiveItemEntity);
              } else {
                prepareJobDataInfo(xsInteractiveItemEntity);
              }
            } else {
              notifyShowDownloadAudioFailed();
            }
          }

          @Override
          public void downloadProgress(int current, int total) {
            // Progress is passed on as "current/total", for example "2/5".
            LogUtils.info("---------downloadProgress: " + current + "/" + total);
            notifyDownloadProgress(current + "/" + total);
          }
        });
        mDownLoadManager.startDownloadTask(fileDownloadEntities);
      }
    } else {
      notifyNoEnoughStorageSpace();
    }
  }

  /**
   * Fetches practice content by the item's lessonId and category type. The cache entity is built
   * with mLessonId, mUnitId and mFullName from the Intent.
   */
  private void preparePracticeInteractiveData(XSInteractiveItemEntity xsInteractiveItemEntity) {
    notifyShowLoadingDataDialog();
    Api.instance()
       .getPracticeService()
       .getTextBookLessonDetailsWords(xsInteractiveItemEntity.lessonId,
           xsInteractiveItemEntity.getCategoryType())
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new XSObserver<String>() {
         @Override
         public void onNext(String s) {
           Map<String, String> args = new HashMap<>();
           args.put("url", "/training/lessons/getcontent");
           args.put("status", "1000");
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);
           JobCacheEntity jobCacheEntity = null;
           if (xsInteractiveItemEntity.category == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
             // Role play content is converted by HelpUtils.getRoleDataJson, keyed by the item's
             // lesson and category.
             jobCacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId,
                 xsInteractiveItemEntity.category, mFullName, xsInteractiveItemEntity.name,
                 HelpUtils.getRoleDataJson(xsInteractiveItemEntity.lessonId,
                     xsInteractiveItemEntity.category, s));
           } else if (QuestionType.TASK_JOB_TYPE_TEXT == xsInteractiveItemEntity.category) {
             // Text content is the "data" field of the response JSON. Unparseable responses still
             // open the text screen, with empty content.
             try {
               JSONObject jsonObject = new JSONObject(s);
               String dataInfo = jsonObject.optString("data");
               jobCacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId,
                   xsInteractiveItemEntity.category, mFullName, xsInteractiveItemEntity.name,
                   dataInfo);
             } catch (JSONException e) {
               e.printStackTrace();
               jobCacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId,
                   xsInteractiveItemEntity.category, mFullName, xsInteractiveItemEntity.name, "");
             }
           } else if (QuestionType.TASK_JOB_TYPE_WORDS == xsInteractiveItemEntity.category
               || QuestionType.TASK_JOB_TYPE_SENTENCE == xsInteractiveItemEntity.category) {
             // Words and sentences are parsed into LessonWordEntity items, then turned back into
             // the JSON shape the entity carries.
             List<LessonWordEntity> practiceWordAndSentenceEntities =
                 HelpUtils.getPracticeWordAndSentenceEntity(s);
             jobCacheEntity =
                 JobCacheEntity.createEntityForPractice(mLessonId, mUnitId,
                     xsInteractiveItemEntity.category, mFullName, xsInteractiveItemEntity.name,
                     HelpUtils.getPracticeWordAndSentenceDataJson(
                         xsInteractiveItemEntity.category, practiceWordAndSentenceEntities));
           }
           // Practice content exists for words, sentences, text and role play only.
           if (jobCacheEntity != null) {
             notifyJumpToTargetActivity(jobCacheEntity, xsInteractiveItemEntity);
           }
           notifyDismissLoadingDataDialog();
         }

         @Override
         public void onError(Throwable e) {
           super.onError(e);
           Map<String, String> args = new HashMap<>();
           args.put("url", "/training/lessons/getcontent");
           args.put("status", "-1000");
           args.put("msg", e.getMessage());
           TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", args);

           notifyDismissLoadingDataDialog();
         }
       });
  }

  /**
   * Returns the value at key as a string, coercing numbers, so {"code":200} gives "200". It
   * returns defaultInfo when the key is absent or the text is not a JSON object.
   */
  private String getCacheInfo(String json, String key, String defaultInfo) {
    String status = defaultInfo;
    try {
      JSONObject jsonObject = new JSONObject(json);
      if (jsonObject.has(key)) {
        status = jsonObject.optString(key, defaultInfo);
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return status;
  }

  /**
   * Collects each array element's non-empty "content_id". Parsing stops at the first element that
   * is not an object, and the ids gathered before it are returned. Non-JSON input yields an empty
   * list.
   */
  private List<String> getContentIds(String json, String key) {
    List<String> contentIds = new ArrayList<>();
    try {
      JSONObject jsonObject = new JSONObject(json);
      if (jsonObject.has(key)) {
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        int length = jsonArray.length();
        for (int index = 0; index < length; index++) {
          String contentId = jsonArray.getJSONObject(index).optString("content_id");
          if (!TextUtils.isEmpty(contentId)) {
            contentIds.add(contentId);
          }
        }
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return contentIds;
  }

  /**
   * Homework content loader. It needs the detail JSON and the answer cache, then picks between a
   * fresh attempt, resuming, a preview of completed answers, and the answer details screen.
   */
  private void prepareJobDataInfo(XSInteractiveItemEntity xsInteractiveItemEntity) {
    notifyShowLoadingDataDialog();
    Map<String, String> paramsMap = new HashMap<>();
    final int category = xsInteractiveItemEntity.category;
    paramsMap.put("category", String.valueOf(category));
    // The result id comes from the loaded entity, not from mResultId.
    final String resultId = mXsInteractiveEntity.getResultId();
    if (TextUtils.isEmpty(resultId)) {
      //缺少参数就不请求了
      notifyDismissLoadingDataDialog();
      return;
    }
    paramsMap.put("result_id", resultId);
    // Holds the formatted detail JSON from the first request so the second request's observer can
    // read it. A StringBuilder is used because lambdas need an effectively final reference.
    StringBuilder cacheResult = new StringBuilder();
    Observable<String> jobDetailInfoObservable =
        Api.instance().getTaskService().getJobDetailInfo(paramsMap);
    Observable<String> jobAnswerCacheObservable =
        Api.instance().getTaskService().getJobAnswerCache(paramsMap);

    // The detail response is formatted and dropped if empty, and only then is the answer-cache
    // observable subscribed through flatMap. If the detail is dropped the stream completes with no
    // onNext, doOnComplete closes the dialog and no screen opens. map, filter and flatMap sit
    // upstream of observeOn, so they are not moved to the main thread.
    jobDetailInfoObservable.map(HelpUtils::formatCacheJson)
                           .filter(json -> {
                             boolean have = false;
                             if (!TextUtils.isEmpty(json)) {
                               have = true;
                             }
                             return have;
                           })
                           .flatMap(cache -> {
                             Map<String, String> args = new HashMap<>();
                             args.put("url", "/usertask/unfinished/app-task-content");
                             args.put("status", "1000");
                             TrackerFacade.enterPageWithNullName(
                                 "Custom_Event_Server-Response", args);
                             cacheResult.append(cache);
                             return jobAnswerCacheObservable;
                           })
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .doOnComplete(this::notifyDismissLoadingDataDialog)
                           .subscribe(new XSObserver<String>() {
                             @Override
                             public void onSubscribe(Disposable d) {
                             }

                             @Override
                             public void onNext(String s) {
                               Map<String, String> args = new HashMap<>();
                               args.put("url", "/usertask/unfinished/get-answer-cache");
                               args.put("status", "1000");
                               TrackerFacade.enterPageWithNullName(
                                   "Custom_Event_Server-Response", args);
                               String answerCache = s;
                               // The local names are crosswise: status holds the JSON "code" field
                               // and code holds "status". Tracked "code" and "status" therefore
                               // still match the JSON keys.
                               String status =
                                   getCacheInfo(answerCache, "code", "-1");
                               String code = getCacheInfo(answerCache, "status", "-1000");
                               List<String> codes = getContentIds(answerCache, "data");
                               args.clear();
                               args.put("category", String.valueOf(category));
                               args.put("result_id", resultId);
                               args.put("code", status);
                               args.put("status", code);
                               // Content ids are joined with a trailing separator, so ids a and b
                               // give "a|b|".
                               if (codes != null && codes.size() > 0) {
                                 StringBuilder builder = new StringBuilder();
                                 for (String c : codes) {
                                   builder.append(c).append("|");
                                 }
                                 args.put("content_id", builder.toString());
                               }
                               TrackerFacade.enterPageWithNullName(
                                   "Custom_Event_Network-GetAnswerCache", args);
                               notifyDismissLoadingDataDialog();
                               // answerInfo is the formatted answer cache. answerTotalTimes is
                               // derived from the detail JSON. The result id is saved to
                               // preferences before any route.
                               String answerInfo = HelpUtils.formatCacheJson(
                                   answerCache);
                               int answerTotalTimes =
                                   HelpUtils.getAnswerTotalTimes(cacheResult.toString());
                               PreferencesManager.getInstance(
                                   BuildConfigs.getInstance().getApplication())
                                                 .writeResultId(
                                                     resultId);
                               // Text items branch four ways: submitted (state 1) goes through
                               // notifyJumpToTargetActivity, no saved answers starts at attempt 1,
                               // complete answers resume, and partial answers open the text
                               // preview.
                               if (category == QuestionType.TASK_JOB_TYPE_TEXT) {
                                 // Submitted text items get the total attempt count and the task
                                 // id. notifyJumpToTargetActivity then routes state 1 to the
                                 // answer details screen.
                                 if (xsInteractiveItemEntity.categoryBean != null
                                     && xsInteractiveItemEntity.categoryBean.state == 1) {
                                   JobCacheEntity jobCacheEntity =
                                       JobCacheEntity.createEntity(
                                           mXsInteractiveEntity.getResultId(),
                                           xsInteractiveItemEntity.category,
                                           xsInteractiveItemEntity.name, cacheResult.toString(),
                                           answerInfo);
                                   if (xsInteractiveItemEntity.category
                                       == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                                     jobCacheEntity.lastPosition =
                                         getRolePlayLastPosition(jobCacheEntity);
                                   }
                                   jobCacheEntity.taskId = mXsInteractiveEntity.getTaskId();
                                   jobCacheEntity.totalTime = answerTotalTimes;
                                   notifyJumpToTargetActivity(jobCacheEntity,
                                       xsInteractiveItemEntity);
                                 } else {
                                   // Empty or "[]" answers mean no attempt yet, so the text screen
                                   // opens at attempt 1 with tips shown.
                                   if (TextUtils.isEmpty(answerInfo)
                                       || TextUtils.equals("[]", answerInfo)) {
                                     JobCacheEntity jobCacheEntity =
                                         JobCacheEntity.createEntityForText(
                                             mXsInteractiveEntity.getResultId(),
                                             xsInteractiveItemEntity.category,
                                             xsInteractiveItemEntity.name, cacheResult.toString(),
                                             answerInfo);
                                     jobCacheEntity.totalTime = answerTotalTimes;
                                     jobCacheEntity.currentTime = 1;
                                     jobCacheEntity.isShowTips = true;
                                     IntentUtils.getInstance(
                                         BuildConfigs.getInstance().getApplication())
                                                .putString(jobCacheEntity);
                                     CoreRouter.getInstance().jumpToTaskDetailText();
                                   } else {
                                     // For complete answers the attempt number moves on once the
                                     // cache is also complete. Example: current time 2 gives 3
                                     // when isCompleteCacheForText is true and stays 2 otherwise.
                                     if (HelpUtils.isAnswerCompleteForText(cacheResult.toString(),
                                         answerInfo)) {
                                       JobCacheEntity jobCacheEntity =
                                           JobCacheEntity.createEntityForText(
                                               mXsInteractiveEntity.getResultId(),
                                               xsInteractiveItemEntity.category,
                                               xsInteractiveItemEntity.name, cacheResult.toString(),
                                               answerInfo);
                                       jobCacheEntity.totalTime = answerTotalTimes;
                                       int answerCurrentTime =
                                           HelpUtils.getAnswerCurrentTime(answerInfo);
                                       jobCacheEntity.currentTime =
                                           HelpUtils.isCompleteCacheForText(
                                               cacheResult.toString(),
                                               answerInfo)
                                               ? (answerCurrentTime + 1)
                                               : answerCurrentTime;
                                       jobCacheEntity.isShowTips = true;
                                       IntentUtils.getInstance(
                                           BuildConfigs.getInstance().getApplication())
                                                  .putString(jobCacheEntity);
                                       CoreRouter.getInstance().jumpToTaskDetailText();
                                     } else {
                                       // Partial text answers open the text preview screen with
                                       // tips instead of the practice screen.
                                       PreviewCacheEntity previewCacheEntity =
                                           PreviewCacheEntity.createEntity(
                                               mXsInteractiveEntity.title,
                                               mXsInteractiveEntity.getResultId(),
                                               xsInteractiveItemEntity.category,
                                               cacheResult.toString(), answerInfo);
                                       previewCacheEntity.isShowTips = true;
                                       IntentUtils.getInstance(
                                           BuildConfigs.getInstance().getApplication())
                                                  .putString(previewCacheEntity);
                                       CoreRouter.getInstance().jumpToTaskDetailTextPreview();
                                     }
                                   }
                                 }
                               } else {
                                 TLogHelper.error("dev",
                                     "数据: " + "----" + cacheResult.toString());
                                 // Words, sentences and dictation with complete answers open a
                                 // preview. Other categories, or incomplete answers, open the
                                 // regular screen with the cached answers.
                                 if ((xsInteractiveItemEntity.category
                                     == QuestionType.TASK_JOB_TYPE_WORDS
                                     || xsInteractiveItemEntity.category
                                     == QuestionType.TASK_JOB_TYPE_SENTENCE
                                     || xsInteractiveItemEntity.category
                                     == QuestionType.TASK_JOB_TYPE_TEXT
                                     || xsInteractiveItemEntity.category
                                     == QuestionType.TASK_JOB_TYPE_DICTATION)
                                     && HelpUtils.isAnswerComplete(
                                     cacheResult.toString(),
                                     answerInfo,
                                     xsInteractiveItemEntity.category)) {
                                   PreviewCacheEntity previewCacheEntity =
                                       PreviewCacheEntity.createEntity(
                                           mXsInteractiveEntity.title,
                                           mXsInteractiveEntity.getResultId(),
                                           xsInteractiveItemEntity.category,
                                           cacheResult.toString(), answerInfo);
                                   notifyJumpToTargetPreviewActivity(previewCacheEntity);
                                 } else {
                                   // Role play also resumes from the number of cached entries,
                                   // computed by getRolePlayLastPosition.
                                   JobCacheEntity jobCacheEntity =
                                       JobCacheEntity.createEntity(mXsInteractiveEntity.title,
                                           mXsInteractiveEntity.getResultId(),
                                           xsInteractiveItemEntity.category,
                                           xsInteractiveItemEntity.name, cacheResult.toString(),
                                           answerInfo);
                                   if (xsInteractiveItemEntity.category
                                       == QuestionType.TASK_JOB_TYPE_ROLE_PLAY) {
                                     jobCacheEntity.lastPosition =
                                         getRolePlayLastPosition(jobCacheEntity);
                                   }
                                   jobCacheEntity.taskId = mXsInteractiveEntity.getTaskId();
                                   notifyJumpToTargetActivity(jobCacheEntity,
                                       xsInteractiveItemEntity);
                                 }
                               }
                             }

                             @Override
                             public void onError(Throwable e) {
                               super.onError(e);
                               Map<String, String> args = new HashMap<>();
                               args.put("url", "/usertask/unfinished/app-task-content");
                               args.put("status", "-1000");
                               args.put("msg", e.getMessage());
                               TrackerFacade.enterPageWithNullName(
                                   "Custom_Event_Server-Response", args);
                               notifyDismissLoadingDataDialog();
                             }
                           });
  }

  /**
   * Returns how many entries the cacheJson array holds, for example 3 for a three-element array.
   * Returns 0 when it is empty or not a JSON array.
   */
  private int getRolePlayLastPosition(JobCacheEntity jobCacheEntity) {
    String cacheJson = jobCacheEntity.cacheJson;
    int position = 0;
    if (!TextUtils.isEmpty(cacheJson)) {
      try {
        JSONArray jsonArray = new JSONArray(cacheJson);
        position = jsonArray.length();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return position;
  }

  /**
   * Used by both modes to store the entity and open the screen for its category.
   */
  private void notifyJumpToTargetActivity(JobCacheEntity jobCacheEntity,
      XSInteractiveItemEntity xsInteractiveItemEntity) {
    //都记录本地
    final int category = jobCacheEntity.category;
    // Homework takes the item's state when a categoryBean exists. Practice, and homework without a
    // bean, count as not submitted.
    int state = 0;//状态 0是未提交 1已提交
    if (xsInteractiveItemEntity.categoryBean != null && isTypeHomeWork()) {
      state = xsInteractiveItemEntity.categoryBean.state;
    } else if (isTypePractice()) {
      state = 0;//练习按未提交处理
    }
    TLogHelper.info("CDJump", "notifyJumpToTargetActivity-category = "
        + category
        + "state = "
        + state);
    // The entity is stored before the switch, even for categories that open no screen.
    IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(jobCacheEntity);
    // State 1 opens the shared answer-details screen for most categories. Single choice, close and
    // reading comprehension share the close screen. Complete-sentence, completion and translation
    // share the completion screen.
    switch (category) {
      case QuestionType.TASK_JOB_TYPE_WORDS://单词
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailWords();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_SENTENCE://句型
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailSentence();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_TEXT:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailText();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_ROLE_PLAY://RolePlay
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailRolePlay();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_DICTATION://听写
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailDictation();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION://开放题
        // A submitted open question opens nothing.
        if (state != 1) {
          CoreRouter.getInstance().jumpToTaskDetailOpen();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailClose();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailCompletion();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_CLOSE:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailClose();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailClose();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_COMPLETION:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailCompletion();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_TRANSLATION:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailCompletion();
        }
        break;
      case QuestionType.TASK_JOB_TYPE_WRITING:
        if (state == 1) {
          CoreRouter.getInstance().jumpToTaskAnswerDetails();
        } else {
          CoreRouter.getInstance().jumpToTaskDetailWriting();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Stores the preview entity, then routes only words, sentences, text and dictation. Other
   * categories are stored without navigation.
   */
  private void notifyJumpToTargetPreviewActivity(PreviewCacheEntity previewCacheEntity) {
    //都记录本地
    final int category = previewCacheEntity.category;
    IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
               .putString(previewCacheEntity);
    TLogHelper.info("CDJump", "notifyJumpToTargetPreviewActivity-category = " + category);
    switch (category) {
      case QuestionType.TASK_JOB_TYPE_WORDS://单词
        CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
        break;
      case QuestionType.TASK_JOB_TYPE_SENTENCE://句型
        CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
        break;
      case QuestionType.TASK_JOB_TYPE_TEXT:
        CoreRouter.getInstance().jumpToTaskDetailTextPreview();
        break;
      case QuestionType.TASK_JOB_TYPE_DICTATION://听写
        CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
        break;
    }
  }

  @SuppressWarnings("all")
  private void downResourceForOpenQuestion() {
  }

  /**
   * The helpers below forward to mUIOption only while isAttached() is true; otherwise the call is
   * dropped.
   */
  private void notifyLoadComplete() {
    if (isAttached()) {
      mUIOption.showLoadCompleteUI();
    }
  }

  /**
   * The only place that assigns mXsInteractiveEntity. Later downloads and content loads depend on
   * it.
   */
  private void notifyShowJobDetailsView(XSInteractiveEntity entity) {
    if (isAttached()) {
      mXsInteractiveEntity = entity;
      mUIOption.showLoadSuccessUI(entity);
    }
  }

  private void notifyShowLoadingDialog() {
    if (isAttached()) {
      mUIOption.showLoadingDialog();
    }
  }

  private void notifyShowDownloadAudioFailed() {
    if (isAttached()) {
      mUIOption.showDownloadAudioFailed();
    }
  }

  private void notifyDownloadProgress(String info) {
    if (isAttached()) {
      mUIOption.downloadProgress(info);
    }
  }

  private void notifyDismissLoadingDialog() {
    if (isAttached()) {
      mUIOption.dismissLoadingDialog();
    }
  }

  private void notifyNoEnoughStorageSpace() {
    if (isAttached()) {
      mUIOption.showNoEnoughSpaceDialog();
    }
  }

  private void notifyMakeSureDownloadDialog(XSInteractiveItemEntity xsInteractiveItemEntity) {
    if (isAttached()) {
      mUIOption.showMakeSureDownloadDialog(xsInteractiveItemEntity);
    }
  }

  private void notifyNoNetDialog() {
    if (isAttached()) {
      mUIOption.showNoNetDialog();
    }
  }

  private void notifyShowLoadingDataDialog() {
    if (isAttached()) {
      mUIOption.showLoadingDataDialog();
    }
  }

  private void notifyDismissLoadingDataDialog() {
    if (isAttached()) {
      mUIOption.dismissLoadingDataDialog();
    }
  }

  private void showWorkDeleteDialig() {
    if (isAttached()) {
      mUIOption.showWorkDeleteDialog();
    }
  }

  private void showWorkRedoDialig(String resultInfo) {
    if (isAttached()) {
      mUIOption.showWorkRedoDialig(resultInfo);
    }
  }

  private void notifyShowSubmitAble(boolean submitAble) {
    if (isAttached()) {
      mUIOption.showSubmitAble(submitAble);
    }
  }

  /**
   * Passes mResultId so the view knows which assignment was submitted.
   */
  private void notifyShowSubmitAllComplete() {
    if (isAttached()) {
      mUIOption.showSubmitAllComplete(mResultId);
    }
  }

  private void notifyShowWorkRequireDialog(String reqiureDetails, String redoNumber) {
    if (isAttached()) {
      mUIOption.showWorkRequireDialog(reqiureDetails, redoNumber);
    }
  }

  private void notifyLoadError() {
    if (isAttached()) {
      mUIOption.showLoadError();
    }
  }
}
