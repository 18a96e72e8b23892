/*
 * Drives the payment screen for one existing order. It reads the order number, price and name from
 * the launching Intent, loads the available payment methods, tracks the selected one, and requests
 * payment content for it. getPayInfo does nothing unless data, filled by getPayType, has an entry
 * at currentIndex. The selected method's pay_platform decides whether the reply goes to the view's
 * wxPay or aliPay. Replies are handled on the main thread and reported to TrackerFacade with
 * endpoint and status, and view calls are skipped once the view is detached.
 */
package com.ixnevel.pay.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class XSPayPresenter extends XSCommonPresenter<XSPayUIOption> {
    private String orderNumber;
    private String orderPrice;
    private String orderName;
    /**
     * Position of the selected payment method in data; it starts at 0, so the first method
     * returned is preselected.
     */
    private int currentIndex = 0;
    private List<XSPayTypeEntity> data;

    /**
     * getStringExtra gives null for a missing extra, so each key must match the one set by the
     * code that starts this screen.
     */
    public XSPayPresenter(Intent intent) {
        orderNumber = intent.getStringExtra("xspayactivity_order_number");
        orderPrice = intent.getStringExtra("xspayactivity_order_price");
        orderName = intent.getStringExtra("xspayactivity_order_name");
    }

    public void getPayInfo() {
        if (CollectionUtil.isValidIndex(data, currentIndex)) {
            String msg = ViewUtil.getString(R.string.ssound_txt_get_pay_info);
            showDialog(msg);
            XSPayTypeEntity entity = data.get(currentIndex);
            String pay_type = entity.getId();//支付方式ID
            final String pay_platform = entity.getPay_platform();

            // The request carries the Intent's order id and the selected method's id; pay_platform
            // is final so the callback can branch on it.
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderNumber);
            params.put("pay_type", pay_type);
            Api.instance().getPayService().getOrderPayment(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", "/trade/order/payment");
                            params.put("status", "1000");
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                            Gson gson = new Gson();
                            // The body comes in as a raw string and is parsed here, so the status
                            // is checked by hand: only "1000" counts as success, and anything else
                            // shows the server's msg as a toast.
                            BaseEntity baseEntity = gson.fromJson(s, BaseEntity.class);
                            if (TextUtils.equals("1000", baseEntity.status)) {
                                Object data = baseEntity.data;
                                // Platform "1" turns data back into a JSON string for wxPay, and
                                // platform "2" passes data on as a String to aliPay. Any other
                                // value matches neither case, so nothing is launched and only the
                                // dialog closes.
                                switch (pay_platform) {
                                    case "1":
                                        wxPay(gson.toJson(data));
                                        break;
                                    case "2":
                                        aliPay((String) baseEntity.data);
                                        break;
                                }
                            } else {
                                toast(baseEntity.msg);
                            }
                            dismissDialog();
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", "/trade/order/payment");
                            params.put("status", "-1000");
                            params.put("msg", t.getMessage());
                            TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                            dismissDialog();
                        }
                    });
        }
    }

    /**
     * Fetches the payment methods for source_id 1 without a dialog. On success the reply replaces
     * data and the entry at currentIndex is marked selected before the list is shown. If
     * currentIndex is out of range, for example 2 with a two-item reply, nothing is marked and the
     * list is not shown.
     */
    public void getPayType() {
        Map<String, String> params = new HashMap<>();
        params.put("source_id", "1");
        Api.instance().getPayService().getOrderType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSPayTypeEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSPayTypeEntity>> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/paytype");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        data = baseEntity.data;
                        if (CollectionUtil.isValidIndex(data, currentIndex)) {
                            data.get(currentIndex).setSelect(true);
                            showPayTypeList(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/paytype");
                        params.put("status", "-1000");
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                    }
                });
    }

    /**
     * Clears the flag on the old entry and refreshes its row, then sets the flag on the new entry
     * and refreshes that row. Each half has its own guard, so an out-of-range index still becomes
     * currentIndex: with three methods, index 5 clears entry 0 and selects nothing, and getPayInfo
     * then does nothing.
     */
    public void changeItemStatus(int index) {
        if (index != currentIndex) {
            if (CollectionUtil.isValidIndex(data, currentIndex)) {
                data.get(currentIndex).setSelect(false);
                notifyItem(currentIndex);
            }
            currentIndex = index;
            if (CollectionUtil.isValidIndex(data, currentIndex)) {
                data.get(currentIndex).setSelect(true);
                notifyItem(currentIndex);
            }
        }
    }


    private void toast(String msg) {
        if (isAttached()) {
            mUIOption.toast(msg);
        }
    }

    private void wxPay(String content) {
        if (isAttached()) {
            mUIOption.wxPay(content);
        }
    }

    private void aliPay(String content) {
        if (isAttached()) {
            mUIOption.aliPay(content);
        }
    }

    private void showDialog(String msg) {
        if (isAttached()) {
            mUIOption.showDialog(msg);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void notifyItem(int index) {
        if (isAttached()) {
            mUIOption.notifyItem(index);
        }
    }

    private void showPayTypeList(List<XSPayTypeEntity> data) {
        if (isAttached()) {
            mUIOption.showPaytypeList(data);
        }
    }

    /**
     * The price is formatted by PayHelper.getMoney and given a currency-sign prefix before the
     * three Intent values go to the view.
     */
    public void initViewText() {
        if (isAttached()) {
            mUIOption.initViewText(orderNumber, "\u00a5" + PayHelper.getMoney(orderPrice), orderName);
        }
    }
}
