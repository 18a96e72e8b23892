/*
 * Loads the user's order list from the pay service and turns each order into a flat row model for
 * the view. getOrderListData shows a loading dialog, runs the request on the io scheduler and
 * handles the reply on the main thread. Each reply, success or error, is reported to TrackerFacade
 * with the endpoint path and a status of 1000 or -1000, and then the dialog is dismissed. On
 * success createEntity maps every order, and the view receives rows only when the list has
 * entries.
 */
package com.ixnevel.pay.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class XSOrderListPresenter extends XSCommonPresenter<XSOrderListUIOption> {
    public void getOrderListData() {
        showDialog();
        Api.instance().getPayService().getOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSOrderListEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSOrderListEntity>> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/list");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                        List<XSOrderListEntity> data = baseEntity.data;
                        // An empty list never reaches showData, so any rows already on screen stay
                        // as they were.
                        if (CollectionUtil.isNotEmpty(data)) {
                            List<XSOrderListV1Entity> showData = new ArrayList<>();
                            for (XSOrderListEntity entity : data) {
                                showData.add(createEntity(entity));
                            }
                            showData(showData);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/list");
                        params.put("status", "-1000");
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                    }
                });
    }

    /**
     * Copies the order id and pay status, then takes name, price and creation time from the first
     * goods entry alone, because the loop breaks after one pass; an order with two goods shows the
     * first one's name and price. With no goods those three fields stay empty strings rather than
     * null.
     */
    private XSOrderListV1Entity createEntity(XSOrderListEntity entity) {
        XSOrderListV1Entity v1Entity = new XSOrderListV1Entity();

        String orderNumber = entity.getId();
        String orderStatus = entity.getPay_status();

        String orderName = "";
        String orderPrice = "";
        String orderCreateTiem = "";

        if (CollectionUtil.isNotEmpty(entity.getGoods())) {
            List<XSOrderListEntity.GoodsBean> goods = entity.getGoods();
            for (XSOrderListEntity.GoodsBean bean : goods) {
                orderName = bean.getGoods_name();
                orderPrice = bean.getPrice();
                orderCreateTiem = bean.getCreate_time();
                break;
            }
        }

        v1Entity.orderNumber = orderNumber;
        v1Entity.orderStatus = orderStatus;
        v1Entity.orderName = orderName;
        v1Entity.orderPrice = orderPrice;
        v1Entity.orderCreateTime = orderCreateTiem;

        return v1Entity;
    }

    /**
     * Like the dialog wrappers below, this does nothing once the view is detached, so a reply that
     * arrives after the screen has gone is dropped.
     */
    private void showData(List<XSOrderListV1Entity> data) {
        if (isAttached()) {
            mUIOption.showData(data);
        }
    }

    private void showDialog() {
        if (isAttached()) {
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }
}
