/* Stand-in for the video-player fork's player listener (JCMediaPlayerListener shape; the fork is not served by any registry). */
package unnamed;

/** What the shared media player reports to the view that owns it (VideoPlayerManager). */
public interface VideoPlayerListener {
    void onPrepared();

    void onCompletion();

    void onAutoCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void goBackThisListener();

    boolean goToOtherListener();
}
