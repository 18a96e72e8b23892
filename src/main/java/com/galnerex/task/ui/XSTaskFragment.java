/*
 * Variant of the task list fragment with its own layout wrapped in a status-bar view, a
 * left-aligned title and an inflated right toolbar widget with composition and history buttons.
 * Started-task rows use a different delegate, and the unstarted list opens by URI unless remote
 * config reports that route degraded. Data loading and the UI callbacks come unchanged from
 * BaseXSTaskFragment.
 */
package com.galnerex.task.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.tasks.TaskEmptyDelegate;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.galnerex.task.ui.adapter.tasks.YHXSWorkInfoDelegate;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.EmptyModel;
import unnamed.ItemViewDelegate;
import unnamed.NavigationHelper;
import unnamed.OrangeConfigManager;
import unnamed.UriRouteBuilder;

public class XSTaskFragment extends BaseXSTaskFragment
{

    boolean hasAddRightWidget = false;

    public static XSTaskFragment getInstance() {
        return getInstance(true);
    }

    /**
     * Stores the back-button flag under BUNDLE_DISPLAY_HOME for initToolBar to read; the
     * no-argument factory passes true.
     */
    public static XSTaskFragment getInstance(boolean isDisplayHomeAsUpEnabled) {
        XSTaskFragment fragment = new XSTaskFragment();
        Bundle bundle= new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_task_youtoo;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Returns the base view wrapped by StatusBarWrapperView with the ssound_status_bar colour,
        // rather than the bare inflated view.
        return StatusBarWrapperView.wrap(getContext(), view, R.color.ssound_status_bar);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Unlike the base, this sets the title as left text and attaches no click listener to the left
     * view or to the toolbar's right click; the right side gets the inflated widget instead.
     */
    @Override
    protected void initToolBar() {
        boolean isDisplayHomeAsUpEnabled = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
        }
        mSToolBar.setLeftTxt(BuildConfigs.getInstance().getHomeWorkText());
        mSToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ?
                View.VISIBLE : View.INVISIBLE);
        mSToolBar.setRightVisibility(View.GONE);
        addToolBarRightView();
    }


    /**
     * The widget is inflated with a null parent and then added to the toolbar, with 24 as
     * addRightView's second argument. Its two buttons open composition and the work history by
     * URI.
     */
    private void addToolBarRightView() {
        View toolbarView = LayoutInflater.from(mContext).inflate(R.layout.ssound_toolbar_xstask_layout, null);
        toolbarView.findViewById(R.id.toolbar_item_work_check)
                .setOnClickListener(v -> {
                    NavigationHelper.create(getContext()).navigateToUri(
                            UriRouteBuilder.withScheme("galnerex").authority("composition"));
                });

        toolbarView.findViewById(R.id.toolbar_item_work_history)
                .setOnClickListener(v -> {
                    nav2WorkHistoryActivity();
                });
        mSToolBar.addRightView(toolbarView, 24);
    }


    @Override
    protected XSTaskAdapter initAdapter() {
        XSTaskAdapter adapter;
        adapter = new XSTaskAdapter();
        mAdapter = adapter;
        // 注册Cell
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSUnFinishAppWorkListEntity.StartedBean.class, new YHXSWorkInfoDelegate());
        map.put(XSTaskAdapter.NoClassEntity.class, new XSTaskAdapter.NoClassDelegate());
        adapter.addItemDelegate(map);


        EmptyModel emptyModel = new EmptyModel();
        TaskEmptyDelegate taskEmptyDelegate = new TaskEmptyDelegate();
        emptyModel.tipsResId = R.string.ssound_txt_task_todaty_no_work;
        Pair emptyLayout = Pair.create(emptyModel, taskEmptyDelegate);
        adapter.setEmptyLayout(emptyLayout);
        return adapter;
    }


    private void nav2WorkHistoryActivity() {
        NavigationHelper.create(getContext()).navigateToUri(
                UriRouteBuilder.withScheme("galnerex").authority("work").path("/history").appendParam("flutter", "1"));
    }

    /**
     * When the config reports "work/unstart" degraded, the base router jump with the collected
     * entities is used. Otherwise a URI with flutter=1 opens the page, and the collected list is
     * not passed along.
     */
    @Override
    protected void nav2UnStartTask(ArrayList<Parcelable> collector) {
        if (OrangeConfigManager.isDegraded("work/unstart")) {
            super.nav2UnStartTask(collector);
            return;
        }

        NavigationHelper.create(getContext()).navigateToUri(
                UriRouteBuilder.withScheme("galnerex").authority("work").path("unstart").appendParam("flutter", "1"));
    }
}
