package proxy;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.File;

/**
 * Serves the player's files: a folder on the device stands for a torrent whose files are the
 * folder's files, a task is a file being played, and a file plays from its own path.
 */
public final class LocalProxyManager {
    private static LocalProxyManager instance;
    /**
     * Ids start at 1 and only grow, so 0 never names a task.
     */
    private long nextTask = 1;

    public static synchronized LocalProxyManager getInstance() {
        if (instance == null) {
            instance = new LocalProxyManager();
        }
        return instance;
    }

    /** The folder's files in name order, numbered from 0; none when it isn't a folder. */
    public TorrentInfo getTorrentInfo(String path) {
        TorrentInfo info = new TorrentInfo();
        // listFiles gives null for a path that is not a readable folder, and the info's file list
        // then stays unset.
        File[] files = path == null ? null : new File(path).listFiles(File::isFile);
        if (files != null) {
            // Sorted by path, which is by name within one folder, so indexes stay the same between
            // calls while the folder is unchanged.
            java.util.Arrays.sort(files);
            info.mSubFileInfo = new TorrentFileInfo[files.length];
            for (int i = 0; i < files.length; i++) {
                TorrentFileInfo file = new TorrentFileInfo();
                // Both indexes are the sorted position, so 0 is the first name.
                file.mFileIndex = i;
                file.mRealIndex = i;
                file.mFileName = files[i].getName();
                file.mFileSize = files[i].length();
                file.mSubPath = "";
                info.mSubFileInfo[i] = file;
            }
        }
        return info;
    }

    /** Starts playing the given files of a folder; the task's id. */
    public synchronized long startTask(String path, String savePath, int[] fileIndexes) {
        // Synchronized so two callers never get the same id; files on the device need nothing
        // started.
        return nextTask++;
    }

    /** A file on the device plays from its path, so there is nothing to stop. */
    public void stopTask(long taskId) {
    }

    /** The address the player opens for a file on the device: its path. */
    public String getProxyUrl(String path) {
        return path;
    }
}
