/*
 * Serves scripted 16-bit samples to ShadowAudioRecord. play rewinds and installs a sample array,
 * and readInByteArray hands out the next samples as little-endian bytes, with zeros past the end.
 * done reports when the cursor has reached or passed the end. The recorder reads on its own thread
 * while the test calls play and done, so the array is volatile and the cursor atomic.
 */
package com.ixnevel.corelib.core.evaluation;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** The microphone for tests that record: plays the scripted samples once, then silence. */
public class ScriptedMic implements ShadowAudioRecord.AudioRecordSource {
    /**
     * It starts empty, so done() is true before any play call.
     */
    private volatile short[] pcm = new short[0];
    private final AtomicInteger pos = new AtomicInteger();

    public void play(short[] samples) {
        pos.set(0);
        pcm = samples;
    }

    /** 0.3 s silence, a 220 Hz tone, 0.3 s silence (16 kHz). */
    public static short[] tone(double seconds) {
        int rate = 16000;
        // 16000 * 3 / 10 = 4800 samples, 0.3 s of leading and trailing silence, left as the
        // array's default zeros.
        int lead = rate * 3 / 10;
        // For example, 1.0 s gives 16000 tone samples and an array of 4800 + 16000 + 4800 = 25600.
        int n = (int) (seconds * rate);
        short[] pcm = new short[lead + n + lead];
        for (int i = 0; i < n; i++) {
            // Peak amplitude 8000 of the 16-bit range.
            pcm[lead + i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / rate));
        }
        return pcm;
    }

    public boolean done() {
        return pos.get() >= pcm.length;
    }

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        short[] src = pcm;
        // size is in bytes at two per sample, so 640 bytes take 320 samples; an odd byte is left
        // unwritten.
        int n = size / 2;
        // getAndAdd reserves the samples in one step; the cursor may run past the end, which
        // done() counts as finished.
        int at = pos.getAndAdd(n);
        for (int i = 0; i < n; i++) {
            short s = at + i < src.length ? src[at + i] : 0;
            // Low byte first, then the high byte: little-endian 16-bit PCM.
            data[offset + 2 * i] = (byte) s;
            data[offset + 2 * i + 1] = (byte) (s >> 8);
        }
        try {
            // A 2 ms pause per read keeps the recording loop from draining the script at once; an
            // interrupt is re-flagged rather than swallowed.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reports the whole request as filled, silence included.
        return n * 2;
    }
}
