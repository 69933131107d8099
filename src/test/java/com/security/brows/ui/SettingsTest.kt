/*
 * Drives the home screen's rightmost top control through to the settings screen under Robolectric.
 * The click is checked by the intent it records, and that intent is then used to build
 * SettingsActivity directly, since started activities are only captured here. On that screen the
 * test toggles the resume_download preference through its row, reads it back from the default
 * shared preferences, then taps the toolbar's icon and expects the activity to finish.
 * forgetAppState resets shared state after each test.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.elleno.download.activity.SettingsActivity
import com.lorrodex.videobrowsdownload.R
import com.security.brows.room.forgetAppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<SecurityBrowsHomeActivity>()

    @After
    fun tearDown() = forgetAppState()

    @Test
    fun menuButtonOpensSettingsWhereASwitchIsKeptAndBackCloses() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // Clears earlier records, so nextStartedActivity below can only be the one the click
        // started.
        app.clearNextStartedActivities()
        // The top bar is every clickable node whose top edge equals the smallest top. Its largest
        // left edge is the rightmost control.
        val topBar = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().let { nodes ->
            val top = nodes.minOf { it.boundsInRoot.top }
            nodes.filter { it.boundsInRoot.top == top }
        }
        rule.click(topBar.maxBy { it.boundsInRoot.left })
        val intent: Intent = app.nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().visible().get()
        // Runs posted main-looper work so the preference list exists before its views are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // Pins the generated resource id to a fixed value, so the test fails if resource ids
        // shift.
        assertEquals(0x7f0a02bb, R.id.settings_root)
        assertTrue(settings.findViewById<Toolbar>(R.id.toolbar) === settings.toolbar)
        val resumeTitle = views(settings.window.decorView).filterIsInstance<TextView>().first { it.text == "断点续传" }
        val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
        // Before the click the stored value must be false. The default passed is also false, so a
        // missing key passes too.
        assertEquals(false, prefs.getBoolean("resume_download", false))
        (resumeTitle.parent.parent as android.view.View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, prefs.getBoolean("resume_download", false))

        // Takes the first toolbar descendant that has a content description and is not a TextView.
        views(settings.toolbar).first { it.contentDescription != null && it !is TextView }.performClick()
        assertTrue(settings.isFinishing)
    }
}
