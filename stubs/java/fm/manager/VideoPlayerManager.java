/* Stand-in for the video-player fork's VideoPlayerManager (not served by any registry). */
package fm.manager;

import unnamed.VideoPlayerListener;

/** Holds the one view the shared player reports to. */
public class VideoPlayerManager {
    private static VideoPlayerListener sListener;

    public static void setListener(VideoPlayerListener listener) {
        sListener = listener;
    }

    public static VideoPlayerListener listener() {
        return sListener;
    }
}
