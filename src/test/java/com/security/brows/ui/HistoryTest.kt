/*
 * Runs SecurityBrowsHistoryActivity on real Room rows and checks newest-first order, opening a
 * page, multi-select deletion along with icon files, select-all, and back handling. Room work is
 * routed to the main looper before each test so that list updates recompose there. open() inserts
 * two visits with icon files, launches the screen, waits for the first title and clears started
 * activities, so only intents from the test's own taps are seen. tearDown closes the scenario
 * before resetting app state.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebHistoryBean
import com.security.brows.room.forgetAppState
import com.security.brows.room.roomOnMainLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each read takes the shadow of the current application.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    /**
     * Read through a getter rather than stored, because forgetAppState clears the helper's dao
     * between tests.
     */
    private val dao get() = BrowsRoomHelper.getDao(context)
    /**
     * Icon files in insertion order: icons[0] belongs to time 100 and icons[1] to time 200.
     */
    private val icons = mutableListOf<File>()
    private lateinit var scenario: ActivityScenario<SecurityBrowsHistoryActivity>

    @Before
    fun roomUpdatesOnTheMainThread() = roomOnMainLooper()

    @After
    fun tearDown() {
        scenario.close()
        forgetAppState()
    }

    private fun visit(time: Long, title: String) {
        val icon = File(context.filesDir, "$time.png").apply { writeText("icon") }
        icons += icon
        dao.insert(BrowsWebHistoryBean().apply { this.time = time; webUrl = "https://$time.test/"; this.title = title; this.icon = icon.path })
    }

    private fun open() {
        visit(100, "Page one")
        visit(200, "Page two")
        scenario = ActivityScenario.launch(Intent(context, SecurityBrowsHistoryActivity::class.java))
        // Waiting for the first title means the Room query has returned and the list has composed.
        rule.waitFor { rule.onAllNodesWithText("Page one").fetchSemanticsNodes().isNotEmpty() }
        app.clearNextStartedActivities()
    }

    /** A tap is taken once the double-tap time has passed. */
    private fun tap(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.mainClock.advanceTimeBy(1000)
    }

    @Test
    fun listsNewestFirstAndOpensAPage() {
        open()
        // The newer visit, time 200, is expected to sit above time 100.
        assertTrue(rule.onNodeWithText("Page two").fetchSemanticsNode().boundsInRoot.top <
            rule.onNodeWithText("Page one").fetchSemanticsNode().boundsInRoot.top)
        // each row shows its own visit time
        rule.onNodeWithText(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(100)) + "  https://100.test/").assertExists()
        // A plain tap opens SecurityBrowsTabWebActivity with the row's URL in the url extra.
        tap("Page one")
        val intent = app.nextStartedActivity
        assertEquals(SecurityBrowsTabWebActivity::class.java.name, intent.component!!.className)
        assertEquals("https://100.test/", intent.getStringExtra("url"))
    }

    @Test
    fun selectedEntriesAndTheirIconsAreDeleted() {
        open()
        // A long press enters check mode with Page one selected.
        rule.onNodeWithText("Page one").performTouchInput { longClick() }
        // Two taps on Page two select it and then deselect it, so only Page one is left selected.
        tap("Page two")
        tap("Page two")
        assertEquals("taps in check mode select, not open", null, app.nextStartedActivity)
        // After 删除 the wait is on Room; then only the deleted row's icon is expected to be gone.
        rule.onNodeWithText("删除").performClick()
        rule.waitFor { dao.getWebHistory(100) == null }
        assertFalse(icons[0].exists())
        assertTrue(icons[1].exists())
        rule.onNodeWithText("Page two").assertExists()
        // The 删除 action disappears once the deletion has ended check mode.
        rule.onNodeWithText("删除").assertDoesNotExist()
    }

    @Test
    fun selectAllDeletesEverythingAndShowsTheEmptyView() {
        open()
        rule.onNodeWithText("Page two").performTouchInput { longClick() }
        // 全选 selects both rows, so deleting removes both rows and both icons and leaves the empty
        // view.
        rule.onNodeWithText("全选").performClick()
        rule.onNodeWithText("删除").performClick()
        rule.waitFor { rule.onAllNodesWithText("Page", substring = true).fetchSemanticsNodes().isEmpty() }
        assertTrue(icons.none { it.exists() })
        // The flow's first value is read in a blocking call, because the test body is not a
        // coroutine.
        assertTrue(dao.getWebHistoryFlow().let { kotlinx.coroutines.runBlocking { it.first() } }.isEmpty())
    }

    @Test
    fun backLeavesCheckModeAndANewStartClosesTheOldScreen() {
        open()
        rule.onNodeWithText("Page one").performTouchInput { longClick() }
        rule.onNodeWithText("全选").assertExists()
        lateinit var first: SecurityBrowsHistoryActivity
        // onActivity runs the back press on the main thread through the activity's dispatcher.
        scenario.onActivity { first = it; it.onBackPressedDispatcher.onBackPressed() }
        rule.onNodeWithText("全选").assertDoesNotExist()
        // In check mode, back only leaves check mode: the activity stays open, and a tap opens a
        // page again.
        assertFalse(first.isFinishing)
        tap("Page one")
        assertEquals("https://100.test/", app.nextStartedActivity.getStringExtra("url"))
        // Starting the screen from an existing instance finishes that instance and launches a new
        // one.
        SecurityBrowsHistoryActivity.start(first)
        assertTrue(first.isFinishing)
        assertEquals(SecurityBrowsHistoryActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
