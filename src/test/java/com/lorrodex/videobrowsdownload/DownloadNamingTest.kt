/*
 * Pins BrowsM3U8Helper's URL helpers and content-based playlist checks, and the download file
 * names that the M3U8 and MP4 preparations build from their URL and title.
 */
package com.lorrodex.videobrowsdownload

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadNamingTest {
    @Test
    fun urlPartsAndPlaylistChecks() {
        // The query is cut off before the last path segment is taken, so the /c/d.mp4 inside it is
        // ignored, and B.M3U8 comes back lower-cased.
        assertEquals("b.m3u8", BrowsM3U8Helper.getUrlPath("https://h.test/a/B.M3U8?next=/c/d.mp4"))
        // The parent is everything up to the last slash of the path, with the query dropped first
        // so its /x does not count.
        assertEquals("https://h.test/a/b", BrowsM3U8Helper.getUrlParent("https://h.test/a/b/index.m3u8?q=/x"))
        val media = File.createTempFile("media", ".m3u8").apply { writeText("#EXTM3U\n#EXTINF:2,\na.ts\n") }
        val master = File.createTempFile("master", ".m3u8").apply { writeText("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nlow.m3u8\n") }
        val page = File.createTempFile("page", ".m3u8").apply { writeText("<html></html>") }
        // The file's content decides, not its extension: an HTML page saved as .m3u8 is rejected.
        assertTrue(BrowsM3U8Helper.checkM3U8isGood(media))
        assertFalse(BrowsM3U8Helper.checkM3U8isGood(page))
        // A master playlist is recognised by its EXT-X-STREAM-INF line, which a media playlist
        // lacks.
        assertTrue(BrowsM3U8Helper.checkM3U8isSteamInf(master))
        assertFalse(BrowsM3U8Helper.checkM3U8isSteamInf(media))
    }

    @Test
    fun downloadFileNamesFollowTitleAndType() {
        val m3u8 = BrowsM3U8Prepare("https://h.test/v/index.m3u8?t=1", "")
        // With no title, the name is the URL's last segment plus .ts; with the title Cats/Dogs
        // only the part after the slash, Dogs, is used.
        assertEquals("index.m3u8.ts", m3u8.fileName)
        m3u8.title = "Cats/Dogs"
        assertEquals("Dogs.m3u8.ts", m3u8.fileName)
        // With the title rejected, the name falls back to the URL's last segment, lower-cased:
        // Movie.MP4 gives movie.mp4.
        val mp4 = BrowsMP4Prepare("https://h.test/a/Movie.MP4", "")
        mp4.title = "x".repeat(51)
        assertEquals("a title over 50 characters is not used", "movie.mp4", mp4.fileName)
    }
}
