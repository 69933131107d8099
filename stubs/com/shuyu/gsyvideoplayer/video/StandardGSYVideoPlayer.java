// Stand-in for GSYVideoPlayer's video view (not served by any registry). A video player is not
// rebuilt here: it keeps what it is given to play and plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {
    private String url;
    private String title;
    private long seekOnStart;
    private String playError;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /**
     * Plays nothing in this stub, unlike GSYVideoPlayer, where this starts playing the set-up URL.
     */
    public void startPlayLogic() {
    }

    public void setPlayErr(String error) {
        playError = error;
    }

    public int getCurrentVideoWidth() {
        return 0;
    }

    public int getCurrentVideoHeight() {
        return 0;
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void release() {
        url = null;
    }
}
