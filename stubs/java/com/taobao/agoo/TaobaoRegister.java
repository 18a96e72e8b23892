// Stand-in for the Agoo push SDK's TaobaoRegister. Registration needs an ACCS client with the
// same tag and an app key; the device token is made once per install and kept in prefs "agoo".
package com.taobao.agoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsException;

import java.util.UUID;

public class TaobaoRegister {
    private static int env;
    private static String receiveService;

    public static void setEnv(Context context, int environment) {
        env = environment;
    }

    /** Class name of the service that push messages are delivered to. */
    public static void setAgooMsgReceiveService(String serviceClassName) {
        receiveService = serviceClassName;
    }

    public static void register(Context context, String tag, String appKey, String appSecret,
                                String ttid, IRegister callback) throws AccsException {
        ACCSClient.getAccsClient(tag);
        if (TextUtils.isEmpty(appKey)) {
            if (callback != null) {
                callback.onFailure("504.1", "appkey is empty");
            }
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("agoo", Context.MODE_PRIVATE);
        String deviceToken = sp.getString("device_token", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", deviceToken).apply();
        }
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }
}
