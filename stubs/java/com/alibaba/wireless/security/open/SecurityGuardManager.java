// Stand-in for the SecurityGuard SDK's SecurityGuardManager. Only the AVMP component exists; it
// makes an instance for a non-empty block and key name and refuses others (error 1).
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 1);
        }
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) throws SecException {
        if (type == IAVMPGenericComponent.class) {
            return (T) (IAVMPGenericComponent) (blockName, keyName) -> {
                if (TextUtils.isEmpty(blockName) || TextUtils.isEmpty(keyName)) {
                    throw new SecException("empty block or key name", 1);
                }
                return new IAVMPGenericComponent.IAVMPGenericInstance() {
                };
            };
        }
        throw new SecException("no component " + type.getName(), 1);
    }
}
