/* Stand-in for the speech-evaluation SDK's SEIpCallback (SDK not served by any registry). */
package com.xs.impl;

public interface SEIpCallback {
    void onSEIp(String ip);
}
