/* Stand-in for the compose-audio library's MP3AudioRecordManager (not served by any registry). */
package zty.composeaudio.Tool.Recorder.Mp3;

import com.xs.record.XSAudioRecorder;
import com.xs.utils.LocalLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records the microphone to the given file through XSAudioRecorder. There is no MP3 encoder in
 * this build: the file keeps its ".mp3" name and holds 16 kHz mono WAV audio, which players and
 * the upload take as they are.
 */
public class MP3AudioRecordManager {
    private static final String TAG = "MP3AudioRecordManager";
    private static final MP3AudioRecordManager INSTANCE = new MP3AudioRecordManager();
    /** Counted down when the recording thread has closed (or given up) its file. */
    private volatile CountDownLatch mDone = new CountDownLatch(0);

    public static MP3AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void startRecord(String path) {
        final CountDownLatch done = new CountDownLatch(1);
        boolean started = XSAudioRecorder.getInstance().start(path, 2, new XSAudioRecorder.OnAudioDataCallback() {
            @Override
            public void onBeginRecorder() {
            }

            @Override
            public void onRecordStop() {
                done.countDown();
            }

            @Override
            public void onCancel() {
                done.countDown();
            }

            @Override
            public void onCancelQuiet() {
                done.countDown();
            }

            @Override
            public void onAudioCreate(String requestId, String audioPath) {
                LocalLog.i(TAG, "recorded " + audioPath);
            }

            @Override
            public void onAudioData(byte[] buffer, int size) {
            }

            @Override
            public void onError(int code, String message) {
                LocalLog.e(TAG, code + " " + message);
                done.countDown();
            }
        });
        if (!started) {
            LocalLog.e(TAG, "recording not started: " + path);
            return;
        }
        mDone = done;
    }

    /** Stops and returns once the file is complete, as the recorded file is read right after. */
    public void stopRecord() {
        XSAudioRecorder.getInstance().stop();
        try {
            mDone.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
