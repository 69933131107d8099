package helpers

import android.content.Context
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDao
import entities.DownloadRecord
import entities.ParseRecord
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The app's history for the history screen: the pages its browser visited (web_history) and its
 * finished downloads.
 */
class HistoryRepository private constructor(context: Context) {
    /**
     * Both DAOs wrap the same BrowsVideoDao from BrowsRoomHelper.
     */
    @JvmField
    val parseHistoryDao = ParseHistoryDao(BrowsRoomHelper.getDao(context))

    @JvmField
    val downloadHistoryDao = DownloadHistoryDao(BrowsRoomHelper.getDao(context))

    class HistoryItem {
        @JvmField var title: String? = null
        @JvmField var subtitle: String? = null
        @JvmField var time: Long = 0
    }

    class ParseHistoryDao(private val dao: BrowsVideoDao) {
        /**
         * Blocks until the history flow emits its first list; every read and delete starts from
         * this snapshot.
         */
        private fun rows() = runBlocking { dao.getWebHistoryFlow().first() }

        /** Newest first; the address is the subtitle and the time the id. */
        fun getAll(): ArrayList<ParseRecord> = rows().mapTo(ArrayList()) {
            // The visit time is also the id, so rows are told apart only by time.
            ParseRecord().apply { id = it.time; title = it.title; subtitle = it.webUrl; time = it.time }
        }

        /** Removes every visit of this address; the count of rows removed. */
        fun deleteBySubtitle(subtitle: String): Int =
            rows().filter { it.webUrl == subtitle }.also { if (it.isNotEmpty()) dao.deleteWebHistory(it) }.size

        /**
         * Deletes the rows read a moment before; a visit added in between stays.
         */
        fun deleteAll() = dao.deleteWebHistory(rows())
    }

    class DownloadHistoryDao(private val dao: BrowsVideoDao) {
        /**
         * A fresh blocking snapshot on each call; nothing is cached between calls.
         */
        private fun rows() = runBlocking { dao.getDownloadedVideoFlow().first() }

        /** Latest first; the video's address is the subtitle. */
        fun getAll(): ArrayList<DownloadRecord> = rows().mapTo(ArrayList()) {
            // Time is when the download succeeded; the byte counts stay 0 here.
            DownloadRecord().apply { id = it.id; title = it.title; subtitle = it.url; time = it.downloadSuccessTime }
        }

        /** Removes the finished downloads of this address; the count of rows removed. */
        fun deleteBySubtitle(subtitle: String): Int =
            rows().filter { it.url == subtitle }.onEach { dao.deleteById(it.id) }.size

        /**
         * Deletes row by row by id; an empty history deletes nothing.
         */
        fun deleteAll() = rows().forEach { dao.deleteById(it.id) }
    }

    /**
     * getInstance makes a new repository on each call.
     */
    companion object {
        const val TAG = "HistoryRepository"

        /** Over the app's database of the moment (BrowsRoomHelper keeps it). */
        @JvmStatic
        fun getInstance(context: Context) = HistoryRepository(context)
    }
}
