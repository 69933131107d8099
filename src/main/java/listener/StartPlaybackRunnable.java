/*
 * Meant to be posted: it loads the video into the activity's player view, sets the start offset,
 * starts playback, then clears the activity's loading flag.
 */
package listener;

import com.elleno.download.activity.VideoPlayerActivity;

/**
 * Hands a video to the player view and starts it at a position (ms).
 */
public class StartPlaybackRunnable implements Runnable {
    private final VideoPlayerActivity activity;
    private final String url;
    private final String name;
    private final long position;

    public StartPlaybackRunnable(VideoPlayerActivity activity, String url, String name, long position) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.position = position;
    }

    @Override
    public void run() {
        activity.videoPlayer.setUp(url, false, name);
        // Set before startPlayLogic so the start uses it; a position of 0 plays from the
        // beginning.
        activity.videoPlayer.setSeekOnStart(position);
        activity.videoPlayer.startPlayLogic();
        activity.isLoading = false;
    }
}
