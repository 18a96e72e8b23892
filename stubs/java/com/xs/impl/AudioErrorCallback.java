/* Stand-in for the speech-evaluation SDK's AudioErrorCallback (SDK not served by any registry). */
package com.xs.impl;

public interface AudioErrorCallback {
    void onAudioError(int code);
}
