package util;

import android.content.Context;
import android.content.SharedPreferences;

import entities.DownloadRecord;

/**
 * The player's records: where each episode was left (kept in the settings) and the download of an
 * episode of a torrent, which this app doesn't make, so none is found.
 */
public final class TaskRepository {
    public static TaskRepository instance;
    public final Dao dao = new Dao();
    private final SharedPreferences prefs;

    private TaskRepository(Context context) {
        prefs = AppPrefs.getInstance().prefs;
    }

    /**
     * Synchronized so two threads can't each create an instance; every later call returns the
     * first one.
     */
    public static synchronized TaskRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TaskRepository(context);
        }
        return instance;
    }

    /** Where episode index of the video under key was left, in ms; 0 when it wasn't played. */
    public long getPlayPosition(int index, String key) {
        // Each episode has its own entry, so episodes of one video are kept apart; a missing entry
        // reads 0.
        return prefs.getLong("play_position:" + key + "#" + index, 0L);
    }

    public static final class Dao {
        public DownloadRecord queryRecord(int index, String key) {
            return null;
        }
    }
}
