/*
 * Lists one mode's albums under the filter choices saved for that mode. The mode flag arrives in
 * the arguments and is read when the presenter is made. initView wires the three filter tabs, the
 * city label and the list. loadAlbums then fetches the filter options, reloads this mode's saved
 * choices, updates the tab texts and asks the presenter for albums, which come back through
 * showAlbumData. Filter and city events rerun loadAlbums, and subclasses supply the filter pop-up.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamFreeAlbumAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockChildPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

import unnamed.RefreshStateAdapter;

/**
 * The albums of one mode (isHear) under the saved filters. The filter bar opens the filter pop-up
 * on the chosen category and the city picker; a confirmed filter (60000102) or a new city
 * (60000103, 60000104) reloads the list. An album opens its papers.
 */
public abstract class BaseMockChildFragment extends XSCommonFragment<MockChildPresenter, MockChildUIOption>
        implements MockChildUIOption {
    /**
     * Argument key for the mode flag that newInstance sets and getPresenter reads.
     */
    private static final String ARG_IS_HEAR = "mock_child.is_hear";

    protected boolean isHear;
    protected View mFilterLayout;
    private TextView[] mFilterViews;
    private TextView mCityView;
    private RecyclerView mRecyclerView;
    private MockExamFreeAlbumAdapter mAdapter;

    /**
     * Builds the concrete MockChildFragment with the mode stored in its arguments, which the
     * framework keeps across recreation.
     */
    public static MockChildFragment newInstance(boolean isHear) {
        MockChildFragment fragment = new MockChildFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_HEAR, isHear);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Opens the filter pop-up on one category (0 area, 1 grade, 2 type). */
    protected abstract void showViewFilterPopUpWindow(int type);

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_child;
    }

    @Override
    protected MockChildPresenter getPresenter() {
        // Called from onAttach, so the mode is read here, before the presenter needs it.
        if (getArguments() != null) {
            isHear = getArguments().getBoolean(ARG_IS_HEAR);
        }
        return new MockChildPresenter(isHear);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void initView() {
        mFilterLayout = fIb(R.id.mock_child_filter_layout);
        mCityView = fIb(R.id.mock_child_city);
        // Tab order must match the arrays from getConditionCategory and getConditionTxt, which are
        // indexed by the same i, so each array needs at least three entries.
        mFilterViews = new TextView[]{fIb(R.id.mock_child_filter_area),
                fIb(R.id.mock_child_filter_grade), fIb(R.id.mock_child_filter_type)};
        int[] categories = FilterConditionCache.getConditionCategory();
        for (int i = 0; i < mFilterViews.length; i++) {
            int category = categories[i];
            // category is a fresh local on each pass, so each tab opens its own category.
            mFilterViews[i].setOnClickListener(v -> showViewFilterPopUpWindow(category));
        }
        mCityView.setOnClickListener(v -> MockExamAddressActivity.startActivity(getActivity()));

        mRecyclerView = fIb(R.id.mock_child_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts with no data; rows arrive through showAlbumData.
        mAdapter = new MockExamFreeAlbumAdapter(getContext(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            FreeAlbumItemEntity album = mAdapter.getData().get(position);
            // A VIP user's albums open as free; anyone else meets the VIP check on each paper.
            BaseFreeAlbumActivity.startActivity(getActivity(), album.id,
                    BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
        });
        loadAlbums();
    }

    /**
     * Fetches this mode's filter options (cached after the first time), puts this mode's saved
     * choices in the filter cache, then loads the albums under them.
     */
    private void loadAlbums() {
        mCityView.setText(MoldTestSPUtilsManager.getInstance(getContext()).readCurrentCityName());
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity value) {
                // The reply can arrive after the fragment has left its activity, when its views
                // and context are no longer usable. A null reply leaves the tabs and list as they
                // were.
                if (!isAdded() || value == null) {
                    return;
                }
                // The cache is a single instance asked for by mode, so this mode's choices are
                // loaded before the tab texts are read.
                FilterConditionCache.getSingleInstance().reload(isHear);
                String[] texts = FilterConditionCache.getConditionTxt();
                for (int i = 0; i < mFilterViews.length; i++) {
                    mFilterViews[i].setText(texts[i]);
                }
                // Albums are requested only once the filters for this mode are in place.
                mCoreHandler.getAlbumList();
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            // All three events rerun the same load, which also refreshes the city label and the
            // filter texts.
            case EventType.EVENT_MOCK_EXAM_FILTER_SELECTED://筛选条件已确定
            case EventType.EVENT_CITY_UPDATE://地区已选择
            case EventType.EVENT_CITY_SELECT:
                // An event can arrive before initView has found the views, and loadAlbums
                // dereferences them.
                if (mCityView != null) {
                    loadAlbums();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(getActivity(), "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showAlbumData(List<FreeAlbumItemEntity> list) {
        // Each load passes its list with the refresh state, the same state every reload uses.
        mAdapter.refreshUIAccordingToTheCorrectState(RefreshStateAdapter.REFRESH_STATE_REFRESH, list, mRecyclerView);
    }
}
