package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.mockexam.core.IJKAudioRecorder;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

/**
 * The answering engine of a v1 paper, as far as the rows call it: plays a row's audio on the
 * shared player, locks/unlocks paging through the view, and holds the latch the paper flow waits
 * on while a question video plays.
 */
public class TPCorePresenter {
    private final ITPUIOptionView mView;
    private CountDownLatchWithTag mVideoLatch;

    public TPCorePresenter(ITPUIOptionView view) {
        mView = view;
    }

    public boolean isPlaying() {
        return IJKAudioRecorder.getInstance().isPlaying();
    }

    public void notifyUnScrollable() {
        mView.makeUnScrollable();
    }

    public void notifyCanScrollable() {
        mView.makeCanScrollable();
    }

    /** Plays one URL; the callback gets its duration, end or error. Paging is left as it is. */
    public void doPlayAudioByUrlWithNoScroll(String url, AudioStateCallback callback) {
        IJKAudioRecorder recorder = IJKAudioRecorder.getInstance();
        recorder.regist(callback);
        recorder.onPlay(true, url);
    }

    /** Starts a video wait on the given page; the flow continues when the video ends. */
    public CountDownLatchWithTag newVideoLatch(int pageIndex) {
        mVideoLatch = new CountDownLatchWithTag(1, pageIndex);
        mView.playVideo(pageIndex);
        return mVideoLatch;
    }

    public void releaseVideoLatch() {
        if (mVideoLatch != null) {
            mVideoLatch.countDown();
        }
    }
}
