/*
 * Shows the user's orders in a RecyclerView filled by XSOrderListPresenter. The presenter loads
 * the data through getOrderListData and reports back through the loading-dialog methods and
 * showData. It reaches these through the XSOrderListUIOption that getUIOperational returns.
 * Tapping an order row makes XSOrderListDelegate call onStartActivity. That method starts either
 * the XiaoMi flow in PayHelper or XSPayActivity. A pay-success event on the bus closes the list.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSOrderListDelegate;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.presenter.XSOrderListPresenter;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;

import unnamed.EmptyItemDelegate;
import unnamed.EmptyModel;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;

public class XSOrderListActivity extends XSBaseActivity<XSOrderListPresenter>
        implements XSOrderListDelegate.OnStartActivityListener,XSOrderListUIOption{

    private SToolBar sToolBar;
    private RecyclerView rvOrderList;
    private EmptyStateAdapter mAdapter;

    /**
     * Opens the order list from any Context.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,XSOrderListActivity.class));
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsorder_list;
    }

    @Override
    public XSOrderListPresenter getPresenter() {
        return new XSOrderListPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        rvOrderList = (RecyclerView) findViewById(R.id.rvOrderList);
        mAdapter = new EmptyStateAdapter();
        // Maps the entity class to its row delegate, so the adapter picks the row view by item
        // class. The delegate receives this activity as its OnStartActivityListener.
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        map.put(XSOrderListV1Entity.class, new XSOrderListDelegate(this));
        mAdapter.addItemDelegate(map);
        // Supplies the icon and tip resources for the adapter's empty state, shown when there are
        // no orders.
        EmptyModel model = new EmptyModel();
        EmptyItemDelegate delegate = EmptyItemDelegate.createNormalRecordRecordEmpty();
        model.iconRes = R.drawable.ssound_ic_no_order;
        model.tipsResId =R.string.ssound_txt_no_order;
        Pair<EmptyModel, EmptyItemDelegate> pair = Pair.create(model, delegate);
        mAdapter.setEmptyLayout(pair);

        WrapperLinerLayoutManager wrapperLinerLayoutManager = new WrapperLinerLayoutManager(this);
        wrapperLinerLayoutManager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        rvOrderList.setLayoutManager(wrapperLinerLayoutManager);
        rvOrderList.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        // Asks the presenter to load the orders; results arrive through showData.
        mCoreHandler.getOrderListData();
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(XSOrderListActivity.this,"加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showData(List<XSOrderListV1Entity> orderListV1Entity) {
        // Clearing before addAll replaces the list rather than appending, so repeated loads don't
        // duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(orderListV1Entity);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // A payment completed from either pay path closes this list.
        if(event.eventType == EventType.EVENT_PAY_SUCCESS){
            finish();
        }
    }

    @Override
    public void onStartActivity(String chargeName, String orderNumber, String orderPrice) {
        // The listener's argument order is name, number, price. XSPayActivity.startActivity
        // expects number, price, name, so the arguments are reordered here.
        if (BuildConfigs.getInstance().isXiaoMiDevice()) {
            PayHelper.startXiaoMiActivity(this, chargeName, orderNumber, orderPrice);
        } else {
            XSPayActivity.startActivity(this, orderNumber, orderPrice, chargeName);
        }
    }

    /*小米支付返回结果*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to PayHelper, which handles the result of the XiaoMi
        // pay flow started in onStartActivity.
        PayHelper.onXiaoMiActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is the view interface the presenter calls back.
        return this;
    }
}
