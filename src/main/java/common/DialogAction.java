package common;

import android.view.View;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import proxy.LocalProxyManager;
import util.AppPrefs;

/**
 * The player tip's second button: the tip isn't shown again. Also finds a file of a torrent by
 * its number.
 */
public final class DialogAction implements OnDialogButtonClickListener<MessageDialog> {
    private final int action;

    public DialogAction(int action) {
        this.action = action;
    }

    @Override
    public boolean onClick(MessageDialog dialog, View v) {
        // The flag is written with apply(), so the disk write happens in the background. Returning
        // false lets DialogX close the dialog.
        AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_SHOW_TIP, true).apply();
        return false;
    }

    /** File number index of the torrent (folder) at path; null when it has none. */
    public static TorrentFileInfo findTorrentFileInfo(int index, String path) {
        // Returns the first file whose number matches. The result is null when the torrent has no
        // sub files or none matches.
        TorrentFileInfo[] files = LocalProxyManager.getInstance().getTorrentInfo(path).mSubFileInfo;
        if (files != null) {
            for (TorrentFileInfo file : files) {
                if (file.mFileIndex == index) {
                    return file;
                }
            }
        }
        return null;
    }
}
