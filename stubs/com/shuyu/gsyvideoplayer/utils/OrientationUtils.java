// Stand-in for GSYVideoPlayer's orientation helper (not served by any registry): the screen stays
// in portrait.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
    /** 0: portrait. */
    public int getIsLand() {
        return 0;
    }

    public void backToProtVideo() {
    }

    public void resolveByClick() {
    }
}
