package common;

import java.io.File;

/**
 * The playback session's steps: 0 hands the session's file to its listener to play; 1 marks the
 * file whole once it is on the device, and looks again a second later until it is.
 */
public final class PlaybackRunnable implements Runnable {
    private final int step;

    public PlaybackRunnable(int step) {
        this.step = step;
    }

    @Override
    public void run() {
        if (step == 0) {
            if (PlaybackSession.listener != null && PlaybackSession.filePath != null) {
                PlaybackSession.listener.onFileReady(PlaybackSession.filePath, PlaybackSession.fileName);
            }
        } else if (PlaybackSession.filePath != null && !PlaybackSession.finished) {
            PlaybackSession.finished = new File(PlaybackSession.filePath).isFile();
            if (!PlaybackSession.finished) {
                // Reposts itself, checking again in 1000 ms.
                PlaybackSession.handler.postDelayed(this, 1000);
            }
        }
    }
}
