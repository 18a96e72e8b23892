/*
 * Runs a membership purchase screen with two routes: buying a package or redeeming a card key.
 * Packages load once into data, with currentIndex marking the selected one. makeOrder orders that
 * package and then sends the user either to a device-specific pay activity or to the general pay
 * page with the new order's id, name and price. Card keys are checked with checkCardInfo, which
 * asks the view to confirm a card that is not spent, and are redeemed with cardPay, which reports
 * success to the view. Replies are handled on the main thread, reported to TrackerFacade with
 * endpoint and status, and reach the view only while it is attached.
 */
package com.ixnevel.pay.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CollectionUtil;
import io.reactivex.schedulers.Schedulers;
import unnamed.TLogHelper;
import unnamed.TrackerFacade;
import unnamed.ViewUtil;

public class XSVipCenterPresenter extends XSCommonPresenter<XSVipCenterUIOption> {
    /**
     * Packages from the last goods-list reply, plus a trailing description item once
     * showPackageDetail has run; null before loading and after resetData.
     */
    private List<XSGoodsDetailEntity> data;
    /**
     * Index of the selected package. A reload keeps it and sets it back to 0 only when the new
     * list is too short for it.
     */
    private int currentIndex = 0;

    /**
     * Clearing data lets the next getPackageData call fetch again; currentIndex is left as it is.
     */
    public void resetData() {
        data = null;
    }

