/*
 * Tests the download, history and favourite DAO on the database the app's start opens, and Room's
 * upgrade of a version-1 file. @Before waits until BrowsRoomHelper holds its dao, and @After
 * closes and clears it through forgetAppState, so each test gets its own. record builds a download
 * row whose success time equals its id, so ordering can be reasoned about from ids alone.
 */
package com.security.brows.room

import android.content.Context
import android.content.ContextWrapper
import java.io.File
import androidx.test.core.app.ApplicationProvider
import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowsRoomTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The app's start opens the database on a background thread: the tests use that one. */
    @Before
    fun appStarted() = runBlocking { awaitAppDatabase() }

    @After
    fun tearDown() = forgetAppState()

    private fun record(id: Long, state: Int, url: String) = BrowsVideoDownloadBean().apply {
        this.id = id
        this.url = url
        downloadState = state
        // Success time equals id, so in the newest-first flow row 3 comes before row 2.
        downloadSuccessTime = id
    }

    @Test
    fun downloadRecordsSplitByStateAndDeleteById() = runBlocking {
        val dao = BrowsRoomHelper.getDao(context)
        dao.insert(record(1, 1, "https://a.test/1.mp4"))
        dao.insert(record(2, 4, "https://a.test/2.mp4"))
        dao.insert(record(3, 4, "https://a.test/3.mp4"))
        // Of states 1 and 4, the row in state 1 is listed as downloading and the rows in state 4
        // as downloaded, newest success time first: 3 then 2.
        assertEquals(listOf(1L), dao.getDownloadingVideo().map { it.id })
        assertEquals(listOf(3L, 2L), dao.getDownloadedVideoFlow().first().map { it.id })
        assertEquals(2L, dao.getDownloadedVideoByUrl("https://a.test/2.mp4")!!.id)
        assertNull("an unfinished download is not a downloaded one", dao.getDownloadedVideoByUrl("https://a.test/1.mp4"))
        // Deleting is checked by reading the flow's first value again.
        dao.deleteById(3)
        assertEquals(listOf(2L), dao.getDownloadedVideoFlow().first().map { it.id })
        // brows_video_download_db is the same file name that the version-1 test recreates under
        // its own directory.
        assertTrue(context.getDatabasePath("brows_video_download_db").exists())
    }

    @Test
    fun historyAndFavouritesAreSavedEmittedAndDeleted() = runBlocking {
        val dao = BrowsRoomHelper.getDao(context)
        BrowsWebHistoryBean.save(context, 10L, "https://b.test/page", null, "Page", null)
        // Only the https page is expected in history; the ftp visit is not kept.
        BrowsWebHistoryBean.save(context, 11L, "ftp://b.test/x", null, "not web", null)
        val history = withTimeout(5000) { dao.getWebHistoryFlow().first { it.isNotEmpty() } }
        assertEquals(listOf("https://b.test/page"), history.map { it.webUrl })
        // save returns null for about:blank and stores nothing.
        assertNull(BrowsWebFavoriteBean.save(context, 12L, "about:blank", null, "x", null))
        val favourite = BrowsWebFavoriteBean.save(context, 12L, "https://b.test/page", null, "Fav", null)!!
        assertEquals(listOf("Fav"), dao.getWebFavoriteFlow().first().map { it.title })
        favourite.delete(context)
        history.single().delete(context)
        // Deleting both beans leaves both flows empty.
        assertTrue(dao.getWebFavoriteFlow().first().isEmpty())
        assertTrue(dao.getWebHistoryFlow().first().isEmpty())
    }

    @Test
    fun versionOneDatabaseGainsTheWebTables() = runBlocking {
        // A context of its own, so the database the app's start opened stays out of the way.
        val older = object : ContextWrapper(context) {
            override fun getApplicationContext() = this
            override fun getDatabasePath(name: String) = File(context.filesDir, "older/$name")
        }
        // With the app's database closed and the helper's fields cleared, getDao opens a new
        // database for the wrapper context.
        forgetAppState()
        // The directory has to exist before SQLite can create the file in it.
        val file = older.getDatabasePath("brows_video_download_db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The table is laid out in the version-1 schema, and one row in state 4 is inserted.
            it.execSQL("CREATE TABLE `download_file` (`id` INTEGER NOT NULL, `downloadSuccessTime` INTEGER NOT NULL, `url` TEXT, `webUrl` TEXT, `thumbPath` TEXT, `videoWidth` INTEGER, `videoHeight` INTEGER, `videoDuration` REAL, `videoLength` INTEGER, `isM3U8` INTEGER NOT NULL, `stateData` INTEGER, `downloadState` INTEGER NOT NULL, `downloadFilePath` TEXT, `title` TEXT, `fileName` TEXT, PRIMARY KEY(`id`))")
            it.execSQL("INSERT INTO download_file (id, downloadSuccessTime, url, isM3U8, downloadState) VALUES (5, 5, 'https://c.test/v.mp4', 0, 4)")
            // With user_version set to 1, Room sees an older schema on open and upgrades it.
            it.version = 1
        }
        val dao = BrowsRoomHelper.getDao(older)
        // The old row survives the upgrade, and a favourite can be inserted and read back, so the
        // web tables exist.
        assertEquals(listOf(5L), dao.getDownloadedVideoFlow().first().map { it.id })
        dao.insert(BrowsWebFavoriteBean().apply { time = 1; webUrl = "https://c.test/" })
        assertEquals(1, dao.getWebFavoriteFlow().first().size)
    }
}
