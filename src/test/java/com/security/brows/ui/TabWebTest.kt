/*
 * Launches the tab web activity with a URL extra and checks it through Compose semantics and
 * Robolectric shadows. Controls are found by position: the title bar is the clickables sharing the
 * smallest top, ordered left to right, and the download button is the lowest square clickable. The
 * download test serves a local page, feeds the WebView client a playlist URL, downloads the
 * detected video, then follows the recorded home intent to the downloading tab. Other tests cover
 * the favourite star, sharing, history and the no-video alert. Each test's scenario and server are
 * released after it runs.
 */
package com.security.brows.ui

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.LocalVideoServer
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.forgetAppState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabWebTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * A getter, so every use reads the shadow of the current application.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    /**
     * Nullable and kept in fields so tearDown can close whatever the test opened, and skip what it
     * didn't.
     */
    private var scenario: ActivityScenario<SecurityBrowsTabWebActivity>? = null
    private var server: LocalVideoServer? = null

    @After
    fun tearDown() {
        scenario?.close()
        server?.shutdown()
        forgetAppState()
    }

    /**
     * The URL goes in the "url" extra. After idle, onActivity hands back the activity instance,
     * since launch returns only the scenario.
     */
    private fun open(url: String): SecurityBrowsTabWebActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SecurityBrowsTabWebActivity::class.java).putExtra("url", url)
        scenario = ActivityScenario.launch(intent)
        rule.waitForIdle()
        lateinit var activity: SecurityBrowsTabWebActivity
        scenario!!.onActivity { activity = it }
        return activity
    }

    /**
     * Fetched afresh on each call, so positions reflect the current screen.
     */
    private fun controls() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()

    /** The title bar's icons, left to right: back, star, more. */
    private fun titleBar() = controls().let { all -> all.filter { it.boundsInRoot.top == all.minOf { n -> n.boundsInRoot.top } } }
        .sortedBy { it.boundsInRoot.left }

    /** The floating download button, over the bottom of the page. */
    private fun downloadButton() = controls().filter { it.boundsInRoot.size.width == it.boundsInRoot.size.height }.maxBy { it.boundsInRoot.bottom }

    /**
     * single() fails if the window holds no WebView or more than one.
     */
    private fun webView(activity: SecurityBrowsTabWebActivity) = views(activity.window.decorView).filterIsInstance<WebView>().single()

    @Test
    fun opensThePageInTheWebView() {
        val activity = open("https://example.test/page")
        assertEquals("https://example.test/page", shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals("https://example.test/page", activity.tabWebViewModel.currentWebUrl.value)
    }

    @Test
    fun detectedVideoIsDownloadedAndShownOnTheDownloadingTab() {
        // Plain HTTP local server. tearDown shuts it down.
        server = LocalVideoServer(https = false)
        val page = server!!.url("/page.html")
        val activity = open(page)
        val webView = webView(activity)
        // Calls the client's onLoadResource directly with the playlist URL. The test then expects
        // one entry in findVideoList.
        shadowOf(webView).webViewClient.onLoadResource(webView, server!!.url("/v/index.m3u8"))
        // waitFor advances the main looper between checks, so background results posted to it can
        // arrive.
        rule.waitFor { activity.tabWebViewModel.findVideoList.value?.size == 1 }
        rule.click(downloadButton())
        rule.onNodeWithText("index.m3u8.ts").performClick()
        rule.onNodeWithText("下载").performClick()
        // Running downloads are keyed by the video URL, and the entry is needed later for its file
        // name.
        val downloading = BrowsApplication.browsMyViewModel.downloadingTaskMap[server!!.url("/v/index.m3u8")]
        assertNotNull(downloading)
        // Index 2 is the rightmost title-bar icon, the more menu.
        rule.click(titleBar()[2])
        rule.onNodeWithText("下载列表").performClick()
        // The home intent is only recorded, so the test closes the tab scenario and launches home
        // with that intent itself.
        val homeIntent = app.nextStartedActivity
        assertEquals(1, homeIntent.getIntExtra("fromWeb", 0))
        scenario!!.close()
        scenario = null
        val home = ActivityScenario.launch<SecurityBrowsHomeActivity>(homeIntent)
        rule.waitForIdle()
        // The page had no title: a tap on the screen title switches the rows to file names.
        rule.onAllNodesWithText("下载中")[0].performClick()
        rule.onNodeWithText(downloading!!.fileName).assertExists()
        home.close()
    }

    @Test
    fun starAddsAndRemovesTheFavourite() {
        open("https://fav.test/page")
        val dao = BrowsRoomHelper.getDao(ApplicationProvider.getApplicationContext())
        rule.click(titleBar()[1])
        // Polls the DAO for up to 5 seconds, because the write is not checked synchronously.
        rule.waitUntil(5_000) { dao.getFavoriteByUrl("https://fav.test/page") != null }
        // A second tap on the same icon must delete the row again.
        rule.click(titleBar()[1])
        rule.waitUntil(5_000) { dao.getFavoriteByUrl("https://fav.test/page") == null }
    }

    @Test
    fun menuSharesTheLinkAndOpensHistory() {
        open("https://share.test/page")
        rule.click(titleBar()[2])
        rule.onNodeWithText("分享").performClick()
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text must be the page URL.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://share.test/page", send.getStringExtra(Intent.EXTRA_TEXT))
        rule.click(titleBar()[2])
        rule.onNodeWithText("历史记录").performClick()
        assertEquals(SecurityBrowsHistoryActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun downloadButtonWithoutVideosRaisesTheAlert() {
        val activity = open("https://novideo.test/page")
        // No resource has been loaded, so the list is still null, not empty.
        assertNull(activity.tabWebViewModel.findVideoList.value)
        rule.click(downloadButton())
        rule.onNodeWithText("未发现视频").assertExists()
        rule.onNodeWithText("知道了").performClick()
        rule.onNodeWithText("未发现视频").assertDoesNotExist()
        // Dismissing the alert must not start any activity.
        assertTrue(app.nextStartedActivity == null)
    }
}