    /**
     * Returns early when the build has no member payment, or when data already holds items, so
     * repeated calls do not refetch until resetData is called. Otherwise it shows a loading dialog
     * and requests the goods list for this app id.
     */
    public void getPackageData() {
        if (!BuildConfigs.getInstance().isHasMemberPay()) return;
        if (CollectionUtil.isNotEmpty(data)) return;
        showDialog("加载中...");

        Map<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getAppId());
        Api.instance().getPayService().getGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<XSGoodsDetailEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<XSGoodsDetailEntity>> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/goods/list");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                        // The entry at currentIndex is marked before display. That is index 0
                        // unless setItemPackage moved it earlier and it still lies within the list.
                        data = baseEntity.data;
                        if (CollectionUtil.isNotEmpty(data)) {
                            if (!CollectionUtil.isValidIndex(data, currentIndex)) currentIndex = 0;
                            data.get(currentIndex).setSelect(true);
                            showPackageDetail(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/goods/list");
                        params.put("status", "-1000");
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                    }
                });
    }

    /**
     * The same index returns at once. With no packages loaded nothing changes, not even
     * currentIndex, so the next load still selects the old position. Otherwise the flag moves from
     * the old entry to the new one and both rows are refreshed.
     */
    public void setItemPackage(int index) {
        if (currentIndex == index) return;
        if (CollectionUtil.isNotEmpty(data)) {
            data.get(currentIndex).setSelect(false);
            notifyItem(currentIndex);
            currentIndex = index;
            data.get(currentIndex).setSelect(true);
            notifyItem(currentIndex);
        }
    }

    /**
     * Orders the package described by createMakeOrderParam, without a dialog. Errors are only
     * tracked, and no message reaches the view.
     */
    public void makeOrder() {
        Map<String, String> params = createMakeOrderParam();
        Api.instance().getPayService().makeorder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSMakeOrderEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSMakeOrderEntity> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/makeorder");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        // This local data is the new order and hides the package list field of the
                        // same name.
                        XSMakeOrderEntity data = baseEntity.data;
                        List<XSMakeOrderEntity.GoodsBean> goods = data.getGoods();
                        if (CollectionUtil.isNotEmpty(goods)) {
                            // The first goods entry of the new order supplies the name, price and
                            // order id, and a device flag from BuildConfigs decides between the
                            // device-specific activity and jumpPayPager. An order with no goods
                            // shows a fixed failure toast instead.
                            XSMakeOrderEntity.GoodsBean goodsBean = goods.get(0);
                            //小米支付直接唤起
                            String goodName = goodsBean.getGoods_name();
                            String money = goodsBean.getPrice();
                            String orderId = goodsBean.getOrder_id();
                            if (BuildConfigs.getInstance().isXiaoMiDevice()) {
                                startXiaoMiActivity(goodName, orderId, money);
                            } else {
                                jumpPayPager(orderId, goodName, money);
                            }
                        } else {
                            toastInfo("生成订单失败，请联系运维人员");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/order/makeorder");
                        params.put("status", "-1000");
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                    }
                });
    }

    /**
     * Builds the goods parameter as a JSON array with one entry for the selected package at
     * quantity 1; package id 42 gives [{"goods_id":42,"quantity":1}]. When currentIndex is not a
     * valid index into data, the map is returned empty and the order request carries no goods.
     */
    private Map<String, String> createMakeOrderParam() {
        Map<String, String> params = new HashMap<>();
        if (CollectionUtil.isValidIndex(data, currentIndex)) {
            XSGoodsDetailEntity entity = data.get(currentIndex);
            int id = entity.getId();
            String goods = String.format("[{\"goods_id\":%d,\"quantity\":1}]", id);
            TLogHelper.error("PayDebug", "createMakeOrderParam: " + goods);
            params.put("goods", goods);
        }
        return params;
    }

    /**
     * Blank keys are ignored without a dialog. The key is final so the callback can pass it to the
     * confirmation dialog together with the card's goods name.
     */
    public void checkCardInfo(final String pwd) {
        if (TextUtils.isEmpty(pwd)) return;
        showDialog("获取卡密信息...");

        Map<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getAppId());
        params.put("cd_key", pwd);
        Api.instance().getPayService().getCardInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCardInfoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCardInfoEntity> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/card/info");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                        XSCardInfoEntity data = baseEntity.data;
                        // Any state other than 1 leads to the confirmation dialog; state 1 shows
                        // the string-resource message as a toast and nothing is redeemed.
                        if (data.state != 1) {//未使用
                            showMakeSureDialog(pwd, data.good_name);
                        } else {
                            String msg = ViewUtil.getString(R.string.ssound_txt_card_over);
                            toastInfo(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A server error shows its own message in the error tip and reports its
                        // own code as the status, without calling the base handler. Any other
                        // failure goes to super.onError and is reported as -1000.
                        String errorCode;
                        if (t instanceof XSServerException) {
                            showErrorTip(((XSServerException) t).msg);
                            errorCode = ((XSServerException) t).code + "";
                        } else {
                            super.onError(t);
                            errorCode = "-1000";
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/card/info");
                        params.put("status", errorCode);
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                    }
                });
    }

    /**
     * Redeems the key with source 1, with no blank check here. Any successful reply counts as
     * payment done, and its body is not read.
     */
    public void cardPay(String pwd) {
        showDialog("卡密支付中...");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", BuildConfigs.getInstance().getAppId());
        params.put("cd_key", pwd);
        params.put("source", "1");
        Api.instance().getPayService().exchange(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSCardPayEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSCardPayEntity> baseEntity) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/card/exchange");
                        params.put("status", "1000");
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                        paySuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("url", "/trade/card/exchange");
                        params.put("status", "-1000");
                        params.put("msg", t.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", params);
                        dismissDialog();
                    }
                });
    }

    /**
     * Like the wrappers below, this forwards to the view only while it is attached, so a reply
     * that arrives after the screen closes is dropped.
     */
    private void paySuccess() {
        if (isAttached()) {
            mUIOption.paySuccess();
        }
    }

    private void jumpPayPager(final String orderId, final String goodsName, final String money) {
        if (isAttached()) {
            mUIOption.jumpPayPager(orderId, goodsName, money);
        }
    }

    private void showMakeSureDialog(final String pwd, final String msg) {
        if (isAttached()) {
            mUIOption.showMakeSureDialog(pwd, msg);
        }
    }

    private void showErrorTip(final String msg) {
        if (isAttached()) {
            mUIOption.showErrorTip(msg);
        }
    }

    private void toastInfo(final String msg) {
        if (isAttached()) {
            mUIOption.toastInfo(msg);
        }
    }

    /**
     * Unlike the other wrappers this one is public; it keeps no state and only forwards the flag
     * while the view is attached.
     */
    public void changeGoPayStatus(final boolean enabled) {
        if (isAttached()) {
            mUIOption.changeGoPayStatus(enabled);
        }
    }

    private void notifyItem(int index) {
        if (isAttached()) {
            mUIOption.notifyItem(index);
        }
    }

    /**
     * The raw List type lets a description item, which is not a goods entity, go into the same
     * list. The data field is changed in place, so after display it is one longer than the goods
     * count, with the description last, and a later getPackageData call sees it as non-empty.
     */
    private void showPackageDetail(List data) {
        if (isAttached()) {
            // append the description item after the goods
            XSDescEntity entity = new XSDescEntity();
            entity.presenter = this;
            data.add(entity);
            mUIOption.showPackageDetail(data);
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

    private void startXiaoMiActivity(String goodsName, String orderNumber, String orderPrice) {
        if (isAttached()) {
            mUIOption.startXiaoMiActivity(goodsName, orderNumber, orderPrice);
        }
    }
}
