/*
 * Shows the synchronized-course list: initView binds the views, builds a PracticeAdapter with
 * delegates for the chooser, title, picture, unit and lesson rows, shows loading and calls
 * mCoreHandler.initLayout. The XSNPracticeUIOption methods are the callbacks: addSyncClassInfo
 * appends fixed header rows, and the showUI methods switch between the choose-book, no-network and
 * list states. Tapping the picture row launches SynPracticeActivity for that book and practice
 * kind. Events reload the list when their data is "0", and open payment only while the fragment is
 * both visible and resumed.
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
import com.galnerex.practive.adapter.TextPicEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextBookDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextPicDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.adapter.delegate.TitleTextDelegate;
import com.galnerex.practive.adapter.delegate.TitleTextEntity;
import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;

/**
 * des:同步课
 **/
public class BaseSynClassFragment extends XSCommonFragment<NPracticePresenter, XSNPracticeUIOption> implements XSNPracticeUIOption {


    private PracticeAdapter mAdapter;
    private SwipeRefreshLayout mSwip;
    private RecyclerView mRecyclerView;
    private View mChooseBook;
    private View mLoadingView;
    private View mNoNet;
    /**
     * Set by setUserVisibleHint. Together with isResume it gates the pay event.
     */
    private boolean isVisibleToUser;
    /**
     * True between onResume and onPause, false otherwise.
     */
    private boolean isResume;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class;
    }

    @Override
    public void initView() {
        mChooseBook = fIb(R.id.id_practice_empty_content);
        mLoadingView = fIb(R.id.loading_view);
        mNoNet = fIb(R.id.no_net_layout);
        mSwip = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        mRecyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created before initDataDelegates so that the unit delegate receives a live adapter.
        mAdapter = new PracticeAdapter();

        // The adapter is passed as an argument, so overriders get it directly and need not read
        // the field.
        HashMap<Class, ItemViewDelegate> map = initDataDelegates(mAdapter);
        mAdapter.addItemDelegate(map);
        mRecyclerView.setAdapter(mAdapter);
        mSwip.setColorSchemeResources(R.color.ssound_colorAccent);
        mSwip.setOnRefreshListener(() -> mCoreHandler.refresh());

        // Opens the textbook chooser with mCoreHandler's entity, or shows a centered toast asking
        // for a reload when that entity is null.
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
     * Builds one delegate per entity class. The picture delegate is kept in a local variable so
     * its click listener can be attached after it goes into the map, which holds the same object.
     */
    protected HashMap<Class, ItemViewDelegate> initDataDelegates(PracticeAdapter adapter) {
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        /*选择教材*/
        map.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        /*按题型训练*/
        map.put(TitleTextEntity.class, new TitleTextDelegate());
        TextPicDelegate delegate = new TextPicDelegate();
        map.put(TextPicEntity.class, delegate);
        /*按单元训练*/
        map.put(TextUnitsEntity.class, new TextUnitsDelegate(adapter, true));
        /*教材列表*/
        map.put(TextDetailLessonEntity.class, new TextBookDetailDelegate());

        // The flag reported by the picture row becomes the practice type. startActivity stores it
        // as a string extra, which BaseSynPracticeActivity parses back to choose its toolbar
        // title.
        delegate.setListener((entity, flag) -> {
            SynPracticeActivity.startActivity(getContext(),
                    entity.textBookInfo.getVersion_name(),
                    entity.textBookInfo.getContent_name(),
                    entity.textBookInfo.getBook_id(), flag);
        });
        return map;
    }

    /**
     * Appends three rows after whatever entities already holds, in display order: the "train by
     * question type" title on white, the picture row carrying textBookInfo for later clicks, then
     * the "train by unit" title on the ssound_color_f9f9f9 background.
     */
    @Override
    public void addSyncClassInfo(List<Object> entities, TextBookInfo textBookInfo) {
        /**
         * 标题
         */
        entities.add(TitleTextEntity.createEntity("按题型训练", R.color.ssound_white));
        /**
         * 图片
         */
        entities.add(new TextPicEntity(R.mipmap.ssound_practice_word,
                R.mipmap.ssound_practice_sent,
                R.mipmap.ssound_practice_pred,
                textBookInfo));
        /**
         * 标题
         */
        entities.add(TitleTextEntity.createEntity("按单元训练", R.color.ssound_color_f9f9f9));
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
     * Uses the same codes as BaseExpandFragment: 0 loading, 1 choose book, 2 no network, and 3 for
     * the list, which shows the swipe layout and the recycler together.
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
        // Built with true, the counterpart of the false flag in BaseExpandFragment.
        return new NPracticePresenter(true);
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
        // Stops the refresh spinner, shows the list, then clears the adapter before addAll so the
        // rows are replaced, not appended.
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
                // After String.valueOf, only a payload equal to "0" reloads here, for example an
                // Integer 0; "1" belongs to BaseExpandFragment.
                String type = String.valueOf(event.data);
                if (TextUtils.equals(type, "0")) {
                    showLoadingView();
                    mCoreHandler.initLayout();
                }
                break;
            case EventType.EVENT_GO_PAY:
                // Both flags must hold. The visibility hint alone can stay true while the host is
                // paused behind another activity, and then the event is ignored.
                if (isVisibleToUser && isResume) {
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

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }
}
