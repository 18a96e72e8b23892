/*
 * Streams a file into a SSound engine handle in 1024-byte chunks, pausing 10 ms between feeds. It
 * stops at end of file, on the first nonzero feed result, on stopFeed, or on an error, and always
 * calls ssound_stop on the way out.
 */
package com.xs.check;

import com.tt.SSound;
import com.xs.utils.LocalLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReFeedRunnable implements Runnable{
    private static final String TAG = "ReFeedRunnable";
    /**
     * Volatile because stopFeed is called from another thread; it is checked once per chunk, so a
     * stop takes effect after the current feed.
     */
    private volatile boolean mFeedRunning = false;
    /**
     * Engine handle passed to both ssound_feed and ssound_stop.
     */
    private long mEngineState = 0;
    private String mFilePath = "";
    public ReFeedRunnable(String filePath, long state) {
        mFeedRunning = true;
        mFilePath = filePath;
        mEngineState = state;
    }

    @Override
    public void run() {
        LocalLog.w(TAG,"start  " + Thread.currentThread().getId());
        byte[] writeData = new byte[1024];
        InputStream in = null;
        try {
            in = new FileInputStream(mFilePath);
            while (mFeedRunning) {
                int count = in.read(writeData, 0, writeData.length);

                if (count <= 0) {
                    break;
                }
                int ret = SSound.ssound_feed(mEngineState, writeData, count);
                // stop feeding once the engine rejects data
                if (ret != 0) {
                    break;
                }
                Thread.sleep(10);
            }
            in.close();
        } catch (IOException e) {
            LocalLog.w(TAG, " 读取文件异常 " + mFilePath);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every exit path, so each run calls ssound_stop once, even
            // after an IOException or an interrupt.
            LocalLog.e(TAG, "stopNative: " + SSound.ssound_stop(mEngineState));
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LocalLog.w(TAG, " 读取文件异常 " + mFilePath);
                }
            }
        }

    }

    /**
     * Only ends the loop; ssound_stop is still called by the finally block in run.
     */
    public void stopFeed() {
        mFeedRunning = false;
    }

}
