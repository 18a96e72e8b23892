/* Stand-in for the speech-evaluation SDK's AudioTypeEnum (SDK not served by any registry). */
package com.constraint;

/** Format of the saved recording; the value is also the file extension. */
public enum AudioTypeEnum {
    WAV("wav"), MP3("mp3"), PCM("pcm");

    private final String value;

    AudioTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
