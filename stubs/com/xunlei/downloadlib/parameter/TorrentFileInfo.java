// Stand-in for the Xunlei download library's file of a torrent (not served by any registry): the
// fields the player reads.
package com.xunlei.downloadlib.parameter;

public class TorrentFileInfo {
    public int mFileIndex;
    public String mFileName;
    public long mFileSize;
    public int mRealIndex;
    public String mSubPath;
}
