// Stand-in for the Orange remote-config SDK's OrangeConfig. Each namespace is a local store (prefs
// "orange_<namespace>"); an update check fetches what the config server serves (its stand-in data:
// configs.properties beside this class) into the stores and, once the call has returned as a reply
// from the network would, hands every listener the values of its namespaces.
package com.taobao.orange;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConfigUpdateListener;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private Context context;
    private OConfig config;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, OConfig oConfig) {
        context = ctx.getApplicationContext();
        config = oConfig;
    }

    /** Values of a namespace; empty before init. */
    Map<String, String> values(String namespace) {
        Map<String, String> map = new HashMap<>();
        if (context != null) {
            for (Map.Entry<String, ?> e : prefs(namespace).getAll().entrySet()) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return map;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(namespace).getString(key, defaultValue);
    }

    public void registerListener(String[] namespaces, ConfigUpdateListener listener, boolean append) {
        listeners.add(new Object[]{namespaces, listener});
    }

    public void forceCheckUpdate() {
        if (context == null) {
            return;
        }
        Properties served = new Properties();
        try (InputStream in = OrangeConfig.class.getResourceAsStream("configs.properties")) {
            served.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException | RuntimeException e) {
            return; // no reply: the stores keep what they had
        }
        Map<String, SharedPreferences.Editor> stores = new HashMap<>();
        for (String name : served.stringPropertyNames()) {
            String namespace = name.substring(0, name.indexOf('/'));
            if (!stores.containsKey(namespace)) {
                stores.put(namespace, prefs(namespace).edit().clear());
            }
            stores.get(namespace).putString(name.substring(namespace.length() + 1), served.getProperty(name));
        }
        for (SharedPreferences.Editor store : stores.values()) {
            store.commit();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object[] entry : listeners) {
                for (String namespace : (String[]) entry[0]) {
                    ((ConfigUpdateListener) entry[1]).onConfigUpdate(namespace, values(namespace));
                }
            }
        });
    }

    /** Namespaces that have a listener. */
    Iterable<Object[]> listenerEntries() {
        return listeners;
    }

    private SharedPreferences prefs(String namespace) {
        return context.getSharedPreferences("orange_" + namespace, Context.MODE_PRIVATE);
    }
}
