/* Stand-in for the speech-evaluation SDK's AudioTypeForEvaEnum (SDK not served by any registry). */
package com.constraint;

/** Audio type declared to the engine in the start JSON ("audio.audioType"). */
public enum AudioTypeForEvaEnum {
    WAV("wav"), MP3("mp3");

    private final String value;

    AudioTypeForEvaEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
