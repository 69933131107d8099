// Stand-in for the ad loader of the ad grid: ad services are not rebuilt here, so it loads no ad
// and leaves its container empty.
package com.elleno.download.adapter;

import android.widget.FrameLayout;

public class AdLoadTask implements Runnable {
    private final FrameLayout container;

    public AdLoadTask(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.removeAllViews();
    }
}
