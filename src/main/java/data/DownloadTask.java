package data;

/**
 * A download of the app as the download list shows it. status: 0 waiting, 1 downloading,
 * 2 stopped, 3 failed, 4 finished.
 */
public class DownloadTask {
    public long id;
    public String fileName;
    /**
     * DownloadUtils sets this equal to size.
     */
    public long downloadedBytes;
    public long totalBytes;
    /**
     * Status code from 0 to 4; DownloadUtils maps it to and from the app's download states.
     */
    public int status;
    /** The bytes on the device. */
    public long size;
    public String relativePath;
    public String directory;
}
