package util;

import data.DownloadUtils;

/**
 * Readies what the download status service works on: the app's download list.
 */
public final class ServiceInit {
    private ServiceInit() {
    }

    /**
     * Called for its side effect; the returned instance is dropped.
     */
    public static void init() {
        DownloadUtils.getInstance();
    }
}
