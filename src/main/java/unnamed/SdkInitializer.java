package unnamed;

import android.app.Application;

/**
 * Starts the remaining EMAS SDKs after tracking: the Orange remote config that
 * OrangeConfigManager reads (degrade list, getConfig).
 */
public class SdkInitializer {
    public static void init(Application application) {
        OrangeConfigManager.init(application);
    }
}
