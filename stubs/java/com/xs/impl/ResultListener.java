/* Stand-in for the speech-evaluation SDK's ResultListener (SDK not served by any registry). */
package com.xs.impl;

import com.constraint.ResultBody;

import org.json.JSONObject;

/**
 * Events of an evaluation engine, in order: onReady once built; per evaluation onBegin,
 * onRecordingBuffer/onUpdateVolume while recording, onRecordStop, onResult, onEnd.
 */
public interface ResultListener {
    void onBegin();

    void onResult(JSONObject result);

    void onEnd(ResultBody resultBody);

    void onUpdateVolume(int volume);

    void onFrontVadTimeOut();

    void onBackVadTimeOut();

    void onRecordingBuffer(byte[] buffer, int size);

    void onRecordLengthOut();

    void onReady();

    void onPlayCompeleted();

    void onRecordStop();
}
