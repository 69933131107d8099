package com.lorrodex.videobrowsdownload

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrowsM3U8Prepare(url: String, webUrl: String) : BrowsVideoPrepare(url, webUrl) {
    init {
        isM3U8 = true
    }

    /**
     * Fetches the playlist: a media playlist reports (1, this) with its duration in seconds and
     * its length; a master playlist reports (-2, its variant urls); anything else (-3, null).
     */
    override fun prepare(
        context: Context,
        title: String?,
        videoIsWrong: ((Int, Any?) -> Unit)?
    ): BrowsVideoPrepare {
        this.title = title
        // State is 1 while preparing; the finally block sets 2 on every outcome.
        stateLiveData.postValue(1)
        prepareJob = CoroutineScope(Dispatchers.IO).launch {
            // Time plus hash code keeps the name distinct per call, so prepares running in
            // parallel use separate files.
            val playlistFile = File(context.cacheDir, "${System.currentTimeMillis()}_${hashCode()}.m3u8")
            try {
                open(url).inputStream.use { input -> playlistFile.outputStream().use { input.copyTo(it) } }
                if (!BrowsM3U8Helper.checkM3U8isGood(playlistFile)) {
                    videoIsWrong?.invoke(-3, null)
                    return@launch
                }
                val lines = playlistFile.readLines().map { it.trim() }
                val uris = lines.filter { it.isNotEmpty() && !it.startsWith("#") }.map { resolve(it) }
                // A master playlist lists variants, not segments, so its URLs are reported instead
                // of a length.
                if (BrowsM3U8Helper.checkM3U8isSteamInf(playlistFile)) {
                    videoIsWrong?.invoke(-2, uris)
                    return@launch
                }
                if (uris.isEmpty()) {
                    videoIsWrong?.invoke(-3, null)
                    return@launch
                }
                // Sums the EXTINF durations: "#EXTINF:9.5," gives 9.5, and an unreadable value
                // counts as 0.
                videoDuration.postValue(lines.filter { it.startsWith("#EXTINF:") }
                    .sumOf { it.substring(8).substringBefore(",").toDoubleOrNull() ?: 0.0 })
                // The fake length is the first segment's size times the number of segments,
                // instead of asking the size of every segment.
                val length = if (BrowsM3U8Helper.useM3U8FakeContentLength) {
                    // Example: a 2 MB first segment and 300 segments give 600 MB, from one HEAD
                    // request instead of 300.
                    contentLength(uris.first()) * uris.size
                } else {
                    // One HEAD request per segment; a length the server leaves out counts as 0.
                    uris.sumOf { contentLength(it) }
                }
                videoLength.postValue(length)
                videoIsWrong?.invoke(1, this@BrowsM3U8Prepare)
            } catch (e: Exception) {
                e.printStackTrace()
                videoIsWrong?.invoke(-3, null)
            } finally {
                // The local playlist copy is deleted on every outcome.
                playlistFile.delete()
                stateLiveData.postValue(2)
            }
        }
        return this
    }

    private fun open(address: String, method: String = "GET"): HttpURLConnection {
        val conn = URL(address).openConnection() as HttpURLConnection
        conn.requestMethod = method
        // Only the read timeout is set; connecting uses the default.
        conn.readTimeout = 26000
        conn.connect()
        return conn
    }

    private fun contentLength(address: String): Long {
        val conn = open(address, "HEAD")
        // An unknown length (-1) becomes 0.
        return conn.contentLengthLong.coerceAtLeast(0).also { conn.disconnect() }
    }

    /**
     * A playlist entry as a full url: absolute ones stay, "/x" goes on the host, others on the
     * playlist's folder.
     */
    private fun resolve(entry: String): String = when {
        entry.startsWith("http://") || entry.startsWith("https://") -> entry
        entry.startsWith("/") -> URL(URL(url), entry).toString()
        else -> BrowsM3U8Helper.getUrlParent(url) + "/" + entry
    }
}
