/*
 * Binds one order row: it shows number, name, date, the price converted from hundredths and a
 * status, then shows either a pay button or a bottom bar depending on whether the order is
 * complete; tapping pay hands the order back through OnStartActivityListener.
 */
package com.ixnevel.pay.delegate;

import android.text.TextUtils;
import android.view.View;

import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewDelegate;

public class XSOrderListDelegate implements ItemViewDelegate<XSOrderListV1Entity> {
    private OnStartActivityListener listener;

    public XSOrderListDelegate(OnStartActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List items, int pos) {
        return R.layout.ssound_item_order_list;
    }

    @Override
    public void handlerWayForItem(XSOrderListV1Entity entity, BaseRecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setText(R.id.tvOrderNumber, "订单号：" + entity.orderNumber);
        holder.setText(R.id.tvOrderName, entity.orderName);
        holder.setText(R.id.tvOrderCreateTime, "订单日期：" + entity.orderCreateTime);
        holder.setText(R.id.tvOrderPrice, "¥" + PayHelper.getMoney(entity.orderPrice));
        holder.setText(R.id.tvOrderPriceV1, "¥" + PayHelper.getMoney(entity.orderPrice));
        // Only the exact string "1" counts as complete; null or any other value is treated as
        // awaiting payment. The price is in hundredths, so "1990" shows as ¥19.90 in both price
        // views.
        boolean isOrderStatusOK = TextUtils.equals(entity.orderStatus, "1");
        holder.setText(R.id.tvOrderStatus, isOrderStatusOK ? "已完成" : "待支付");

        View tvGoPay = holder.getViewById(R.id.tvGoPay);
        View llBottom = holder.getViewById(R.id.llBottom);
        tvGoPay.setVisibility(isOrderStatusOK ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(isOrderStatusOK ? View.VISIBLE : View.GONE);

        // Passes the raw hundredths string, not the formatted text; a null listener makes the tap
        // do nothing.
        tvGoPay.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStartActivity(entity.orderName, entity.orderNumber, entity.orderPrice);
            }
        });
    }

    public interface OnStartActivityListener {
        void onStartActivity(String chargeName, String orderNumber, String orderPrice);
    }
}
