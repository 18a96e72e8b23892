package com.xs;

import android.app.Application;
import android.content.Context;

import com.constraint.ResultBody;
import com.xs.check.AudioFocusChangeManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine callers use (the SDK's own class is missing; written for this build on the tree's
 * BaseSingEngine and the engine stand-in com.tt.SSound). It turns the engine's JSON messages
 * into listener events: a sound intensity becomes onUpdateVolume; a result becomes onResult
 * followed by onEnd with code 0; an error (errId) becomes onEnd with that code. Each onEnd
 * carries the request's recording path when the recorder has reported one.
 */
public class SingEngine extends BaseSingEngine {

    /** Recording paths by request id, from ssoundWavPath until that request's end. */
    private final Map<String, String> mWavPaths = new ConcurrentHashMap<>();

    protected SingEngine(Context context) {
        super(context);
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    /** Process-wide start of the SDK: the audio-focus and foreground watcher. */
    public static void init(Application application) {
        AudioFocusChangeManager.init(application);
    }

    @Override
    protected void ssoundCallBack(String requestId, String resultString) {
        JSONObject json;
        try {
            json = new JSONObject(resultString);
        } catch (JSONException e) {
            // Not JSON: ends the request with code -1 and the raw text.
            buildEndResult(requestId, resultString);
            return;
        }
        if (json.has("sound_intensity")) {
            notifyUpdateVolume(json.optInt("sound_intensity"));
            return;
        }
        ResultBody body;
        if (json.optInt("errId") != 0) {
            body = preaseResultJson(resultString);
        } else {
            notifyResult(json);
            body = new ResultBody();
            body.setCode(0);
            body.setMessage("");
            body.setJson(resultString);
        }
        body.setRequestId(requestId);
        body.setWavPath(mWavPaths.remove(requestId));
        notifyEnd(body);
    }

    @Override
    protected void ssoundWavPath(String requestId, String audioPath) {
        mWavPaths.put(requestId, audioPath);
    }

    /** No Opus codec in this build: always fails with -1. */
    @Override
    public int audioWavTOpus(String wavFilePath, String opusFilePath) {
        return -1;
    }

    /** No Opus codec in this build: always fails with -1. */
    @Override
    public int audioOpusTWav(String opusFilePath, String wavFilePath) {
        return -1;
    }
}
