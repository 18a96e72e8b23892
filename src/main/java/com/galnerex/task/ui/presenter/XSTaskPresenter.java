/*
 * Drives the task screen: it checks whether the user has a class, then requests the started tasks
 * page by page and the unstarted tasks separately, and passes the results to the attached
 * XSTaskUIOption on the main thread. Started items are numbered and collected in startWorks across
 * pages, while mPage and hasNextPager control paging and are reset by each refresh. Before started
 * items reach the view, any whose task id is in the mock re-upload list is hidden. It also deletes
 * old mock-exam screenshots and decides whether the composition feature and its dialog are shown.
 * Every notify helper returns early when no view is attached.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity.NoStartBean;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity.StartedBean;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.ui.view.XSTaskUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class XSTaskPresenter extends XSCommonPresenter<XSTaskUIOption> {
    /**
     * 1-based page sent with the started-task request; a refresh sets it to 1 and each load-more
     * advances it before the request.
     */
    private int mPage = 1;
    private List<String> taskIds = new ArrayList<>();
    /**
     * Every started bean received since the last refresh, in page order; its size is the offset
     * used to number the next page's items.
     */
    private List<StartedBean> startWorks = new ArrayList<>();
    private boolean hasNextPager = true;

    /**
     * Without a class only the no-class view is shown; otherwise the first started page and the
     * unstarted list are both requested, and each one completes on its own.
     */
    public void getData() {
        if (!hasClass()) {
            notifyShowNoClass();
        } else {
            refreshStartData(true);
            refreshUnStartData();
        }
    }

    /**
     * A null class id counts as having a class, while an empty id or "0" counts as none: null and
     * "15" give true, "" and "0" give false.
     */
    public boolean hasClass() {
        if (UserInfoConfigs.getInstance().getClassId() == null
                || (!TextUtils.isEmpty(UserInfoConfigs.getInstance().getClassId())
                && !"0".equals(UserInfoConfigs.getInstance().getClassId()))) {
            return true;
        }
        return false;
    }

    /**
     * @param isRefresh 是否刷新
     */
    public void refreshStartData(boolean isRefresh) {
        if (!hasClass()) {
            notifyShowNoClass();
            return;
        }
        // Once a request has failed, hasNextPager stays false until the next refresh. Further load-more calls then only
        // end the refresh indicator without sending a request, though a refresh still goes
        // through.
        if (!isRefresh && !hasNextPager) {
            notifyShowRefreshComplete();
            return;
        }
        // A refresh discards the collected started list so that numbering starts again from 0.
        if (isRefresh) {
            mPage = 1;
            startWorks.clear();
            hasNextPager = true;
        } else {
            // mPage is not stepped back if this request fails.
            mPage++;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", String.valueOf(mPage));
        map.put("edition", "1");
        map.put("can_use", BuildConfigs.getInstance().isCanUse() ? "1" : "0");
        // The filter drops responses that have no data, so onNext and the numbering step do not
        // run for them.
        Api.instance().getTaskService().getUnFinishWorkList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(entity -> entity != null && entity.data != null)
                .map(entity -> entity.data)
                .doOnNext(entity -> {
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("url", "/usertask/unfinished/app-list");
                    eventParams.put("status", "1000");
                    TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                    if (entity == null) {
                        return;
                    }
                    List<StartedBean> started = entity.getStarted();
                    if (started == null) {
                        return;
                    }
                    // Each item gets the server total and its position across all loaded pages:
                    // with 20 items already held, the next page's items get curr 20, 21 and so on.
                    int allcount = entity.getAllcount();
                    int count = started.size();
                    int existCount = startWorks.size();
                    for (int i = 0; i < count; i++) {
                        StartedBean workBean = started.get(i);
                        workBean.total = allcount;
                        workBean.curr = i + existCount;
                    }
                    // addAll puts its own references into startWorks, so when notifyShowTasks
                    // later removes items from the page list they stay in startWorks.
                    startWorks.addAll(started);
                })
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity entity) {
                        List<StartedBean> startedList = entity.getStarted();
                        if (startedList == null) {
                            startedList = new ArrayList<>();
                        }
                        notifyShowTasks(isRefresh, startedList);
                        notifyShowRefreshComplete();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/usertask/unfinished/app-list");
                        eventParams.put("status", "-1000");
                        eventParams.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                        hasNextPager = false;
                        notifyShowRefreshComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void notifyShowTasks(boolean isRefresh, List<StartedBean> startedList) {
        if (!isAttached()) {
            return;
        }
        // Ids from the mock re-upload list; this local list hides the field of the same name.
        List<String> taskIds = MockReUploadHelper.getInstance(BuildConfigs.getInstance().
                getApplication()).getMockReUploadTaskIds();
        int taskCount = taskIds.size();
        LogUtils.debug("taskIds.size: " + taskCount);
        List<StartedBean> removeList = new ArrayList<>();
        if (taskCount != 0) {
            for (StartedBean bean : startedList) {
                String taskId = bean.getTask_id();
                // A matched id is taken out of the list, so each occurrence hides only one bean:
                // ids [A] with two beans of task A hides only the first bean.
                if (taskIds.contains(taskId)) {
                    taskIds.remove(taskId);
                    removeList.add(bean);
                }
            }
        }

        LogUtils.debug("去除前list.size: " + startedList.size());
        startedList.removeAll(removeList);
        LogUtils.debug("去除后list.size: " + startedList.size());
        mUIOption.showAllTasksView(isRefresh, startedList);
    }

    public void refreshUnStartData() {
        // This request sends no paging parameters, and on failure it only records the event; the
        // refresh indicator and the error view are left alone.
        Api.instance().getTaskService().getUnstartUnFinishWorkList()
                .filter(entity -> entity != null && entity.data != null)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity entity) {
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/usertask/unfinished/app-list-unstart");
                        eventParams.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                        List<NoStartBean> list = entity.getNo_start();
                        // A null or empty list leaves the view as it was, so the unstarted view
                        // only appears when there is at least one item.
                        if (list == null) {
                            return;
                        }
                        if (list.isEmpty()) {
                            return;
                        }
                        notifyShowHasUnStartedView(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/usertask/unfinished/app-list-unstart");
                        eventParams.put("status", "-1000");
                        eventParams.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                    }
                });
    }

    private void notifyShowHasUnStartedView(List<NoStartBean> unStartWorks) {
        if (!isAttached()) {
            return;
        }
        mUIOption.showHasUnStartedView(unStartWorks);
    }

    /**
     * 删除七天之前模考的截图
     */
    public void deleteMockImageBy7Day() {
        // In module mode no screenshots are deleted.
        boolean isModule = BuildConfigs.getInstance().isIsModule();
        if (isModule) return;
        // Any exception ends the sweep without notice, and the files after the failing one wait
        // for the next call.
        try {
            long now = TimeUtil.getNow();
            String mockPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication());
            File screenPicDir = new File(mockPicPath);
            if (screenPicDir.exists()) {
                File[] files = screenPicDir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String name = file.getName();
                    // The file name is read as a time, and 604800000 ms is 7 × 24 × 3600 × 1000,
                    // so a file is deleted once the time in its name is more than seven days
                    // before now.
                    long stamp = TimeUtil.getMillis(name) + 604800000L;
                    if (stamp < now) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the ids, so later changes to the caller's list do not reach this presenter.
     */
    public void setTaskIds(List<String> taskIds) {
        this.taskIds.clear();
        this.taskIds.addAll(taskIds);
    }

    /**
     * Like the other notify helpers, this does nothing when no view is attached, so network
     * callbacks that arrive after the view has left are dropped.
     */
    private void notifyShowNoClass() {
        if (isAttached()) {
            mUIOption.showNoClassView();
        }
    }

    private void notifyShowRefreshComplete() {
        if (isAttached()) {
            mUIOption.showRefreshComplete();
        }
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    /**
     * 决定是否展示作文功能及其提示弹框
     */
    public void showComposition() {
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        // The feature is hidden when isXiaoMiDevice or module mode is true, when the composition
        // flag is off, or when the user is not VIP.
        if (buildConfigs.isXiaoMiDevice() || buildConfigs.isIsModule() || !buildConfigs.isCompositon()
                || !UserInfoConfigs.getInstance().isVip()) {
            notifyShowCompostion(false, false);
            return;
        }
        PreferencesManager manager = PreferencesManager.getInstance(buildConfigs.getApplication());
        boolean showed = manager.readCompositionDialogStatus();
        // The second flag is true only when the stored dialog status reads true, and the status is
        // written back after that call.
        if (showed) {
            notifyShowCompostion(true, true);
            manager.writeCompositionDialogStatus();
        } else {
            notifyShowCompostion(true, false);
        }
    }

    private void notifyShowCompostion(boolean show, boolean showStatus) {
        if (isAttached()) {
            mUIOption.showCompostion(show, showStatus);
        }
    }
}
