/*
 * Bean describing the audio format (bytes per sample, sample rate, channel count and type string)
 * that Start.StartParam carries; the setters store any value unchecked, and the ints stay 0 until
 * set.
 */
package com.ixnevel.mockexam.entity.v2;

public class Audio {

    private int sampleBytes;//2
    private int sampleRate;//16000
    private int channel;//1
    private String audioType;//16bit_linear_pcm

    public void setSampleBytes(int sampleBytes) {
        this.sampleBytes = sampleBytes;
    }

    public int getSampleBytes() {
        return sampleBytes;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getAudioType() {
        return audioType;
    }
}
