/*
 * Starts third-party payments: WXPay turns a JSON payment string into a WeChat PayReq and sends it
 * through the open SDK, while ALiPay only shows a notice. The WeChat API object is kept in the
 * public static mIWXAPI and replaced on every WXPay call.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayManager {
    /**
     * 支付宝支付业务
     */
    public static final int ALIPAY_SDK_FLAG = 1;
    /**
     * 微信APIWrapper
     */
    public static IWXAPI mIWXAPI;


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
            // Any failure from parsing, registration or sending is caught below and shown as one
            // failure toast.
            WXPayInfoEntity wxPayInfoEntity = JSON.parseObject(payInfo, WXPayInfoEntity.class);
            mIWXAPI = WXAPIFactory.createWXAPI(activity, wxPayInfoEntity.getAppid(), true);
            mIWXAPI.registerApp(wxPayInfoEntity.getAppid());

            // Stops with a toast when WeChat is missing or too old to pay, before any request is
            // built.
            if (!isWXAppInstalled(mIWXAPI)) {
                ToastUtils.showShort("未安装微信APP");
                return;
            }

            // Fields map one to one from the parsed entity; packageX fills packageValue.
            PayReq request = new PayReq();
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
            ToastUtils.showShort("微信支付失败");
        }
    }

    /**
     * 判断微信app是否安装且支持支付
     */
    private static boolean isWXAppInstalled(IWXAPI iWXAPI) {
        if (iWXAPI.isWXAppInstalled()
                && iWXAPI.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        }
        return false;
    }
}
