/*
 * Drives video detection against a local server: loads reported to the web view client, or video
 * HTML from the page, become entries in the tab model's findVideoList, filled with length,
 * duration, size and thumbnail. The fields are built in order for each test: server, page URL, a
 * model started on that URL, and a web view and client bound to both. awaitList alternates real
 * sleeps, for network work, with main-looper time, for posted work, until enough entries reach
 * state 2. tearDown stops the server and resets the shared app state.
 */
package com.lorrodex.videobrowsdownload

import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.forgetAppState
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoDetectionTest {
    private val server = LocalVideoServer()
    private val page = server.url("/page.html")
    private val model = BrowsTabWebViewModel().apply { startNewUrl(page) }
    private val webView = WebView(ApplicationProvider.getApplicationContext()).apply { loadUrl(page) }
    private val client = BrowsMyWebviewClien(webView, model)

    @After
    fun tearDown() {
        server.shutdown()
        forgetAppState()
    }

    /**
     * Polls up to 100 times, each sleeping 100 ms and advancing the looper by 1.1 s. It returns as
     * soon as at least count entries exist and every one has stateLiveData 2; otherwise it returns
     * whatever list exists, so the caller's assertions show the shortfall.
     */
    private fun awaitList(count: Int): List<BrowsVideoPrepare> {
        repeat(100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            val list = model.findVideoList.value
            if (list != null && list.size >= count && list.all { it.stateLiveData.value == 2 }) return list
        }
        return model.findVideoList.value.orEmpty()
    }

    @Test
    fun mp4FromTheVideoTagIsListedWithItsMetadata() {
        // The same clip arrives both as page HTML and as a resource load, and single() expects
        // only one entry for it.
        BrowsJavsscripShowVideo(model).showVideoHTML(arrayOf("<video src=\"${server.url("/clip.mp4")}\"></video>"))
        client.onLoadResource(webView, server.url("/clip.mp4"))
        val video = awaitList(1).single()
        assertEquals(server.url("/clip.mp4"), video.url)
        assertEquals(page, video.webUrl)
        // 20,000 is the server's byte count; the duration, the size and the thumbnail file come
        // from the metadata that LocalVideoServer registered.
        assertEquals(20_000L, video.videoLength.value)
        assertEquals(65000.0, video.videoDuration.value!!, 0.0)
        assertEquals(640 to 360, video.videoWidth.value to video.videoHeight.value)
        assertTrue(File(video.thumbPath.value!!).length() > 0)
    }

    @Test
    fun mp4OverPlainHttpIsListedToo() {
        val http = LocalVideoServer(https = false)
        try {
            // Only the resource load is reported here, from a server without TLS.
            client.onLoadResource(webView, http.url("/clip.mp4"))
            val video = awaitList(1).single()
            assertEquals(20_000L, video.videoLength.value)
            assertEquals(65000.0, video.videoDuration.value!!, 0.0)
        } finally {
            http.shutdown()
        }
    }

    @Test
    fun aVideoStillPreparingWhenThePageChangesStaysOffTheNewPage() {
        // /late.mp4 answers its headers a second late, so the page changes while the clip is still
        // being prepared.
        client.onLoadResource(webView, server.url("/late.mp4"))
        model.startNewUrl(server.url("/next.html"))
        // Thirty rounds give the late answer time to arrive, and the new page's list is expected
        // to stay empty.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        }
        assertEquals(emptyList<String>(), model.findVideoList.value.orEmpty().map { it.url })
    }

    @Test
    fun mediaPlaylistAndMasterVariantAreListed() {
        // The media playlist is listed as given; the master is expected to show up as its single
        // variant, /low/index.m3u8.
        client.onLoadResource(webView, server.url("/v/index.m3u8"))
        client.onLoadResource(webView, server.url("/master.m3u8"))
        val videos = awaitList(2)
        assertEquals(listOf(server.url("/v/index.m3u8"), server.url("/low/index.m3u8")).sorted(), videos.map { it.url }.sorted())
        videos.forEach {
            assertTrue(it.isM3U8)
            // The expected 8.0 is the sum of the EXTINF values, 4.5 + 3.5, and the length is the
            // two 12,000-byte segments.
            assertEquals(8.0, it.videoDuration.value!!, 0.001)
            assertEquals(2L * 12_000, it.videoLength.value)
        }
    }

    @Test
    fun smallFilesAndNonPlaylistsAreDropped() {
        // /small.mp4 has the four-byte body "tiny" and /bad.m3u8 holds HTML; only the real
        // playlist is expected to remain.
        client.onLoadResource(webView, server.url("/small.mp4"))
        client.onLoadResource(webView, server.url("/bad.m3u8"))
        client.onLoadResource(webView, server.url("/v/index.m3u8"))
        assertEquals(listOf(server.url("/v/index.m3u8")), awaitList(1).map { it.url })
    }

    @Test
    fun pageTitleArrivesAndIsRecordedInHistory() = runBlocking {
        // The title reaches the model at once, while the history row is awaited through the flow
        // until it holds the page's URL.
        BrowsMyWebChromeClient(model).onReceivedTitle(webView, "A page")
        assertEquals("A page", model.webTitle.value)
        val history = BrowsRoomHelper.getDao(ApplicationProvider.getApplicationContext()).getWebHistoryFlow()
            .first { list -> list.any { it.webUrl == page } }
        assertEquals("A page", history.first { it.webUrl == page }.title)
    }
}
