/*
 * Tests the download engine against a local MockWebServer with four cases: a plain file, a file
 * fetched in byte ranges that is stopped and resumed, an HLS playlist whose segments are joined,
 * and a missing file. Each task is made by the download extension on a fresh IO coroutine scope
 * and then started. The task is followed through its state flow until a chosen state arrives.
 * Files land in a temporary folder that is removed after each test.
 */
package com.evvinor.download

import com.evvinor.download.core.DownloadConfig
import com.evvinor.download.core.DownloadTask
import java.io.File
import java.nio.file.Files
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

// Under Robolectric: outside it, kotlin's Random (used by the coroutine scheduler) reads android.os.Build
// from the SDK jar, fails, and stays broken for the Robolectric tests that run after it in the same JVM.
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Fixed seeds make the payloads the same on every run: 300,000 bytes for the file, and three
     * segments of 20,000, 20,001 and 20,002 bytes, so each segment differs.
     */
    private val bytes = Random(7).nextBytes(300_000)
    private val segments = List(3) { Random(it).nextBytes(20_000 + it) }
    /**
     * Range headers arrive on the server's threads, hence the lock when they are recorded.
     */
    private val rangeHeaders = mutableListOf<String>()
    private val dir: File = Files.createTempDirectory("dl").toFile()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path == "/plain.mp4" -> MockResponse().setBody(Buffer().write(bytes))
                    path == "/ranged.mp4" -> ranged(request.getHeader("Range")!!)
                    // The playlist names seg0.ts and seg2.ts relative to its own folder and
                    // seg1.ts from the root, so both forms must resolve to /v/.
                    path == "/v/index.m3u8" -> MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                        .setBody("#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\n/v/seg1.ts\n#EXTINF:2.5,\nseg2.ts\n#EXT-X-ENDLIST\n")
                    // Character 6 of "/v/segN.ts" is the digit N, e.g. '1' - '0' picks
                    // segments[1].
                    path.startsWith("/v/seg") -> MockResponse().setBody(Buffer().write(segments[path[6] - '0']))
                    else -> MockResponse().setResponseCode(404).setBody("not found")
                }
            }
        }
        start()
    }

    private fun ranged(range: String): MockResponse {
        synchronized(rangeHeaders) { rangeHeaders += range }
        // E.g. "bytes=100000-199999" gives start 100000 and end 199999, a 100,000-byte body; an
        // open "bytes=150000-" ends at the last byte, 299,999.
        val (from, to) = range.removePrefix("bytes=").split("-")
        val start = from.toInt()
        val end = if (to.isEmpty()) bytes.size - 1 else to.toInt()
        // Bodies are throttled to 16,384 bytes per 100 ms, so a 100,000-byte range takes about 0.6
        // s, leaving time to stop it midway.
        return MockResponse().setResponseCode(206)
            .setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
            .setBody(Buffer().write(bytes, start, end - start + 1))
            .throttleBody(16_384, 100, TimeUnit.MILLISECONDS)
    }

    @After
    fun tearDown() {
        server.shutdown()
        dir.deleteRecursively()
    }

    /**
     * Each call builds a new CoroutineScope on Dispatchers.IO for the task.
     */
    private fun task(path: String, name: String, config: DownloadConfig = DownloadConfig()): DownloadTask =
        CoroutineScope(Dispatchers.IO).download(server.url(path).toString(), name, dir.absolutePath, config)

    private fun DownloadTask.await(until: (State) -> Boolean): State = runBlocking {
        // Waits at most 30 seconds for the first state that passes until and returns it; on a
        // timeout, withTimeout throws.
        withTimeout(30_000) { state(20).first(until) }
    }

    @Test
    fun plainDownloadGoesThroughWaitingDownloadingSucceed() {
        val task = task("/plain.mp4", "plain.mp4")
        val seen = mutableListOf<String>()
        assertTrue(task.start())
        // Every state seen is recorded by class name until a terminal one arrives.
        val end = task.await { seen += it.javaClass.simpleName; it is State.Succeed || it is State.Failed }
        assertTrue(end is State.Succeed)
        assertTrue(task.isSucceed())
        assertEquals(bytes.size.toLong(), end.progress.downloadSize)
        assertEquals("100.00%", end.progress.percentStr())
        assertArrayEquals(bytes, File(dir, "plain.mp4").readBytes())
        assertFalse("a finished task does not start again", task.start())
        assertTrue("the url can be downloaded again", task("/plain.mp4", "again.mp4") !== task)
        assertTrue(seen.first() == "Waiting" || seen.first() == "Downloading")
    }

    @Test
    fun rangedDownloadResumesAfterStop() {
        // 300,000 bytes in ranges of 100,000 make three ranges, with the concurrency set to 3.
        val task = task("/ranged.mp4", "ranged.mp4", DownloadConfig(rangeSize = 100_000, rangeCurrency = 3))
        task.start()
        task.await { it is State.Downloading && it.progress.downloadSize > 0 }
        task.stop()
        // await { true } takes the next state the flow gives, which must be Stopped.
        assertTrue(task.await { true } is State.Stopped)
        Thread.sleep(300)
        assertTrue("resume data kept", File(dir, "ranged.mp4.tmp").exists())
        // Clearing the headers keeps only the requests made after the restart.
        rangeHeaders.clear()
        assertTrue(task.start())
        assertTrue(task.await { it is State.Succeed || it is State.Failed } is State.Succeed)
        assertArrayEquals(bytes, File(dir, "ranged.mp4").readBytes())
        assertFalse(File(dir, "ranged.mp4.tmp").exists())
        val resumedStarts = rangeHeaders.drop(1).map { it.removePrefix("bytes=").substringBefore("-").toInt() }
        // A range stopped partway resumes at an offset, e.g. 132,768 for the range from 100,000,
        // which is not a multiple of 100,000.
        assertTrue("resumed ranges start past their beginning: $rangeHeaders",
            resumedStarts.any { it % 100_000 != 0 })
    }

    @Test
    fun m3u8SegmentsAreJoinedInOrder() {
        val task = task("/v/index.m3u8", "video.ts")
        task.start()
        assertTrue(task.await { it is State.Succeed || it is State.Failed } is State.Succeed)
        // The file must equal the segments joined in playlist order, and the .segments entry must
        // be gone.
        assertArrayEquals(segments.reduce { a, b -> a + b }, File(dir, "video.ts").readBytes())
        assertFalse(File(dir, "video.ts.segments").exists())
    }

    @Test
    fun missingFileFails() {
        val task = task("/missing.mp4", "missing.mp4")
        task.start()
        // The 404 response must end the task in Failed.
        assertTrue(task.await { it is State.Succeed || it is State.Failed } is State.Failed)
        assertTrue(task.isFailed())
        assertFalse("a failed task is replaced, not restarted", task.start())
        // remove takes the task off the task manager, so the same url and name then yield a new
        // task.
        task.remove()
        assertTrue("removed from the task manager", task("/missing.mp4", "missing.mp4") !== task)
    }
}
