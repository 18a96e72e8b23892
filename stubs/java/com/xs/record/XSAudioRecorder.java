/* Stand-in for the speech-evaluation SDK's XSAudioRecorder (SDK not served by any registry). */
package com.xs.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.xs.utils.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Records 16 kHz mono 16-bit PCM with android.media.AudioRecord on its own thread, hands every
 * chunk to the callback and writes it to a file: raw for type 0 (".pcm"), else a WAV container
 * (".wav"; type 2 keeps the ".mp3" name, there is no MP3 encoder here). The extension is added
 * unless the path already ends with one. Ending a recording is asynchronous: stop gives
 * onAudioCreate (the file, or "error" when nothing could be saved) and then onRecordStop, cancel
 * deletes the file and gives onCancel, deleteSafe deletes it and gives onCancelQuiet.
 */
public class XSAudioRecorder {
    private static final String TAG = "XSAudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    /** Error codes given to onError: the recorder could not start, or a read failed. */
    private static final int ERR_START = 70001;
    private static final int ERR_READ = 70005;
    private static final XSAudioRecorder INSTANCE = new XSAudioRecorder();

    private volatile Recording mRecording;

    public interface OnAudioDataCallback {
        void onBeginRecorder();

        void onRecordStop();

        void onCancel();

        void onCancelQuiet();

        void onAudioCreate(String requestId, String path);

        void onAudioData(byte[] buffer, int size);

        void onError(int code, String message);
    }

    public static XSAudioRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Starts an evaluation recording: chunks of interval ms; with stability on, mute is written
     * first. False when a recording is running or the microphone cannot be opened.
     */
    public boolean start(String requestId, long interval, boolean stability, byte[] mute, String path,
                         int source, int type, OnAudioDataCallback callback) {
        return begin(requestId, interval, stability ? mute : null, path, source, type, callback);
    }

    /** Starts a plain recording from the microphone. */
    public boolean start(String path, int type, OnAudioDataCallback callback) {
        return begin(null, 60, null, path, MediaRecorder.AudioSource.MIC, type, callback);
    }

    private synchronized boolean begin(String requestId, long interval, byte[] mute, String path, int source,
                                       int type, OnAudioDataCallback callback) {
        if (isRecording()) {
            return false;
        }
        int chunk = (int) (SAMPLE_RATE * 2 * Math.max(10, interval) / 1000);
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(source, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, chunk * 2));
        } catch (RuntimeException e) {
            LocalLog.e(TAG, "AudioRecord not created: " + e);
            return false;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        Recording recording = new Recording(record, requestId, chunk, mute, filePath(path, type), type, callback);
        mRecording = recording;
        new Thread(recording, TAG).start();
        return true;
    }

    private static String filePath(String path, int type) {
        if (path.endsWith(".wav") || path.endsWith(".mp3") || path.endsWith(".pcm") || path.endsWith(".m")) {
            return path;
        }
        return path + (type == 0 ? ".pcm" : type == 2 ? ".mp3" : ".wav");
    }

    public boolean isRecording() {
        Recording r = mRecording;
        return r != null && r.end == End.NONE;
    }

    public void stop() {
        finish(End.STOP);
    }

    public void stopRecord() {
        finish(End.STOP);
    }

    /** True when a running recording was cancelled. */
    public boolean cancel() {
        return finish(End.CANCEL);
    }

    public void deleteSafe() {
        finish(End.QUIET);
    }

    private synchronized boolean finish(End end) {
        Recording r = mRecording;
        if (r == null || r.end != End.NONE) {
            return false;
        }
        r.end = end;
        return true;
    }

    private enum End { NONE, STOP, CANCEL, QUIET }

    private class Recording implements Runnable {
        final AudioRecord record;
        final String requestId;
        final int chunk;
        final byte[] mute;
        final String path;
        final int type;
        final OnAudioDataCallback callback;
        volatile End end = End.NONE;
        private RandomAccessFile file;
        private long dataBytes;

        Recording(AudioRecord record, String requestId, int chunk, byte[] mute, String path, int type,
                  OnAudioDataCallback callback) {
            this.record = record;
            this.requestId = requestId;
            this.chunk = chunk;
            this.mute = mute;
            this.path = path;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                record.startRecording();
            } catch (IllegalStateException e) {
                LocalLog.e(TAG, "startRecording failed: " + e);
            }
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                record.release();
                clear();
                callback.onError(ERR_START, "audio record start error");
                return;
            }
            openFile();
            callback.onBeginRecorder();
            if (mute != null && mute.length > 0) {
                write(mute, mute.length);
                callback.onAudioData(mute.clone(), mute.length);
            }
            byte[] buffer = new byte[chunk];
            while (end == End.NONE) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    callback.onError(ERR_READ, "audio record read error " + read);
                    end = End.STOP;
                    break;
                }
                if (read > 0) {
                    write(buffer, read);
                    callback.onAudioData(Arrays.copyOf(buffer, read), read);
                }
            }
            try {
                record.stop();
            } catch (IllegalStateException e) {
                LocalLog.w(TAG, "stop: " + e);
            }
            record.release();
            boolean saved = closeFile();
            clear();
            switch (end) {
                case CANCEL:
                    new File(path).delete();
                    callback.onCancel();
                    break;
                case QUIET:
                    new File(path).delete();
                    callback.onCancelQuiet();
                    break;
                default:
                    callback.onAudioCreate(requestId != null ? requestId : new File(path).getName(),
                            saved ? path : "error");
                    callback.onRecordStop();
            }
        }

        private void clear() {
            synchronized (XSAudioRecorder.this) {
                if (mRecording == this) {
                    mRecording = null;
                }
            }
        }

        private void openFile() {
            try {
                File f = new File(path);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                file = new RandomAccessFile(f, "rw");
                file.setLength(0);
                if (type != 0) {
                    file.write(new byte[44]);
                }
            } catch (IOException e) {
                LocalLog.e(TAG, "record file not opened: " + path + " " + e);
                file = null;
            }
        }

        private void write(byte[] data, int len) {
            if (file == null) {
                return;
            }
            try {
                file.write(data, 0, len);
                dataBytes += len;
            } catch (IOException e) {
                LocalLog.e(TAG, "record file write failed: " + e);
                closeQuietly();
            }
        }

        /** Completes the WAV header; true when audio was saved. */
        private boolean closeFile() {
            if (file == null) {
                return false;
            }
            try {
                if (type != 0) {
                    file.seek(0);
                    file.write(wavHeader(dataBytes));
                }
                file.close();
                return dataBytes > 0;
            } catch (IOException e) {
                LocalLog.e(TAG, "record file not closed: " + e);
                return false;
            }
        }

        private void closeQuietly() {
            try {
                file.close();
            } catch (IOException ignored) {
                // the file is given up either way
            }
            file = null;
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataBytes));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
