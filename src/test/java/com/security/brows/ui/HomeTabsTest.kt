/*
 * Drives the home screen's tabs against Room, the local video server and real download tasks. It
 * covers the start page with typed, pasted and favourite URLs, and renaming and deleting
 * favourites. On the downloading tab it covers stop, resume, speed and delete; on the finished
 * tab, play, share, save and delete; and at launch, the restart of unfinished downloads. Before
 * each test, consent and the guide flag are stored so home opens straight to the tabs, and Room is
 * routed to the main looper. openHome launches, waits for an optional text, then clears started
 * activities. tearDown closes home and the server before forgetAppState, which also removes
 * running download tasks.
 */
package com.security.brows.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.BrowsM3U8Helper
import com.lorrodex.videobrowsdownload.BrowsMP4Prepare
import com.lorrodex.videobrowsdownload.LocalVideoServer
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDownloadBean
import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.room.forgetAppState
import com.security.brows.room.roomOnMainLooper
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    private val dao get() = BrowsRoomHelper.getDao(context)
    private var home: ActivityScenario<SecurityBrowsHomeActivity>? = null
    private var server: LocalVideoServer? = null

    @Before
    fun agreedBefore() {
        // commit writes synchronously, so both flags are stored before the activity is launched.
        context.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_policy_agreed", true).commit()
        context.getSharedPreferences("guide_", Context.MODE_PRIVATE).edit().putBoolean("has_shown_guide", true).commit()
        roomOnMainLooper()
    }

    @After
    fun tearDown() {
        home?.close()
        server?.shutdown()
        forgetAppState()
    }

    /**
     * fromWeb goes to the activity as an extra, and the download tests pass 1. showing waits until
     * that text has a node, so Room-backed content has loaded before the test acts.
     */
    private fun openHome(fromWeb: Int = 0, showing: String? = null) {
        home = ActivityScenario.launch(Intent(context, SecurityBrowsHomeActivity::class.java).putExtra("fromWeb", fromWeb))
        showing?.let { text -> rule.waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
        app.clearNextStartedActivities()
    }

    private fun favourite(url: String, title: String, time: Long) =
        dao.insert(BrowsWebFavoriteBean().apply { webUrl = url; this.title = title; this.time = time })

    @Test
    fun startPageOpensTypedPastedAndFavouritePages() {
        favourite("https://a.test/", "Fav A", 1)
        openHome(showing = "Fav A")
        // Of the clickables that clickablesBeside finds for the address hint, the last two are
        // used as paste and search.
        val (paste, search) = rule.clickablesBeside("请粘贴或输入网址").takeLast(2)
        // The URL is typed through the SetText semantics action on the only editable node.
        rule.onNode(hasSetTextAction()).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("https://typed.test/")) }
        rule.click(search)
        assertEquals("https://typed.test/", app.nextStartedActivity.getStringExtra("url"))
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("url", "  https://pasted.test/ "))
        rule.click(paste)
        rule.click(search)
        assertEquals("https://pasted.test/", app.nextStartedActivity.getStringExtra("url"))
        // Tapping a favourite opens SecurityBrowsTabWebActivity with its URL.
        rule.onNodeWithText("Fav A").performClick()
        val intent = app.nextStartedActivity
        assertEquals(SecurityBrowsTabWebActivity::class.java.name, intent.component!!.className)
        assertEquals("https://a.test/", intent.getStringExtra("url"))
    }

    @Test
    fun favouritesAreRenamedDeletedOrLeft() {
        favourite("https://a.test/", "Fav A", 1)
        favourite("https://b.test/", "Fav B", 2)
        openHome(showing = "Fav B")
        rule.onNodeWithText("Fav A").performTouchInput { longClick() }
        rule.onNodeWithText("重命名").performClick()
        // The rename dialog's field is the second editable node, after the address field.
        rule.onAllNodes(hasSetTextAction())[1].performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Renamed")) }
        rule.onNodeWithText("确认").performClick()
        // The wait is on the title stored through the DAO, not on the screen.
        rule.waitFor { dao.getFavoriteByUrl("https://a.test/")?.title == "Renamed" }
        // Back leaves the selection, so 重命名 is no longer offered.
        home!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("重命名").assertDoesNotExist()
        rule.onNodeWithText("Fav B").performTouchInput { longClick() }
        // With Fav B long-pressed, tapping Renamed adds it to the selection; with two chosen, 重命名
        // is not offered, and 删除 removes both.
        rule.onNodeWithText("Renamed").performClick()
        rule.onNodeWithText("重命名").assertDoesNotExist()
        rule.onNodeWithText("删除").performClick()
        rule.waitFor { dao.getFavoriteByUrl("https://b.test/") == null && dao.getFavoriteByUrl("https://a.test/") == null }
        // 已完成, a tab title, is expected to still show once no favourites remain.
        rule.onNodeWithText("已完成").assertExists()
    }

    @Test
    fun downloadingTabShowsSpeedStopsStartsAndDeletes() {
        // Over plain http, /slow.mp4 serves ranged, throttled bytes, so the task is still running
        // while the test acts.
        server = LocalVideoServer(https = false)
        val url = server!!.url("/slow.mp4")
        val prepare = BrowsMP4Prepare(url, server!!.url("/page.html")).apply { title = "Clip" }
        // The download starts before home opens, and the downloading tab lists it from the shared
        // view model's task map, keyed by URL.
        BrowsApplication.browsMyViewModel.startDownload(context, prepare)
        openHome(fromWeb = 1)
        rule.onNodeWithText("Clip").assertExists()
        val task = { prepare.downloadWrapper.value!!.task!! }
        // Waits until some bytes have arrived, so stopping interrupts a download in progress.
        rule.waitFor { (prepare.downloadWrapper.value?.state?.progress?.downloadSize ?: 0) > 0 }
        // The first clickable beside the row toggles stop and start, and isStarted is awaited
        // after each press.
        rule.click(rule.clickablesBeside("Clip").first())
        rule.waitFor { !task().isStarted() }
        rule.click(rule.clickablesBeside("Clip").first())
        rule.waitFor { task().isStarted() }
        // the resumed download shows the speed its bytes arrive at
        rule.waitFor { rule.onAllNodesWithText("/S", substring = true).fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.any { it.text.endsWith("/S") && it.text != "0B/S" } }
        // Stops the download again before deleting it.
        rule.click(rule.clickablesBeside("Clip").first())
        rule.waitFor { !task().isStarted() }
        // The last clickable opens the row's menu, and the popup item at index 1 deletes.
        rule.click(rule.clickablesBeside("Clip").last())
        val menu = rule.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup())).fetchSemanticsNodes()
        rule.click(menu[1])
        // Deleting drops the task from the map, empties the video's download directory and removes
        // the row.
        assertFalse(BrowsApplication.browsMyViewModel.downloadingTaskMap.containsKey(prepare.url))
        assertFalse(BrowsM3U8Helper.getDownloadFileParentDir(context, prepare.videoId).listFiles()!!.any())
        rule.onNodeWithText("Clip").assertDoesNotExist()
        // The same url again: the deleted row stays deleted.
        server!!.slowRate = 5_000
        val again = BrowsApplication.browsMyViewModel.startDownload(context, BrowsMP4Prepare(url, server!!.url("/page.html")))
        rule.waitFor(30_000) { again.downloadWrapper.value?.task?.isSucceed() == true }
        rule.waitFor { BrowsApplication.browsMyViewModel.downloadingTaskMap.isEmpty() }
        // The finished file is the only downloaded row, under the new task's videoId, and no row
        // is left downloading.
        assertEquals(listOf(again.videoId), runBlocking { dao.getDownloadedVideoFlow().first() }.map { it.id })
        assertEquals(emptyList<Long>(), dao.getDownloadingVideo().map { it.id })
    }

    @Test
    fun aDeletedRowsMenuDoesNotOpenOnTheRowThatMovesUp() {
        server = LocalVideoServer(https = false)
        // The ?2 query makes a second URL, and so a second task, for the same slow clip; ids 21
        // and 22 keep the two rows apart.
        val clip = BrowsMP4Prepare(server!!.url("/slow.mp4"), "").apply { id = 21; title = "Clip" }
        val show = BrowsMP4Prepare(server!!.url("/slow.mp4?2"), "").apply { id = 22; title = "Show" }
        listOf(clip, show).forEach { BrowsApplication.browsMyViewModel.startDownload(context, it) }
        openHome(fromWeb = 1)
        rule.onNodeWithText("Show").assertExists()
        // The two rows are ordered by their position on screen instead of being assumed.
        val (top, next) = listOf("Clip", "Show").sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // Deleting the top row through its menu moves the other row up, and no popup is expected
        // over it afterwards.
        rule.click(rule.clickablesBeside(top).last())
        rule.click(rule.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup())).fetchSemanticsNodes()[1])
        rule.waitFor { rule.onAllNodesWithText(top).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText(next).assertExists()
        assertEquals(0, rule.onAllNodes(hasAnyAncestor(isPopup())).fetchSemanticsNodes().size)
    }

    @Test
    fun finishedTabPlaysSharesSavesAndDeletes() {
        // A 3000-byte file in the download directory for id 7; the finished row points at it.
        val file = File(BrowsM3U8Helper.getDownloadFileParentDir(context, 7), "clip.mp4").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        dao.insert(BrowsVideoDownloadBean().apply {
            id = 7; url = "https://v.test/clip.mp4"; webUrl = "https://page.test/"; title = "Done clip"
            downloadState = 4; downloadSuccessTime = 200; downloadFilePath = file.path
        })
        // Row 8 is older (success time 100 against 200), and row 9 is in state 1, which the
        // finished tab is expected to leave out.
        dao.insert(BrowsVideoDownloadBean().apply { id = 8; title = "Older clip"; downloadState = 4; downloadSuccessTime = 100 })
        dao.insert(BrowsVideoDownloadBean().apply { id = 9; title = "Running clip"; downloadState = 1 })
        // Registers MediaStoreStandIn under the MediaStore authority; its rows are checked after
        // saving.
        val mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        openHome()
        rule.onNodeWithText("已完成").performClick()
        rule.waitFor { rule.onAllNodesWithText("Older clip").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("已使用", substring = true).assertExists()
        rule.onNodeWithText("Running clip").assertDoesNotExist()
        assertTrue("newest first", rule.onNodeWithText("Done clip").fetchSemanticsNode().boundsInRoot.top <
            rule.onNodeWithText("Older clip").fetchSemanticsNode().boundsInRoot.top)

        rule.click(rule.clickablesBeside("Done clip").first())
        val play = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/*", play.type)
        assertEquals("content", play.data!!.scheme)
        assertArrayEquals(file.readBytes(), context.contentResolver.openInputStream(play.data!!)!!.use { it.readBytes() })

        // Menu items by index: 0 reopens the page in the app, 1 deletes, 2 opens the page as
        // intent data, 3 saves to MediaStore and 4 shares.
        rule.click(rule.clickablesBeside("Done clip").last())
        val menu = { rule.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup())).fetchSemanticsNodes() }
        rule.click(menu()[0])
        assertEquals("https://page.test/", app.nextStartedActivity.getStringExtra("url"))
        rule.click(menu()[2])
        assertEquals("https://page.test/", app.nextStartedActivity.dataString)
        rule.click(menu()[4])
        // The share comes wrapped in a chooser, and the inner SEND intent carries a stream.
        val share = app.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM))
        rule.click(menu()[3])
        // The wait is for one inserted row whose file has the original's length.
        rule.waitFor { mediaStore.rows.size == 1 && mediaStore.rows[0].second.length() == file.length() }
        assertEquals("Download/下载中心", mediaStore.rows[0].first.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))

        rule.click(rule.clickablesBeside("Done clip").last())
        rule.click(menu()[1])
        // Deleting from the menu removes both the row and the file on disk.
        rule.waitFor { dao.getDownloadedVideoByUrl("https://v.test/clip.mp4") == null }
        assertFalse(file.exists())
    }

    @Test
    fun unfinishedDownloadsRestartAtStart() {
        server = LocalVideoServer(https = false)
        val url = server!!.url("/v/index.m3u8")
        // Row 11 is an unfinished playlist in state 3 and row 12 is done in state 4; only the
        // first is expected to restart when home opens.
        dao.insert(BrowsVideoDownloadBean().apply { id = 11; this.url = url; webUrl = "https://page.test/"; isM3U8 = true; downloadState = 3 })
        dao.insert(BrowsVideoDownloadBean().apply { id = 12; this.url = "https://v.test/done.mp4"; downloadState = 4 })
        // No task exists for the URL before home opens.
        assertNull(BrowsApplication.browsMyViewModel.downloadingTaskMap[url])
        openHome()
        rule.waitFor { BrowsApplication.browsMyViewModel.downloadingTaskMap[url]?.downloadWrapper?.value?.task?.isStarted() == true }
        // The restarted task keeps the row's id, 11, as its videoId.
        assertEquals(11L, BrowsApplication.browsMyViewModel.downloadingTaskMap[url]!!.videoId)
        assertFalse(BrowsApplication.browsMyViewModel.downloadingTaskMap.containsKey("https://v.test/done.mp4"))
        // Two segments at 4,000 bytes a second take about six seconds, well inside 30 s.
        rule.waitFor(30_000) { dao.getDownloadedVideoByUrl(url) != null }
        val finished = dao.getDownloadedVideoByUrl(url)!!
        // The output is the two segments joined in order: 24,000 bytes.
        assertArrayEquals(server!!.segment + server!!.segment, File(finished.downloadFilePath!!).readBytes())
    }
}
