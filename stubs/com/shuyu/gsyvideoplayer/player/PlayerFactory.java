// Stand-in for GSYVideoPlayer's choice of player core (not served by any registry): it keeps the
// chosen core, which plays nothing here.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
