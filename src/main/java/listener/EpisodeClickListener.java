package listener;

import com.elleno.download.activity.VideoPlayerActivity;

/**
 * The episode list's listener: an episode picked there plays.
 */
public class EpisodeClickListener extends PlaybackListener {
    /**
     * Adds nothing; episodes play through PlaybackListener.onEpisodeSelected.
     */
    public EpisodeClickListener(VideoPlayerActivity activity) {
        super(activity);
    }
}
