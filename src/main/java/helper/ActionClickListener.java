package helper;

import android.view.View;

import com.elleno.download.fragment.DownloadListFragment;
import com.lorrodex.videobrowsdownload.BrowsApplication;
import com.lorrodex.videobrowsdownload.BrowsDownLoadWrapper;
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare;

import data.DownloadTask;

/**
 * A download row's action button: stops a download that runs and starts again one that was
 * stopped (through the app's own download of that row); a finished one plays.
 */
public class ActionClickListener implements View.OnClickListener {
    private final DownloadListFragment.DownloadAdapter adapter;
    private final int state;
    private final DownloadTask task;

    public ActionClickListener(DownloadListFragment.DownloadAdapter adapter, int state, DownloadTask task) {
        this.adapter = adapter;
        this.state = state;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // State 4 is a finished download: it plays and never touches the running tasks.
        if (state == 4) {
            DownloadListFragment.playVideo(androidx.fragment.app.FragmentManager.findFragment(v), task);
            return;
        }
        // The map is searched by video id, not looked up, so every entry whose id matches task.id
        // is toggled.
        for (BrowsVideoPrepare prepare : BrowsApplication.Companion.getBrowsMyViewModel().getDownloadingTaskMap().values()) {
            BrowsDownLoadWrapper wrapper = prepare.getDownloadWrapper().getValue();
            // A wrapper or task not yet made is skipped, so a click then does nothing.
            if (prepare.getVideoId() == task.id && wrapper != null && wrapper.getTask() != null) {
                // State 1 stops; any state other than 1 or 4 starts.
                if (state == 1) {
                    wrapper.getTask().stop();
                } else {
                    wrapper.getTask().start();
                }
            }
        }
    }
}
