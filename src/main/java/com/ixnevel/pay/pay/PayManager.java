package com.ixnevel.pay.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import unnamed.JsonUtil;
import unnamed.WxApi;
import unnamed.WxApiFactory;
import unnamed.WxPayRequest;

public class PayManager {
    /**
     * 支付宝支付业务
     */
    public static final int ALIPAY_SDK_FLAG = 1;
    /**
     * 微信APIWrapper
     */
    public static WxApi mIWXAPI;


    /**
     * 支付宝支付
     */
    public static void ALiPay(Activity activity, Handler handler, String payInfo) {
        Toast.makeText(activity, "暂不支持支付宝支付", Toast.LENGTH_LONG).show();
    }

    /**
     * 微信支付
     */
    public static void WXPay(Activity activity, String payInfo) {
        try {
            WXPayInfoEntity wxPayInfoEntity = JsonUtil.parseObject(payInfo, WXPayInfoEntity.class);
            // Each call replaces the shared API object with one bound to the app id from this
            // order's payload.
            mIWXAPI = WxApiFactory.createApi(activity, wxPayInfoEntity.getAppid(), true);
            mIWXAPI.registerApp(wxPayInfoEntity.getAppid());

            // The app must be installed and support payment; otherwise the user is told and no
            // request is sent.
            if (!isWXAppInstalled(mIWXAPI)) {
                ToastUtils.showShort("未安装微信APP");
                return;
            }

            WxPayRequest request = new WxPayRequest();
            request.appId = wxPayInfoEntity.getAppid();
            request.partnerId = wxPayInfoEntity.getPartnerid();
            request.prepayId = wxPayInfoEntity.getPrepayid();
            request.packageValue = wxPayInfoEntity.getPackageX();
            request.nonceStr = wxPayInfoEntity.getNoncestr();
            request.timeStamp = wxPayInfoEntity.getTimestamp();
            request.sign = wxPayInfoEntity.getSign();
            mIWXAPI.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断微信app是否安装且支持支付
     */
    private static boolean isWXAppInstalled(WxApi iWXAPI) {
        if (iWXAPI.isInstalled() && iWXAPI.isSupportPay()) {
            return true;
        }
        return false;
    }
}
