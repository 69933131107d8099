/*
 * Robolectric tests of the download list screen and the download status service, run against the
 * app's Room database. Each test inserts download rows backed by real files, then starts the
 * screen or the service. It runs the main looper until idle and checks what is shown or stored.
 * forgetAppState resets shared state after each test.
 */
package com.elleno.download

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elleno.download.activity.DownLoadListActivity
import com.elleno.download.activity.VideoPlayerActivity
import com.elleno.download.fragment.DownloadListFragment
import com.elleno.download.service.DownloadStatusService
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDownloadBean
import com.security.brows.room.awaitAppDatabase
import com.security.brows.room.forgetAppState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadListTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the DAO is fetched from BrowsRoomHelper on each use rather than stored.
     */
    private val dao get() = BrowsRoomHelper.getDao(context)

    /** The app's start restarts the unfinished downloads it finds: the rows go in after it has looked. */
    @Before
    fun appStarted() = runBlocking {
        awaitAppDatabase()
        delay(300)
    }

    @After
    fun tearDown() = forgetAppState()

    /**
     * Runs every task queued on the main looper, so posted loads and fragment work finish before
     * an assertion reads the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A download of the app in one of its states (1 downloading, 3 stopped, 4 finished, 0 other), with bytes on the device. */
    private fun download(id: Long, name: String, state: Int) = dao.insert(BrowsVideoDownloadBean().apply {
        this.id = id
        fileName = name
        url = "https://v.test/$name"
        downloadState = state
        // Ten zero bytes are written so the row's path points at a file that exists.
        downloadFilePath = File(context.filesDir, name).apply { writeBytes(ByteArray(10)) }.path
    })

    @Test
    fun listShowsTheAppsDownloadsByTabAndAFinishedOnePlays() {
        download(1, "done.mp4", 4)
        download(2, "stopped.mp4", 3)
        val activity = Robolectric.buildActivity(DownLoadListActivity::class.java, Intent(context, DownLoadListActivity::class.java)).setup().get()
        idle()
        assertNotNull(activity.toolbar)
        assertEquals(4, activity.tabLayout.tabCount)
        val lists = { activity.supportFragmentManager.fragments.filterIsInstance<DownloadListFragment>() }
        val all = lists().single { it.filterType == 0 }
        val rows = { list: DownloadListFragment -> (0 until list.adapter.itemCount).map { list.recyclerView.findViewHolderForAdapterPosition(it) as DownloadListFragment.DownloadAdapter.DownloadViewHolder } }
        // The stopped row, inserted second, is listed before the finished one, the reverse of
        // insertion order.
        assertEquals(listOf("stopped.mp4", "done.mp4"), rows(all).map { it.titleView.text.toString() })
        // stopped shows the paused icon, finished the done icon
        assertEquals(listOf(0x7f08021c, 0x7f08021d), rows(all).map { shadowOf(it.actionButton.icon).createdFromResId })

        // Tab indexes match the fragments' filterType here: tab 3 holds the list with filterType
        // 3, and tab 1 the one with filterType 1.
        activity.tabLayout.getTabAt(3)!!.select()
        idle()
        val finished = lists().single { it.filterType == 3 }
        assertEquals(listOf("done.mp4"), rows(finished).map { it.titleView.text.toString() })
        // Clicking a finished row's action button opens the player.
        rows(finished)[0].actionButton.performClick()
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.tabLayout.getTabAt(1)!!.select()
        idle()
        // No row has state 1, so the list for tab 1 shows its empty layout.
        assertEquals(View.VISIBLE, lists().single { it.filterType == 1 }.emptyLayout.visibility)
    }

    @Test
    fun serviceGoesToTheForegroundStopsRunningDownloadsAndEndsItsPoll() {
        download(1, "waiting.mp4", 0)
        download(2, "running.mp4", 1)
        download(3, "done.mp4", 4)
        // startCommand runs onStartCommand with flags 0 and start id 1 after create.
        val controller = Robolectric.buildService(DownloadStatusService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        // the hidden service name gives no notification manager: the fallback notification
        assertEquals(android.R.drawable.ic_dialog_info, shadowOf(service).lastForegroundNotification.smallIcon.resId)
        // Only the waiting and running rows come back as in progress, and both now carry state 3,
        // stopped; the finished row is not among them.
        assertEquals(listOf(3, 3), dao.getDownloadingVideo().map { it.downloadState })
        // After idling, the poll task must still be queued on the service's handler, and
        // destroying the service must take it off.
        idle()
        assertEquals(true, service.handler.hasCallbacks(service.pollTask))
        controller.destroy()
        assertFalse(service.handler.hasCallbacks(service.pollTask))
    }
}
