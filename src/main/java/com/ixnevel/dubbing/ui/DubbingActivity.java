/*
 * Lists dubbing videos page by page under two filters, with a drop-down to change the filters and
 * a tap path into a video's details. Both filters start as an entry with id "0" titled "全部". Their
 * ids and mPage go into every list request, and each list response is handed to the adapter
 * together with the current refresh state. Pull-to-refresh and a filter choice reset mPage to 1,
 * load-more raises it, and a failed request steps it back. The filter choices come from a separate
 * query started by a filter button tap, and the toolbar's right side opens the dubbing history.
 */
package com.ixnevel.dubbing.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.entity.PopupEntity;
import com.example.ui.widget.DubbingSelectButton;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingActAdapter;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarHelper;
import unnamed.FilterPopupWindow;
import unnamed.RefreshStateAdapter;

/**
 * description ： 全部配音页面
 */
@Route(path = RouterUrl.DUBBING_ACTIVITY_DUBBING)
public class DubbingActivity extends BaseActivity {

    private SToolBar mSToolBar;
    private LinearLayout mTopSelectLayout;
    private DubbingSelectButton mLeftButton;
    /**
     * Current left filter: its id is the first filter argument of each list request and its title
     * is shown on the left button.
     */
    private PopupEntity mLeftEntity;
    private DubbingSelectButton mRightButton;
    /**
     * Current right filter: its id is the second filter argument of each list request and its
     * title is shown on the right button.
     */
    private PopupEntity mRightEntity;
    private RecyclerView mRecyclerView;
    private DubbingActAdapter mHotAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number for the next list request; it starts at 1 and stays at 1 or above, because a
     * failure only steps it back while it is over 1.
     */
    private int mPage = 1;
    /**
     * Drop-down holding both filter lists; only a successful filter query fills it.
     */
    private FilterPopupWindow mSelectPopupWindow;
    private UserInfoSettingEntity mInfoSetting;
    /**
     * 视频筛选请求是否已发起过
     */
    private boolean mIsVideoGetQueryRun = false;

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, DubbingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setup(this);
        setContentView(R.layout.ssound_activity_dubbing);
        // The default entries must exist before initTitle, because updateTopSelectButton reads
        // their titles and list requests read their ids.
        mLeftEntity = new PopupEntity();
        mLeftEntity.id = "0";
        mLeftEntity.title = "全部";
        mRightEntity = new PopupEntity();
        mRightEntity.id = "0";
        mRightEntity.title = "全部";
        mSToolBar = (SToolBar) fIb(R.id.id_dubbing_all_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View leftView) {
                onBackPressed();
            }
        });
        mSToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View rightView) {
                DubbingHistoryActivity.startActivity(DubbingActivity.this);
            }
        });
        mRecyclerView = getGridLayoutRecyclerView(1, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        initTitle();
        initRecyclerView();
    }

    /**
     * 初始化 标题
     */
    private void initTitle() {
        mTopSelectLayout = (LinearLayout) fIb(R.id.id_dubbing_all_select_layout);
        mLeftButton = (DubbingSelectButton) fIb(R.id.id_dubbing_all_left_button);
        mRightButton = (DubbingSelectButton) fIb(R.id.id_dubbing_all_right_button);
        updateTopSelectButton();
        // A choice shows on its button and reloads the list from page 1 with it.
        mSelectPopupWindow = new FilterPopupWindow(this);
        // The boolean tells which side was chosen, and the chosen entry replaces that side's
        // current filter.
        mSelectPopupWindow.setOnSelectListener((left, entity) -> {
            if (left) {
                mLeftEntity = entity;
            } else {
                mRightEntity = entity;
            }
            updateTopSelectButton();
            // The refresh state is also stored here because the list callbacks pass mRefreshState
            // to the adapter along with the result or error.
            mRefreshState = RefreshStateAdapter.REFRESH_STATE_REFRESH;
            // With no network, onRefresh sends nothing, so the button shows the new choice while
            // the list keeps the old results.
            onRefresh(RefreshStateAdapter.REFRESH_STATE_REFRESH);
        });
        // Either button drops the filter down under the buttons; its choices are asked for on the
        // first tap, and again after a failed query.
        DubbingSelectButton.OnDubbingSelectListener open = v -> {
            if (!mIsVideoGetQueryRun) {
                sendVideoGetQuery();
            }
            // The popup opens at once even while the query is still pending, so on a first tap it
            // can show before setData has given it any lists.
            mSelectPopupWindow.showAsDropDown(mTopSelectLayout);
        };
        mLeftButton.setOnDubbingSelectListener(open);
        mRightButton.setOnDubbingSelectListener(open);
    }

    /**
     * 更新顶部按钮
     */
    private void updateTopSelectButton() {
        mLeftButton.setText(mLeftEntity.title);
        mRightButton.setText(mRightEntity.title);
    }

    private void initRecyclerView() {
        mHotAdapter = new DubbingActAdapter(this, null);
        mHotAdapter.setOnLoadMoreListener(this);
        mHotAdapter.openLoadMore(true);
        mRecyclerView.setAdapter(mHotAdapter);
        // A free video (free == 1) opens the detail screen directly. Any other video opens it only
        // for a VIP user (getIsVip() == 1), and everyone else is sent to the VIP pay route.
        mHotAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            DubbingVideoData dubbingVideoData = mHotAdapter.getData().get(position);
            if (dubbingVideoData.free == 1) {
                DubbingInfoActivity.startActivity(this, dubbingVideoData.videoKey);
            } else {
                if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                    DubbingInfoActivity.startActivity(this, dubbingVideoData.videoKey);
                } else {
                    createVipDialog();
                }
            }
        });
    }

    private void createVipDialog() {
        // If navigation to the VIP centre reports the route as lost, the pay callback kept in
        // BuildConfigs is run instead, but only when one is set.
        CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                    BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(int type) {
        super.onRefresh(type);
        // When offline, neither mPage nor the list changes.
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mPage = 1;
            sendVideoIndexList();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        if (NetWorkUtil.getInstance().isConnected(this)) {
            // The page is raised before the request is sent. If the request fails it is stepped
            // back: a failed page 3 returns mPage to 2, so the next load-more asks for page 3
            // again.
            mPage += 1;
            sendVideoIndexList();
        }
    }

    /**
     * 动态筛选视频
     */
    private void sendVideoGetQuery() {
        // The flag is set before the request goes out, so taps made while a query is pending don't
        // start a second one. Only onFailed clears it.
        mIsVideoGetQueryRun = true;
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, StudySectionEntity result) {
                if (type.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Periods fill the left list and types fill the right list. Each entry copies
                    // the item's id, its name as the title, and its selection state.
                    List<StudySectionItemEntity> periods = result.periods;
                    List<PopupEntity> leftList = new ArrayList<>();
                    for (int i = 0; i < periods.size(); i++) {
                        StudySectionItemEntity periodsItem = periods.get(i);
                        PopupEntity popupEntity = new PopupEntity();
                        popupEntity.id = periodsItem.id;
                        popupEntity.title = periodsItem.name;
                        popupEntity.isSelect = periodsItem.isSelect;
                        leftList.add(popupEntity);
                    }

                    List<StudySectionItemEntity> types = result.types;
                    List<PopupEntity> rightList = new ArrayList<>();
                    for (int i = 0; i < types.size(); i++) {
                        StudySectionItemEntity typesItem = types.get(i);
                        PopupEntity popupEntity = new PopupEntity();
                        popupEntity.id = typesItem.id;
                        popupEntity.title = typesItem.name;
                        popupEntity.isSelect = typesItem.isSelect;
                        rightList.add(popupEntity);
                    }

                    mSelectPopupWindow.setData(leftList, rightList);
                }
                mIsVideoGetQueryRun = true;
            }

            @Override
            public void onFailed(String errorMsg) {
                mIsVideoGetQueryRun = false;
            }
        };
        requestUtil.sendVideoGetQuery(BuildConfigs.getInstance().getAccessToken());
    }

    /**
     * 请求配音视频列表
     */
    private void sendVideoIndexList() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, DubbingVideoListData result) {
                // Only a VIDEO_INDEX_LIST response is applied, and the swipe spinner is closed
                // only inside that check.
                if (type.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, result.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Page 1 is never stepped below 1, so a failed refresh leaves mPage at 1.
                if (mPage > 1) {
                    mPage -= 1;
                }
                if (mHotAdapter != null) {
                    mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                // The toast prefixes the callback's error message with "网络错误：".
                ToastUtils.showShort("网络错误：" + errorMsg);
            }
        };
        // The page goes out as a decimal string, with the filter ids in the order left, then
        // right.
        requestUtil.sendVideoIndexList(BuildConfigs.getInstance().getAccessToken(), mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));
    }

    @Override
    public String getPageName() {
        return "DubbingActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
