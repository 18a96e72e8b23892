/*
 * Playback listener: duration once known, playback errors, and completion.
 */
package com.ixnevel.corelib.core;

public interface AudioStateCallback {

    void audioUrlDuration(long duration);

    void audioPlayError();

    void audioPlayComplete();
}
