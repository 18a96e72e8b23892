/*
 * Shows a help screen as one vertical list that mixes header strings with help rows. getData asks
 * mCoreHandler to formatData. showData then replaces the adapter's contents with whatever list it
 * receives. The toolbar's left button closes the screen.
 */
package com.galnerex.interactive.netcheck;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetHelpDelegate;
import com.galnerex.interactive.netcheck.adapter.NetHelpEntity;
import com.galnerex.interactive.netcheck.adapter.NetHelpHeaderDelegate;
import com.galnerex.interactive.netcheck.presenter.NetHelpPresenter;
import com.galnerex.interactive.netcheck.view.NetHelpUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemViewDelegate;
import unnamed.EmptyStateAdapter;

@Route(path = RouterUrl.MODULE_NET_HELP)
public class NetHelpActivity extends XSBaseActivity<NetHelpPresenter> implements NetHelpUIOption {
    private SToolBar sToolBar;
    private RecyclerView mRecyclerView;
    private EmptyStateAdapter mAdapter;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_help;
    }

    @Override
    public NetHelpPresenter getPresenter() {
        return new NetHelpPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> delegateHashMap = new HashMap<>();
        // Items are matched to delegates by their class. A String becomes a section header and a
        // NetHelpEntity becomes a help row; an item of any other class has no delegate registered
        // here.
        delegateHashMap.put(String.class, new NetHelpHeaderDelegate());
        delegateHashMap.put(NetHelpEntity.class, new NetHelpDelegate());
        mAdapter.addItemDelegate(delegateHashMap);
        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        // The left toolbar button only finishes the activity.
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        mCoreHandler.formatData();
    }

    @Override
    public void showData(List list) {
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public NetHelpUIOption getUIOperational() {
        return this;
    }
}
