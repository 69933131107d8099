/*
 * Stores web favorites in a Room table and writes each favorite's icon bitmap as a PNG under the
 * app's files directory, keeping the file path on the row. save runs on the IO dispatcher. It
 * looks up any favorite with the same URL, merges the new values with the stored ones and inserts
 * the result. delete removes the icon file and then the row, both through the DAO from
 * BrowsRoomHelper.
 */
package com.security.brows.room

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@androidx.room.Entity(tableName = "web_favorite")
class BrowsWebFavoriteBean {

    companion object {

        /**
         * Writes into web_favorite, creating the directory first. Returns null for a null bitmap
         * or on IOException, and use closes the stream either way.
         */
        private fun saveBitmapToFile(context: Context, bitmap: Bitmap?, fileName: String): File? {
            bitmap ?: return null
            return try {
                val directory = File(context.filesDir, "web_favorite")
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

        suspend fun save(
            context: Context,
            time: Long,
            url: String?,
            icon: Bitmap?,
            title: String?,
            iconUrl: String?,
        ) = if (url.isNullOrEmpty() || (url.startsWith("http").not())) {
            null
        } else withContext(Dispatchers.IO) {
            try {
                val bean = BrowsWebFavoriteBean()
                val dao = BrowsRoomHelper.getDao(context)
                val find = dao.getFavoriteByUrl(url)
                // Reusing the stored time keeps an existing favorite's primary key, so resaving
                // its URL writes that same key again.
                val saveTime = find?.time ?: time
                val saveIcon = if (icon != null) {
                    // The file is named after saveTime, so resaving a favorite first stored at
                    // 1000 with time 2000 rewrites 1000.png instead of leaving it behind.
                    saveBitmapToFile(context, icon, "$saveTime.png")?.absolutePath
                } else {
                    // With no new bitmap the stored path carries over, but if writing a new bitmap
                    // fails the icon becomes null.
                    find?.icon
                }
                // An existing favorite keeps its stored title
                val saveTitle =
                    if (find?.title.isNullOrEmpty()) {
                        title
                    } else {
                        find?.title
                    }
                val saveIconUrl =
                    if (iconUrl.isNullOrEmpty()) {
                        find?.iconUrl
                    } else {
                        iconUrl
                    }
                bean.time = saveTime
                bean.webUrl = url
                bean.icon = saveIcon
                bean.title = saveTitle
                bean.iconUrl = saveIconUrl

                dao.insert(bean)
                bean
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    }


    /**
     * Serves as the primary key and, through save, as the icon file name.
     */
    @androidx.room.PrimaryKey
    var time: Long = 0

    var webUrl: String = ""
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
            dao.deleteWebFavorite(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
