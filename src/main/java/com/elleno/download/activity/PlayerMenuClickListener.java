package com.elleno.download.activity;

import android.view.View;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.M_2;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.m_2;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.ArrayList;
import java.util.Arrays;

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
        PopMenu menu = new PopMenu(0);
        menu.x = menu;
        menu.y = true;
        menu.D = true;
        menu.F = -1;
        menu.G = -1;
        menu.H = -1.0F;
        menu.J = -1;
        menu.K = -1;
        menu.L = new MenuStyle();
        (menu.A = new ArrayList<>()).addAll(Arrays.asList(playerNames));
        menu.C = view;
        menu.O();
        menu.D = false;
        if (menu.B != null) {
            BaseDialog.D(new M_2(menu));
        }
        menu.K = 81;
        menu.M();
        menu.E = new m_2<PopMenu>() {
            @Override
            public boolean a(CharSequence text, PopMenu popMenu, int index) {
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
        };
    }
}
