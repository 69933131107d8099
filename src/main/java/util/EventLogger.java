/*
 * Writes an event string to Logcat at info level under a fixed tag.
 */
package util;

import android.util.Log;

public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String event) {
        Log.i("EventLogger", event);
    }
}
