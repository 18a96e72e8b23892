package com.ixnevel.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.pay.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answer to the PayReq sent by PayManager.WXPay (WeChat opens
 * "<app package>.wxapi.WXPayEntryActivity", which the manifest aliases to this class). A paid
 * answer refreshes the VIP info from the server (PayHelper.paySuccess); nothing else does.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (PayManager.mIWXAPI == null || !PayManager.mIWXAPI.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayHelper.paySuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showWarnToast("支付取消");
            } else {
                ToastUtils.showWarnToast("支付失败");
            }
        }
        finish();
    }
}
