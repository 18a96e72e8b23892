/*
 * Runs the recording flow of XSSoundEngineHelper against a ScriptedMic. setUp grants RECORD_AUDIO
 * and initialises BuildConfigs and UserInfoConfigs. It stores an AppInfoEntity with the engine id
 * and key, installs the mic as the ShadowAudioRecord source, then creates the helper and attaches
 * the callbacks. Callbacks write into lists guarded by synchronized blocks and set a volatile
 * ready flag. Each recording waits for onReady, plays the script, starts, waits until the mic is
 * drained, stops, then waits for a result or for reEvalComplete. tearDown deletes the engine and
 * removes the source.
 */
package com.ixnevel.corelib.core.evaluation;

import static com.galnerex.caidou.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.constraint.ResultBody;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives XSSoundEngineHelper as an exercise does: start a recording for a reference text, stop,
 * and take the result. The microphone is fed through ShadowAudioRecord with a scripted signal.
 */
@RunWith(RobolectricTestRunner.class)
public class XSSoundEngineHelperTest {
    /**
     * Five words, matching the five word lengths each speech script gives.
     */
    private static final String TEXT = "Where is the bus stop";
    /**
     * 16 kHz, the same rate ScriptedMic's own tone uses.
     */
    private static final int RATE = 16000;

    private Application app;
    private final ScriptedMic mic = new ScriptedMic();
    private final List<JSONObject> results = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * The codes passed to reEvalComplete, in order.
     */
    private final List<String> reEvalComplete = new ArrayList<>();
    private XSSoundEngineHelper helper;
    /**
     * volatile so the polling test thread sees the write made in onReady.
     */
    private volatile boolean ready;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Recording requires RECORD_AUDIO in the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BuildConfigs.init(app);
        UserInfoConfigs.init(app);
        // The engine key as base info hands it; the SDK's address lookup goes to this machine.
        AppInfoEntity info = new AppInfoEntity();
        info.engineId = "local-engine";
        info.secretKey = "local-secret";
        // The engine id and key are stored before the helper is created.
        BuildConfigs.getInstance().setAppInfo(info);
        // The source is installed before the helper exists, so every AudioRecord read comes from
        // the script.
        ShadowAudioRecord.setSource(mic);
        helper = XSSoundEngineHelper.newInstance();
        helper.setSoundCallBack(new Callback());
        helper.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
            @Override
            public void reEvalNum(int number, int limit) {
            }

