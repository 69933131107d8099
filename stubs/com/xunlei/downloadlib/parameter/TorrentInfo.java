// Stand-in for the Xunlei download library's torrent description (not served by any registry):
// the fields the player reads.
package com.xunlei.downloadlib.parameter;

public class TorrentInfo {
    public TorrentFileInfo[] mSubFileInfo;
}
