// Stand-in for a GSYVideoPlayer player core (not served by any registry); it plays nothing.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
