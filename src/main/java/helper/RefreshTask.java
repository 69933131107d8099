package helper;

import com.elleno.download.fragment.DownloadListFragment;

/**
 * Reloads the download list from the app's downloads every second while the list is shown.
 */
public class RefreshTask implements Runnable {
    private final int index;
    private final DownloadListFragment fragment;

    public RefreshTask(int index, DownloadListFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadData();
        // Reposts itself, so the loop runs until this runnable is removed from the handler.
        fragment.handler.postDelayed(this, 1000);
    }
}
