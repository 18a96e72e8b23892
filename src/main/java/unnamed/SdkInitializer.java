package unnamed;

import android.app.Application;

/**
 * Starts the remaining EMAS SDKs after tracking: the Orange remote config that
 * OrangeConfigManager reads (degrade list, getConfig2).
 */
public class SdkInitializer {
    public static void init(Application application) {
        OrangeConfigManager.init2(application);
    }
}
