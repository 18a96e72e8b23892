/*
 * Sets up push messaging in two stages. First it configures the ACCS channel: app key, network
 * SDK, environment, then a client tagged "default" that is bound to the app (by ttid) and to the
 * user (by user id). Second, it registers Agoo with the app key, secret and ttid, and routes
 * incoming messages to SingSoundAgooService. Each stage catches its own AccsException and logs it,
 * so an ACCS failure does not stop Agoo registration. The environment value 0 is passed to every
 * environment setter here, so changing one without the others leaves the stages on different
 * settings.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import anetwork.channel.http.NetworkSdkSetting;

import com.aliyun.singsound.monitor.tlog.SingSoundAgooService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.aranger.exception.IPCException;

import java.util.HashMap;
import java.util.Map;

public class AccsPushInitializer {
    public static void init(Context context) {
        // Only debug mode turns off TLog output, both for ALog and for the local TLog switch;
        // other modes keep the defaults.
        if (TrackMode.MODE_DEBUG == TrackMode.getMode()) {
            ALog.setUseTlog(false);
            TLogSwitch.setEnabled(false);
        }

        // This runs in every mode, not just debug.
        AccsSwitch.setEnabled(false);


        //Accs初始化，主要是
        // 1. 设置APPKey
        // 2. 环境
        ACCSManager.setAppkey(context.getApplicationContext(), UtConfig.getAppKey(context), 0);
        // The network SDK is initialised before the ACCS client is set up and initialised below.
        NetworkSdkSetting.init(context.getApplicationContext());
        ACCSClient.setEnvironment(context.getApplicationContext(), 0);

        // The app key and environment given to the builder must match those passed to
        // ACCSManager.setAppkey above.
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey(UtConfig.getAppKey(context));
        builder.setConfigEnv(0);
        builder.setTag("default");

        try {
            ACCSClient.init(context, builder.build());
            // The client is looked up by the same "default" tag the builder set, so the two
            // strings must stay equal. Agoo registration below also uses "default".
            ACCSClient client = ACCSClient.getAccsClient("default");
            // The receiver only logs bind results; the data, send and unbind callbacks do nothing.
            client.bindApp(UtConfig.getTtid(context), new IAppReceiver() {
                @Override
                public void onBindApp(int status) throws IPCException {
                    Log.d("AccsMonitor", "onBindApp    " + status);
                }

                @Override
                public void onData(String userInfo, String dataId, byte[] data) throws IPCException {
                }

                @Override
                public void onUnbindApp(int status) throws IPCException {
                }

                @Override
                public void onBindUser(String userId, int status) throws IPCException {
                    Log.d("AccsMonitor", "onBindUser   " + userId + "     " + status);
                }

                @Override
                public void onSendData(String userInfo, int dataId) throws IPCException {
                }

                @Override
                public Map<String, String> getAllServices() throws IPCException {
                    // Double-brace initialisation builds an anonymous HashMap subclass holding one
                    // service id, "orange", mapped to its service class name.
                    HashMap<String, String> map = new HashMap<String, String>() {
                        {
                            put("orange", "com.taobao.orange.accssupport.OrangeAccsService"); // orange sdk
                        }
                    };
                    return map;
                }

                @Override
                public String getService(String serviceId) throws IPCException {
                    // Returns null for every serviceId; only getAllServices supplies a mapping.
                    return null;
                }

                @Override
                public void onUnbindUser(int status) throws IPCException {
                }
            });

            // The user is bound after bindApp has been requested on the same client.
            client.bindUser(UtConfig.getUserId(context));
        } catch (AccsException e) {
            e.printStackTrace();
            TLogHelper.error("AccsMonitor", "Accs 初始化异常  .....");
        }

        // The environment and the receive service are set before register is called.
        TaobaoRegister.setEnv(context, 0);
        TaobaoRegister.setAgooMsgReceiveService(SingSoundAgooService.class.getName());
        try {
            TaobaoRegister.register(context.getApplicationContext(), "default",
                    UtConfig.getAppKey(context), UtConfig.getAppSecret(context), UtConfig.getTtid(context), new IRegister() {
                        @Override
                        public void onSuccess(String deviceId) {
                            TLogHelper.info("AccsMonitor", "Agoo onSuccess  " + deviceId);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorDesc) {
                            TLogHelper.info("AccsMonitor", "Agoo onFailure  " + errorCode + "    " + errorDesc);
                        }
                    });
        } catch (AccsException e) {
            e.printStackTrace();
            TLogHelper.error("AccsMonitor", "Agoo 初始化异常 ......");
        }
    }

}
