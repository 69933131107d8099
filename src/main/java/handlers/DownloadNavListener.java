/*
 * Any tap on the view it is set on finishes the download list activity it was given.
 */
package handlers;

import android.view.View;

import com.elleno.download.activity.DownLoadListActivity;

/**
 * The download list's back arrow: closes the screen.
 */
public class DownloadNavListener implements View.OnClickListener {
    private final int index;
    private final DownLoadListActivity activity;

    public DownloadNavListener(int index, DownLoadListActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() closes only this activity; nothing is saved or cleared here before it.
        activity.finish();
    }
}
