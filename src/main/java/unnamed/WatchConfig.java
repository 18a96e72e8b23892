/*
 * Public mutable settings; logTag is static, so it is shared by every instance and is the tag
 * WatchManager logs with.
 */
package unnamed;

public class WatchConfig {
    public static String logTag = "MotuWatch";
    public boolean debugMode = false;
    public boolean enableLog = true;
    public Long timeoutMillis = 5000L;
    public boolean crashReport = false;
    public boolean autoRetry = false;
    public boolean offlineMode = false;
    // Set once the crash reporter is enabled.
    public boolean initialized = false;

    public WatchConfig() {
    }
}
