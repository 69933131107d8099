/*
 * Records visited pages in a Room history table keyed by time and stores each page's icon as a PNG
 * under the app's web_icon directory. save checks the URL, then launches an IO coroutine. That
 * coroutine merges the new values with any row stored at the same time, inserts the result and
 * refreshes a favorite with the same URL through BrowsWebFavoriteBean.save. delete removes the
 * icon file and then the row.
 */
package com.security.brows.room

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@androidx.room.Entity(tableName = "web_history")
class BrowsWebHistoryBean {

    companion object {

        /**
         * Creates web_icon if needed. Returns null for a null bitmap or on IOException, and use
         * closes the stream either way.
         */
        private fun saveBitmapToFile(context: Context, bitmap: Bitmap?, fileName: String): File? {
            bitmap ?: return null
            return try {
                val directory = File(context.filesDir, "web_icon")
                if (directory.exists().not()) {
                    directory.mkdirs()
                }
                val file = File(directory, fileName)
                FileOutputStream(file).use { fileOutputStream ->
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        fileOutputStream
                    )
                    fileOutputStream.flush()
                }
                file
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Returns at once, because the work runs in a new coroutine scope the caller cannot await
         * and errors are only printed. A URL that doesn't start with "http" is dropped.
         */
        fun save(
            context: Context,
            time: Long,
            url: String?,
            icon: Bitmap?,
            title: String?,
            iconUrl: String?,
        ) {
            if (url.isNullOrEmpty() || (url.startsWith("http").not())) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val dao = BrowsRoomHelper.getDao(context)
                    // The lookup is by time, so a second save at the same time merges into that
                    // row. For example, saving at 5000 with an icon and then at 5000 without one
                    // keeps the first icon path.
                    val find = dao.getWebHistory(time)
                    val saveIcon = if (icon != null) {
                        saveBitmapToFile(context, icon, "$time.png")?.absolutePath
                    } else {
                        find?.icon
                    }
                    // A non-empty new title replaces the stored one, the reverse of the favorite's
                    // rule.
                    val saveTitle =
                        if (title.isNullOrEmpty()) {
                            find?.title
                        } else {
                            title
                        }
                    val saveIconUrl =
                        if (iconUrl.isNullOrEmpty()) {
                            find?.iconUrl
                        } else {
                            iconUrl
                        }
                    val history = BrowsWebHistoryBean()
                    history.time = time
                    history.webUrl = url
                    history.icon = saveIcon
                    history.title = saveTitle
                    history.iconUrl = saveIconUrl

                    dao.insert(history)
                    // Keep a matching favorite in sync with the visited page
                    if (dao.getFavoriteByUrl(url) != null) {
                        // Passes the raw arguments rather than the merged ones, so the favorite
                        // applies its own merge and keeps its own stored time.
                        BrowsWebFavoriteBean.save(context, time, url, icon, title, iconUrl)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }


    @androidx.room.PrimaryKey
    var time: Long = 0

    var webUrl: String? = null
    var icon: String? = null
    var title: String? = null
    var iconUrl: String? = null

    /**
     * Separate try blocks let the row deletion go ahead even when removing the icon file fails.
     */
    suspend fun delete(context: Context) {
        try {
            if (icon.isNullOrEmpty().not()) {
                val iconFile = File(icon!!)
                iconFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val dao = BrowsRoomHelper.getDao(context)
            dao.deleteWebHistory(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
