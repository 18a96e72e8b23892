package com.ixnevel.corelib.core;

/**
 * Playback events from AudioRecorder and AudioRecorderNew. Durations are in milliseconds.
 */
public interface AudioStateCallback {

    void audioUrlDuration(long l);

    void audioPlayError();

    void audioPlayComplete();
}
