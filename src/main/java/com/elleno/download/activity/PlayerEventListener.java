package com.elleno.download.activity;

import util.AppPrefs;
import util.EventLogger;

import player.PlayerListener;

import android.content.SharedPreferences;

import androidx.appcompat.app.bean.SubFileInfoBean;

import strings.ResourceStrings;

import com.elleno.download.adapter.VideoItemAdapter;

import java.util.List;

public final class PlayerEventListener implements PlayerListener {
    public final VideoPlayerActivity activity;

    public PlayerEventListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }


    @Override
    public void onPlayError(String url, Object... args) {
        ResourceStrings.get("", "");
        this.activity.videoPlayer.release();
        this.activity.videoPlayer.setPlayErr(ResourceStrings.get("", ""));
    }

    @Override
    public void onPrepareStart(Object... args) {
    }

    @Override
    public void onPrepared(String url, Object... args) {
        this.activity.videoHeight = this.activity.videoPlayer.getCurrentVideoHeight();
        this.activity.videoWidth = this.activity.videoPlayer.getCurrentVideoWidth();
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        this.activity.updateVideoLayout(this.activity.getResources().getConfiguration().orientation);
    }

    @Override
    public void playNextEpisode() {
        SharedPreferences sharedPreferences = AppPrefs.getInstance().prefs;
        if (sharedPreferences.getBoolean(AppPrefs.KEY_AUTO_NEXT, false)) {
            VideoItemAdapter adapter = this.activity.episodeAdapter;
            if (adapter != null) {
                // 查找当前播放项的下一项
                SubFileInfoBean nextEpisode = null;
                if (adapter.playingFile != null) {
                    List items = adapter.items;
                    if (items != null && !items.isEmpty()) {
                        int playingIndex = -1;
                        for (int i = 0; i < adapter.items.size(); i++) {
                            SubFileInfoBean item = adapter.items.get(i);
                            if (item != null && item.getmFileIndex() == adapter.playingFile.getmFileIndex()) {
                                playingIndex = i;
                                break;
                            }
                        }
                        if (playingIndex >= 0 && playingIndex < adapter.items.size() - 1) {
                            nextEpisode = adapter.items.get(playingIndex + 1);
                        }
                    }
                }
                if (nextEpisode == null) {
                    EventLogger.log(ResourceStrings.get("", ""));
                    return;
                }
                this.activity.subFileInfo = nextEpisode;
                this.activity.episodeAdapter.setPlayingItem(nextEpisode);
                this.activity.prepareAndPlay();
            } else {
                EventLogger.log(ResourceStrings.get("", ""));
            }
        }
    }
}
