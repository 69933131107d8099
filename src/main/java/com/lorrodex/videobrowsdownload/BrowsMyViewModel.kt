/*
 * Runs the app's video downloads: on start it restarts downloads still marked unfinished in the
 * Room database, starts and tracks one download task per URL, and reports each task's state and
 * speed through LiveData on its BrowsVideoPrepare. downloadingTaskMap is the shared state.
 * startDownload adds an entry after starting the task, while the success branch and both remove
 * methods take entries out, and downloadingTaskSize is reset to the map's size after each change.
 * onCreate must be called for interrupted downloads to resume, and onCleared empties the map and
 * may clear the cache directories. saveFileToSdcard copies a finished file into the shared
 * Downloads collection through MediaStore.
 */
package com.lorrodex.videobrowsdownload

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvinor.download.State
import com.evvinor.download.download
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDownloadBean
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrowsMyViewModel : ViewModel() {
    val TAG = "DOWNLOAD_MODEL"
    val isDarkTheme = MutableLiveData(false)
    /**
     * Keyed by video URL, so each URL can have at most one tracked download; a concurrent map
     * because entries change from IO coroutines and from state callbacks.
     */
    val downloadingTaskMap = ConcurrentHashMap<String, BrowsVideoPrepare>()

    /**
     * Count of entries in downloadingTaskMap, which UI code can observe; it is set again after
     * every add or remove.
     */
    public val downloadingTaskSize = MutableLiveData(0)

    fun onCreate(context: Context) {
        // Runs on IO because the DAO query is blocking. Beans whose toVideoPrepare returns null
        // are skipped, and an exception stops the loop, so later beans are not restarted.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val downloadingBeans =
                    BrowsRoomHelper.getDao(context).getDownloadingVideo()
                if (downloadingBeans.isEmpty()) {
                    return@launch
                }
                for (videoDownloadBean in downloadingBeans) {
                    val prepare = videoDownloadBean.toVideoPrepare()
                    if (prepare != null) {
                        startDownload(context, prepare)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Removes the task, then the map entry, then the task's folder contents, then the database
     * row; the inner try lets the row be deleted even when the folder delete throws.
     */
    fun rmDownloading(context: Context, videoPrepare: BrowsVideoPrepare) {
        try {
            videoPrepare.downloadWrapper.value?.task?.remove()
            downloadingTaskMap.remove(videoPrepare.url)
            // Assigning value directly means this method must be called on the main thread.
            downloadingTaskSize.value = downloadingTaskMap.size
            try {
                val downloadFileParentDir =
                    BrowsM3U8Helper.getDownloadFileParentDir(context, videoPrepare.videoId)
                deleteDir(downloadFileParentDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            BrowsRoomHelper.getDao().deleteById(videoPrepare.videoId)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun rmDownloaded(context: Context, downloadBean: BrowsVideoDownloadBean) {
        try {
            // The running task is removed only if the URL is still tracked; a finished download is
            // normally no longer in the map.
            downloadingTaskMap.remove(downloadBean.url)?.downloadWrapper?.value?.task?.remove()
            downloadingTaskSize.value = downloadingTaskMap.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each cleanup step has its own try so one failure does not stop the later ones; null or
        // empty paths are skipped.
        try {
            downloadBean.thumbPath?.let { it ->
                if (it.isNotEmpty()) {
                    File(it).delete()
                }
            }
        } catch (e: Exception) {

        }

        try {
            downloadBean.downloadFilePath?.let {
                if (it.isNotEmpty()) {
                    File(it).delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            try {
                val downloadFileParentDir =
                    BrowsM3U8Helper.getDownloadFileParentDir(context, downloadBean.id)
                deleteDir(downloadFileParentDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            BrowsRoomHelper.getDao().deleteById(downloadBean.id)
        } catch (e: Exception) {

        }
    }

    // 计算文件夹大小
    fun getFolderSize(folder: File): Long {
        // Sums file lengths recursively; a plain file returns its own length, and a folder whose
        // listing is null adds 0. For example, files of 100 and 50 bytes plus a subfolder holding
        // 30 bytes give 180.
        var size: Long = 0
        if (folder.isDirectory) {
            val files = folder.listFiles()
            if (files != null) {
                for (file in files) {
                    size += if (file.isFile) {
                        file.length()
                    } else {
                        // 递归计算子文件夹大小
                        getFolderSize(file)
                    }
                }
            }
        } else {
            size = folder.length()
        }
        return size
    }

    // One call at a time, so the startup restart and a user's download of the same URL cannot
    // both pass the map check below.
    @Synchronized
    fun startDownload(context: Context, videoPrepare: BrowsVideoPrepare): BrowsVideoPrepare {
        // Returns the given object unchanged if the URL is already recorded as downloaded, and
        // returns the tracked object if the URL is in progress. A failed tracked task is removed
        // so that a new one starts, and any exception in these checks is ignored so the download
        // still starts.
        val videoId = videoPrepare.videoId
        try {
            val downloadingVideoByUrl =
                BrowsRoomHelper.getDao(context).getDownloadedVideoByUrl(videoPrepare.url)
            if (downloadingVideoByUrl != null) {
                return videoPrepare
            }
            if (downloadingTaskMap.containsKey(videoPrepare.url)) {
                val pendingVideo = downloadingTaskMap[videoPrepare.url]
                val task = pendingVideo?.downloadWrapper?.value?.task
                if (task != null && task.isFailed()) {
                    task.remove(false)
                    downloadingTaskMap.remove(pendingVideo.url)
                    videoPrepare.downloadSpeedLength.postValue(0L)
                } else {
                    return pendingVideo!!
                }
            }
        } catch (e: Exception) {
        }
        Log.d(TAG, "START: ${videoPrepare.url}")
        // The file's parent folder is the save folder, with the cache dir used when there is no
        // parent.
        val downloadFile: File = videoPrepare.getDownloadFile(context)
        Log.i("FileNameLoooong___", downloadFile.absolutePath)
        val task =
            CoroutineScope(Dispatchers.IO).download(
                videoPrepare.url,
                downloadFile.name,
                downloadFile.parentFile?.absolutePath ?: context.cacheDir.absolutePath,
            )
        // Collected in viewModelScope, so collection ends when the ViewModel is cleared; every
        // emission replaces the wrapper with the new state and a fresh timestamp.
        task.state(1000)
            .onEach {
                try {
                    videoPrepare.downloadWrapper.value = BrowsDownLoadWrapper(
                        task,
                        it, System.currentTimeMillis(),
                    )
                    var stateText = "其他"
                    when (it) {
                        is State.None -> {
                            videoPrepare.downloadSpeedStartTime = 0
                            videoPrepare.downloadSpeedLength.value = 0
                            stateText = "无"
                        }

                        is State.Downloading -> {
                            try {
                                // The first Downloading state records a baseline time and folder
                                // size, and later states divide growth since that baseline by
                                // elapsed seconds. For example, growth of 6,000,000 bytes after 3
                                // s gives 2,000,000 bytes per second.
                                if (videoPrepare.downloadSpeedStartTime == 0L) {
                                    videoPrepare.downloadSpeedStartTime = System.currentTimeMillis()
                                    videoPrepare.downloadSpeedStartSize =
                                        getFolderSize(videoPrepare.getDownloadFile(context).parentFile)
                                } else {
                                    // 计算下载速度
                                    val durationInSeconds =
                                        (System.currentTimeMillis() - videoPrepare.downloadSpeedStartTime) / 1000f // 秒
                                    val downloadedSize =
                                        getFolderSize(videoPrepare.getDownloadFile(context).parentFile) - videoPrepare.downloadSpeedStartSize
                                    // Growth below zero, such as when the folder shrank, is
                                    // treated as 0 so that the speed is never negative.
                                    val speed = (if (downloadedSize >= 0) downloadedSize else 0)
                                        .toFloat()
                                            .let { it / durationInSeconds }
                                        .roundToLong()
                                    videoPrepare.downloadSpeedLength.value = speed
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            stateText = "下载中"
                        }

                        is State.Succeed -> {
                            // The record is saved with its success time before the URL leaves the
                            // map; the save below then skips it, so this is the last save.
                            videoPrepare.downloadSuccessTime =
                                System.currentTimeMillis()
                            try {
                                BrowsVideoDownloadBean().save(context, videoPrepare)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            stateText = "成功"
                            downloadingTaskMap.remove(videoPrepare.url)
                            try {
                                downloadingTaskSize.value = downloadingTaskMap.size
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        is State.Failed -> {
                            // This branch and the None, Waiting and Stopped branches reset the
                            // baseline, so the speed is measured fresh when downloading resumes.
                            videoPrepare.downloadSpeedStartTime = 0
                            videoPrepare.downloadSpeedLength.value = 0
                            stateText = "失败"
                        }

                        is State.Waiting -> {
                            videoPrepare.downloadSpeedStartTime = 0
                            videoPrepare.downloadSpeedLength.value = 0
                            stateText = "等待中"
                        }

                        is State.Stopped -> {
                            videoPrepare.downloadSpeedStartTime = 0
                            videoPrepare.downloadSpeedLength.value = 0
                            stateText = "已停止"
                        }

                        else -> {}
                    }
                    try {
                        Log.d(
                            TAG,
                            "$stateText ${task.isStarted()} ${task.isFailed()} ${it.progress.percentStr()} ${it.progress.downloadSize}/${it.progress.totalSize}",
                        )
                        // Writes progress to the database on every state change while the URL is
                        // still tracked.
                        if (downloadingTaskMap.containsKey(videoPrepare.url)) {
                            BrowsVideoDownloadBean().save(context, videoPrepare)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            .launchIn(viewModelScope)
        // A Waiting wrapper is posted before start so that observers have a task to show
        // immediately.
        videoPrepare
            .downloadWrapper.postValue(
                BrowsDownLoadWrapper(
                    task,
                    State.Waiting(),
                    System.currentTimeMillis()
                )
            )
        task.start()
        // The task is put in the map only after start(); calls are synchronized, so the next
        // call for the same URL sees it.
        downloadingTaskMap.put(videoPrepare.url, videoPrepare)
        try {
            downloadingTaskSize.postValue(downloadingTaskMap.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Moves the thumbnail into the download folder and saves the record in the background,
        // alongside state collection.
        CoroutineScope(Dispatchers.IO).launch {
            videoPrepare.changeThumbToDownloadFileDir(context)
            BrowsVideoDownloadBean().save(context, videoPrepare)
        }


        return videoPrepare
    }


    override fun onCleared() {
        // Clears tracking state and possibly the cache before the ViewModel is torn down.
        onDestroy()
        super.onCleared()
    }

    fun onDestroy() {
        try {
            // Only the map and count are cleared here, without calls on the tasks themselves;
            // clearAllCache then runs asynchronously.
            downloadingTaskMap.clear()
            downloadingTaskSize.value = 0
        } catch (e: Exception) {
        }
        try {
            clearAllCache(BrowsApplication.context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 递归删除目录下的内容
    internal fun deleteDir(dir: File?): Boolean {
        // Deletes children depth-first and returns false at the first failure. Directories named
        // with the download_ prefix keep themselves but lose their contents, and count as success.
        // For cacheDir/download_1/a.ts, a.ts is deleted, download_1 stays, and deleting cacheDir
        // itself then fails because it is not empty.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            // 递归删除目录下的子目录
            if (children != null) {
                for (i in children.indices) {
                    val success: Boolean = deleteDir(File(dir, children[i]))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        // 保留 download_ 开头的目录本身
        if (dir != null && ( dir.name?.startsWith("download_") == true)) {
            return true
        }
        // 目录此时为空，可以删除
        return dir!!.delete()
    }

    fun clearAllCache(context: Context) {
        // Clears only when the downloading query returns a non-null empty list, so cache files of
        // unfinished downloads are kept; external cache is touched only when storage is mounted.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val downloadingVideo =
                    BrowsRoomHelper.getDao(context).getDownloadingVideo()
                if (downloadingVideo?.isEmpty() == true) {
                    deleteDir(context.cacheDir);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED
                        )
                    ) {
                        deleteDir(context.externalCacheDir);
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    suspend fun saveFileToSdcard(context: Context, file: File, parentName: String) {
        // RELATIVE_PATH and the external_primary volume need Android 10, so older devices return
        // without copying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // API 29 是 Android 10
            return
        }

        val collection: Uri = MediaStore.Files.getContentUri("external_primary")

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            val mimeType = try {
                URLConnection.guessContentTypeFromName(file.name)
            } catch (e: Exception) {
                "*/*"
            }
            Log.i(TAG, "MIME_TYPE: " + "$mimeType")
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // The entry lands in Downloads/parentName on shared storage.
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + File.separator + parentName
            )
        }

        val contentResolver = context.contentResolver
        // If MediaStore refuses the insert, the method returns with nothing copied.
        val uri = contentResolver.insert(collection, contentValues) ?: return

        try {
            // 打开输出流写入文件
            contentResolver.openOutputStream(uri).use { outputStream ->
                Files.newInputStream(file.toPath()).use { inputStream ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    // Copies 4096 bytes at a time until read returns -1 at end of file.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream!!.write(buffer, 0, bytesRead)
                    }
                }
            }
        } catch (e: IOException) {
            // The IOException path logs the error, then deletes the inserted entry before
            // returning.
            Log.e(TAG, "saveFileToSdcard", e)
            // A failed copy leaves no partial entry and reports no success.
            contentResolver.delete(uri, null, null)
            return
        }
        try {
            // 获取文件路径
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    val filePath = cursor.getString(columnIndex)
                    Log.i(TAG, "SD文件存储成功: $filePath")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            BrowsApplication.context,
                            "SD文件存储成功: $filePath",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            return
        } catch (e: Exception) {
            // Errors here come after the copy has finished, so they are only logged and the saved
            // file stays.
            Log.e(TAG, "SD文件存储成功", e)
        }

    }
}
