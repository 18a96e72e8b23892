// Stand-in for the Orange remote-config SDK's ConfigCenter: the values of every namespace that
// has a listener, by namespace.
package com.taobao.orange;

import java.util.HashMap;
import java.util.Map;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, String>> getIndexAndConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (Object[] entry : OrangeConfig.getInstance().listenerEntries()) {
            for (String namespace : (String[]) entry[0]) {
                all.put(namespace, OrangeConfig.getInstance().values(namespace));
            }
        }
        return all;
    }
}
