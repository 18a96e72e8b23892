/*
 * Loads the finished-work list page by page and tracks items that are completed but not yet
 * scored. Each page's waiting items go into mWaitScoreMap, keyed by item id, and handleScoreStatus
 * starts a Timer if the map is non-empty and no timer is running. Every 60 seconds the timer asks
 * the server for the score state of all waiting ids, writes the results into the beans, refreshes
 * each item in the view and drops items whose status is no longer "0". The timer stops itself once
 * the map is empty or the view is detached, and the presenter lock keeps at most one timer
 * running.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.ui.view.XSWorkRecordUIOption;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import unnamed.TrackerFacade;

public class XSWorkRecordPresenter extends XSCommonPresenter<XSWorkRecordUIOption> {
    private int page = 1;
    private int DEFAULT_PAGE_SIZE = 20;
    private boolean hasNextPage = true;
    /**
     * True while a Timer is scheduled; it is read and written only under the presenter lock, so at
     * most one timer runs.
     */
    private boolean timerRunning;
    private Timer mScoreStatusTimeTask;
    /**
     * Written on the main thread and read on the timer thread, so the map uses the synchronized
     * wrapper; iterating it still requires locking the map itself.
     */
    private Map<String, XSFinishWorkList.DataBean> mWaitScoreMap = Collections.synchronizedMap(new HashMap<String, XSFinishWorkList.DataBean>());

    public void getWorkRecordList(boolean isRefresh) {
        if (!isRefresh && !hasNextPage) {
            notifyLoadDataComplete();
            return;
        }
        if (isRefresh) {
            page = 1;
        } else {
            // The page moves forward before the request and is stepped back if the request
            // fails.
            page++;
        }
        //请求参数：token及页码
        HashMap<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", String.valueOf(page));
        Api.instance().getTaskService().getFinishWorkList(map)
                .filter(datX -> datX != null && datX.data != null)
                .map(datX -> datX.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSFinishWorkList>() {
                    // Overrides the base method without calling super, so the base handling of the
                    // Disposable does not run for this request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(XSFinishWorkList xsFinishWorkList) {
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/usertask/completed/app-list");
                        eventParams.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                        // An empty body still ends the loading state.
                        if (xsFinishWorkList == null || xsFinishWorkList.data == null) {
                            notifyLoadDataComplete();
                            return;
                        }
                        // A full page means more may follow: with pageSize 20, a page of 20 items
                        // keeps load-more on and a page of 7 turns it off.
                        hasNextPage = xsFinishWorkList.data.size() == xsFinishWorkList.pageSize;
                        // An item waits for a score when completed parses to non-zero, scoreStatus
                        // parses to 0 and pagerId is not "0". A refresh does not clear the map,
                        // and an id that appears again replaces its earlier entry.
                        for (XSFinishWorkList.DataBean finishWorkBean : xsFinishWorkList.data) {
                            // 存储等待给分的列表
                            if (XSNumberFormatUtils.stringFormatInt(finishWorkBean.completed) != 0
                                    && XSNumberFormatUtils.stringFormatInt(finishWorkBean.scoreStatus) == 0 &&
                                    !TextUtils.equals(finishWorkBean.pagerId, "0")) {
                                mWaitScoreMap.put(finishWorkBean.id, finishWorkBean);
                                // Every waiting item in the response is stored.
                            }
                        }
                        // Polling is set up before the list is shown, and the first check comes
                        // one minute later.
                        handleScoreStatus();
                        notifyShowLoadDatas(xsFinishWorkList);
                        notifyLoadDataComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/usertask/completed/app-list");
                        eventParams.put("status", "-1000");
                        eventParams.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                        if (!isRefresh) {
                            page--;
                        }
                        notifyLoadDataComplete();
                        notifyLoadDataError();
                    }
                });
    }

    /**
     * Each notify helper ends early when no view is attached.
     */
    private void notifyLoadDataComplete() {
        if (isAttached()) {
            mUIOption.complete();
        }
    }

    private void notifyShowLoadDatas(XSFinishWorkList finishWorkList) {
        if (isAttached()) {
            mUIOption.notifyListData(finishWorkList);
        }
    }

    /*定时任务*/
    private Timer createTimeTask() {
        // Each new Timer has its own background thread, and run executes there.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   " + mWaitScoreMap.toString());
                // A detached view stops polling, but mWaitScoreMap keeps its entries, so the next
                // page that loads starts a new timer.
                if (!isAttached()) {
                    closeTimer(timer);
                } else {
                    // Takes the same presenter lock as closeTimer and handleScoreStatus, so the
                    // empty-map check and closing cannot overlap with the start of a new timer;
                    // items added in the meantime get a new timer once the lock is free.
                    synchronized (XSWorkRecordPresenter.this) {
                        if (mWaitScoreMap.isEmpty()) {
                            closeTimer(timer);
                        } else {
                            LogUtils.error(mWaitScoreMap.toString());
                            performCheckAskScore();
                        }
                    }
                }
            }
        };
        // First run after 60 s, then every 60 s.
        timer.schedule(timerTask, 60000L, 60000L);
        return timer;
    }

    /**
     * A cancelled Timer cannot be reused, and resetting the flag lets handleScoreStatus schedule a
     * new one later.
     */
    private synchronized void closeTimer(Timer timer) {
        timer.cancel();
        timerRunning = false;
    }

    private synchronized void handleScoreStatus() {
        if (!mWaitScoreMap.isEmpty() && !timerRunning) {
            mScoreStatusTimeTask = createTimeTask();
            timerRunning = true;
        }
    }

    /**
     * Sends every waiting id as result_id[0], result_id[1] and so on: keys a and b give
     * result_id[0]=a and result_id[1]=b, in the map's iteration order.
     */
    private void performCheckAskScore() {
        HashMap<String, Object> taskPaperScore = new HashMap<>();
        int j = 0;
        // Iterating the key set of a synchronizedMap requires holding the map's own lock.
        synchronized (mWaitScoreMap) {
            for (String key : mWaitScoreMap.keySet()) {
                String formatString = "result_id[" + j + "]";
                taskPaperScore.put(formatString, key);
                j++;
            }
        }
        // The request runs asynchronously, so the timer's lock is released before the response
        // arrives on the main thread.
        Api.instance().getTaskService().requestTaskPaperScoreState(taskPaperScore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSTaskPaperStateEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSTaskPaperStateEntity>> listBaseEntity) {
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/examination/pager/app-have-score");
                        eventParams.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                        List<XSTaskPaperStateEntity> listScoreEntity = listBaseEntity.data;
                        if (listScoreEntity == null) {
                            return;
                        }
                        for (XSTaskPaperStateEntity stateEntity : listScoreEntity) {
                            String resultId = stateEntity.getResult_id();
                            // States for ids that are no longer in the map are skipped.
                            XSFinishWorkList.DataBean dataBean = mWaitScoreMap.get(resultId);
                            if (dataBean == null) {
                                continue;
                            }
                            //给分状态
                            dataBean.score = stateEntity.getScore();
                            // The bean is the same object that was handed to the view with its
                            // page, so these fields change in place before the item is refreshed.
                            String scoreStatus = stateEntity.getScore_status();
                            dataBean.scoreStatus = scoreStatus;
                            dataBean.countDown = XSNumberFormatUtils.stringFormatInt(stateEntity.getCount_down());//倒计时
                            //刷新当前item给分状态
                            notifyRefreshItem(dataBean);
                            // Only status "0" keeps an item waiting; any other value removes it,
                            // and the timer closes on its next run once the map is empty.
                            if (!TextUtils.equals(scoreStatus, "0")) {
                                mWaitScoreMap.remove(resultId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The map is left unchanged, so the same ids are asked for again on the
                        // next tick.
                        super.onError(e);
                        HashMap<String, String> eventParams = new HashMap<>();
                        eventParams.put("url", "/examination/pager/app-have-score");
                        eventParams.put("status", "-1000");
                        eventParams.put("msg", e.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", eventParams);
                    }
                });
    }

    private void notifyRefreshItem(XSFinishWorkList.DataBean dataBean) {
        if (isAttached()) {
            mUIOption.showRefreshItem(dataBean);
        }
    }

    private void notifyLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }
}
