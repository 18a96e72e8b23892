/*
 * Runs a network check screen: a header widget shows progress and the outcome, and a vertical list
 * shows one row per check item. The activity only renders; the check itself lives behind
 * mCoreHandler, which feeds rows in through showData, refreshes single rows through notifyItem,
 * and reports progress text and the final success or failure. getData starts a first check when
 * the screen loads, and the header's right action restarts it. onDestroy stops the check before
 * the base teardown.
 */
package com.galnerex.interactive.netcheck;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.MyNetCheckView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetCheckDelegate;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.presenter.NetCheckPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

import unnamed.TLogHelper;
import unnamed.ItemViewDelegate;
import unnamed.EmptyStateAdapter;
import unnamed.StatusBarUtils;

/**
 * 网络状态检测
 */
@Route(path = RouterUrl.MODULE_NET_CHECK)
public class NetCheckActivity extends XSBaseActivity<NetCheckPresenter> implements NetCheckUIOption {

    private MyNetCheckView myNetCheckView;
    private RecyclerView recyclerView;
    private EmptyStateAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_check;
    }

    @Override
    public NetCheckPresenter getPresenter() {
        return new NetCheckPresenter(this);
    }

    @Override
    public void onInitView() {
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        myNetCheckView = findViewById(R.id.myNetCheckView);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter picks a delegate by item class, so every NetCheckEntity row is drawn by
        // NetCheckDelegate.
        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(NetCheckEntity.class, new NetCheckDelegate());
        mAdapter.addItemDelegate(delegateHashMap);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        myNetCheckView.setOnClickListener(new MyNetCheckView.OnNetCheckListener() {
            @Override
            public void onClickHelp() {
                CoreRouter.getInstance().jumpToNetHelp();
            }

            @Override
            public void onClickRight() {
                TLogHelper.error("NetCheck", "check: " + mCoreHandler.isChecking());
                // If a check is already running, a tap only shows a toast and returns, so the
                // check is never restarted mid-run.
                if (mCoreHandler.isChecking()) {
                    ToastUtils.showCenterToast("正在检测中...");
                    return;
                }
                // A restart resets first, then re-shows the list and starts the check. The header
                // switches to its checking state last.
                mCoreHandler.reset();
                mCoreHandler.showData();
                mCoreHandler.startCheck();
                myNetCheckView.showChecking();
            }
        });
    }

    @Override
    public void getData() {
        // The first load has no reset step, unlike the restart path in onClickRight.
        mCoreHandler.showData();
        myNetCheckView.showChecking();
        mCoreHandler.startCheck();
    }

    @Override
    public void showData(List<NetCheckEntity> list) {
        // The list is cleared before adding, so each call replaces the rows instead of appending
        // to them.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItem(int pos) {
        // Only the single row at pos is rebound, because the range length is 1.
        mAdapter.notifyItemRangeChanged(pos, 1);
    }

    @Override
    public void notifyProgress(String progress) {
        myNetCheckView.setProgress(progress);
    }

    @Override
    public void showNetCheckFailed() {
        myNetCheckView.showFailed();
    }

    @Override
    public void showNetCheckSuccess() {
        myNetCheckView.showComplete();
    }

    @Override
    public NetCheckUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onDestroy() {
        myNetCheckView.clearAnimation();
        // The running check is stopped before super.onDestroy runs the base teardown.
        mCoreHandler.stopCheck();
        super.onDestroy();
    }
}
