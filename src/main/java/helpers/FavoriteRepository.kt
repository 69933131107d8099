package helpers

import android.content.Context
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDao
import entities.FavoriteRecord
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The app's favourite pages (the web_favorite table), for the favourites screen.
 */
class FavoriteRepository private constructor(context: Context) {
    /**
     * Wraps the DAO that BrowsRoomHelper hands out; each getInstance builds a new wrapper.
     */
    @JvmField
    val favoriteDao = FavoriteDao(BrowsRoomHelper.getDao(context))

    class FavoriteItem {
        @JvmField var title: String? = null
        @JvmField var subtitle: String? = null
        @JvmField var time: Long = 0
    }

    /**
     * getAll blocks its caller until the favourites flow emits its first list.
     */
    class FavoriteDao(private val dao: BrowsVideoDao) {
        /** Newest first; the address is the subtitle and the time the id. */
        fun getAll(): ArrayList<FavoriteRecord> = runBlocking { dao.getWebFavoriteFlow().first() }.mapTo(ArrayList()) {
            // The time doubles as the id; deletes go by address, so the id is not used to find a
            // row.
            FavoriteRecord().apply { id = it.time; title = it.title; subtitle = it.webUrl; time = it.time }
        }

        /** Removes the favourite of this address; the count of rows removed. */
        fun deleteBySubtitle(subtitle: String): Int =
            dao.getFavoriteByUrl(subtitle)?.let { dao.deleteWebFavorite(it); 1 } ?: 0
    }

    /**
     * getInstance never caches, so each call reads the database BrowsRoomHelper holds at that
     * moment.
     */
    companion object {
        const val TAG = "FavoriteRepository"

        /** Over the app's database of the moment (BrowsRoomHelper keeps it). */
        @JvmStatic
        fun getInstance(context: Context) = FavoriteRepository(context)
    }
}
