package com.elleno.download.activity;

import android.view.Gravity;
import android.view.View;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;


import media.MediaPlayerManager;

import style.MenuStyle;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public final class PlayerMenuClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final String videoPath;
    public final String fileName;

    public PlayerMenuClickListener(VideoPlayerActivity videoPlayerActivity, String path, String name) {
        this.activity = videoPlayerActivity;
        this.videoPath = path;
        this.fileName = name;
    }


    @Override
    public void onClick(View view) {
        String[] playerNames = {ResourceStrings.get("", ""), ResourceStrings.get("", ""), ResourceStrings.get("", "")};
        PopMenu menu = PopMenu.show(view, playerNames).setStyle(new MenuStyle()).setOverlayBaseView(false);
        menu.setAlignGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        menu.setOnMenuItemClickListener(new OnMenuItemClickListener<PopMenu>() {
            @Override
            public boolean onClick(PopMenu popMenu, CharSequence text, int index) {
                if (index == 0) {
                    PlayerFactory.setPlayManager(IjkPlayerManager.class);
                    activity.playerTypeText.setText(ResourceStrings.get("", ""));
                } else if (index == 1) {
                    PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                    activity.playerTypeText.setText(ResourceStrings.get("", ""));
                } else {
                    PlayerFactory.setPlayManager(SystemPlayerManager.class);
                    activity.playerTypeText.setText(ResourceStrings.get("", ""));
                }
                long currentPosition = MediaPlayerManager.getInstance().getCurrentPosition();
                ResourceStrings.get("", "");
                activity.videoPlayer.release();
                activity.startPlayback(currentPosition, videoPath, fileName);
                return false;
            }
        });
    }
}
