/*
 * Listens to the microphone and, on a 100 ms timer, reports a blow to the Handler when the average
 * sample energy passes a threshold. The constructor builds the recorder. start rebuilds it if it
 * is not initialized, starts recording, allocates the read buffer and schedules detectBlow on its
 * own Timer thread. stop releases the recorder and cancels that timer. Any failure in start or
 * detectBlow sends the error message code and calls stop.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class BlowDetector {
    private AudioRecord recorder;
    private byte[] buffer;
    private int bufferSize = 100;
    private int sampleRate = 8000;
    private Timer timer;
    private int sampleCount = 1;
    private long elapsedMillis = 1L;
    private int threshold = 3000;
    private Handler handler;

    public BlowDetector(Handler h) {
        handler = h;
        // The minimum buffer size also becomes the byte buffer's length in start, so each read
        // asks for exactly one buffer.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, 16, 2);
        recorder = new AudioRecord(1, sampleRate, 16, 2, bufferSize);
    }

    private void detectBlow() {
        try {
            sampleCount++;
            Thread.sleep(8);
            long beginTime = System.currentTimeMillis();
            int volume = 0;
            int readSize = recorder.read(buffer, 0, bufferSize);
            // The divisor is the byte count read plus one. For example, 99 bytes read gives 100. A
            // read result of -1 gives 0, so the division throws, and the catch reports 4102 and
            // stops.
            int SIZE = readSize + 1;
            int i = 0;
            // Sums squares over the whole buffer, including bytes not overwritten by this read.
            while (i < buffer.length) {
                volume += buffer[i] * buffer[i];
                i++;
            }
            volume /= SIZE;
            long endTime = System.currentTimeMillis();
            // Only the time spent reading and computing is added; the 8 ms sleep happens before
            // beginTime.
            this.elapsedMillis += endTime - beginTime;
            // sampleCount starts at 1 and rises before this check, so the gate opens on the fifth
            // tick at the latest. Counters reset only after a detection, so every tick above
            // threshold fires until then.
            if ((this.elapsedMillis >= 500L) || (this.sampleCount > 5)) {
                if (volume > this.threshold) {
                    handler.sendEmptyMessage(4101);
                    this.sampleCount = 1;
                    this.elapsedMillis = 1L;
                }
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(4102);
            stop();
        }
    }

    public void start() {
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, 16, 2);
                recorder = new AudioRecord(1, sampleRate, 16, 2, bufferSize);
            }
            recorder.startRecording();
            // detectBlow reads into this buffer, so it must exist before the timer's first run at
            // delay 0.
            buffer = new byte[bufferSize];
            timer = new Timer("WVBlowTimer");
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    detectBlow();
                }
            }, 0, 100);
        } catch (Exception e) {
            handler.sendEmptyMessage(4102);
            stop();
        }
    }


    public void stop() {
        try {
            if (this.recorder != null) {
                this.recorder.stop();
                this.recorder.release();
                // After release the recorder is no longer initialized, so the next start takes the
                // rebuild branch.
                this.bufferSize = 100;
            }
        } catch (Exception localException) {
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
