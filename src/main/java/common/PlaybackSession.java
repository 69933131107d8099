package common;

import android.os.Handler;
import android.os.Looper;

import listener.PlaybackListener;

/**
 * The file the player is getting ready: where it is, who plays it when ready, its task and
 * whether it is whole.
 */
public final class PlaybackSession {
    public static String filePath;
    public static PlaybackListener listener;
    public static String fileName;
    public static long startTime;
    public static boolean finished;
    public static long taskId;
    /**
     * Callbacks posted here run on the main thread. reset() removes every pending callback and
     * message on this handler, including the progress check.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Checks once a second, until the file is whole, whether it is. */
    public static final Runnable progressRunnable = new PlaybackRunnable(1);

    private PlaybackSession() {
    }

    public static void reset() {
        handler.removeCallbacksAndMessages(null);
        filePath = null;
        listener = null;
        fileName = null;
        startTime = 0;
        finished = false;
        // -1 stands for no task.
        taskId = -1;
    }
}