            @Override
            public void reEvalComplete(String errCode) {
                synchronized (reEvalComplete) {
                    reEvalComplete.add(errCode);
                }
            }
        });
    }

    @After
    public void tearDown() {
        helper.deleteEngine();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void scoresComeFromTheRecording() throws Exception {
        // Five words spoken at a steady loud level for about their length...
        JSONObject loud = record(speech(new double[]{0.35, 0.3, 0.25, 0.3, 0.35}, 0.1, 8000));
        // ...and the same text mumbled quietly, with two words missing and too fast.
        JSONObject quiet = record(speech(new double[]{0.2, 0, 0.15, 0, 0.2}, 0.05, 600));

        JSONObject loudResult = loud.getJSONObject("result");
        JSONObject quietResult = quiet.getJSONObject("result");
        // The request echoed back in params names the core type passed to startRecord.
        assertEquals("en.sent.score", loud.getJSONObject("params").getJSONObject("request").getString("coreType"));
        JSONArray words = loudResult.getJSONArray("details");
        assertEquals(5, words.length());
        // Index 3 of "Where is the bus stop" is "bus", so details are in word order.
        assertEquals("bus", words.getJSONObject(3).getString("char"));
        assertTrue(loudResult.getInt("overall") > quietResult.getInt("overall"));
        assertTrue(loudResult.getInt("integrity") > quietResult.getInt("integrity"));
        assertNotEquals(loudResult.getInt("pron"), quietResult.getInt("pron"));
        // the missing second word is marked as left out
        assertEquals(1, quietResult.getJSONArray("details").getJSONObject(1).getInt("dp_type"));
    }

    @Test
    public void engineErrorReachesTheErrorPath() throws Exception {
        // Silence only: the engine reports an error, the helper retries the saved file once, then
        // gives up through its ReEvalNumListener.
        waitReady();
        // RATE zero samples: one second of silence.
        mic.play(new short[RATE]);
        // startRecord returns true when the recording starts; the saved file goes under
        // recordDir().
        assertTrue(helper.startRecord(TEXT, "en.sent.score", recordDir(), 1.07f));
        waitFor(mic::done);
        helper.stopRecord();
        waitFor(() -> {
            synchronized (reEvalComplete) {
                return !reEvalComplete.isEmpty();
            }
        });
        // The first code handed to reEvalComplete is the one the engine reported.
        assertEquals("41031", reEvalComplete.get(0));
        synchronized (errors) {
            assertTrue(errors.contains(41031));
        }
        // Silence produces no result at all.
        assertTrue(results.isEmpty());
    }

    private JSONObject record(short[] pcm) throws Exception {
        waitReady();
        // Earlier recordings may already be in results, so the new one is the first at index
        // before.
        int before = results.size();
        mic.play(pcm);
        assertTrue(helper.startRecord(TEXT, "en.sent.score", recordDir(), 1.07f));
        // stopRecord is called only after the mic has served the whole script, so no samples are
        // cut off.
        waitFor(mic::done);
        helper.stopRecord();
        waitFor(() -> {
            synchronized (results) {
                return results.size() > before;
            }
        });
        synchronized (results) {
            return results.get(before);
        }
    }

    private String recordDir() {
        // A "record" folder under the app's files directory.
        return new File(app.getFilesDir(), "record").getPath();
    }

    private void waitReady() throws InterruptedException {
        waitFor(() -> ready);
    }

    /** 0.3 s silence, then per word a 220 Hz tone of the given length (0 = nothing), gaps between. */
    private static short[] speech(double[] wordSeconds, double gapSeconds, double amplitude) {
        List<Short> out = new ArrayList<>();
        addSilence(out, 0.3);
        for (double w : wordSeconds) {
            int n = (int) (w * RATE);
            for (int i = 0; i < n; i++) {
                out.add((short) (amplitude * Math.sin(2 * Math.PI * 220 * i / RATE)));
            }
            // A zero-length word still takes 0.25 s of silence, so it reads as a skipped word
            // rather than a shorter pause.
            if (w == 0) {
                addSilence(out, 0.25);
            }
            addSilence(out, gapSeconds);
        }
        addSilence(out, 0.3);
        short[] pcm = new short[out.size()];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = out.get(i);
        }
        return pcm;
    }

    private static void addSilence(List<Short> out, double seconds) {
        // The count truncates: 0.1 s gives 1600 zeros, 0.05 s gives 800.
        for (int i = 0; i < (int) (seconds * RATE); i++) {
            out.add((short) 0);
        }
    }

    /**
     * Only onReady, onError and onResult record anything; the other callbacks are left empty.
     */
    private class Callback implements XSSoundEngineHelper.XSSoundCallBack {
        @Override
        public void onUpdateVolume(int volume) {
        }

        @Override
        public void onStartRecord() {
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int bufferSize) {
        }

        @Override
        public void onReady() {
            ready = true;
        }

        @Override
        public void onRecordStop() {
        }

        @Override
        public void onError(String tokenId, int errId, String error) {
            synchronized (errors) {
                // Zero ids are dropped, so errors holds only real error codes.
                if (errId != 0) {
                    errors.add(errId);
                }
            }
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            synchronized (results) {
                results.add(jsonObject);
            }
        }

        @Override
        public void onEvalTokenId(String requestId) {
        }

        @Override
        public void onEnd(ResultBody resultBody) {
        }
    }
}
