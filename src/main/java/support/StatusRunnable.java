package support;

import com.elleno.download.service.DownloadStatusService;

import data.DownloadTask;
import data.DownloadUtils;
import util.EventLogger;

/**
 * The download status service's poll: every 5 s it counts the downloads that run, until the
 * service stops it.
 */
public class StatusRunnable implements Runnable {
    private final int index;
    private final DownloadStatusService service;

    public StatusRunnable(int index, DownloadStatusService service) {
        this.index = index;
        this.service = service;
    }

    @Override
    public void run() {
        int running = 0;
        for (DownloadTask task : DownloadUtils.getInstance().getAllTasks()) {
            // Only status 1 counts as running; every other status is left out.
            if (task.status == 1) {
                running++;
            }
        }
        EventLogger.log("downloads running: " + running);
        // Reposts itself every 5000 ms; the service stops the poll by removing this from its
        // handler.
        service.handler.postDelayed(this, 5000);
    }
}
