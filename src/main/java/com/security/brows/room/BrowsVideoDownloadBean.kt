/*
 * Converts a video download between its Room row and the in-memory BrowsVideoPrepare objects. save
 * copies the fields out of a prepare object, encodes its download state as an integer and inserts
 * the row on the IO dispatcher. toVideoPrepare builds an M3U8 or MP4 prepare from a stored row and
 * sets its value holders on the main dispatcher. The file helpers prefer what is on disk over the
 * stored metadata.
 */
package com.security.brows.room

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvinor.download.State
import com.lorrodex.videobrowsdownload.BrowsDownLoadWrapper
import com.lorrodex.videobrowsdownload.BrowsM3U8Prepare
import com.lorrodex.videobrowsdownload.BrowsMP4Prepare
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Entity(tableName = "video_download")
class BrowsVideoDownloadBean {

    /**
     * Room generates the id on insert when it is 0; save sets it to the prepare's videoId, so
     * REPLACE updates that row.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L

    var url: String? = null
    var webUrl: String? = null
    var thumbPath: String? = null
    var videoWidth: Int? = null
    var videoHeight: Int? = null
    var videoDuration: Double? = null
    var title: String? = null
    var isM3U8: Boolean = false
    var videoLength: Long? = null
    var downloadFilePath: String? = null
    var downloadSuccessTime: Long = 0
    var stateData: Int? = 0
    var fileName:String?=null

    /**
     * Holds 1 for downloading, 2 for failed, 3 for stopped, 4 for succeeded and 0 otherwise, as
     * set in save.
     */
    var downloadState = 0

    /**
     * When a download path is set, returns the length of that file, so a missing file gives 0
     * rather than the stored videoLength.
     */
    fun getVideoFileSize(): Long? {
        downloadFilePath?.let {
            if (it.isNotEmpty()) {
                return File(it).length()
            }
        }
        return videoLength
    }

    /**
     * Tries thumbPath and then a file of the same name with a download_ prefix in the same folder;
     * for example, /a/t.jpg falls back to /a/download_t.jpg.
     */
    fun getThumbFile(context: Context): File? {
        thumbPath?.let {
            if (it.isNotEmpty()) {
                var file = File(it)
                if (file.exists()) {
                    return file
                } else {
                    file = File(file.parentFile, "download_" + file.name)
                    if (file.exists()) {
                        return file
                    }
                }
            }
        }
        return null
    }

    /**
     * Any exception, including one from the insert, is printed and swallowed, so the caller gets
     * no sign that the save failed.
     */
    suspend fun save(context: Context, videoPrepare: BrowsVideoPrepare) {
        try {
            id = videoPrepare.videoId
            url = videoPrepare.url
            webUrl = videoPrepare.webUrl
            thumbPath = videoPrepare.thumbPath.value
            videoWidth = videoPrepare.videoWidth.value
            videoHeight = videoPrepare.videoHeight.value
            videoDuration = videoPrepare.videoDuration.value
            videoLength = videoPrepare.videoLength.value
            isM3U8 = videoPrepare.isM3U8
            stateData = videoPrepare.stateLiveData.value
            title = videoPrepare.title
            fileName=videoPrepare.fileName
            downloadSuccessTime = videoPrepare.downloadSuccessTime

            // A null wrapper or state falls to the else branch and is stored as 0.
            val downloadState = videoPrepare.downloadWrapper.value?.state

            this.downloadState = when (downloadState) {
                is State.Downloading -> 1
                is State.Failed -> 2
                is State.Stopped -> 3
                is State.Succeed -> 4
                else -> 0
            }

            downloadFilePath = videoPrepare.getDownloadFile(context).absolutePath

            // Blocking disk work runs on the IO dispatcher, even though the database also allows
            // queries on the main thread.
            withContext(Dispatchers.IO) {
                BrowsRoomHelper.getDao(context).insert(this@BrowsVideoDownloadBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns null when url is null or empty; fileName and downloadState are not copied back into
     * the prepare object.
     */
    suspend fun toVideoPrepare(): BrowsVideoPrepare? {
        url?.let {
            if (it.isNotEmpty()) {
                val prepare = if (isM3U8) {
                    BrowsM3U8Prepare(it, webUrl ?: "")
                } else {
                    BrowsMP4Prepare(it, webUrl ?: "")
                }

                withContext(Dispatchers.Main) {
                    prepare.id = id
                    prepare.thumbPath.value = thumbPath
                    prepare.videoWidth.value = videoWidth
                    prepare.videoHeight.value = videoHeight
                    prepare.videoDuration.value = videoDuration
                    prepare.videoLength.value = videoLength
                    prepare.isM3U8 = isM3U8
                    prepare.stateLiveData.value = stateData
                    prepare.downloadFilePath = downloadFilePath
                    prepare.title = title
                    prepare.downloadSuccessTime = downloadSuccessTime

                }
                return prepare
            }
        }
        return null
    }
}
