/* Stand-in for ijkplayer's IMediaPlayer (ijkplayer-java is not served by Maven Central). */
package tv.danmaku.ijk.media.player;

/** The player as its listeners see it. */
public interface IMediaPlayer {
    long getDuration();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
