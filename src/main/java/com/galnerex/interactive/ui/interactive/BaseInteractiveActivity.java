/*
 * Lists the interactive items of a task, either as a two-column practice grid or as a linear list
 * with a submit bar. The choice follows mCoreHandler.isTypePractice. The presenter is built from
 * the launch intent, and getData or any refresh calls mCoreHandler.requestData. The presenter
 * reports back through the XSInteractiveUIOption callbacks, which switch between loading,
 * no-network and content layouts, fill the adapter, and drive download, loading and notice
 * dialogs. Item taps pass a fast-click check and a RECORD_AUDIO permission request before reaching
 * the presenter. Refreshes also come from swipe, the retry text, event-bus events and new intents
 * carrying a command extra.
 */
package com.galnerex.interactive.ui.interactive;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSInteractiveAdapter;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemDelegate;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.adapter.XSPracticeInteractiveItemDelegate;
import com.galnerex.interactive.ui.presenter.XSInteractivePresenter;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CollectionUtil;
import unnamed.DialogFactory;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.RotatingProgressDialog;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class BaseInteractiveActivity extends XSBaseActivity<XSInteractivePresenter> implements SwipeRefreshLayout.OnRefreshListener,
        XSInteractiveUIOption {

    private static final String TAG = BaseInteractiveActivity.class.getSimpleName();

    private SwipeRefreshLayout mSwfRefresh;
    private View mLoadingView;
    private View mNoNet;
    protected View mContentRl;
    private SToolBar mSToolBar;
    private XSInteractiveAdapter mAdapter;
    /**
     * Shared by every download; its dismiss listener cancels the download in progress.
     */
    private RotatingProgressDialog mDownloadProgressDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Set once the work-require dialog has been shown, so later calls do not show it again.
     */
    private boolean isShow;
    private View mBtnSubmit;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_interactive;
    }

    @Override
    public XSInteractivePresenter getPresenter() {
        // The launch intent is handed to the presenter, which reads its own arguments from it.
        return new XSInteractivePresenter(getIntent());
    }

    @Override
    public XSInteractiveUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mLoadingView = findViewById(R.id.loading_view);
        mNoNet = findViewById(R.id.no_net_layout);
        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mContentRl = findViewById(R.id.contentRl);
        mSwfRefresh = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        mBtnSubmit = findViewById(R.id.id_interactive_btn_submit);
        mSToolBar.setLeftClickListener(view -> onBackPressed());
        mSwfRefresh.setOnRefreshListener(this);
        mSwfRefresh.setColorSchemeColors(ViewUtil.getColor(R.color.ssound_colorPrimary));
        mAdapter = new XSInteractiveAdapter();
        HashMap<Class, ItemViewDelegate> map = initDataDelegateMap();
        mAdapter.addItemDelegate(map);
        recyclerView.setAdapter(mAdapter);
        // Practice tasks use a two-column grid, all others a single column; this matches the
        // delegate chosen in initDataDelegateMap.
        recyclerView.setLayoutManager(mCoreHandler.isTypePractice() ? new WrapperGridLayoutManager(this, 2) : new WrapperLinerLayoutManager(this));
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // The handler below runs only when the permission request succeeds, so nothing is
                // dispatched without microphone access.
                PermissionHelp.with(BaseInteractiveActivity.this)
                        .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                        .request(() -> {
                            // Only XSInteractiveItemEntity items are dispatched; clicks on any
                            // other item type are ignored.
                            if (o instanceof XSInteractiveItemEntity) {
                                XSInteractiveItemEntity interactiveItemEntity = (XSInteractiveItemEntity) o;
                                // The item's own isPractice flag picks the presenter method,
                                // separately from the screen-level isTypePractice.
                                if (interactiveItemEntity.isPractice) {
                                    mCoreHandler.handlePracticeInteractiveItemClick(interactiveItemEntity);
                                } else {
                                    mCoreHandler.handleInteractiveItemClick(interactiveItemEntity);
                                }
                            }
                        });
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object o, int position) {

            }
        });

        // The retry text on the no-network layout runs the same path as a swipe refresh.
        findViewById(R.id.text_fresh_homework).setOnClickListener(v -> onRefresh());

        mBtnSubmit.setOnClickListener(view -> {
            TrackerFacade.ctrlClickedNoArgs("Submit");
            mCoreHandler.handleSubmitAllTasks();
        });
        mDownloadProgressDialog = new RotatingProgressDialog(this);
        mLoadingDialog = DialogFactory.createPlainDialog(this);
        // The screen starts in the loading state; content becomes visible only when
        // showLoadSuccessUI sets DATA_STATUS.
        setLayoutInfo();
        showLoadingView();
    }

    /**
     * Protected, so subclasses can register more entity-to-delegate pairs. Here only
     * XSInteractiveItemEntity is mapped, to the practice or normal delegate.
     */
    protected HashMap<Class, ItemViewDelegate> initDataDelegateMap() {
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        ItemViewDelegate delegate = null;
        if (mCoreHandler.isTypePractice()) {
            delegate = new XSPracticeInteractiveItemDelegate();
        } else {
            delegate = new XSInteractiveItemDelegate();
        }
        map.put(XSInteractiveItemEntity.class, delegate);
        return map;
    }

    @Override
    public void getData() {
        mCoreHandler.requestData();
    }

    private void showLoadingView() {
        setLayoutStatus(LOADING_STATUS);
    }

    /**
     * Each of the three views is visible only when its own constant matches. For example,
     * NONET_STATUS (1) shows mNoNet and hides the loading and content views.
     */
    private void setLayoutStatus(int layoutStatus) {
        mLoadingView.setVisibility(layoutStatus == LOADING_STATUS ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(layoutStatus == NONET_STATUS ? View.VISIBLE : View.GONE);
        mContentRl.setVisibility(layoutStatus == DATA_STATUS ? View.VISIBLE : View.GONE);
    }


    /**
     * Practice mode hides the submit bar and the background image and gives the content a flat
     * background colour; normal mode keeps both visible.
     */
    protected void setLayoutInfo() {
        findViewById(R.id.id_interactive_fl_submit).setVisibility(mCoreHandler.isTypePractice() ? View.GONE : View.VISIBLE);
        findViewById(R.id.bgIv).setVisibility(!mCoreHandler.isTypePractice() ? View.VISIBLE : View.GONE);
        if (mCoreHandler.isTypePractice()) {
            mContentRl.setBackgroundColor(ViewUtil.getColor(R.color.ssound_color_f9f9f9));
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until the presenter calls showLoadCompleteUI.
        mSwfRefresh.setRefreshing(true);
        mCoreHandler.requestData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        TLogHelper.debug(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        String cmd = intent.getStringExtra("xs_parcelable_role_play_cmd_continue");
        String resultId = intent.getStringExtra("task_detail.result_id");
        // The result id is updated before the command is handled, so the refresh that the command
        // starts runs after the presenter already holds the new id.
        if (!TextUtils.isEmpty(resultId)) {
            mCoreHandler.updataResultId(resultId);
        }
        if (!TextUtils.isEmpty(cmd)) {
            // Commands other than the two listed values are ignored.
            switch (cmd) {
                // 继续
                case "xs_parcelable_role_play_cmd_continue_value":
                    handleEventSubmitOneContinue();
                    break;
                // 返回列表
                case "xs_parcelable_role_play_cmd_continue_value_1":
                    onRefresh();
                    break;
                default:
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enter-page tracking runs on each resume, paired with leavePage in onPause.
        trackEnterPage();
    }

    private void trackEnterPage() {
        TrackerFacade.enterPage(this, getPageName());
        TrackerFacade.enterPageWithoutArgs(this, getSpmCntB());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackerFacade.leavePage(this, getPageName());
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event types not listed here are ignored.
        switch (event.eventType) {
            case EventType.EVENT_INTERACTIVE_REFRESH_DATA:
                mCoreHandler.requestData();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
                handleEventSubmitOneContinue();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                handleEventSubmitOneBackToList();
                break;
        }
    }

    private void handleEventSubmitOneContinue() {
        //继续作答重新请求数据
        mCoreHandler.setAutoStart(true);
        // Refresh is called after autoStart is set, so the reload sees the flag.
        onRefresh();
    }

    private void handleEventSubmitOneBackToList() {
        onRefresh();
    }

    @Override
    public void showLoadCompleteUI() {
        mSwfRefresh.setRefreshing(false);
    }

    @Override
    public void showLoadSuccessUI(XSInteractiveEntity mInteractiveEntity) {
        // Switches to the content layout even when the entity is null; the adapter is then just
        // cleared.
        setLayoutStatus(DATA_STATUS);
        if (mInteractiveEntity != null) {
            mSToolBar.setCenterTxt(mInteractiveEntity.title);
            List<XSInteractiveItemEntity> datas = mInteractiveEntity.list;
            // A non-empty list replaces the old items. An empty one only shows a toast and leaves
            // the previous items in place.
            if (CollectionUtil.isNotEmpty(datas)) {
                mAdapter.clear();
                mAdapter.normalState();
                mAdapter.addAll(datas);
            } else {
                ToastUtils.showCenterToast("暂无数据,到别处看看吧");
            }
        } else {
            mAdapter.clear();
            mAdapter.normalState();
        }
    }

    @Override
    public void showLoadingDialog() {
        mDownloadProgressDialog.show();
        // The listener is set after each show. Any dismissal, including one from
        // dismissLoadingDialog, then calls cancelDownload.
        mDownloadProgressDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void downloadProgress(String message) {
        mDownloadProgressDialog.setMessage(message);
    }

    @Override
    public void dismissLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(BaseInteractiveActivity.this);
    }

    @Override
    public void showMakeSureDownloadDialog(XSInteractiveItemEntity entity) {
        // Shown for a non-Wi-Fi network. It cannot be cancelled by back or an outside tap; only
        // the continue button passes the entity on to prepareDataByTraffic.
        DialogFactory.createDownloadDialog(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveText(R.string.ssound_txt_download_continue)
                .setPositiveClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.prepareDataByTraffic(entity);
                })
                .setMessage("当前是非WiFi网络！")
                .setDescription("是否使用流量继续下载？")
                .create()
                .show();
    }

    @Override
    public void showNoNetDialog() {
        ToastUtils.showCenterToast(ViewUtil.getString(R.string.ssound_no_net));
    }

    @Override
    public void showLoadingDataDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(BaseInteractiveActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String message) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(BaseInteractiveActivity.this, message));
    }

    @Override
    public void showSubmitAble(boolean submitAble) {
        mBtnSubmit.setEnabled(submitAble);
    }

    @Override
    public void showSubmitAllComplete(String resultId) {
        // Opens the task record detail, posts a task-data refresh event, then closes every screen
        // except the main one and the record detail.
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, resultId);
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
    }

    @Override
    public void showSubmitAllTaskError() {
    }

    @Override
    public void showWorkRequireDialog(String homexb, String syncid) {
        // After the first call, every later call returns here without showing a dialog.
        if (isShow) {
            return;
        }
        isShow = true;
        XSDialogUtils.showWorkRequireDialog(this, homexb, syncid);
    }

    @Override
    public void showLoadError() {
        // When the network is up a toast appears and the current layout stays, unless it is still
        // loading, which the retry view then replaces. Otherwise the no-network view replaces the
        // content.
        if (XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showCenterToast("暂无内容");
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                setLayoutStatus(NONET_STATUS);
            }
        } else {
            setLayoutStatus(NONET_STATUS);
        }
    }

    @Override
    public String getPageName() {
        // The page name is sent both on enter and on leave.
        return "ssWorkCategory";
    }

    @Override
    public String getSpmCntB() {
        return "a1z24vz0.27097886";
    }

    @Override
    public void onInitListener() {
    }

    /**
     * The values are only compared for equality in setLayoutStatus; what matters is that they are
     * distinct.
     */
    private static final int DATA_STATUS = 2, LOADING_STATUS = 0, NONET_STATUS = 1;
}
