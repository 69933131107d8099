package media;

import android.media.MediaPlayer;

/**
 * The media player of the playing video, if one was made: its position and its release.
 */
public final class MediaPlayerManager {
    private static MediaPlayerManager instance;
    public MediaPlayer mediaPlayer;

    /**
     * Made on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /** In ms; 0 with no player. */
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared after release so later calls see no player rather than a released one.
            mediaPlayer = null;
        }
    }
}
