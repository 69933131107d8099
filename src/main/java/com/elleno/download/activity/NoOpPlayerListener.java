package com.elleno.download.activity;

import player.PlayerEvents;

public final class NoOpPlayerListener implements PlayerEvents {
    public final VideoPlayerActivity activity;

    public NoOpPlayerListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }


}
