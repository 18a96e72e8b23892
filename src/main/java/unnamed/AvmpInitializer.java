/*
 * Lazily creates a single AVMP instance from the security guard component and keeps it for the
 * rest of the process. It returns true when the instance exists or was just created, and false
 * when creation throws; the error code or exception is logged.
 */
package unnamed;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;

public class AvmpInitializer {

    /**
     * Stays null until creation succeeds, so after a failure the next initAvmp call tries again.
     */
    private static IAVMPGenericComponent.IAVMPGenericInstance avmpInstance;

    /**
     * Because the method is synchronized, two threads cannot both see null here and both create an
     * instance.
     */
    public static synchronized boolean initAvmp(Context context) {

        boolean result = true;
        try {
            if (avmpInstance != null) {
                TLogHelper.info("AVMP-Comp", "AVMP instance has been initialized");
                return result;
            }
            IAVMPGenericComponent avmpComponent = SecurityGuardManager.getInstance(context.getApplicationContext()).getInterface(IAVMPGenericComponent.class);
            // The field is assigned only if createAVMPInstance returns without throwing.
            avmpInstance = avmpComponent.createAVMPInstance("mwua", "sgcipher");
            TLogHelper.warn("AVMP-Comp", "initAVMP result  success ");
        } catch (SecException securityException) {
            TLogHelper.error("AVMP-Comp", "init failed with errorCode " + securityException.getErrorCode());
            result = false;
        } catch (Exception e) {
            TLogHelper.error("AVMP-Comp", "unkown exception has occured");
            e.printStackTrace();
            result = false;
        }
        return result;

    }
}
