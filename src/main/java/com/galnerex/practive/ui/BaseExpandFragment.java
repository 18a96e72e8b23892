/*
 * Shows the extension-course list in a fragment: initView binds the views, builds a
 * PracticeAdapter whose delegates draw each entity class, shows the loading state and asks
 * mCoreHandler to initLayout. The XSNPracticeUIOption callbacks then switch the visible state
 * between choose-book, no-network and list, and fill the adapter. Swipe-to-refresh and the retry
 * button both call mCoreHandler.refresh. EventBusManager events reload the list when their data is
 * "1", and open payment only while the fragment is marked visible to the user.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;

/**
 * des:拓展课
 **/
public class BaseExpandFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption> implements XSNPracticeUIOption {


    /**
     * Protected so subclasses can reach it. It is assigned in initView before initDataDelegates
     * runs, because that method reads this field.
     */
    protected PracticeAdapter mAdapter;
    private SwipeRefreshLayout mSwip;
    private RecyclerView mRecyclerView;
    private View mChooseBook;
    private View mLoadingView;
    private View mNoNet;
    /**
     * Holds the last value passed to setUserVisibleHint, and gates the pay event.
     */
    private boolean isVisibleToUser;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class;
    }

    @Override
    public void initView() {
        mChooseBook = fIb(R.id.id_practice_empty_content);
        mLoadingView = fIb(R.id.loading_view);
        mNoNet = fIb(R.id.no_net_layout);
        mRecyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        mSwip = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must exist before the next call, since initDataDelegates hands mAdapter to
        // TextUnitsDelegate and would otherwise pass null.
        mAdapter = new PracticeAdapter();

        HashMap<Class, ItemViewDelegate> map = initDataDelegates();
        mAdapter.addItemDelegate(map);

        mRecyclerView.setAdapter(mAdapter);
        mSwip.setColorSchemeResources(R.color.ssound_colorAccent);
        mSwip.setOnRefreshListener(() -> mCoreHandler.refresh());

        // Opens the textbook chooser with the entity mCoreHandler holds; when it holds none, a
        // centered toast asks the user to reload instead of navigating.
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(v -> {
            ChooseTextBookEntity chooseBookEntity = mCoreHandler.getChooseBookEntity();
            if (chooseBookEntity != null) {
                CoreRouter.getInstance().jumpToChooseTextBookActivity(chooseBookEntity);
            } else {
                ToastUtils.showCenterToast("数据为空,请重新加载数据");
            }
        });
        fIb(R.id.text_fresh_homework).setOnClickListener(v -> mCoreHandler.refresh());

        /**
         * 显示加载页面
         */
        showLoadingView();
        /**
         * 加载数据
         */
        mCoreHandler.initLayout();
    }

    /**
     * Maps each entity class to the delegate that draws it, one entry per class, and subclasses
     * can add or replace entries. It reads mAdapter, so it only works after initView has assigned
     * it.
     */
    protected HashMap<Class, ItemViewDelegate> initDataDelegates() {
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        map.put(TextUnitsEntity.class, new TextUnitsDelegate(mAdapter));
        map.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());
        return map;
    }

    @Override
    public void addSyncClassInfo(List<Object> entities, TextBookInfo textBookInfo) {

    }

    private void showLoadingView() {
        setLayoutStatus(0);
    }

    private void showChooseBook() {
        setLayoutStatus(1);
    }

    private void showNoNet() {
        setLayoutStatus(2);
    }

    private void showList() {
        setLayoutStatus(3);
    }

    /**
     * Keeps one state visible and hides the rest: 0 loading, 1 choose-book prompt, 2 no network, 3
     * list. The list state shows the SwipeRefreshLayout and the RecyclerView together, and a value
     * such as 4 hides them all.
     */
    private void setLayoutStatus(int layoutID) {
        mLoadingView.setVisibility(layoutID == 0 ? View.VISIBLE : View.GONE);
        mChooseBook.setVisibility(layoutID == 1 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(layoutID == 2 ? View.VISIBLE : View.GONE);
        mSwip.setVisibility(layoutID == 3 ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(layoutID == 3 ? View.VISIBLE : View.GONE);
    }

    private void closeRefresh() {
        mSwip.setRefreshing(false);
    }

    private void openRefresh() {
        mSwip.setRefreshing(true);
    }


    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected NPracticePresenter getPresenter() {
        // The false flag is what sets this presenter apart from the one BaseSynClassFragment
        // builds with true.
        return new NPracticePresenter(false);
    }

    @Override
    public void showUINoNet() {
        closeRefresh();
        showNoNet();
    }

    @Override
    public void showUINotChooseTextBook() {
        closeRefresh();
        showChooseBook();
    }

    @Override
    public void showUIAllDetails(List<Object> entities) {
        // Stops any pull-to-refresh spinner, then replaces the rows rather than appending them:
        // clear empties the adapter before addAll, so repeated calls never duplicate rows.
        closeRefresh();
        showList();
        mAdapter.clear();
        mAdapter.addAll(entities);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_REFRESH_PRACTICE_DATA:
                // String.valueOf turns a null payload into "null" and an Integer 1 into "1", so
                // only a payload of 1 or "1" reloads this fragment, while "0" is left to
                // BaseSynClassFragment.
                String type = String.valueOf(event.data);
                if (TextUtils.equals(type, "1")) {
                    // The loading state goes up before initLayout and stays until a showUI
                    // callback replaces it.
                    showLoadingView();
                    mCoreHandler.initLayout();
                }
                break;
            case EventType.EVENT_GO_PAY:
                // Only the fragment the user sees opens payment, so a single event does not start
                // it from several fragments.
                if (isVisibleToUser) {
                    PayUtils.goPay(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
