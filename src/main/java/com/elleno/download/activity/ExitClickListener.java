/*
 * Keeps the activity it was built with and calls its finish() on every click, which ends that
 * player screen.
 */
package com.elleno.download.activity;

import android.view.View;

/**
 * The player's exit button: closes the player.
 */
public final class ExitClickListener implements View.OnClickListener {
    private final VideoPlayerActivity activity;

    public ExitClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
