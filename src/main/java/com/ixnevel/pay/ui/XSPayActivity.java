/*
 * Shows one order's name, number and price, and lets the user pick a payment method and pay.
 * XSPayPresenter receives the launching Intent and reads the three extras. It pushes the order
 * texts back through initViewText, fills the pay-type list, and handles row selection through
 * changeItemStatus and notifyItem. The pay button calls getPayInfo, after which the presenter
 * calls wxPay or aliPay. Alipay results return to the static mHandler, which calls
 * PayHelper.paySuccess on success. EVENT_PAY_SUCCESS on the bus closes the screen.
 */
package com.ixnevel.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSPayTypeDelegate;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.pay.PayManager;
import com.ixnevel.pay.ui.presenter.XSPayPresenter;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyStateAdapter;
import unnamed.ItemViewDelegate;
import unnamed.ViewUtil;

public class XSPayActivity extends XSBaseActivity<XSPayPresenter> implements XSPayUIOption {

    /**
     * These keys are written by startActivity and read back through the Intent passed to the
     * presenter.
     */
    public static final String EXTRA_ORDER_NUMBER = "xspayactivity_order_number";
    public static final String EXTRA_ORDER_PRICE = "xspayactivity_order_price";
    public static final String EXTRA_ORDER_NAME = "xspayactivity_order_name";

    private SToolBar sToolBar;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvOrderNumber;
    private TextView tvPrice2;
    private RecyclerView tvPayType;
    private LinearLayout llPay;
    private EmptyStateAdapter mAdapter;

    /**
     * The argument order is number, price, name, which differs from the order used by
     * XSOrderListActivity's listener.
     */
    public static void startActivity(Context context, String orderNumber, String price, String name) {
        Intent intent = new Intent(context, XSPayActivity.class);
        intent.putExtra(EXTRA_ORDER_NUMBER, orderNumber);
        intent.putExtra(EXTRA_ORDER_PRICE, price);
        intent.putExtra(EXTRA_ORDER_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xspay;
    }

    @Override
    public XSPayPresenter getPresenter() {
        // Passes the launching Intent so the presenter can read the order extras.
        return new XSPayPresenter(getIntent());
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
        tvPayType = (RecyclerView) findViewById(R.id.tvPayType);
        llPay = (LinearLayout) findViewById(R.id.llPay);

        mAdapter = new EmptyStateAdapter();
        HashMap<Class, ItemViewDelegate> map = new HashMap<>();
        // Each row delegate is picked by item class; only XSPayTypeEntity rows are expected in
        // this list.
        map.put(XSPayTypeEntity.class, new XSPayTypeDelegate());
        mAdapter.addItemDelegate(map);
        WrapperLinerLayoutManager wrapperLinerLayoutManager = new WrapperLinerLayoutManager(this);
        wrapperLinerLayoutManager.setOrientation(WrapperLinerLayoutManager.VERTICAL);
        tvPayType.setLayoutManager(wrapperLinerLayoutManager);
        tvPayType.setAdapter(mAdapter);
        // Must run after the views above are bound, because the presenter answers through
        // initViewText, which writes into them.
        mCoreHandler.initViewText();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.RecyclerViewHolder rvh, Object itemData, int position) {
                // Only pay-type rows react to a tap. The row position goes to the presenter, which
                // decides the new selection and refreshes rows through notifyItem.
                if(itemData instanceof XSPayTypeEntity){
                    mCoreHandler.changeItemStatus(position);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.RecyclerViewHolder rvh, Object itemData, int position) {

            }
        });
        // The pay area asks the presenter for payment data, which leads to wxPay or aliPay.
        llPay.setOnClickListener(v -> mCoreHandler.getPayInfo());
    }

    @Override
    public void getData() {
        mCoreHandler.getPayType();
    }

    @Override
    public void initViewText(String orderNumber, String price, String name) {
        // The same price string is shown in two places, tvPrice and tvPrice2.
        tvOrderNumber.setText("订单号：" + orderNumber);
        tvPrice.setText(price);
        tvPrice2.setText(price);
        tvName.setText(name);
    }

    @Override
    public void showPaytypeList(List dataList) {
        mAdapter.clear();
        mAdapter.addAll(dataList);
    }

    @Override
    public void notifyItem(int index) {
        // Refreshes only the single row at index rather than the whole list.
        mAdapter.notifyItemRangeChanged(index,1);
    }

    @Override
    public void wxPay(String payMsg) {
        // The presenter may call from a background thread, so the SDK call is moved to the main
        // thread. Only a JSON payMsg reaches WXPay; anything else shows the "no WeChat support"
        // toast.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (PayHelper.isJson(payMsg)) {
                PayManager.WXPay(XSPayActivity.this, payMsg);
            } else {
                ToastUtils.showShort(ViewUtil.getString(R.string.ssound_txt_no_support_wx));
            }
        });
    }

    @Override
    public void aliPay(String payMsg) {
        // Runs on the main thread and hands over the shared static handler, which receives the
        // Alipay result.
        UIThreadUtil.ensureRunOnMainThread(() -> PayManager.ALiPay(XSPayActivity.this, mHandler, payMsg));
    }

    @Override
    public void showDialog(String string) {
        DialogUtilsV1.showLoadingDialog(XSPayActivity.this,string);
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void toast(String string) {
        ToastUtils.showCenterToast(string);
    }

    /*支付宝支付结果处理*/
    private static Handler mHandler = new Handler() {
        // The handler is static, so every instance of this activity shares it. Only what == 1 is
        // handled. "9000" calls PayHelper.paySuccess, and "6001" shows the cancel toast. Any other
        // status, including null, is logged and shows the failure toast.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayHelper.paySuccess();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showWarnToast("支付取消");
                } else {
                    LogUtils.debug("支付宝 error code: " + resultStatus);
                    ToastUtils.showWarnToast("支付失败");
                }
            }
        }
    };

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Closes the pay screen once payment success is announced on the event bus.
        if(event.eventType == EventType.EVENT_PAY_SUCCESS){
            finish();
        }
    }

    @Override
    public XSPayUIOption getUIOperational() {
        // The activity itself is the XSPayUIOption the presenter calls back.
        return this;
    }
}
