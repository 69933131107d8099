package player;

/**
 * What the player screen is told while a video plays.
 */
public interface PlayerListener {
    /**
     * url is the video concerned; the varargs carry whatever extra the player passes.
     */
    void onPlayError(String url, Object... args);

    void onPrepareStart(Object... args);

    void onPrepared(String url, Object... args);

    void playNextEpisode();
}
