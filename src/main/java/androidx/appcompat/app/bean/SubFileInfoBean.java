/*
 * Plain Serializable data holder. Each field has a setter, and only the index, name and size also
 * have getters; those getter and setter names keep the m prefix of their fields.
 */
package androidx.appcompat.app.bean;

import java.io.Serializable;

/**
 * A file of a torrent or folder that the player lists: its number, name, size, place and type.
 */
public class SubFileInfoBean implements Serializable {
    private int mFileIndex;
    private String mFileName;
    /**
     * A long, so sizes past 2,147,483,647 bytes (the int limit) still fit.
     */
    private long mFileSize;
    private int mRealIndex;
    private String mSubPath;
    private String mExt;

    public int getmFileIndex() { return mFileIndex; }
    public void setmFileIndex(int mFileIndex) { this.mFileIndex = mFileIndex; }
    public String getmFileName() { return mFileName; }
    public void setmFileName(String mFileName) { this.mFileName = mFileName; }
    public long getmFileSize() { return mFileSize; }
    public void setmFileSize(long mFileSize) { this.mFileSize = mFileSize; }
    public void setmRealIndex(int mRealIndex) { this.mRealIndex = mRealIndex; }
    public void setmSubPath(String mSubPath) { this.mSubPath = mSubPath; }
    public void setmExt(String mExt) { this.mExt = mExt; }
}
