/*
 * Reads the playlist body and turns each non-comment line into a segment URL. It keeps one Range
 * per segment in the tmp file. Segments are fetched in parallel under a semaphore of rangeCurrency
 * permits, and progress is recomputed after each one. The tmp file is saved even when a fetch
 * fails or the task is stopped.
 */
package com.evvinor.download.core

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Response

/**
 * m3u8 下载：媒体播放列表的每个分片是一个分段，分片下载到临时目录，完成后按顺序拼成一个文件；
 * 已完成的分片在续传时跳过
 */
class M3u8Downloader(coroutineScope: CoroutineScope) : BaseDownloader(coroutineScope) {
    override suspend fun download(downloadParam: DownloadParam, downloadConfig: DownloadConfig, response: Response<ResponseBody>) {
        // The URL is taken from the raw response's request, so relative segment lines resolve
        // against the playlist's final address after any redirects.
        val playlistUrl = response.raw().request.url
        val playlist = withContext(Dispatchers.IO) { response.body()?.use { it.string() } } ?: throw IOException("empty playlist")
        val segments = playlist.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { playlistUrl.resolve(it)?.toString() ?: throw IOException("bad segment url $it") }
        if (segments.isEmpty()) throw IOException("no segments")
        val count = segments.size.toLong()
        val segmentDir = downloadParam.segmentDir().apply { mkdirs() }
        val tmp = RangeTmpFile(downloadParam.tmpFile())
        // The header holds 0 as the size, the segment count, and -1 as the range size, so saved
        // progress is reused only for a playlist with the same number of segments.
        if (!tmp.read(0L, count, -1L)) tmp.create(0L, count, -1L)
        val ranges = tmp.fileContent.ranges
        updateProgress(ranges, count)
        val semaphore = Semaphore(downloadConfig.rangeCurrency)
        try {
            coroutineScope {
                ranges.filter { !it.isComplete() }.map { range ->
                    async(Dispatchers.IO) {
                        semaphore.withPermit {
                            val segmentFile = File(segmentDir, "${range.index}.ts")
                            fetchSegment(downloadConfig, segments[range.index.toInt()], segmentFile)
                            // Both fields come from the written file, so current ends one past end
                            // and the range counts as complete.
                            range.end = segmentFile.length() - 1
                            range.current = segmentFile.length()
                            updateProgress(ranges, count)
                        }
                    }
                }.awaitAll()
            }
        } finally {
            // Saved on failure or cancel as well, so finished segments are skipped on the next
            // run.
            tmp.save(count, -1L)
        }
        val file = downloadParam.file()
        downloadParam.joinSegments(ranges, "ts")
        tmp.delete()
        // After joining, the real file length replaces the estimate, so the final Progress is
        // exact.
        downloadSize = file.length()
        totalSize = downloadSize
    }

    private suspend fun fetchSegment(config: DownloadConfig, url: String, segmentFile: File) {
        val resp = config.request(url)
        val body = resp.body()
        if (!resp.isSuccessful || body == null) {
            resp.errorBody()?.close()
            throw IOException("segment $url: HTTP ${resp.code()}")
        }
        withContext(Dispatchers.IO) {
            // body.use closes the response even when the write throws.
            body.use { segmentFile.sink().buffer().use { sink -> sink.writeAll(body.source()) } }
        }
    }

    /**
     * The total is estimated from the finished segments' mean size until all are done.
     */
    @Synchronized
    private fun updateProgress(ranges: List<Range>, count: Long) {
        val done = ranges.filter { it.isComplete() }
        downloadSize = done.sumOf { it.completeSize() }
        // Called at once from segment coroutines on Dispatchers.IO, which is why the method is
        // synchronized. For example, 3 of 10 segments done with 6,000,000 bytes gives a total of
        // 6,000,000 × 10 / 3 = 20,000,000.
        totalSize = if (done.isEmpty()) 0L else downloadSize * count / done.size
    }
}
