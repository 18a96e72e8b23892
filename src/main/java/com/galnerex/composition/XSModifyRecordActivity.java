/*
 * Lists the modification records of one composition, chosen by the id extra that startActivity
 * stores, and opens a result page when a record is tapped. onInitView sets up an EmptyStateAdapter
 * that draws each CorrentRecord through CorrectRecordDelegate. onInitListener adds the toolbar
 * back action and row clicks to that adapter. getData reads the id and passes it to
 * mCoreHandler.getModifyRecordList, and the records come back through showRecordList. A tapped
 * record goes to the end page when ParseUtils.isAllCorrect accepts its correctResult and to the
 * preview page otherwise.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.delegate.CorrectRecordDelegate;
import com.galnerex.composition.presenter.XSModifyRecordPresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSModifyRecordUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;

/**
 * description ： 作文修改记录列表
 */

public class XSModifyRecordActivity extends XSBaseActivity<XSModifyRecordPresenter> implements XSModifyRecordUIOption {

    /**
     * Key for the composition id: startActivity writes it and only getData reads it back.
     */
    private static final String EXTRA_C_ID = "xsmodifyrecordactivity_c_id";
    private SToolBar sToolBar;
    private RecyclerView rvCorrectRecord;
    private EmptyStateAdapter mAdapter;
    private static final String TAG = "XSModifyRecordActivity";

    public static void startActivity(Context context, String cId) {
        Intent intent = new Intent(context, XSModifyRecordActivity.class);
        intent.putExtra(EXTRA_C_ID, cId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsmodify_record;
    }

    @Override
    public XSModifyRecordPresenter getPresenter() {
        return new XSModifyRecordPresenter();
    }


    @Override
    public void onInitView() {
        TLogHelper.info("CDLog","XSModifyRecordActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvCorrectRecord = (RecyclerView) findViewById(R.id.rvCorrectRecord);
        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> maps = new HashMap<>();
        // Rows are drawn by CorrectRecordDelegate(false); the correction-record list uses true.
        maps.put(XSCorrectRecordEntity.CorrentRecord.class, new CorrectRecordDelegate(false));
        mAdapter.addItemDelegate(maps);

        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCorrectRecord.setLayoutManager(linearLayoutManager);
        rvCorrectRecord.setAdapter(mAdapter);
    }


    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        // Items arrive typed as Object, so only CorrentRecord items react to a click and other
        // items are ignored.
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int adapterPosition) {
                if (item instanceof XSCorrectRecordEntity.CorrentRecord) {
                    final XSCorrectRecordEntity.CorrentRecord correntRecord = (XSCorrectRecordEntity.CorrentRecord) item;
                    String correctResult = correntRecord.correctResult;
                    // An all-correct result opens the end page; any other result opens the preview
                    // page with an empty info string, because this list passes no record info.
                    if (ParseUtils.isAllCorrect(correctResult, false)) {
                        // 已批改通过
                        XSCorrectEndActivity.startActivity(XSModifyRecordActivity.this, correctResult, false);
                    } else {
                        // 未通过查看
                        XSCorrectPreActivity.startActivity(XSModifyRecordActivity.this, "", correctResult);
                    }

                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int adapterPosition) {
            }
        });
    }

    @Override
    public void getData() {
        // If the extra is missing, getStringExtra returns null, and that null is passed to the
        // request unchanged.
        String cId = getIntent().getStringExtra(EXTRA_C_ID);
        mCoreHandler.getModifyRecordList(cId);
    }

    @Override
    public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> recordList) {
        // The received records go straight to the adapter, which draws them with the delegate
        // registered in onInitView.
        mAdapter.addAll(recordList);
    }

    @Override
    public void showLoadingDialog() {
        // Wrapped in ensureRunOnMainThread so the dialog is handled on the main thread whichever
        // thread calls this.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.showLoadingDialog(XSModifyRecordActivity.this, "加载中..."));
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.closeLoadingDialog());
    }

    /**
     * Returns the activity with the narrower XSModifyRecordUIOption type, which Java's covariant
     * return types allow.
     */
    @Override
    public XSModifyRecordUIOption getUIOperational() {
        return this;
    }
}
