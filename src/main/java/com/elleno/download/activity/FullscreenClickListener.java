package com.elleno.download.activity;

import android.content.res.Configuration;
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
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            this.activity.updateVideoLayout(Configuration.ORIENTATION_PORTRAIT);
            this.activity.setStatusBarVisible(true);
            return;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.activity.videoPlayer.setLayoutParams(layoutParams);
        this.activity.setStatusBarVisible(false);
    }
}
