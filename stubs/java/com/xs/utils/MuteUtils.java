/* Stand-in for the speech-evaluation SDK's MuteUtils (SDK not served by any registry). */
package com.xs.utils;

public final class MuteUtils {
    /** Length of the leading silence written when eval stability is on. */
    private static final int MUTE_MS = 100;

    private MuteUtils() {
    }

    /** Silence of MUTE_MS for the given PCM format (all zero samples). */
    public static byte[] getMuteByte(long sampleRate, int sampleBytes, int channel) {
        return new byte[(int) (sampleRate * MUTE_MS / 1000) * sampleBytes * channel];
    }
}
