/*
 * Shows the composition correction records as a vertical list and sends a tapped record to one of
 * two result pages. onInitView builds an EmptyStateAdapter that draws each
 * XSCorrectRecordEntity.CorrentRecord through CorrectRecordDelegate and falls back to an
 * icon-and-tip empty layout. onInitListener attaches click handling to that same adapter, so it
 * needs mAdapter to exist already. getData only asks mCoreHandler for the records, which come back
 * through showRecordList, while the loading dialog is driven through showLoadingDialog and
 * dismissLoadingDialog.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.delegate.CorrectRecordDelegate;
import com.galnerex.composition.presenter.XSCorrectRecordPresenter;
import com.galnerex.composition.spot.ParseUtils;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.TLogHelper;

/**
 * description ： 作文批改记录页
 */

public class XSCorrectRecordActivity extends XSBaseActivity<XSCorrectRecordPresenter>
        implements XSCorrectRecordUIOption {


    private SToolBar sToolBar;
    private RecyclerView rvCorrectRecord;
    private EmptyStateAdapter mAdapter;

    /**
     * Launches the page with no extras, since everything it shows is fetched in getData.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, XSCorrectRecordActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_record;
    }

    @Override
    public XSCorrectRecordPresenter getPresenter() {
        return new XSCorrectRecordPresenter();
    }


    @Override
    public void onInitView() {
        TLogHelper.info("CDLog", "XSCorrectRecordActivity");
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvCorrectRecord = (RecyclerView) findViewById(R.id.rvCorrectRecord);
        mAdapter = new EmptyStateAdapter();
        // The map is keyed on the item class, so CorrentRecord items get their rows from
        // CorrectRecordDelegate; this page passes true, whereas the modify-record list passes
        // false.
        HashMap<Class, ItemViewDelegate> maps = new HashMap<>();
        maps.put(XSCorrectRecordEntity.CorrentRecord.class, new CorrectRecordDelegate(true));
        mAdapter.addItemDelegate(maps);

        // The empty state is a Pair of the model, which carries the icon and tip text, and the
        // delegate that draws it; the adapter takes both together.
        EmptyModel model = new EmptyModel();
        EmptyItemDelegate delegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        model.iconRes = R.drawable.ssound_ic_correct_record_empty;
        model.tipsResId = R.string.ssound_txt_correct_record_empty_desc;
        Pair pair = Pair.create(model, delegate);
        mAdapter.setEmptyLayout(pair);

        // The vertical WrapperLinerLayoutManager is set on the RecyclerView before the adapter is
        // attached.
        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCorrectRecord.setLayoutManager(linearLayoutManager);
        rvCorrectRecord.setAdapter(mAdapter);

    }


    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        // Items arrive typed as Object, so the instanceof check makes any item that is not a
        // CorrentRecord do nothing on click.
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder holder, Object item, int adapterPosition) {
                if (item instanceof XSCorrectRecordEntity.CorrentRecord) {
                    final XSCorrectRecordEntity.CorrentRecord correntRecord = (XSCorrectRecordEntity.CorrentRecord) item;
                    String correctResult = correntRecord.correctResult;
                    // A record whose correctResult passes ParseUtils.isAllCorrect opens the end
                    // page with that result; any other record opens the preview page with its
                    // infoStr and correctResult.
                    if (ParseUtils.isAllCorrect(correctResult, false)) {
                        // 已批改通过
                        XSCorrectEndActivity.startActivity(XSCorrectRecordActivity.this, correctResult, false);
                    } else {
                        // 未通过查看
                        String infoStr = correntRecord.infoStr;
                        XSCorrectPreActivity.startActivity(XSCorrectRecordActivity.this, infoStr, correctResult);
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
        // Only starts the request; the records arrive later through showRecordList.
        mCoreHandler.getCompositionRecord();
    }

    @Override
    public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> recordList) {
        // Passes the received records to the adapter, which draws them with the delegate
        // registered in onInitView.
        mAdapter.addAll(recordList);
    }

    @Override
    public void showLoadingDialog() {
        // Wrapped in ensureRunOnMainThread so the dialog is handled on the main thread whichever
        // thread calls this.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.showLoadingDialog(XSCorrectRecordActivity.this, "加载中..."));
    }

    @Override
    public void dismissLoadingDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> DialogUtilsV1.closeLoadingDialog());
    }

    @Override
    public IUIOption getUIOperational() {
        // Returns the activity itself as the UI option the base class works with.
        return this;
    }
}
