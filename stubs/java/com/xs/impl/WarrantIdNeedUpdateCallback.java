/* Stand-in for the speech-evaluation SDK's WarrantIdNeedUpdateCallback (SDK not served by any registry). */
package com.xs.impl;

public interface WarrantIdNeedUpdateCallback {
    void onWarrantIdNeedUpdate();
}
