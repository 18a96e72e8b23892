/*
 * Shared single front end over XSAudioRecorder. It starts and stops recordings, receives the
 * recorder's callbacks as its OnAudioDataCallback, and keeps a recording flag and the path of the
 * last produced file. Callbacks are relayed to at most one registered IXStopRecordAudio listener.
 * A caller starts a recording, stops it, and reads the path once onAudioCreate has set it;
 * audioReactLength then reports a file's duration in whole seconds.
 */
package com.ixnevel.corelib.utils.record;

import android.media.MediaMetadataRetriever;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.xs.record.XSAudioRecorder;

import unnamed.TLogHelper;

public class WavRecordUtil implements XSAudioRecorder.OnAudioDataCallback {

    private static final String TAG = "WavRecordUtil";

    /**
     * Set by startRecord and onBeginRecorder, and cleared by stopRecord and by the stop, cancel
     * and error callbacks.
     */
    private boolean isAudioRecording = false;

    private static WavRecordUtil util;

    /**
     * Cleared at each start and set only in onAudioCreate, so between a start and that callback it
     * holds the value startRecord gave it.
     */
    private String lastRecordPath;

    private IXStopRecordAudio recordAudio;

    private WavRecordUtil() {
    }

    public static WavRecordUtil getInstance() {
        // Locking on the class makes creation happen once even if several threads call this first.
        synchronized (WavRecordUtil.class) {
            if (util == null) {
                util = new WavRecordUtil();
            }
        }
        return util;
    }


    public boolean isAudioRecording() {
        return isAudioRecording;
    }

    public void startRecord(String filePath) {
        lastRecordPath = "";
        LogUtils.errorLogPrint(TAG, "startRecord lastRecordPath " + lastRecordPath);
        XSAudioRecorder.getInstance().start(filePath, 1, this);
        // The flag is raised as soon as start returns, before onBeginRecorder confirms the
        // recording.
        isAudioRecording = true;
    }


    public void stopRecord() {
        isAudioRecording = false;
        XSAudioRecorder.getInstance().stop();
    }


    public String getLastRecordPath() {
        LogUtils.errorLogPrint(TAG, "getLastRecordPath lastRecordPath " + lastRecordPath);
        return lastRecordPath;
    }


    public int audioReactLength(String filePath) {
        try {
            if ("error".equals(filePath)) {
                return 0;
            }
            TLogHelper.error(TAG, " audioReactLength   start" + System.currentTimeMillis());
            MediaMetadataRetriever mediaMeta = new MediaMetadataRetriever();
            try {
                mediaMeta.setDataSource(filePath);
                String durationStr = mediaMeta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is in milliseconds and integer division truncates, so
                // "2500" gives 2. A file without a duration makes parseLong throw, and that
                // exception leaves through the catch below.
                int duration = (int) (Long.parseLong(durationStr) / 1000);
                TLogHelper.error(TAG, " audioReactLength   end" + System.currentTimeMillis());
                return duration;
            } finally {
                // Runs whether the metadata read succeeds or throws, so the retriever's native
                // resources are freed either way.
                mediaMeta.release();
            }
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's rule that this
            // path must end.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onAudioData(byte[] data, int size) {
    }

    @Override
    public void onBeginRecorder() {
        isAudioRecording = true;
        TLogHelper.info(TAG, "onBeginRecorder ... ");
    }

    @Override
    public void onRecordStop() {
        isAudioRecording = false;
        TLogHelper.info(TAG, "onRecordStop ...  ");
        if (recordAudio != null) {
            recordAudio.stopRecordAudio();
        }
    }

    @Override
    public void onCancel() {
        isAudioRecording = false;
        TLogHelper.info(TAG, "onCancel .... ");
    }

    @Override
    public void onAudioCreate(String audioName, String audioPath) {
        if("error".equals(audioPath)){
            ToastUtils.showCenterToast("录音文件异常，请重新录音");
        }
        // The path is stored and forwarded even when it is the "error" marker, after the toast has
        // been shown.
        lastRecordPath = audioPath;
        if (recordAudio != null) {
            recordAudio.wavAudioPath(audioPath);
        }
    }

    @Override
    public void onCancelQuiet() {

    }

    @Override
    public void onError(int i, String message) {
        isAudioRecording = false;
        TLogHelper.info(TAG, "  onError  " + i + "   " + message);
        if (recordAudio != null) {
            recordAudio.onErrorStop(i, message);
        }
    }


    public void registerXStopRecordAudio(IXStopRecordAudio stopRecordAudio) {
        // Replaces any previous listener, so only one is ever notified.
        this.recordAudio = stopRecordAudio;
    }

    public void removeXStopRecordAudio() {
        recordAudio = null;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public interface IXStopRecordAudio {
        void stopRecordAudio();

        void onErrorStop(int errorCode, String message);

        void wavAudioPath(String audioPath);
    }
}
