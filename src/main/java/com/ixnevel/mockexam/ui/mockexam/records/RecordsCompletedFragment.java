/*
 * Shows the paged list of completed mock exams and keeps items whose score is still pending up to
 * date by polling. setupViews builds the list, wires refresh, load-more and item taps, and starts
 * a background thread that posts a message to handler every 30 seconds. handler runs refreshData,
 * which requests the state of every item with scoreStatus 0 and writes each answer back into the
 * adapter's list by task id. mPager holds the last page requested and is shared by refresh,
 * load-more and the failure rollback. onDestroyView interrupts the thread and empties the
 * handler's queue so polling ends with the view.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.ui.mockexam.BaseSchoolReportActivity;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.RefreshStateAdapter;
import unnamed.TrackerFacade;

public class RecordsCompletedFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private MockRecordsCompletedAdapter mAdapter;
    private List<MockExamRecordsEntity> mHomeEntityList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page of the most recent list request.
     */
    private int mPager = 1;


    public RecordsCompletedFragment() {
        mHomeEntityList = new ArrayList<MockExamRecordsEntity>();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_records_completed;
    }

    @Override
    public void setupViews() {
        mRecyclerView = DensityUtil.isPad(getActivity()) ? getGridLayoutRecyclerView(1, false) : getLinearLayoutRecyclerView(1, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mAdapter = new MockRecordsCompletedAdapter(getActivity(), mHomeEntityList);
        mRecyclerView.setAdapter(mAdapter);
        setListener();
        // A new polling thread is made per setupViews call; the reference is kept so onDestroyView
        // can interrupt it.
        mPollThread = new Thread(new MyThread());
        mPollThread.start();
    }

    private Thread mPollThread;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling stops with the screen.
        mPollThread.interrupt();
        // Interrupting stops future posts, but a message already queued would still run
        // refreshData; clearing the queue drops it.
        handler.removeCallbacksAndMessages(null);
    }

    private void setListener() {
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.openLoadMore(true);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // Items still awaiting a score (scoreStatus 0) ignore taps; others open the report
            // with the item's id.
            if (mAdapter.getData().get(position).scoreStatus != 0){
                BaseSchoolReportActivity.startActivity(getActivity(),mAdapter.getData().get(position).id,true);
            }
        });
    }

    @Override
    public void onRefresh(int mode) {
        super.onRefresh(mode);
        // A refresh always restarts from page 1.
        mPager = 1;
        getCompletedPaperList(mPager);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is incremented before the request and stepped back if the request fails.
        mPager++;
        getCompletedPaperList(mPager);
    }

    /**
     * 刷新请求完成试卷列表
     *
     * @param pager 翻页数
     */
    private void getCompletedPaperList(final int pager) {
        // pager is final so the callbacks can compare it with mPager when they run.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("access-token", BuildConfigs.getInstance().getAccessToken());
        mapParams.put("page", String.valueOf(pager));
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getCompletedPaperList(mapParams));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> t) {
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.clear();
                hmap.put("url","/examination/pager/completedPaper");
                hmap.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                // A null body is treated as an empty page so the adapter always receives a list.
                if (t == null) {
                    t = new ArrayList<>();
                }
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, t, mRecyclerView);
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String code, String msg, boolean failed) {
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.clear();
                hmap.put("url","/examination/pager/completedPaper");
                // Unlike the success path, the failure status logged is the server's code rather
                // than a fixed value.
                hmap.put("status",code);
                hmap.put("msg",msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                // Rolls back only a failed load-more that is still the latest request. For
                // example, mPager goes 2 to 3 and page 3 fails; 3 equals mPager, so mPager returns
                // to 2 and the next load-more asks for 3 again. If a refresh set mPager to 1
                // meanwhile, 3 differs and nothing changes. Page 1 failures never decrement.
                if (pager > 1 && pager == mPager) {
                    mPager--;
                }
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        });
        manager.subscribe();
    }

    /**
     *  获取已完成试卷列表
     */
    private void getPapersState() {
        // Re-requests page 1 and on success only asks the adapter to redraw its first t.size()
        // rows; the response rows are not stored.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("access-token", BuildConfigs.getInstance().getAccessToken());
        mapParams.put("page", "1");
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getCompletedPaperList(mapParams));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> t) {
                // A null body returns before tracking, so no success event is logged.
                if (t == null){
                    return;
                }
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.clear();
                hmap.put("url","/examination/pager/completedPaper");
                hmap.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                for (int position = 0; position < t.size(); position++){
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean failed) {
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.clear();
                hmap.put("url","/examination/pager/completedPaper");
                hmap.put("status",code);
                hmap.put("msg",msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

            }
        });
        manager.subscribe();
    }


    private void getUnCompletedPaperState(String taskId, int position) {
        // Asks the server for one task's score state by task_id; the callback places the answer
        // with indexOfTask, not with the position argument.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("access-token", BuildConfigs.getInstance().getAccessToken());
        mapParams.put("task_id", taskId);
        RetrofitRequestManager<MockExamRecordsEntity> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(MoldTestRSManager.getInstance().getPaperState(mapParams));
        manager.setObserverCallback(new ObserverCallback<MockExamRecordsEntity>() {
            @Override
            public void onSuccess(MockExamRecordsEntity t) {
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.clear();
                hmap.put("url","/student/pager/haveScore");
                hmap.put("status","1000");
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

                // The item is looked up again by taskId, since the list may have changed since
                // polling began. The server's status and score overwrite that slot first.
                int index = indexOfTask(taskId);
                if (index < 0) {
                    return;
                }
                mAdapter.getData().get(index).scoreStatus = t.scoreStatus;
                mAdapter.getData().get(index).score = t.score;
                try{
                    // SimpleDateFormat parses in the device's default time zone, and the result is
                    // compared with System.currentTimeMillis.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                    Date date = df.parse(t.exaEnddate);
                    long end = date.getTime();
                    long current = System.currentTimeMillis();
                    /**误差值*/
                    int residual = 10;
                    // Whole minutes elapsed since exaEnddate. If the server still reports status 0
                    // and 10 or more have elapsed, the item is forced to
                    // status 2 with score "-.-". For example, 725000 ms gives 725 s, which is 12
                    // minutes, so the item is marked. If exaEnddate fails to parse, the server
                    // values set above are kept.
                    if (t.scoreStatus == 0 && (int) ((current - end) / 1000 / 60) >= residual){
                        mAdapter.getData().get(index).scoreStatus = 2;
                        mAdapter.getData().get(index).score = "-.-";
                    }
                }catch (Exception e){

                }
                // The row is redrawn even when parsing failed, so the server's status and score
                // still show.
                mAdapter.notifyItemChanged(index);
            }

            @Override
            public void onFailure(String code, String msg, boolean failed) {
                HashMap<String,String> hmap = new HashMap<String,String>();
                hmap.put("url","/student/pager/haveScore");
                hmap.put("status",code);
                hmap.put("msg",msg);
                TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response",hmap);

            }
        });
        manager.subscribe();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Either event forces refresh mode and reloads from page 1.
        if (messageEvent.eventType == EventType.EVENT_CLOSE_TP_HOME ||
            messageEvent.eventType == EventType.EVENT_REFRESH_UN_COMPLETE){
            mRefreshState = RefreshStateAdapter.REFRESH_STATE_REFRESH;
            onRefresh(mRefreshState);
        }
    }

    /**
     * Any message, whatever its what value, triggers one refreshData pass; returning true marks it
     * handled. Messages are delivered on the looper of the thread that created the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            refreshData();
            return true;
        }
    });

    private List<MockExamRecordsEntity> needRefreshList;

    /**
     * Maps the task id of each item with scoreStatus 0 to its index. For example, statuses 2, 0,
     * 1, 0 under ids a, b, c, d give {b=1, d=3}. A repeated task id keeps its last index, and a
     * missing adapter or data list gives an empty map.
     */
    private Map<String, Integer> getNeedRefresh(){
        Map<String,Integer> needRefreshMap = new HashMap<>();
        if (mAdapter == null || mAdapter.getData() == null){
            return needRefreshMap;
        }
        List<MockExamRecordsEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++){
            MockExamRecordsEntity mockExamRecordsEntity = list.get(i);
            if (mockExamRecordsEntity.scoreStatus == 0){
                needRefreshMap.put(mockExamRecordsEntity.taskId, i);
            }
        }
        return needRefreshMap;
    }

    /**
     * Returns the first index whose taskId equals the given one, treating two nulls as equal, or
     * -1 when the task is no longer in the list.
     */
    private int indexOfTask(String taskId){
        List<MockExamRecordsEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++){
            String id = list.get(i).taskId;
            if (taskId == null ? id == null : taskId.equals(id)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends one state request per pending task on each tick; answers arrive independently and each
     * updates only its own row.
     */
    private void refreshData(){
        Map<String,Integer> needRefreshMap = getNeedRefresh();
        for (Map.Entry<String, Integer> entry: needRefreshMap.entrySet()){
            getUnCompletedPaperState(entry.getKey(),entry.getValue());
        }
    }

    public class MyThread implements Runnable{
        @Override
        public void run(){
            // Posts one empty message every 30 seconds until onDestroyView interrupts it.
            while (true){
                try{
                    // Sleeps before posting, so the first poll happens 30 seconds after
                    // setupViews, not at once.
                    Thread.sleep(1000 * 30);
                    handler.sendEmptyMessage(0);
                }catch (InterruptedException e){
                    return;
                }
            }
        }
    }
}
