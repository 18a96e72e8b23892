/*
 * Shows the not-yet-started tasks handed over by intent: time labels and task entries under the
 * extra "task_not_started.list", drawn by class-keyed delegates with a transparent divider.
 * Tapping any row only shows a toast, and the toolbar's left button goes back. No data is
 * requested from the presenter here, and event-bus messages are ignored.
 */
package com.galnerex.task.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.task.R;
import com.galnerex.task.core.NotStartDividerItemDecoration;
import com.galnerex.task.ui.adapter.unstarted.XSTaskNotStartedAdapter;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.presenter.XSTaskNotStartPresenter;
import com.galnerex.task.ui.view.XSTaskNotStartedUIOption;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

/**
 * Registered under MODULE_TASK_NOT_STARTED so the router can open this activity by path.
 */
@Route(path = RouterUrl.MODULE_TASK_NOT_STARTED)
public class XSTaskNotStartedActivity extends XSBaseActivity<XSTaskNotStartPresenter> implements XSTaskNotStartedUIOption {

    private RecyclerView mRvContent;
    private XSTaskNotStartedAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstask_not_started;
    }

    @Override
    public XSTaskNotStartPresenter getPresenter() {
        return new XSTaskNotStartPresenter();
    }

    @Override
    public void onInitView() {
        mRvContent = findViewById(R.id.id_task_not_started_rv);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(manager);
        mAdapter = new XSTaskNotStartedAdapter();
        // Each list entry must be an XSTimeLabelEntity or an XSUnStartedTaskEntity, the two
        // classes registered here.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSTimeLabelEntity.class, new XSTimeLabelDelegate());
        map.put(XSUnStartedTaskEntity.class, new XSUnStartedTaskDelegate());
        mAdapter.addItemDelegate(map);
        // Divider drawn in the transparent colour with 6.0F as its size argument, which spaces the
        // rows without a visible line.
        NotStartDividerItemDecoration dividerItemDecoration = new NotStartDividerItemDecoration(this, LinearLayoutManager.VERTICAL, ViewUtil.getColor(R.color.ssound_color_transparent), 6.0F);
        mRvContent.addItemDecoration(dividerItemDecoration);
        mRvContent.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data, int position) {
                // Every row, label or task, gives the same "not started" toast and navigates
                // nowhere.
                ToastUtils.showCenterToast(R.string.ssound_txt_task_not_start);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object data, int position) {
            }
        });

        mStoolBar = findViewById(R.id.id_task_not_started_tool_bar);
        mStoolBar.setLeftClickListener(view -> {
            onBackPressed();
        });
    }

    private SToolBar mStoolBar;

    @Override
    public void onInitListener() {

    }

    /**
     * A missing intent or a missing extra leaves the list empty; otherwise the entries are added
     * unchecked, in the order the sender built them.
     */
    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        ArrayList list = intent.getParcelableArrayListExtra("task_not_started.list");
        if (list != null) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public XSTaskNotStartedUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {

    }
}
