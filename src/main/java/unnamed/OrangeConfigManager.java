/*
 * Initialises Orange remote config and keeps a list of names, taken from the "android_common"
 * namespace, that isDegraded checks. init builds the config, registers the WindVane plugin, starts
 * Orange, forces an update and only then registers the listener. degradeList is replaced in two
 * places: by the listener when the namespace updates, and by explicit refreshConfig calls. Both
 * parse the value the same way, and an empty value gives an empty list.
 */
package unnamed;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class OrangeConfigManager {
    private static boolean initialized;

    /**
     * flutter降级名单
     */
    private static String[] degradeList = new String[0];

    public static void init(Context context) {
        OConfig config = new OConfig.Builder()
                .setAppKey(UtConfig.getAppKey(context))      //appkey
                .setAppVersion(UtConfig.getAppVersion(context))  //该app的版本号
                .setEnv(EnvEnum.ONLINE.getKey()).setServerType(OConstant.SERVER.TAOBAO.ordinal())    //EnvEnum.ONLINE.getKey() 线上环境
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                .build();
        //注册扩展插件
        PluginManager.registerPlugin("WVDevelopTool", ConfigCenterDataHandler.class, true);
        OrangeConfig.getInstance().init(context, config); //初始化orange
        forceCheckUpdate();//强制更新配置
        registerConfigListener();
    }


    /**
     * A plugin handler that answers the "configCenterData" API with Orange's current index and
     * configs.
     */
    public static class ConfigCenterDataHandler extends DataHandler {

        @Override
        public boolean execute(String apiName, String params, ResultCallback callback) {
            if ("configCenterData".equals(apiName)) {
                sendConfigCenterData(params, callback);
            }
            // Returns true for every apiName, but only "configCenterData" sends data to the
            // callback.
            return true;
        }

        public final void sendConfigCenterData(String arg, ResultCallback callback) {
            ConfigData configData = new ConfigData();
            configData.setData(ConfigCenter.getInstance().getIndexAndConfigs());
            callback.send(configData);
        }
    }

    public static void forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    private static final String FLUTTER_DEGRADE_LIST = "flutter_degrade_list_2511";

    private static void registerConfigListener() {
        // Listens only to "android_common"; the namespace check below repeats that filter.
        OrangeConfig.getInstance().registerListener(new String[]{"android_common"}, new ConfigUpdateListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> valueMap) {
                Log.d("juese", "namespace   " + namespace);
                if ("android_common".equals(namespace) && valueMap != null) {
                    String configString = OrangeConfig.getInstance().getConfig(namespace, FLUTTER_DEGRADE_LIST, "");
                    // A missing key yields the "" default, which resets the list to empty.
                    if (TextUtils.isEmpty(configString)) {
                        degradeList = new String[0];
                    } else {
                        // The whole string is trimmed and spaces around commas are dropped, so
                        // "a, b" yields "a" and "b". The array is swapped, never edited in place,
                        // so a running isDegraded loop keeps its old array.
                        degradeList = configString.trim().split("\\s*,\\s*");
                    }
                }
            }
        }, true);
    }

    /**
     * Ignores any namespace other than "android_common". It stores the value read for configName
     * as the degrade list, whatever key that is.
     */
    public static void refreshConfig(String namespace, String configName, String defaultValue) {
        if ("android_common".equals(namespace)) {
            String configValue = OrangeConfig.getInstance().getConfig(namespace, configName, defaultValue);
            Log.d("juese", "getConfigs    " + configValue);
            if (TextUtils.isEmpty(configValue)) {
                degradeList = new String[0];
            } else {
                degradeList = configValue.trim().split("\\s*,\\s*");
            }
        }
    }


    public static String getConfig(String namespace, String config, String defval) {
        return OrangeConfig.getInstance().getConfig(namespace, config, defval);
    }

    /**
     * Match is exact and case-sensitive: with the list ["a","b"], "a" gives true and "A" gives
     * false. A null tip throws if the list is not empty.
     */
    public static boolean isDegraded(String tip) {
        for (String d : degradeList) {
            if (tip.equals(d)) {
                return true;
            }
        }
        return false;
    }

}
