/*
 * Launches BrowsTestMainActivity under Robolectric and checks that its only WebView was last given
 * the tab view model's current URL. The main looper is drained first so that posted work has run
 * before the check, and tearDown resets the shared app state.
 */
package com.lorrodex.videobrowsdownload

import android.os.Looper
import android.webkit.WebView
import com.security.brows.room.forgetAppState
import com.security.brows.ui.views
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowsTestMainActivityTest {
    @After
    fun tearDown() = forgetAppState()

    @Test
    fun loadsTheViewModelsPage() {
        val activity = Robolectric.buildActivity(BrowsTestMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the window holds no WebView or more than one.
        val webView = views(activity.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(activity.tabWebViewModel.currentWebUrl.value, shadowOf(webView).lastLoadedUrl)
    }
}
