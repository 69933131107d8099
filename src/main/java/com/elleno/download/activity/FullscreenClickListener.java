package com.elleno.download.activity;

import android.view.View;
import android.view.ViewGroup;

public final class FullscreenClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public FullscreenClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.videoWidth > this.activity.videoHeight) {
            this.activity.orientationUtils.resolveByClick();
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.activity.videoPlayer.getLayoutParams();
        if (layoutParams.width == -1 && layoutParams.height == -1) {
            this.activity.updateVideoLayout(1);
            this.activity.setStatusBarVisible(true);
            return;
        }
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.activity.videoPlayer.setLayoutParams(layoutParams);
        this.activity.setStatusBarVisible(false);
    }
}
