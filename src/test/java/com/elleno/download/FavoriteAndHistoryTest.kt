/*
 * Robolectric tests of the favourites screen and the history screen, run against the Room
 * database. Rows are read from a list's attached child views, with helpers for a row's texts and
 * its one delete icon. Clicks go to those views directly, and the main looper is idled after each
 * click so database changes reach the lists. forgetAppState clears shared state after every test.
 */
package com.elleno.download

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elleno.download.activity.FavoriteActivity
import com.elleno.download.activity.HistoryActivity
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsVideoDownloadBean
import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.room.BrowsWebHistoryBean
import com.security.brows.room.forgetAppState
import com.security.brows.ui.SecurityBrowsTabWebActivity
import com.security.brows.ui.views
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoriteAndHistoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dao get() = BrowsRoomHelper.getDao(context)

    @After
    fun tearDown() = forgetAppState()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rows a list shows, each as the texts of its views. */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /** A row's one icon, its delete button. */
    private fun View.deleteIcon() = views(this).filterIsInstance<android.widget.ImageView>().single()

    /**
     * Collects the text of every TextView under the view in the order views returns them, so index
     * 0 is the row's first text.
     */
    private fun View.texts() = views(this).filterIsInstance<android.widget.TextView>().map { it.text.toString() }

    @Test
    fun favouritesListedOpenedDeletedUntilEmpty() {
        dao.insert(BrowsWebFavoriteBean().apply { webUrl = "https://a.test/"; title = "A"; time = 1 })
        dao.insert(BrowsWebFavoriteBean().apply { webUrl = "https://b.test/"; title = "B"; time = 2 })
        val activity = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        idle()
        val list = activity.recyclerView
        // Favourites are listed newest first: B, with time 2, heads the list, and its title comes
        // before its address.
        assertEquals(listOf("B", "https://b.test/"), list.rows()[0].texts().take(2))
        list.rows()[1].performClick()
        // Clicking a row opens the web activity with the favourite's address in the "url" extra.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SecurityBrowsTabWebActivity::class.java.name, opened.component!!.className)
        assertEquals("https://a.test/", opened.getStringExtra("url"))

        // Deleting removes the row from both the database and the list.
        list.rows()[0].deleteIcon().performClick()
        idle()
        assertEquals(null, dao.getFavoriteByUrl("https://b.test/"))
        assertEquals(listOf("A"), list.rows().map { it.texts()[0] })
        list.rows()[0].deleteIcon().performClick()
        idle()
        // Once the last favourite is gone, the empty view replaces the list.
        assertEquals(View.VISIBLE, activity.emptyView.visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun historyTabsListDeleteAndClearThroughTheDialog() {
        dao.insert(BrowsWebHistoryBean().apply { time = 1; webUrl = "https://p1.test/"; title = "Page 1" })
        dao.insert(BrowsWebHistoryBean().apply { time = 2; webUrl = "https://p2.test/"; title = "Page 2" })
        // Two finished downloads (state 4) with success times 1 and 2 fill the played-videos tab.
        listOf(1L, 2L).forEach { n ->
            dao.insert(BrowsVideoDownloadBean().apply { id = n; url = "https://v$n.test/v.mp4"; title = "Video $n"; downloadState = 4; downloadSuccessTime = n })
        }
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val activity = controller.get()
        idle()
        // Two tabs: visited pages and played videos.
        assertEquals(2, activity.tabLayout.tabCount)
        val pages = { activity.supportFragmentManager.fragments }
        val visited = pages().filterIsInstance<HistoryActivity.ParseHistoryFragment>().single().recyclerView
        // Visited pages are also listed newest first by time.
        assertEquals(listOf("Page 2", "Page 1"), visited.rows().map { it.texts()[0] })
        visited.rows()[0].deleteIcon().performClick()
        idle()
        // The flow's first value shows the database after the delete, with only page 1 left.
        assertEquals(listOf("https://p1.test/"), runBlocking { dao.getWebHistoryFlow().first() }.map { it.webUrl })
        assertEquals(listOf("Page 1"), visited.rows().map { it.texts()[0] })

        activity.tabLayout.getTabAt(1)!!.select()
        idle()
        val downloads = pages().filterIsInstance<HistoryActivity.PlayHistoryFragment>().single().recyclerView
        assertEquals(listOf("Video 2", "Video 1"), downloads.rows().map { it.texts()[0] })
        // The clear-history menu item asks for confirmation in a dialog; its positive button is
        // found by id under the window's decor view and clicked.
        shadowOf(activity).clickMenuItem(R.id.action_clear_history)
        idle()
        views(activity.window.decorView).first { it.id == com.kongzue.dialogx.R.id.btn_selectPositive }.performClick()
        idle()
        assertEquals(emptyList<Long>(), runBlocking { dao.getDownloadedVideoFlow().first() }.map { it.id })
        // Clearing from the played-videos tab empties only the finished downloads, and the one
        // remaining visited page stays.
        assertEquals(1, runBlocking { dao.getWebHistoryFlow().first() }.size)
        // A pause and resume of the activity runs before the played-videos tab's empty view is
        // checked.
        controller.pause().resume()
        idle()
        assertEquals(View.VISIBLE, pages().filterIsInstance<HistoryActivity.PlayHistoryFragment>().single().emptyView.visibility)
    }
}
