package com.ixnevel.corelib.core;

/**
 * The app's server hosts, one holder for corelib and the app (caidou's AppConfigure reads these
 * same fields). They start at the backend on this machine named by the setting "caidou.server"
 * (system property, else environment variable CAIDOU_SERVER; default http://127.0.0.1:8480) and
 * are replaced by the urls of the app's base info once it is loaded.
 */
public class AppConfigs {

    /** The configured server, without a trailing slash. */
    public static final String SERVER = server();

    public static String SS_VERSION = "1.0.0";
    public static String APP_INFO_URL = SERVER + "/";
    public static String NATIVE_URL = SERVER + "/";
    public static String NATIVE_URL2 = SERVER + "/";
    public static String H5_URL = SERVER + "/h5/#";

    private static String server() {
        String value = System.getProperty("caidou.server");
        if (value == null || value.isEmpty()) {
            value = System.getenv("CAIDOU_SERVER");
        }
        if (value == null || value.isEmpty()) {
            value = "http://127.0.0.1:8480";
        }
        return value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
    }
}
