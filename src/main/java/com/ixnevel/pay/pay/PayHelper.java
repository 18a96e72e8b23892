/*
 * Payment utilities: amounts in hundredths become display strings, a successful payment refreshes
 * the user's VIP data and broadcasts it, and an external payment activity is launched whose result
 * the caller must forward to onXiaoMiActivityForResult. A zero status in that result triggers
 * paySuccess.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.TrackerFacade;

public class PayHelper {
    /**
     * Request code shared by startXiaoMiActivity and onXiaoMiActivityForResult; results carrying
     * any other code are ignored.
     */
    private static final int START_CODE = 10000;

    /**
     * Reports whether content parses as a JSON object; a JSON array or plain text returns false.
     */
    public static boolean isJson(String content) {
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * @param remoteMoney 金额，分为单位
     * @return 元/角/分
     *
     */
    public static String getMoney(int remoteMoney) {
        String money = "";
        // Zero and -1 both yield an empty string, so callers show nothing rather than "0".
        if (remoteMoney == -1 || remoteMoney == 0) {
            return money;
        }
        // Splits into whole yuan and remainder: 1234 gives 12 and 34, so "12.34"; 105 gives 1 and
        // 5, padded to "1.05"; 200 has no remainder and gives "2".
        int yuan = remoteMoney / 100;
        int jiao_fen = remoteMoney % 100;
        String format = "";
        if (jiao_fen != 0) {
            switch (String.valueOf(jiao_fen).length()) {
                case 2:
                    format = "." + jiao_fen;
                    break;
                case 1:
                    format = ".0" + jiao_fen;
                    break;
            }
        }
        money = yuan + format;
        return money;
    }

    public static String getMoney(String money) {
        // Parsing of the string is left to XSNumberFormatUtils; its int result then follows the
        // rules above.
        return getMoney(XSNumberFormatUtils.stringFormatInt(money));
    }

    /**
     * 支付成功后更新用户VIP信息
     */
    public static void paySuccess() {
        // Fetches user info with the stored access token on an IO thread and handles the answer on
        // the main thread.
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        Api.instance()
                .getUserService()
                .getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> value) {
                        HashMap<String, String> customMap2 = new HashMap<>();
                        customMap2.put("url", "/student/info/getinfo");
                        customMap2.put("status", "1000");
                        // The success event is tracked before the null check, so an empty response
                        // is still logged with status 1000.
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", customMap2);

                        if (value == null || value.data == null) {
                            return;
                        }
                        UserInfoSettingEntity userInfoEntity = value.data;
                        // The local VIP flag and end times are updated before EVENT_PAY_SUCCESS is
                        // posted, so subscribers reading UserInfoConfigs see the new values.
                        UserInfoConfigs.getInstance().setIsVip(userInfoEntity.isVip);
                        UserInfoConfigs.getInstance().setVipEndtime(userInfoEntity.vipEndtime);
                        UserInfoConfigs.getInstance().setTryoutVipEndtime(userInfoEntity.tryoutVipEndtime);
                        EventBusManager.getInstance().post(
                                new EventBusManager.MessageEvent(EventType.EVENT_PAY_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        HashMap<String, String> customMap2 = new HashMap<>();
                        customMap2.put("url", "/student/info/getinfo");
                        customMap2.put("status", "-1000");
                        customMap2.put("msg", throwable.getMessage());
                        TrackerFacade.enterPageWithNullName("Custom_Event_Server-Response", customMap2);
                    }
                });
    }

    public static void startXiaoMiActivity(Activity activity, String productName, String tpOrderId, String orderFee) {
        // Builds an implicit intent for the payment action carrying app id, product name, order id
        // and the fee converted to long, and waits for its result under START_CODE.
        Intent intent = new Intent();
        intent.setAction(XiaoMiConstant.EXTRA_ACTION);
        intent.putExtra("appId", XiaoMiConstant.APPID);
        intent.putExtra("productName", productName);
        intent.putExtra("tpOrderId", tpOrderId);
        intent.putExtra("orderFee", XSNumberFormatUtils.stringFormatLong(orderFee));
        activity.startActivityForResult(intent, START_CODE);
    }

    public static void onXiaoMiActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == START_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful result with this request code is read; data must then be non-null
            // and code must be an integer string.
            String code = data.getStringExtra("code");
            String message = data.getStringExtra("message");
            int statusCode = Integer.parseInt(code);
            // Status 0 means paid and refreshes VIP data through paySuccess; other statuses show
            // the returned message.
            if (statusCode == 0) {
                String tpOrderId = data.getStringExtra("tpOrderId");
                String miOrderId = data.getStringExtra("miOrderId");
                long orderFee = data.getLongExtra("orderFee", 0);
                long payTime = data.getLongExtra("payTime", 0);
                PayHelper.paySuccess();
            } else {
                ToastUtils.showCenterToast(message);
            }
        }
    }
}
