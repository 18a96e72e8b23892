/*
 * Keeps process-wide static registries that map a plugin name to a class name and optional class
 * loader, and builds ApiPlugin instances from them. createPlugin looks a name up in order: the
 * cached instance map, the per-container map, then a PluginFinder. On first need it installs a
 * default finder that asks a service in the app's own package. Found classes are registered before
 * being loaded reflectively, created with their no-argument constructor and initialized.
 * getOriginalPlugin separately resolves "plugin::method" aliases.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    /**
     * Records a plugin's class by name plus the loader to load it with; tag is passed unchanged to
     * initialize.
     */
    public static class PluginInfo {

        private String className;
        private ClassLoader classLoader;

        private Object tag;

        PluginInfo(String paramString, ClassLoader paramClassLoader) {
            className = paramString;
            classLoader = paramClassLoader;
        }

        public String getClassName() {
            return className;
        }

        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }

    private static PluginManager instance = null;

    /**
     * all plugins
     */
    private static final Map<String, ApiPlugin> plugins = new ConcurrentHashMap<String, ApiPlugin>();

    /**
     * all plugin info
     */
    private static final Map<String, PluginInfo> pluginInfos = new ConcurrentHashMap<String, PluginInfo>();

    /**
     * plugin info per container
     */
    private static final Map<PluginContainer, Map<String, PluginInfo>> scopedPluginInfos = new ConcurrentHashMap<PluginContainer, Map<String, PluginInfo>>();


    private static final Map<String, String> aliases = new ConcurrentHashMap<String, String>();

    private static PluginFinder pluginFinder = null;

    public String dynamicPrefix = "WVDynamic";

    public static PluginManager getInstance() {
        if (null == instance) {
            synchronized (PluginManager.class) {
                if (null == instance) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Always keeps the class's own loader, so the plugin is later loaded through it rather than
     * Class.forName.
     */
    public static void register(String className, Class<? extends ApiPlugin> clazz) {
        registerPlugin(className, clazz, true);
    }

    /**
     * Does nothing for an empty name or null class. A repeat name replaces the earlier entry.
     */
    private static void putPluginInfo(String className, Class<? extends ApiPlugin> clazz, boolean useClassLoader, Map<String, PluginInfo> map) {
        if (!TextUtils.isEmpty(className)) {
            if (clazz != null) {
                ClassLoader classLoader = null;
                if (useClassLoader) {
                    classLoader = clazz.getClassLoader();
                }

                // Only the class name is kept, so createPlugin loads the class again through the
                // stored loader.
                PluginInfo pi = new PluginInfo(clazz.getName(), classLoader);

                map.put(className, pi);

                if (MonitorCenter.getMonitor() != null) {
                    MonitorCenter.getMonitor().report("HY_REGISTERPLUGIN",
                            "WVPluginManager", "HY_REGISTERPLUGIN",
                            className + "::" + clazz.getName(), "");
                }
            }
        }
    }

    /**
     * 注册插件
     *
     * @param className     插件名称
     * @param clazz         插件对象
     * @param useClassLoader 是否设置classLoader
     */
    public static void registerPlugin(String className, Class<? extends ApiPlugin> clazz, boolean useClassLoader) {
        putPluginInfo(className, clazz, useClassLoader, pluginInfos);
    }

    public static void setPluginFinder(PluginFinder pluginFinder) {
        PluginManager.pluginFinder = pluginFinder;
    }

    /**
     * get original plugin and method from alias plugin and method
     *
     * @return HashMap with two keys:<br>
     * name for original plugin <br>
     * method for original method.
     */
    public static Map<String, String> getOriginalPlugin(String pluginName, String method) {
        Map<String, String> ret = null;

        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(method)) {
            Logger.warn("WVPluginManager", "getOriginalPlugin failed, alias is empty.");
            return null;
        }

        // The stored value is split at its first "::", so "Foo::bar" yields name "Foo" and method
        // "bar". A value starting with "::" or without it leaves ret null.
        String plugin = aliases.get(pluginName + "::" + method);
        if (!TextUtils.isEmpty(plugin)) {
            int pos = plugin.indexOf("::");
            if (pos > 0) {
                String name = plugin.substring(0, pos);
                String methodName = plugin.substring(pos + 2);

                ret = new HashMap<String, String>();
                ret.put("name", name);
                ret.put("method", methodName);
            }
        }


        return ret;
    }

    /**
     * 生成ApiPlugin对象
     *
     * @param className 插件名称
     * @param context    上下文环境
     * @param container  容器
     * @param pluginConfig
     * @return ApiPlugin对象
     */
    public static ApiPlugin createPlugin(String className, Context context, PluginContainer container, PluginConfig pluginConfig) {
        PluginInfo pi = null;

        // Without a container this stays empty, so the scoped branch cannot match. A container
        // with no entry yields null, which the check below tolerates.
        Map<String, PluginInfo> tmpInfos = new ConcurrentHashMap<String, PluginInfo>();
        if (container != null) {
            tmpInfos = scopedPluginInfos.get(container);
        }

        // A cached instance is returned as is, without initialize being called for this context or
        // container.
        if (plugins.containsKey(className)) {
            return plugins.get(className);
        } else if (tmpInfos != null && tmpInfos.containsKey(className)) {
            pi = tmpInfos.get(className);
            // A null entry leaves pluginClassName empty, so the lookup below falls back to the
            // global registry.
            if (pi == null) {
                Logger.info("WVPluginManager", "\u65e0\u5c40\u90e8API\uff0c\u5c1d\u8bd5\u4ece\u5168\u5c40API\u83b7\u53d6");
            } else {
                Logger.info("WVPluginManager", "\u4f7f\u7528\u5c40\u90e8API");
            }
        } else {

            if (pluginFinder == null) {
                installDefaultFinder();
            }

            if (pluginFinder != null) {
                Class<? extends ApiPlugin> clazz = pluginFinder.findPlugin(className);

                // Retries under the dynamic form, e.g. "WVDynamic#Foo", which the default finder
                // routes to a shared service.
                if (clazz == null) {
                    clazz = pluginFinder.findPlugin(getInstance().dynamicPrefix + "#" + className);
                }
                if (clazz != null) {
                    // Registration goes under the requested name, so later calls find it in
                    // pluginInfos without asking the finder again.
                    registerPlugin(className, clazz, true);
                    pi = pluginInfos.get(className);
                    if (pi == null || pi.getClassName() == null) {
                        return null;
                    }
                }
            }
        }


        String pluginClassName = null;
        if (pi != null) {
            pluginClassName = pi.getClassName();
        }

        // Reached when the scoped entry or the finder gave nothing, including when no finder is
        // available.
        if (TextUtils.isEmpty(pluginClassName)) {
            pi = pluginInfos.get(className);
            if (pi != null && pi.getClassName() != null) {
                pluginClassName = pi.getClassName();
            } else {
                Logger.error("WVPluginManager", "create plugin failed, plugin not register or empty, " + className);
                return null;
            }
        }

        try {
            // pi is non-null here: every path with a class name either set pi or returned.
            ClassLoader classLoader = pi.getClassLoader();
            Class<?> pluginClass = null;

            if (classLoader == null) {
                pluginClass = Class.forName(pluginClassName);
            } else {
                pluginClass = classLoader.loadClass(pluginClassName);
            }

            // The type is checked before the cast. newInstance needs an accessible no-argument
            // constructor, and any failure in loading, creating or initialize is logged and ends
            // in null.
            if (null != pluginClass && ApiPlugin.class.isAssignableFrom(pluginClass)) {
                ApiPlugin plugin = (ApiPlugin) pluginClass.newInstance();
                plugin.initialize(context, pluginConfig, container, pi.tag, className);
                return plugin;
            } else {
                Logger.error("WVPluginManager", "create plugin failed: " + className);
            }
        } catch (Exception e) {
            Logger.errorWithMessage("WVPluginManager", "create plugin error: " + className, e.getMessage());
        }

        return null;
    }

    /**
     * Installs a finder that resolves plugins through a service declared in the app's own package.
     */
    private static void installDefaultFinder() {
        PluginManager.setPluginFinder(new PluginFinder() {

            @Override
            public Class<? extends ApiPlugin> findPlugin(String pluginName) {
                // Names are resolved through a service declared in this app's package, and that
                // service's class must itself implement PluginFinder.
                if (pluginName == null || AppGlobals.appContext == null) {
                    return null;
                }


                if (!TextUtils.isEmpty(pluginName)) {
                    // Any name containing the dynamic prefix uses only the prefix as the intent
                    // action, so all dynamic names reach one service. For example, "WVDynamic#Foo"
                    // queries "WVDynamic", and the full name is still passed on.
                    Intent intent = new Intent(pluginName.contains(PluginManager.getInstance().dynamicPrefix) ? PluginManager.getInstance().dynamicPrefix : pluginName);
                    intent.setPackage(AppGlobals.appContext.getPackageName());
                    List<ResolveInfo> list = AppGlobals.appContext.getPackageManager().queryIntentServices(intent, PackageManager.GET_SERVICES);
                    if (list != null && list.size() > 0) {
                        // Only the first matching service is used.
                        ServiceInfo serviceInfo = list.get(0).serviceInfo;
                        if (serviceInfo != null && serviceInfo.name != null) {
                            try {
                                Object obj = AppGlobals.appContext.getClassLoader().loadClass(serviceInfo.name).newInstance();
                                // A class that is not a PluginFinder throws here; the Throwable is
                                // printed and the method returns null.
                                return ((PluginFinder) obj).findPlugin(pluginName);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return null;
            }
        });
    }
}
