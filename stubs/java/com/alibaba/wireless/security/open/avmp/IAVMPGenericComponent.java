// Stand-in for the SecurityGuard SDK's AVMP component (virtual-machine request signing).
package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

public interface IAVMPGenericComponent {
    IAVMPGenericInstance createAVMPInstance(String blockName, String keyName) throws SecException;

    /** A signing instance; nothing in the app signs with it. */
    interface IAVMPGenericInstance {
    }
}
