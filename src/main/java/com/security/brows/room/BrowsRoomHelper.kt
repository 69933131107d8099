/*
 * Builds the Room database on first use and caches it and its DAO in process-wide fields, so later
 * calls to getDao return the same DAO. The builder allows queries on the main thread and registers
 * the migration from version 1 to version 2.
 */
package com.security.brows.room

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorrodex.videobrowsdownload.BrowsApplication

@SuppressLint("StaticFieldLeak")
object BrowsRoomHelper {

    private var appDatabase: BrowsRoomDatabase? = null
    private var dao: BrowsVideoDao? = null

    /**
     * Creates the web_history and web_favorite tables when a version 1 database is opened, and
     * leaves the existing video_download table as it is.
     */
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `web_history` (`time` INTEGER NOT NULL, `url` TEXT, `icon` TEXT, `title` TEXT, `icon_url` TEXT, PRIMARY KEY(`time`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `web_favorite` (`url` TEXT NOT NULL, `time` INTEGER NOT NULL,  `icon` TEXT, `title` TEXT, `icon_url` TEXT, PRIMARY KEY(`url`))")
        }
    }

    fun getDao(context: Context = BrowsApplication.context): BrowsVideoDao {

        if (dao != null) {
            return dao!!
        }
        context.applicationContext?.let {
            appDatabase = Room.databaseBuilder(it, BrowsRoomDatabase::class.java, "brows_video_download_db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build()
        }

        dao = appDatabase!!.dao()
        return dao!!
    }

}
