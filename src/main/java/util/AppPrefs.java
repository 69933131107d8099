/*
 * Holds the key name of each setting and one shared handle to the app's default SharedPreferences;
 * callers read or write values through prefs using these keys.
 */
package util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The settings, kept in the app's default preferences (where the settings screen's switches write).
 */
public final class AppPrefs {
    public static final String KEY_AUTO_START = "auto_start";
    public static final String KEY_CONNECTION_TYPE_WIFI_ONLY = "wifi_only";
    public static final String KEY_NOTIFICATION_PROGRESS_ENABLED = "notify_progress";
    public static final String KEY_THREAD_COUNT = "thread_count";
    public static final String KEY_RESUME_BROKEN_DOWNLOAD = "resume_download";
    public static final String KEY_VIBRATE_ON_COMPLETION = "vibrate";
    public static final String KEY_DARK_MODE_ENABLED = "dark_mode";
    public static final String KEY_SHOW_TIP = "player_tip_shown";
    public static final String KEY_RESUME_PLAYBACK = "resume_playback";
    public static final String KEY_CLEAR_ON_EXIT = "clear_on_exit";
    public static final String KEY_AUTO_NEXT = "auto_next";

    /**
     * Created lazily on the first getInstance call and kept in this static field for the life of
     * the process.
     */
    private static AppPrefs instance;

    public final SharedPreferences prefs;

    private AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Synchronized so two first calls on different threads cannot each build an instance; the
     * context is taken from ContextHelper at that first call.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs(PreferenceManager.getDefaultSharedPreferences(ContextHelper.getContext()));
        }
        return instance;
    }
}
