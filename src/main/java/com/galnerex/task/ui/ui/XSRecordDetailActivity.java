/*
 * Shows the scored detail of one completed task in a swipe-to-refresh list and offers an optional
 * redo action. getData and pull-to-refresh both call mCoreHandler.refresh(), and results come back
 * through the XSRecordDetailUIOption methods. showDatas flattens the response into a header, then
 * either one dubbing item or the category rows, then an optional memo string. The adapter renders
 * each item with the delegate registered in onInitView for that item's class. The redo toolbar
 * button opens a confirm dialog whose continue button starts the redo. On success, showRedoSuccess
 * closes the other activities and routes to a new answer page.
 */
package com.galnerex.task.ui.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity.CategoryBean;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity.TaskBean;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSDubbingDetailDelegate;
import com.galnerex.task.ui.adapter.XSPracticeRecordDetailItemTask;
import com.galnerex.task.ui.adapter.XSRecordDetailAdapter;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.adapter.XSRecordDetailItemHead;
import com.galnerex.task.ui.adapter.XSRecordDetailItemTask;
import com.galnerex.task.ui.adapter.XSRecordDetailItemTeacherComment;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DialogFactory;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;
import unnamed.LoadingDialog;
import unnamed.ViewUtil;

@Route(path = RouterUrl.MODULE_TASK_RECORD_DETAIL)
public class XSRecordDetailActivity extends XSBaseActivity<XSRecordDetailPresenter>
        implements XSRecordDetailUIOption {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRvContent;
    private TextView tvLookDetail;
    /**
     * Plain dialog driven by showDataLoading and closeDataLoading. It is separate from the text
     * loading dialog that DialogUtilsV1 manages for showLoadingDialog.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Redo confirmation, built once in onInitView, shown only from the redo toolbar button and
     * dismissed in onDestroy.
     */
    private CommonDialog mXsRedoDialog;
    private XSRecordDetailAdapter mAdapter;
    private SToolBar mStoolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xswork_record_detail;
    }

    @Override
    public XSRecordDetailPresenter getPresenter() {
        // The presenter receives the Intent that launched this page.
        return new XSRecordDetailPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        mStoolBar = (SToolBar) findViewById(R.id.id_record_word_toolbar);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_record_word_swipe_refresh_layout);
        tvLookDetail = (TextView) findViewById(R.id.tvLookDetail);
        mRvContent = (RecyclerView) findViewById(R.id.id_record_word_work_record_rv);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(manager);
        this.mAdapter = new XSRecordDetailAdapter();

        // Row shown by the adapter when it holds no items, using the common empty title string as
        // its tip.
        EmptyModel emptyModel = new EmptyModel();
        EmptyItemDelegate emptyDelegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        emptyModel.tipsResId = R.string.ssound_string_base_empty_title;
        Pair<Object, ItemViewDelegate> pair = Pair.create(emptyModel, emptyDelegate);
        mAdapter.setEmptyLayout(pair);
        // Delegates are chosen by the item's class, so the order of items added in showDatas
        // decides the page layout. Any String in the list renders as a teacher comment row.
        HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(XSRecordDetailHeadEntity.class, new XSRecordDetailItemHead());
        delegateHashMap.put(CategoryBean.class, new XSRecordDetailItemTask(mCoreHandler));
        delegateHashMap.put(XSPracticeCompleteWorkScoreDetailEntity.class, new XSPracticeRecordDetailItemTask());
        delegateHashMap.put(DubbingEntity.class, new XSDubbingDetailDelegate(mCoreHandler));
        delegateHashMap.put(String.class, new XSRecordDetailItemTeacherComment());
        mAdapter.addItemDelegate(delegateHashMap);
        mRvContent.setAdapter(mAdapter);
        // With no item animator, rows that are cleared and re-added on every refresh appear
        // without change animations.
        mRvContent.setItemAnimator(null);

        mSwipeRefresh.setColorSchemeResources(R.color.ssound_colorPrimary);
        mSwipeRefresh
                .setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // The spinner started by this gesture is stopped only when
                                // showLoadDataComplete is called.
                                mCoreHandler.refresh();
                            }
                        });

        mXsRedoDialog =
                DialogFactory.createWaitDialog(this)
                        .setMessage(getString(R.string.ssound_txt_interactive_redo_tips))
                        .setPositiveText(R.string.ssound_txt_dialog_common_continue)
                        .setPositiveClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // The dialog is dismissed before the redo request, so it is gone
                                // while the request runs.
                                mCoreHandler.performRedoTask();

                            }
                        })
                        .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                        .setNegativeClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .create();

        mLoadingDialog = DialogFactory.createPlainDialog(this);

        // The redo button is hidden until showDatas sees a task whose redo flag is 1.
        mStoolBar.setRightTxt(ViewUtil.getString(R.string.ssound_txt_interactive_task_redo));
        mStoolBar.setRightVisibility(View.GONE);
        // In practice mode an EVENT_INTERACTIVE_REFRESH_DATA event is posted once, while the view
        // is being built.
        if (mCoreHandler.isPractice()) {
            EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_REFRESH_DATA));
        }
    }

    @Override
    public void onInitListener() {
        tvLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is made visible only in showDatas, for dubbing tasks.
                mCoreHandler.lookDetailByDubbing();
            }
        });

        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.refresh();
    }

    @Override
    public void showDatas(XSCompleteWorkScoreDetailEntity entity) {
        // Clearing and resetting the empty or error state first means a refresh replaces the rows
        // instead of appending to them. If the task is null, the list is simply left empty.
        mAdapter.clear();
        mAdapter.normalState();
        List<Object> items = new ArrayList<>();
        TaskBean taskBean = entity.getTask();
        if (taskBean != null) {
            XSRecordDetailHeadEntity headEntity = new XSRecordDetailHeadEntity(
                    taskBean.getCategory(), taskBean.getScore(), taskBean.getCorrect_status());
            items.add(headEntity);

            // For dubbing tasks only the first category is used, because the loop breaks after one
            // pass. For example, with three categories only the first is stamped and attached.
            // With no categories, categoryBean stays null.
            if (QuestionType.isDubbing(taskBean.getCategory())) {
                DubbingEntity dubbingEntity = new DubbingEntity();
                dubbingEntity.videoInfoEntity = entity.getVideo_info();
                CategoryBean categoryBean = null;
                for (CategoryBean category : entity.getCategory()) {
                    category.setCorrect_status(taskBean.getCorrect_status());
                    category.setResultdate(taskBean.getResultdate());
                    category.setResultdateEnd(taskBean.getResultdateEnd());
                    categoryBean = category;
                    break;
                }
                dubbingEntity.categoryBean = categoryBean;
                items.add(dubbingEntity);
                tvLookDetail.setVisibility(View.VISIBLE);

            } else {
                // Each category row gets the task's correct status and result dates, so its
                // delegate can show them without the task object.
                List<CategoryBean> dataBeans = entity.getCategory();
                for (CategoryBean itemList : dataBeans) {
                    itemList.setCorrect_status(taskBean.getCorrect_status());
                    itemList.setResultdate(taskBean.getResultdate());
                    itemList.setResultdateEnd(taskBean.getResultdateEnd());
                }
                items.addAll(dataBeans);
            }
            // The memo is added last and as a String, so it renders through the teacher comment
            // delegate.
            String memo = taskBean.getMemo();
            if (!TextUtils.isEmpty(memo)) {
                items.add(memo);
            }
            mAdapter.addAll(items);
            // A redo flag of 1 shows the button, but when BuildConfigs reports module mode it is
            // hidden again regardless. The click listener is attached only when redo is allowed.
            boolean isRedo = taskBean.getRedo() == 1;
            int selectTab = (isRedo) ? View.VISIBLE : View.GONE;
            mStoolBar.setRightVisibility(selectTab);
            if (BuildConfigs.getInstance().isIsModule()) {
                selectTab = View.GONE;
                mStoolBar.setRightVisibility(selectTab);
            }
            if (isRedo) {
                mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The isShowing check stops repeated taps from showing the dialog again
                        // while it is already open.
                        if (!mXsRedoDialog.isShowing()) {
                            mXsRedoDialog.show();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void showDatasForPractice(List<Object> items) {
        // These items come prebuilt and must be instances of the classes registered in onInitView
        // to get a delegate.
        mAdapter.clear();
        mAdapter.normalState();
        mAdapter.addAll(items);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed here so neither stays attached after the activity is
        // destroyed.
        mLoadingDialog.dismiss();
        mXsRedoDialog.dismiss();
    }

    @Override
    public void showLoadDataComplete() {
        //隐藏刷新图标
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void closeDataLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showDataLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showRedoSuccess(XSRedoEntity entity) {
        // Nothing happens for a null entity.
        if (entity != null && !TextUtils.isEmpty(String.valueOf(entity.getResult_id()))) {
            int category = entity.getCategory();
            /**
             * 打开新的答题页
             * 关闭当前页面
             *
             */
            XSActivityManager.singleInstance().finishAllExceptMain();
            // The task-data refresh event is posted before routing, so pages listening for it can
            // reload.
            EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
            if (QuestionType.isDubbing(category)) {
                //配音
                CoreRouter.getInstance().jumpToDubbingDesc(String.valueOf(entity.getResult_id()), String.valueOf(category));
            } else {
                // Non-dubbing redos open the task detail with the new result id and a fixed marker
                // string.
                CoreRouter.getInstance().jumpToTaskDetail(String.valueOf(entity.getResult_id()), "xs_parcelable_interactive_redo_success");
            }
        }
    }

    @Override
    public void showLoadDataError() {
        // When the network is reachable, the adapter shows its empty-error state; otherwise it
        // shows its network-error state.
        if (XSNetUtils.isNetAvailableFast()) {
            mAdapter.errorEmptyState();
        } else {
            mAdapter.errorNetState();
        }
    }

    @Override
    public void showWorkDeleteDialog() {
        // The dialog is posted to the main thread because this callback may arrive on another
        // thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialogForRedo(this);
        });
    }

    @Override
    public void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        CoreRouter.getInstance().jumpToDubbingDetail(entity);
    }

    @Override
    public void showLoadingDialog(String text) {
        // Text loading dialog handled by DialogUtilsV1, separate from mLoadingDialog.
        DialogUtilsV1.showLoadingDialog(this, text);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public XSRecordDetailUIOption getUIOperational() {
        // Returns this activity as the UI interface the presenter calls back into.
        return this;
    }
}
