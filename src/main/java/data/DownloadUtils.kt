package data

import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDownloadBean
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The app's downloads (its database's rows) as the download list's tasks. The list's status codes
 * map to the app's own download states (1 downloading, 2 failed, 3 stopped, 4 finished, 0 other)
 * both ways, so the app's rows keep their meaning.
 */
class DownloadUtils private constructor() {
    private val dao get() = BrowsRoomHelper.getDao()

    /** Unfinished downloads first (newest first), then the finished ones (latest first). */
    fun getAllTasks(): ArrayList<DownloadTask> =
        (dao.getDownloadingVideo() + runBlocking { dao.getDownloadedVideoFlow().first() }).mapTo(ArrayList()) { it.toTask() }

    /** 1: waiting or downloading; 2: stopped or failed; 3: finished. */
    fun getTasksByType(type: Int): ArrayList<DownloadTask> = getAllTasks().filterTo(ArrayList()) {
        when (type) {
            1 -> it.status == 0 || it.status == 1
            2 -> it.status == 2 || it.status == 3
            else -> it.status == 4
        }
    }

    /**
     * status indexes APP_STATES; for example, 2 (stopped) is stored as app state 3. A status
     * outside 0..4 throws.
     */
    fun updateStatus(status: Int, id: Long) = dao.updateDownloadState(id, APP_STATES[status])

    private fun BrowsVideoDownloadBean.toTask() = DownloadTask().also { task ->
        val file = downloadFilePath?.let { File(it) }
        task.id = id
        // Falls back to the title when the row has no file name.
        task.fileName = fileName ?: title
        // Without a path this is 0; File.length() is also 0 when the file is missing.
        task.size = file?.length() ?: 0
        task.downloadedBytes = task.size
        task.totalBytes = videoLength ?: 0
        // Example: app state 2 is at index 3, so the task is failed. An app state not in the list
        // gives -1 and ends up as 0 (waiting).
        task.status = APP_STATES.indexOf(downloadState).takeIf { it >= 0 } ?: 0
        task.directory = file?.parent
        task.relativePath = file?.name
    }

    companion object {
        /** The app's download state for each status of the list. */
        private val APP_STATES = listOf(0, 1, 3, 2, 4)
        private val instance = DownloadUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
