package listener;

import androidx.appcompat.app.bean.SubFileInfoBean;

import com.elleno.download.activity.VideoPlayerActivity;

/**
 * Starts playing in the player screen: a file the playback session has ready, or an episode
 * picked from the list.
 */
public class PlaybackListener {
    public final VideoPlayerActivity activity;

    public PlaybackListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public void onFileReady(String path, String name) {
        // A ready file always starts from position 0.
        activity.startPlayback(0, path, name);
    }

    public void onEpisodeSelected(SubFileInfoBean episode) {
        // prepareAndPlay runs last, once the activity and the list both hold the chosen episode.
        activity.subFileInfo = episode;
        activity.episodeAdapter.setPlayingItem(episode);
        activity.prepareAndPlay();
    }
}
