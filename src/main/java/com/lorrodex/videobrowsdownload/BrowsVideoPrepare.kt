/*
 * Holds the per-video state behind one entry in a video list: metadata and download progress
 * exposed as LiveData for observers, plus plain fields for speed bookkeeping and paths. Subclasses
 * implement prepare to fill in the metadata, and can store its coroutine in prepareJob so that
 * cancel can stop it. videoId assigns a timestamp id on first read, and getDownloadFile uses that
 * id to choose the parent directory. The chosen file path is cached in downloadFilePath, so later
 * calls return the same file. changeThumbToDownloadFileDir renames the thumbnail with a
 * "download_" prefix, and getThumbFile falls back to that prefixed name when the original file is
 * gone.
 */
package com.lorrodex.videobrowsdownload

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.evvinor.download.State
import java.io.File
import kotlinx.coroutines.Job

/**
 * videoList条目需要的内容
 */
abstract class BrowsVideoPrepare(
    val url: String,
    val webUrl: String
) {
    /**
     * 视频id，为0时首次获取会用当前时间生成
     */
    var id: Long = 0

    /**
     * 视频标题
     */
    var title: String? = null

    /**
     * 是否是m3u8格式的视频
     */
    var isM3U8 = false

    /**
     * 准备工作协程，这个用于取消准备工作
     */
    var prepareJob: Job? = null

    // 缩略图绝对路径
    val thumbPath: MutableLiveData<String> = MutableLiveData()

    // 视频宽度
    var videoWidth = MutableLiveData(0)

    // 视频高度
    var videoHeight = MutableLiveData(0)

    // 视频时长
    var videoDuration: MutableLiveData<Double> = MutableLiveData(0.0)

    // 视频长度，字节
    var videoLength: MutableLiveData<Long> = MutableLiveData(0)

    // 状态，初始为0
    val stateLiveData: MutableLiveData<Int> = MutableLiveData(0)

    val downloadWrapper: MutableLiveData<BrowsDownLoadWrapper?> = MutableLiveData()

    // 下载标记秒的时候，区间内下载的大小
    val downloadSpeedLength: MutableLiveData<Long> = MutableLiveData(0)

    // 下载文件实际的存储路径
    var downloadFilePath: String? = null

    // 开始下载的时间点
    var downloadSpeedStartTime: Long = 0

    // 开始下载的文件大小
    var downloadSpeedStartSize: Long = 0

    // 下载这一段时间内下载的文件大小
    var downloadSpeedSize: Long = 0

    // 下载完成的时间点
    var downloadSuccessTime: Long = 0

    abstract fun prepare(
        context: Context,
        title: String?,
        videoIsWrong: ((errorCode: Int, videoPrepare: Any?) -> Unit)? = null
    ): BrowsVideoPrepare

    /**
     * The first read while id is 0 fixes the id to the current millisecond time, so the same
     * instance returns a stable value afterwards.
     */
    val videoId: Long get() {
        if (id == 0L) {
            id = System.currentTimeMillis()
        }
        return id
    }

    fun getThumbFile(context: Context): File? {
        val thumbPathValue = thumbPath.value
        if (!thumbPathValue.isNullOrEmpty()) {
            var thumbFile = File(thumbPathValue)
            if (thumbFile.exists()) {
                return thumbFile
            } else {
                // This fallback covers a thumbnail already renamed by changeThumbToDownloadFileDir
                // while thumbPath still holds the old path, since postValue updates the value
                // later.
                thumbFile = File(
                    thumbFile.parentFile,
                    "download_" + thumbFile.name
                )
                if (thumbFile.exists()) {
                    return thumbFile
                }
            }
        }
        return null
    }

    /**
     * 获取url的路径部分
     */
    val path: String get() {
        return BrowsM3U8Helper.getUrlPath(url)
    }

    /**
     * 获取真正要下载的文件名，主要针对于m3u8后缀处理
     */
    val fileName: String get() {
        // Example: a url path "/v/index.m3u8" with title "Clip" and isM3U8 true gives ex ".m3u8",
        // then "Clip.m3u8", then "Clip.m3u8.ts". An empty title, or one longer than 50 characters,
        // keeps the url path.
        var path: String = this.path

        var ex = ""
        if (path.contains(".")) {
            ex = path.substring(path.lastIndexOf("."))
        }

        if (!title.isNullOrEmpty() && title!!.length <= 50) {
            path = title!! + ex
        }

        if (isM3U8 && path.endsWith(".ts").not()) {
            path = "$path.ts"
        }
        // This drops any directory part, whether it comes from the url path or from a title
        // containing slashes.
        if (path.contains("/")) {
            path = path.substring(path.lastIndexOf("/") + 1)
        }

        return path
    }

    // 实际下载文件
    fun getDownloadFile(context: Context): File {
        if (downloadFilePath.isNullOrEmpty().not()) {
            return File(downloadFilePath!!)
        }

        val parentDir = BrowsM3U8Helper.getDownloadFileParentDir(context, videoId)
        // The millisecond prefix keeps the names of repeated downloads apart, and it is only
        // computed once because the result is cached just below.
        val fileName = "${System.currentTimeMillis()}_$fileName"

        val file = File(parentDir, fileName)
        downloadFilePath = file.absolutePath
        return file
    }

    // 取消视频准备，主要就是取消协程而已
    fun cancel() {
        try {
            prepareJob?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getStateMessage(downloadWrapperValue: BrowsDownLoadWrapper?): String {
        val state = downloadWrapperValue?.state
        // A null wrapper or an unmatched state shows the waiting text.
        return if (state is State.Downloading) {
            "下载中"
        } else if (state is State.Failed) {
            "失败"
        } else if (state is State.Stopped) {
            "已停止"
        } else if (state is State.Succeed) {
            "已完成"
        } else if (state is State.None || state is State.Waiting) {
            "等待中"
        } else {
            "等待中"
        }
    }

    // 将缩略图重命名为带下载前缀的文件
    fun changeThumbToDownloadFileDir(context: Context) {
        try {
            val thumbPathValue = thumbPath.value
            if (!thumbPathValue.isNullOrEmpty()) {
                val thumbFile = File(thumbPathValue)
                val downloadThumbFile = File(thumbFile.parentFile, "download_" + thumbFile.name)
                thumbFile.renameTo(downloadThumbFile)
                // postValue is used so this can run off the main thread.
                thumbPath.postValue(downloadThumbFile.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
