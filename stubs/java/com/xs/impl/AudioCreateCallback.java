/* Stand-in for the speech-evaluation SDK's AudioCreateCallback (SDK not served by any registry). */
package com.xs.impl;

public interface AudioCreateCallback {
    void onAudioCreate(String path);
}
