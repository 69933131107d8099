package helpers;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows a screen's banner once the screen has settled (the history tabs post it with a delay);
 * nothing when the screen has gone meanwhile.
 */
public class DelayedTipRunnable implements Runnable {
    private final FragmentActivity activity;
    private final String banner;
    private final ViewGroup container;
    private final int index;

    public DelayedTipRunnable(FragmentActivity activity, String banner, ViewGroup container, int index) {
        this.activity = activity;
        this.banner = banner;
        this.container = container;
        this.index = index;
    }

    @Override
    public void run() {
        // The post may run after the screen has closed, so a finishing activity or a missing
        // container gets no banner.
        if (activity != null && !activity.isFinishing() && container != null) {
            BannerHelper.showBanner(activity, container, banner);
        }
    }
}
