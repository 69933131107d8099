/*
 * Serves fixed videos and playlists from a MockWebServer, optionally over TLS, and gives
 * Robolectric's media retriever shadow matching metadata for the two full-size MP4s. The
 * dispatcher routes each request by path to a canned response. It turns a HEAD request into a
 * body-less reply that keeps only the length and the headers delay. The constructor builds the
 * certificate, installs the dispatcher and starts the server before registering metadata, because
 * the clip URLs used as keys carry the port chosen at start. Tests compare downloads against mp4
 * and segment, may change slowRate while the server runs, and call shutdown when done.
 */
package com.lorrodex.videobrowsdownload

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * An https (or http) server on 127.0.0.1 with a page's videos: an MP4 (with its metadata for the media
 * retriever) and a late one, a tiny MP4, a media playlist, a master playlist and a playlist that isn't one.
 */
class LocalVideoServer(https: Boolean = true) {
    /**
     * Byte i is i mod 251, so content read from a wrong offset differs from the expected bytes.
     */
    val mp4 = ByteArray(20_000) { (it % 251).toByte() }
    /**
     * Each .ts segment serves these 12,000 bytes, so a two-segment playlist totals 24,000.
     */
    val segment = ByteArray(12_000) { (it % 241).toByte() }
    val server = MockWebServer()

    /** The bytes a second that /slow.mp4 comes at. */
    @Volatile
    var slowRate = 500L

    init {
        val host = "127.0.0.1"
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName(host).addSubjectAlternativeName("localhost").build()
        val certificates = HandshakeCertificates.Builder().heldCertificate(certificate)
            .addTrustedCertificate(certificate.certificate).build()
        if (https) {
            server.useHttps(certificates.sslSocketFactory(), false)
            // Besides the server's own factory, the process-wide default for HttpsURLConnection is
            // set to one that trusts this certificate, so that API can reach the server in the
            // same process.
            HttpsURLConnection.setDefaultSSLSocketFactory(certificates.sslSocketFactory())
        }
        server.dispatcher = object : Dispatcher() {
            // The HEAD reply copies the headers delay from the full response, so /late.mp4 is also
            // a second late for HEAD.
            override fun dispatch(request: RecordedRequest): MockResponse = respond(request).let { response ->
                // A HEAD answer has the length of the body without the body.
                if (request.method != "HEAD") response
                else MockResponse().setHeader("Content-Length", response.getBody()?.size ?: 0)
                    .setHeadersDelay(response.getHeadersDelay(TimeUnit.MILLISECONDS), TimeUnit.MILLISECONDS)
            }

            // Routing uses only the encoded path, so /slow.mp4?2 gets the same slow clip, and any
            // other path gets 404.
            fun respond(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/clip.mp4" -> MockResponse().setBody(Buffer().write(mp4))
                "/small.mp4" -> MockResponse().setBody("tiny")
                // answers a second late, so its preparation is still running meanwhile
                "/late.mp4" -> MockResponse().setBody(Buffer().write(mp4)).setHeadersDelay(1, TimeUnit.SECONDS)
                // ranged and slow: the download runs long enough to show a speed, and resumes
                "/slow.mp4" -> (request.getHeader("Range") ?: "bytes=0-").removePrefix("bytes=").split("-").let { (from, to) ->
                    val start = from.toInt()
                    // An empty end means the last byte: bytes=100- serves 100–19999 of 20000,
                    // 19,900 bytes with Content-Range bytes 100-19999/20000.
                    val end = if (to.isEmpty()) mp4.size - 1 else to.toInt()
                    MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${mp4.size}")
                        .setBody(Buffer().write(mp4, start, end - start + 1)).throttleBody(slowRate, 1, java.util.concurrent.TimeUnit.SECONDS)
                }
                "/v/index.m3u8", "/low/index.m3u8" ->
                    MockResponse().setBody("#EXTM3U\n#EXTINF:4.5,\nseg0.ts\n#EXTINF:3.5,\nseg1.ts\n#EXT-X-ENDLIST\n")
                "/master.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n")
                "/bad.m3u8" -> MockResponse().setBody("<html>not a playlist</html>")
                "/v/seg0.ts", "/v/seg1.ts", "/low/seg0.ts", "/low/seg1.ts" ->
                    MockResponse().setBody(Buffer().write(segment)).throttleBody(4_000, 1, java.util.concurrent.TimeUnit.SECONDS)
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Port 0 asks for any free port, and url() reports the port that was chosen.
        server.start(java.net.InetAddress.getByName(host), 0)
        for (clip in listOf(url("/clip.mp4"), url("/late.mp4"))) {
            // Each full MP4 is registered under its URL with a Referer header of its host root,
            // for a duration of 65000 ms, a size of 640×360 and a 64×36 frame at 30,000,000 µs.
            val headers = mapOf("Referer" to "https://${URL(clip).host}/")
            val source = DataSource.toDataSource(clip, headers)
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
            ShadowMediaMetadataRetriever.addFrame(clip, headers, 30_000_000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888))
        }
    }

    /**
     * Gives the absolute URL for a path, with the scheme chosen in the constructor and the bound
     * port.
     */
    fun url(path: String): String = server.url(path).toString()

    fun shutdown() = server.shutdown()
}
