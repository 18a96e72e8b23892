/*
 * Follow-reading screen that fills in the layout and row-delegate hooks of
 * BaseInteractiveActivity. The practice flag from the inherited mCoreHandler decides whether the
 * submit area shows, whether the content area gets a plain light background, and which of two
 * delegates draws XSInteractiveItemEntity rows.
 */
package com.galnerex.interactive.ui.interactive;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterUrl;

import android.view.View;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.adapter.XSPracticeInteractiveItemDelegate;
import com.galnerex.interactive.ui.adapter.YXXSInteractiveItemDelegate;

import java.util.HashMap;

import unnamed.ItemViewDelegate;
import unnamed.StatusBarUtils;
import unnamed.ViewUtil;

/**
 * descrip: 跟读
 */
@Route(path = RouterUrl.MODULE_TASK_INTERACTIVE_DETAIL)
public class InteractiveActivity extends BaseInteractiveActivity {

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_interactive_youtoo;
    }

    @Override
    protected void setLayoutInfo() {
        // The submit area is hidden in practice mode and shown otherwise.
        findViewById(R.id.id_interactive_fl_submit).setVisibility(mCoreHandler.isTypePractice() ? View.GONE : View.VISIBLE);
        //背景图
        View view = findViewById(R.id.bgIv);
        // The background image view ends up GONE in either mode.
        view.setVisibility(mCoreHandler.isTypePractice() ? View.GONE : View.GONE);
        if (mCoreHandler.isTypePractice()) {
            // In practice mode only, the inherited content container gets a flat light color
            // instead.
            mContentRl.setBackgroundColor(ViewUtil.getColor(R.color.ssound_color_f9f9f9));
        }

        StatusBarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.ssound_status_bar));
    }

    @Override
    protected HashMap<Class, ItemViewDelegate> initDataDelegateMap() {
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        // A single delegate is chosen by mode, so every XSInteractiveItemEntity row is drawn
        // either the practice way or the other way, never a mix.
        ItemViewDelegate itemViewDelegate = mCoreHandler.isTypePractice() ?
                new XSPracticeInteractiveItemDelegate() :
                new YXXSInteractiveItemDelegate();
        map.put(XSInteractiveItemEntity.class, itemViewDelegate);
        return map;
    }

}
