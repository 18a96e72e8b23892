/*
 * Drives the homework task list screen. Once user info is ensured, it finds its views, sets up the
 * toolbar and builds an adapter with started-task rows, a no-class row and an empty layout,
 * wrapped for load-more paging. It then starts mock-record uploads and asks the presenter for
 * data. The presenter answers through the XSTaskUIOption callbacks, which fill or reset the list
 * and the status overlays. Pull-to-refresh, load-more and several event-bus events lead back into
 * onRefresh or onLoadingMore. A sliding banner counts successful mock uploads and is hidden again
 * by a delayed handler message.
 */
package com.galnerex.task.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.tasks.TaskEmptyDelegate;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.galnerex.task.ui.adapter.tasks.XSWorkInfoDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.presenter.XSTaskPresenter;
import com.galnerex.task.ui.view.XSTaskUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.ImageLoader;
import unnamed.ItemViewDelegate;
import unnamed.EmptyModel;
import unnamed.LoadMoreHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class BaseXSTaskFragment extends XSCommonFragment<XSTaskPresenter, XSTaskUIOption>
        implements LoadMoreHelper.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        XSTaskUIOption {

    /**
     * Count passed to startUploadMock at both places uploads are started: in initView and after
     * the back-to-home event.
     */
    private static final int UPLOAD_NUM = 5;
    private static final String TAG = "XSTaskFragment";
    /**
     * Arguments key read by initToolBar to decide whether the toolbar's left view is visible;
     * factory methods in subclasses write it.
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    private WrapperLinerLayoutManager manager;
    private LoadMoreHelper xsLoadingView;
    private XSSwipeRefreshLayout mRefreshSwf;
    private View mStatusLayout;
    private View loadingView;
    private View noNetView;
    private TextView mErrorTipTv;
    protected XSTaskAdapter mAdapter;
    private TextView mSuccessTv;
    private ViewGroup mLayoutNotComplete;
    private SimpleDraweeView ivComposition;
    /**
     * 显示"xxx"成功上传提示
     */
    private long timeAnim = 500;
    /**
     * How long the success banner stays up before message 100 triggers hideTips: 4 * 1000 = 4000
     * ms.
     */
    private long showTime = 4 * 1000;
    /**
     * Successful uploads counted since the banner last finished hiding; it is reset to 0 only at
     * the end of the hide animation, so a burst of successes shows a growing total.
     */
    private int successNum = 0;


    /**
     * Any message delivered here hides the banner; showTip posts what=100 and removes pending 100s
     * to restart the countdown.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideTips();
            return true;
        }
    });
    private RecyclerView mRecyclerView;
    protected SToolBar mSToolBar;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_task;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        // All view lookup and setup runs inside this callback, so every view field stays null
        // until makeSureUserInfoExist calls back; the isSuccess flag is not checked.
        AppConfigHelper.instance().makeSureUserInfoExist(isSuccess -> {
            mSToolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
            ivComposition = (SimpleDraweeView) fIb(R.id.ivComposition);
            mRefreshSwf = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
            mErrorTipTv = (TextView) fIb(R.id.errorTipTv);
            mSuccessTv = (TextView) fIb(R.id.successTv);
            mLayoutNotComplete = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
            mRecyclerView = (RecyclerView) fIb(R.id.id_task_work_recycle_view);
            mStatusLayout = fIb(R.id.id_status_layout);
            loadingView = fIb(R.id.loading_view);
            noNetView = fIb(R.id.rv_refresh_layout);
            initToolBar();
            ivComposition.setOnClickListener(v -> {
                CoreRouter.getInstance().jumpToComposition();
            });
            ImageLoader.getInstance().loadResourceImage(ivComposition, R.drawable.ssound_ic_composition_guide_1, true);
            // The spinner starts at once and is cleared by showRefreshComplete, showLoadDataError
            // or showNoClassView.
            mRefreshSwf.setRefreshing(true);
            mRefreshSwf.setColorSchemeColors(ViewUtil.getColor(R.color.ssound_colorPrimary));
            mRefreshSwf.setOnRefreshListener(BaseXSTaskFragment.this);
            mRefreshSwf.setEnabled(true);
            mErrorTipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowTime = System.currentTimeMillis();
                    // Debounce: a tap opens pending uploads only if more than 1000 ms passed since
                    // the last accepted tap. startTime starts at 0, so the first tap passes; taps
                    // at t and t+800 ms make the second one show a toast instead.
                    if ((nowTime - startTime) > 1000) {
                        startTime = nowTime;
                        CoreRouter.getInstance().mockExamActivityPendingUpload();
                    } else {
                        ToastUtils.showCenterToast("不要点了");
                    }
                }
            });
            fIb(R.id.text_fresh_homework).setOnClickListener(v -> {
                onRefresh();
            });
            // Status layout and loading view are visible and the no-network view hidden until the
            // first presenter response changes them.
            setStateLayout(View.VISIBLE, View.VISIBLE, View.GONE);
            // initAdapter is overridable, so subclasses can supply their own row delegates here.
            mAdapter = initAdapter();
            // ---------- RecycleView ----------
            manager = new WrapperLinerLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            // The helper calls onLoadingMore on this fragment when more is needed; wrapAdapter
            // ties it to mAdapter so its footer can later be shown or hidden.
            xsLoadingView = LoadMoreHelper.create(BaseXSTaskFragment.this, mRecyclerView);
            xsLoadingView.wrapAdapter(mRecyclerView, mAdapter);
            // start upload mock image
            MockReUploadHelper.getInstance(mContext).setIsActive(true);
            MockReUploadHelper.getInstance(mContext).startUploadMock(UPLOAD_NUM);
            setMockErrorTip();
            // Results of this first load arrive through the show* callbacks below.
            mCoreHandler.getData();
            mCoreHandler.deleteMockImageBy7Day();
            mCoreHandler.showComposition();
        });
    }

    /**
     * Delegates are keyed by item class: started-task beans go to XSWorkInfoDelegate and the
     * no-class marker to NoClassDelegate. An EmptyModel with the no-work string is the empty
     * layout. mAdapter is assigned here as well as in initView.
     */
    protected XSTaskAdapter initAdapter() {
        XSTaskAdapter adapter;
        mAdapter = adapter = new XSTaskAdapter();
        // 注册Cell
        HashMap<Class, ItemViewDelegate> map = new java.util.HashMap<>();
        map.put(XSUnFinishAppWorkListEntity.StartedBean.class, new XSWorkInfoDelegate(this));
        map.put(XSTaskAdapter.NoClassEntity.class, new XSTaskAdapter.NoClassDelegate());
        adapter.addItemDelegate(map);
        EmptyModel emptyModel = new EmptyModel();
        TaskEmptyDelegate taskEmptyDelegate = new TaskEmptyDelegate();
        emptyModel.tipsResId = R.string.ssound_txt_task_todaty_no_work;
        Pair emptyLayout = Pair.create(emptyModel, taskEmptyDelegate);
        adapter.setEmptyLayout(emptyLayout);
        return adapter;
    }

    protected void initToolBar() {
        boolean isDisplayHomeAsUpEnabled = false;
        // Without arguments the flag stays false, so the left view is INVISIBLE and still takes up
        // its layout space.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        mSToolBar.setCenterTxt(BuildConfigs.getInstance().getHomeWorkText());
        mSToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ?
                View.VISIBLE : View.INVISIBLE);
        mSToolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the host activity; the null check skips this when the fragment is
                // no longer attached.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        mSToolBar.setRightClickListener(v -> {
            nav2HistoryTaskRecord();
        });
        // The history button stays hidden until showAllTasksView makes it visible once data
        // arrives.
        mSToolBar.setRightVisibility(View.GONE);
    }

    protected void nav2HistoryTaskRecord() {
        TrackerFacade.ctrlClickedNoArgs("History");
        CoreRouter.getInstance().jumpToTaskRecord();
    }

    /**
     * Shows the helper's error tip, and an empty tip hides the view. The background is the first
     * drawable when the second value of getMockStateNum is above 0, else the second drawable.
     */
    private void setMockErrorTip() {
        String tipStr = MockReUploadHelper.getInstance(
                mContext
        ).getErrorTip();

        if (TextUtils.isEmpty(tipStr)) {
            mErrorTipTv.setVisibility(View.GONE);
        } else {
            mErrorTipTv.setVisibility(View.VISIBLE);
            mErrorTipTv.setText(tipStr);
        }

        int errorNum = MockReUploadHelper.getInstance(mContext).getMockStateNum().second;
        if (errorNum > 0) {
            mErrorTipTv.setBackgroundDrawable(ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ff696e));
        } else {
            mErrorTipTv.setBackgroundDrawable(ViewUtil.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_ffae29));
        }
    }

    @Override
    protected XSTaskPresenter getPresenter() {
        return new XSTaskPresenter();
    }

    @Override
    public void onRefresh() {
        mRefreshSwf.setRefreshing(true);
        // true marks a refresh, so showAllTasksView clears the list before adding; unstarted data
        // is reloaded too.
        mCoreHandler.refreshStartData(true);
        mCoreHandler.refreshUnStartData();
    }


    @Override
    public void onLoadingMore() {
        // false means a next page, so showAllTasksView appends to the existing rows.
        xsLoadingView.showLoading();
        mCoreHandler.refreshStartData(false);
    }


    @Override
    public void showNoWorksView() {

    }

    /**
     * Hides all overlays, swaps the list for the no-class row, drops the load-more footer and
     * locks scrolling; showRefreshComplete re-enables scrolling once data exists.
     */
    @Override
    public void showNoClassView() {
        //没有班级
        mRefreshSwf.setRefreshing(false);
        mSToolBar.setRightVisibility(View.GONE);
        setStateLayout(View.GONE, View.GONE, View.GONE);
        mAdapter.showNoClass();
        xsLoadingView.hideFooter();
        manager.setScrollEnabled(false);
    }

    /**
     * Arguments apply in order to the status layout, the loading view and the no-network view.
     */
    private void setStateLayout(int emptyVisbale, int loadingVisbale, int noNetViewVisbale) {
        mStatusLayout.setVisibility(emptyVisbale);
        loadingView.setVisibility(loadingVisbale);
        noNetView.setVisibility(noNetViewVisbale);
    }

    @Override
    public void showAllTasksView(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> list) {
        setStateLayout(View.GONE, View.GONE, View.GONE);
        mSToolBar.setRightVisibility(View.VISIBLE);
        // On refresh the adapter is set to show empty and cleared before adding, so an empty first
        // page leaves the empty layout showing; on paging, rows are only appended.
        if (isRefresh) {
            mAdapter.showEmpty();
            mAdapter.clear();
        }

        // A null or empty page adds nothing.
        if (CollectionUtil.isNotEmpty(list)) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void showHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList) {
        // Makes the unfinished banner visible. A tap flattens the groups into one list, a time
        // label per group followed by its tasks. E.g. two dates with 2 and 1 tasks give 5 entries:
        // label, task, task, label, task.
        mLayoutNotComplete.setVisibility(View.VISIBLE);
        mLayoutNotComplete.findViewById(R.id.id_task_not_complete_tv);
        mLayoutNotComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackerFacade.ctrlClickedNoArgs("UnStartWork");
                ArrayList<Parcelable> collector = new ArrayList<>();
                for (XSUnFinishAppWorkListEntity.NoStartBean unStart : unStartedList) {
                    collector.add(new XSTimeLabelEntity(unStart.getDate()));
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean : unStart.getData()) {
                        collector.add(new XSUnStartedTaskEntity(dataBean));
                    }
                }
                // Goes through an overridable hook so subclasses can choose another destination.
                nav2UnStartTask(collector);
            }
        });
    }

    protected void nav2UnStartTask(ArrayList<Parcelable> collector) {
        CoreRouter.getInstance().jumpToNotStartedTask(collector);
    }

    /**
     * Stops both loading indicators; scrolling and the footer then follow whether the adapter
     * holds data.
     */
    @Override
    public void showRefreshComplete() {
        mRefreshSwf.setRefreshing(false);
        xsLoadingView.hideLoading();
        if (mAdapter.isEmptyData()) {
            manager.setScrollEnabled(false);
            xsLoadingView.hideFooter();
        } else {
            manager.setScrollEnabled(true);
            xsLoadingView.showFooter();
        }
    }

    @Override
    public void showLoadDataError() {
        mRefreshSwf.setRefreshing(false);
        boolean isDataEmpty = mAdapter.isEmptyData();
        // Overlays change only when no rows are shown. With no data and no network, the status and
        // no-net views appear; with no data but a network, all overlays are hidden. Existing rows
        // are left alone.
        if (isDataEmpty) {
            if (!XSNetUtils.isNetAvailableFast()) {
                setStateLayout(View.VISIBLE, View.GONE, View.VISIBLE);
            } else {
                setStateLayout(View.GONE, View.GONE, View.GONE);
            }
        }
    }

    @Override
    public void showCompostion(boolean isShow, boolean enable) {

    }

    /**
     * Three event types only refresh. EVENT_MOCK_REFRESH carries a boolean, and true bumps the
     * success banner before the refresh and the error-tip update. The back-to-home event carries a
     * file path for the upload helper. EVENT_JUMP_PAGER carries a push payload for jumpPager, and
     * null is ignored.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_PAY_SUCCESS:
            case EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK:
            case EventType.EVENT_REFRESH_TASK_DATA:
                onRefresh();
                break;

            case EventType.EVENT_MOCK_REFRESH:
                boolean hav = (boolean) event.data;
                if (hav) {
                    setMockSuccessTip();
                }
                onRefresh();
                setMockErrorTip();
                break;

            case EventType.MOCK_BACK_TO_HOME_AND_REFRESH_DATA:
                String filePath = (String) event.data;
                onRefresh();
                MockReUploadHelper.getInstance(mContext).setIsActive(true);
                MockReUploadHelper.getInstance(mContext).startUploadMock(UPLOAD_NUM, filePath);
                setMockErrorTip();
                break;
            case EventType.EVENT_JUMP_PAGER:
                JPushExtraEntity entity = (JPushExtraEntity) event.data;
                if (entity != null) {
                    jumpPager(mContext, entity);
                }
                break;
        }
    }

    /**
     * The first success while the banner is GONE slides it in; later ones while it is visible only
     * update the count and restart the hide timer.
     */
    private void setMockSuccessTip() {
        successNum++;
        if (mSuccessTv.getVisibility() == View.GONE) {
            showTip(successNum, true);
        } else {
            showTip(successNum, false);
        }
    }

    /**
     * With init, the banner is made visible and slides down from one height above over timeAnim
     * ms. Otherwise pending hide messages are removed, so the 4000 ms countdown restarts from this
     * update.
     */
    private void showTip(int num, boolean init) {
        if (init) {
            int hight = mSuccessTv.getLayoutParams().height;
            mSuccessTv.setVisibility(View.VISIBLE);
            TranslateAnimation upAnimation = new TranslateAnimation(
                    0, 0, -hight, 0);
            upAnimation.setDuration(timeAnim);
            mSuccessTv.startAnimation(upAnimation);
        } else {
            mHandler.removeMessages(100);
        }
        mSuccessTv.setText(String.format("%d份记录上传成功", num));
        mHandler.sendEmptyMessageDelayed(100, showTime);
    }

    /**
     * Slides the banner up by its height. Only when the animation ends is it set GONE and the
     * counter reset, so a success during the slide still sees it visible and only updates the
     * text.
     */
    private void hideTips() {
        int hight = mSuccessTv.getLayoutParams().height;
        TranslateAnimation downAnimation = new TranslateAnimation(
                0, 0, 0, -hight);
        downAnimation.setDuration(timeAnim);
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSuccessTv.setVisibility(View.GONE);
                successNum = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mSuccessTv.startAnimation(downAnimation);
    }

    /**
     * Time of the last accepted tap on the error tip, read and updated by the debounce in
     * initView.
     */
    private long startTime;

    @Override
    public String getPageName() {
        return "ssWorkHome";
    }

    @Override
    public String getPageSpmCnt() {
        return "a1z24vz0.27086560";
    }

    @Override
    public XSTaskUIOption getUIOperational() {
        return this;
    }

    /**
     * Types 0 and 1 open the task detail or the mock-exam answer page, type 2 opens a record
     * detail or the mock report, and other types do nothing. A paper id of exactly "0" picks the
     * task route and anything else the mock-exam route. E.g. type 2 with paper_id "0" opens the
     * record detail for result_id.
     */
    private void jumpPager(Context context, JPushExtraEntity entity) {
        int type = entity.type;
        String homeworkId = entity.task_id;
        String templateId = entity.paper_id;
        String resultId = entity.result_id;
        if (type == 0 || type == 1) {
            if (TextUtils.equals("0", templateId)) {
                //任务详情
                CoreRouter.getInstance().jumpToTaskDetail(resultId);
            } else {
                //模考答题主页
                CoreRouter.getInstance().mockExamActivityAnswerHome(context, entity.created, templateId, homeworkId, entity.astring, resultId, true,
                        new RouterNavCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
            }
        } else if (type == 2) {
            if (TextUtils.equals(templateId, "0")) {
                CoreRouter.getInstance().jumpToTaskRecordDetail(
                        getActivity(),
                        resultId);
            } else {
                // 模考报告
                CoreRouter.getInstance().mockExamActivitySchoolReport(context,
                        resultId,
                        false,
                        new RouterNavCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                ToastUtils.showShort("未安装模考模块");
                            }
                        });
            }
        }
    }

}
