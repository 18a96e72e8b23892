/* Stand-in for the speech-evaluation SDK's OnCompressAudioStreamCallback (SDK not served by any registry). */
package com.xs.impl;

public interface OnCompressAudioStreamCallback {
    void onCompressAudioStream(byte[] data, int size);

    void onCompressAudioStreamEnd();
}
