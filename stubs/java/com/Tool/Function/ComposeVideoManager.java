/* Stand-in for the compose-audio library's ComposeVideoManager (not served by any registry). */
package com.Tool.Function;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.entity.ComposeEntity;
import com.xs.utils.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import zty.composeaudio.Tool.Interface.ComposeAudioCallback;

/**
 * Mixes a dubbing: the background ("dry") track with each recording laid in at its startOffset
 * (cut at its endOffset), written as 16 kHz mono 16-bit WAV to the output path (the path keeps its
 * name; there is no MP3 encoder in this build). The background is read from WAV directly, other
 * formats through MediaExtractor/MediaCodec. Work runs on a thread; callbacks come on the main
 * thread, composeFail when a track cannot be read or the file cannot be written.
 */
public class ComposeVideoManager {
    private static final String TAG = "ComposeVideoManager";
    private static final int RATE = 16000;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void decodeDrySoundFile(List<ComposeEntity> voices, String dryPath, String outPath,
                                   ComposeAudioCallback callback) {
        new Thread(() -> {
            try {
                short[] mix = readAudio(dryPath);
                for (int i = 0; i < voices.size(); i++) {
                    ComposeEntity voice = voices.get(i);
                    short[] pcm = readAudio(voice.path);
                    int start = (int) Math.round(voice.startOffset * RATE);
                    int end = Math.min(mix.length, (int) Math.round(voice.endOffset * RATE));
                    for (int s = 0; s < pcm.length && start + s < end; s++) {
                        mix[start + s] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[start + s] + pcm[s]));
                    }
                    int progress = (i + 1) * 100 / voices.size();
                    mMain.post(() -> callback.updateComposeProgress(progress));
                }
                writeWav(mix, outPath);
                mMain.post(() -> callback.composeSuccess(outPath));
            } catch (IOException | RuntimeException e) {
                LocalLog.e(TAG, "compose failed: " + e);
                mMain.post(callback::composeFail);
            }
        }, TAG).start();
    }

    /** Any readable audio as 16 kHz mono samples. */
    private static short[] readAudio(String path) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[44];
            if (f.length() >= 44 && f.read(head) == 44 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F'
                    && head[3] == 'F') {
                ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                byte[] data = new byte[(int) (f.length() - 44)];
                f.readFully(data);
                return toMono16k(data, h.getInt(24), h.getShort(22));
            }
        }
        return decode(path);
    }

    private static short[] decode(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = null;
            for (int t = 0; t < extractor.getTrackCount(); t++) {
                MediaFormat f = extractor.getTrackFormat(t);
                if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(t);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10_000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10_000);
                if (out >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    buf.position(info.offset);
                    buf.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            MediaFormat outFormat = codec.getOutputFormat();
            return toMono16k(pcm.toByteArray(), outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    /** 16-bit little-endian PCM at any rate and channel count to 16 kHz mono (nearest sample). */
    private static short[] toMono16k(byte[] data, int rate, int channels) {
        channels = Math.max(1, channels);
        int frames = data.length / 2 / channels;
        int outLen = (int) ((long) frames * RATE / Math.max(1, rate));
        short[] out = new short[outLen];
        for (int i = 0; i < outLen; i++) {
            int frame = (int) ((long) i * rate / RATE);
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int p = 2 * (frame * channels + c);
                sum += (short) ((data[p] & 0xff) | (data[p + 1] << 8));
            }
            out[i] = (short) (sum / channels);
        }
        return out;
    }

    private static void writeWav(short[] pcm, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length * 2).put("WAVE".getBytes("US-ASCII"))
                .put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(pcm.length * 2);
        for (short s : pcm) {
            b.putShort(s);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(b.array());
        }
    }
}
