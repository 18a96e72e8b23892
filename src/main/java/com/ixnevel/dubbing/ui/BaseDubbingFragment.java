/*
 * Fragment that shows a paged grid of dubbing videos with a header of recommended videos, after
 * making sure user info exists and the network is up. setupViews and the retry view run initUI,
 * whose callback wires the toolbar and builds the adapters in initRecyclerView. Each refresh
 * resets the page to 1 and fires two independent requests, the paged video index list and today's
 * recommendations. The header is attached to the main adapter only after both have succeeded,
 * tracked by shared flags. Load-more advances mPage and re-requests the list, while the header
 * shows the recommendations four at a time and cycles through them.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.entity.PopupEntity;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.DubbingSelectButton;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.dubbing.adapter.DubbingRecommendAdapter;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.IRefreshCallback;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.ConfigProxy;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterPopupWindow;
import unnamed.RefreshStateAdapter;
import unnamed.TLogHelper;

public class BaseDubbingFragment extends BaseFragment implements IRefreshCallback {
    /**
     * Argument key that newInstance writes and setToolBarListener reads to decide whether the
     * toolbar's left view is shown.
     */
    private static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    protected SToolBar mStoolBar;

    private static final String TAG = "DubbingFragment";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected RelativeLayout mNoNetworkView;

    private DubbingFraAdapter mHotAdapter;

    /**
     * Each flag is set true when its own request succeeds; whichever callback arrives second finds
     * both true and attaches the header, so arrival order does not matter.
     */
    private boolean isTodayHotFinish;
    private boolean isVideoListFinish;
    private TextView mTextFreshView;
    /**
     * Full recommendation list from the last TODAY_RECOMM success; updateRecommendAdapter shows it
     * in slices of four.
     */
    private List<DubbingVideoData> mYuanDatas;
    private FilterPopupWindow mSelectPopupWindow;
    /**
     * One-based page number sent with the video index request: set to 1 on refresh, raised on
     * load-more, and lowered again when a later page fails.
     */
    private int mPage = 1;
    /**
     * mForSize is the number of complete groups of four in mYuanDatas, and mCurrentForSize is the
     * index of the next group to show.
     */
    private int mForSize = 0;
    private int mCurrentForSize = 0;
    private int mDy;
    private LinearLayout mTopSelectLayout;
    private DubbingSelectButton mRightButton;
    private DubbingSelectButton mLeftButton;
    /**
     * Filter selections whose ids go into the video index request; initRecyclerView sets both to
     * id "0", so it must run before sendVideoIndexList.
     */
    private PopupEntity mRightEntity;
    private PopupEntity mLeftEntity;
    /**
     * Cached result of measureHeaderViewHeight; a value of zero or less makes it measure again.
     */
    private int mHeaderViewHeight = 0;
    private boolean mIsVideoGetQueryRun = false;
    private View headerView;
    /**
     * Ensures the header is added to mHotAdapter at most once, however many times both requests
     * succeed.
     */
    private boolean isAddHeadView;
    private RecyclerView mRecommendRecyclerView;

    private DubbingRecommendAdapter mRecommendAdapter;

    /**
     * Shared timestamp base: the log lines print the milliseconds elapsed since it, and it is
     * copied into DubbingVideoListData.start before each list request.
     */
    public static long start;

    /**
     * Same as newInstance(false), so the toolbar's left view stays hidden.
     */
    public static DubbingFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Builds a DubbingFragment and stores the home-as-up flag in its arguments, where
     * setToolBarListener later reads it.
     */
    public static DubbingFragment newInstance(boolean isDisplayHomeAsUpEnabled) {

        DubbingFragment fragment = new DubbingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLogHelper.error("TAG", "onViewCreated: " + (System.currentTimeMillis() - start));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated content is wrapped by StatusBarWrapperView, and the wrapper is what gets
        // returned and attached.
        view = StatusBarWrapperView.wrap(getContext(), view);
        return view;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_dubbing;
    }

    @Override
    public void setupViews() {
        mStoolBar = (SToolBar) findViewById(R.id.id_dubbing_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // Tapping the refresh text on the no-network screen reruns the whole setup, which is how
        // an offline start can be retried.
        mTextFreshView.setOnClickListener(view -> initUI());
        initUI();
    }

    /**
     * Toolbar values are applied at once, but listeners and lists wait until user info exists;
     * isCanShow is checked because the callback can arrive after the fragment can no longer show
     * anything.
     */
    private void initUI() {
        initToolBarValue();
        AppConfigHelper.instance().makeSureUserInfoExist((int done) -> {
            if (!isCanShow()) {
                return;
            }
            setToolBarListener();
            initRecyclerView();
        });
    }





    protected void setToolBarListener() {
        Bundle bundle = getArguments();
        boolean isDisplayHomeAsUpEnabled = false;
        if (bundle != null) {
            isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        // INVISIBLE rather than GONE keeps the left view's space in the toolbar even when it is
        // hidden.
        mStoolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
        mStoolBar.getLeftView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity can be null once the fragment is detached, so finish is
                        // called only when an activity is present.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
        mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                DubbingHistoryActivity.startActivity(getActivity());
            }
        });
    }





    /**
     * A fresh RequestUtil is created per call and its callback is set before sending; the success
     * handler acts only on VIDEO_INDEX_LIST responses.
     */
    private void sendVideoIndexList() {
        RequestUtil mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {


            @Override
            public void onSuccessful(RequestTypeEnum type, DubbingVideoListData entity) {
                if (type.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {

                    isVideoListFinish = true;
                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }

                    // The adapter receives the current mRefreshState together with the new page,
                    // so the same call serves both the first load and load-more.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState,
                            entity.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();


                    TLogHelper.error("TAG", "sendVideoIndexList: " + (System.currentTimeMillis() - start));
                }
            }

            @Override
            public void onFailed(String error) {
                // A failed load-more gives its page back so the next attempt asks for it again.
                if (mPage > 1) {
                    mPage--;
                }
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort("网络错误：" + error);
            }
        };
        TLogHelper.error("TAG", "sendVideoIndexList start: " + (System.currentTimeMillis() - start));
        DubbingVideoListData.start = start;
        // Filter ids and the page number go into the request, the page as a string.
        mRequestUtil.sendVideoIndexList(BuildConfigs.getInstance().getAccessToken(),
                mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));

    }



    /**
     * Fetches the recommendation list; on success it stores the list, resets both group counters,
     * recounts the groups and shows the first group.
     */
    private void sendTodayRecomm() {
        RequestUtil mRequestUtil = RequestUtil.newInstance();

        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<DubbingVideoData>>() {

            
            @Override
            public void onSuccessful(RequestTypeEnum type, List<DubbingVideoData> entities) {
                if (type.equals(RequestTypeEnum.TODAY_RECOMM)) {
                    mYuanDatas = entities;
                    // Counters are zeroed before measureForsize because that method adds to
                    // mForSize rather than setting it.
                    mForSize = 0;
                    mCurrentForSize = 0;
                    isTodayHotFinish = true;

                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }
                    measureForsize();
                    updateRecommendAdapter();

                    // The recommendation grid starts INVISIBLE in buildHeaderDubbingView and is
                    // revealed only once data has arrived.
                    mRecommendRecyclerView.setVisibility(View.VISIBLE);

                }
                TLogHelper.error("TAG", "sendTodayRecomm: " + (System.currentTimeMillis() - start));

            }

            @Override
            public void onFailed(String error) {
                // Without a host activity the callback returns before touching the adapter or
                // showing a toast.
                if (mActivity == null) {
                    return;
                }
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort("网络错误：" + error);
            }
        };
        mRequestUtil.sendTodayRecomm(BuildConfigs.getInstance().getAccessToken());
    }

    /**
     * Returns true when the network is available; offline it shows the no-network view and hides
     * the toolbar's right button, which opens the history screen.
     */
    protected boolean setToolBarStatus() {
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mStoolBar.setRightVisibility(View.VISIBLE);
            return true;
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mStoolBar.setRightVisibility(View.GONE);
        }
        return false;
    }

    /**
     * When offline this returns before creating any adapter, leaving mHotAdapter null; onRefresh
     * checks for exactly that case.
     */
    private void initRecyclerView() {
        if (!setToolBarStatus()) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
        }


        //添加刷新回调
        ConfigProxy.getInstance().addRefreshCallback(this);

        mLeftEntity = new PopupEntity();
        mLeftEntity.id = "0";
        mLeftEntity.title = "全部";

        mRightEntity = new PopupEntity();
        mRightEntity.id = "0";
        mRightEntity.title = "全部";

        // The list and swipe layout come from BaseFragment helpers; the adapter starts with no
        // data until the first list response.
        mRecyclerView = getGridLayoutRecyclerView(1, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        mHotAdapter = new DubbingFraAdapter(getActivity(), null);
        // The adapter calls back onLoadMoreRequested when more items are needed.
        mHotAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mHotAdapter);
        mHotAdapter.setOnRecyclerViewItemClickListener((view, pos) -> {

            DubbingVideoData videoData = mHotAdapter.getData().get(pos);


            // Free videos (free == 1) open the detail screen directly; other videos open it only
            // for VIP users (getIsVip() == 1), and everyone else gets createVipDialog.
            if (videoData.free == 1) {
                DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
            } else {
                if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                    DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
                } else {
                    createVipDialog();
                }
            }
        });
        buildHeaderDubbingView();
    }




    private void createVipDialog() {
        // When isTopay is set it routes to the VIP pay center; if that route is lost it falls back
        // to the registered pay callback, or a toast when none exists. Otherwise it shows the VIP
        // dialog.
        if (BuildConfigs.getInstance().isTopay()) {
            // 调取支付页面
            RouterNavCallback navCallback = new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            };
            CoreRouter.getInstance()
                    .payActivityVipCenter(mActivity, navCallback);

        } else {
            XSDialogUtils.showVipDialog(mActivity);
        }

    }



    private void buildHeaderDubbingView() {
        if (mHotAdapter != null && mHotAdapter.getHeaderLayoutCount() == 0) {
            mHotAdapter.removeAllHeaderView();
        }
        // The header is inflated without a parent and not added to the adapter here; a request
        // callback adds it once both loads succeed.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ssound_header_recommend_view, null);

        mRecommendRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // Two columns, so each group of four recommendations fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(gridLayoutManager);

        mRecommendRecyclerView.setVisibility(View.INVISIBLE);

        mRecommendAdapter = new DubbingRecommendAdapter(getActivity(), null);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);

        // The header's refresh button shows the next group of four from the stored list.
        headerView.findViewById(R.id.rv_refresh).setOnClickListener(v -> {
            updateRecommendAdapter();
        });

        mRecommendAdapter.setOnRecyclerViewItemClickListener((v, pos) -> {
            DubbingVideoData videoData = mRecommendAdapter.getData().get(pos);

            if (videoData.free == 1) {
                DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
            } else {
                if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                    DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
                } else {
                    createVipDialog();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh(int refreshType) {
        super.onRefresh(refreshType);
        AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
            @Override
            public void onComplete(int done) {

                if (!isCanShow()) {
                    return;
                }

                if (XSNetUtils.isNetAvailableFast()) {

                    // Setup stopped early while offline, so it is completed here first.
                    if (mHotAdapter == null) {
                        initRecyclerView();
                        // Checked again because initRecyclerView returns early if the network
                        // dropped in the meantime, and the requests below need the adapter.
                        if (mHotAdapter == null) {
                            return;
                        }
                    }

                    mPage = 1;

                    sendVideoIndexList();
                    sendTodayRecomm();

                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // The no-argument refresh always uses the INIT state.
        onRefresh(RefreshStateAdapter.REFRESH_STATE_INIT);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Offline, the adapter is given the error state, so its load-more does not wait on a
        // request that was never sent.
        if (XSNetUtils.isNetAvailableFast()) {
            mPage++;
            sendVideoIndexList();
        } else {
            mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            closeSwipeRefreshLayoutRefresh();
        }
    }

    /**
     * Counts the multiples of four in 1..size, which is size / 4 in whole groups. Example: 10
     * items gives i = 4 and 8, so two groups; items 8 and 9 are never shown.
     */
    private void measureForsize() {
        int size = mYuanDatas.size();
        for (int i = 1; i <= size; i++) {
            if (i % 4 == 0) {
                mForSize++;
            }
        }
    }

    /**
     * Shows group mCurrentForSize and advances it, wrapping to 0 at mForSize. Example: with
     * mForSize 2, taps show items 0–3, then 4–7, then 0–3 again. Lists shorter than four, or no
     * list yet, leave the grid unchanged.
     */
    private void updateRecommendAdapter() {
        if (mCurrentForSize >= mForSize) {
            mCurrentForSize = 0;
        }
        if (mYuanDatas != null && mYuanDatas.size() >= 4) {
            List<DubbingVideoData> mShowDatas = new ArrayList<DubbingVideoData>();
            for (int i = 0; i < 4; i++) {
                mShowDatas.add(mYuanDatas.get(mCurrentForSize * 4 + i));
            }
            mCurrentForSize++;
            mRecommendAdapter.refreshUIAccordingToTheCorrectState(
                    RefreshStateAdapter.REFRESH_STATE_INIT, mShowDatas, mRecommendRecyclerView);
        }
    }

    /**
     * Header height minus the height of its bottom layout, measured once and then cached; views
     * report 0 before layout, which leaves the cache unset so the next call measures again.
     */
    private int measureHeaderViewHeight() {
        if (mHeaderViewHeight <= 0) {

            View headerView = mHotAdapter.getHeaderLayout();
            View view = headerView.findViewById(R.id.header_bottom_layout);
            mHeaderViewHeight = headerView.getHeight() - view.getHeight();

        }

        return mHeaderViewHeight;
    }

    /**
     * Empty hook run at the start of every initUI, before the user-info check.
     */
    protected void initToolBarValue() {}

    /**
     * 选择类型请求
     */
    private void sendVideoGetQuery() {
        // The flag is raised before the request is sent and cleared only on failure.
        mIsVideoGetQueryRun = true;
        RequestUtil mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, StudySectionEntity entity) {
                if (type.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Each period and each type is copied into a PopupEntity, with name becoming
                    // title and id and isSelect carried over; periods form the first list and
                    // types the second.
                    List<StudySectionItemEntity> mStages = entity.periods;

                    List<PopupEntity> mGrades = new ArrayList<PopupEntity>();
                    for (int i = 0; i < mStages.size(); i++) {
                        StudySectionItemEntity entity1 = mStages.get(i);
                        PopupEntity mPopupEntity = new PopupEntity();
                        mPopupEntity.id = entity1.id;
                        mPopupEntity.title = entity1.name;
                        mPopupEntity.isSelect = entity1.isSelect;
                        mGrades.add(mPopupEntity);
                    }

                    List<StudySectionItemEntity> mTypes = entity.types;
                    List<PopupEntity> mThemes = new ArrayList<PopupEntity>();


                    for (int i = 0; i < mTypes.size(); i++) {
                        StudySectionItemEntity entity1 = mTypes.get(i);
                        PopupEntity mPopupEntity = new PopupEntity();
                        mPopupEntity.id = entity1.id;
                        mPopupEntity.title = entity1.name;
                        mPopupEntity.isSelect = entity1.isSelect;
                        mThemes.add(mPopupEntity);
                    }
                    // Both lists go to the filter popup in one call, periods first.
                    mSelectPopupWindow.setData(mGrades, mThemes);
                }
                mIsVideoGetQueryRun = true;
            }

            @Override
            public void onFailed(String error) {
                mIsVideoGetQueryRun = false;
                ToastUtils.showShort("网络错误：" + error);
            }
        };
        mRequestUtil.sendVideoGetQuery(BuildConfigs.getInstance().getAccessToken());
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Both the dubbing-refresh and pay-success events reload the list using the REFRESH state;
        // every other event type is ignored.
        final int eventType = event.eventType;
        if (eventType == EventType.EVENT_REFRESH_DUBBING) {
            onRefresh(RefreshStateAdapter.REFRESH_STATE_REFRESH);
        } else if (eventType == EventType.EVENT_PAY_SUCCESS) {
            onRefresh(RefreshStateAdapter.REFRESH_STATE_REFRESH);
        }

    }
}
