package com.evvinor.download.core

import com.evvinor.download.Progress
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source

/**
 * The progress actor that every downloader shares: queries are answered in order from
 * downloadSize and totalSize.
 */
abstract class BaseDownloader(protected val coroutineScope: CoroutineScope) : Downloader {
    /**
     * These are volatile because the downloading coroutines write them while the actor reads them
     * on another thread.
     */
    @Volatile
    protected var totalSize: Long = 0L

    @Volatile
    protected var downloadSize: Long = 0L

    private lateinit var actor: SendChannel<QueryProgress>

    init {
        // This is a rendezvous channel: send waits until the loop takes the query, so queries are
        // answered one at a time.
        val channel = Channel<QueryProgress>()
        // The loop runs until the channel is closed, which DownloadTask.finish does; a send after
        // that throws.
        coroutineScope.launch {
            for (query in channel) query.completableDeferred.complete(Progress(downloadSize, totalSize))
        }
        setActor(channel)
    }

    override fun setActor(actor: SendChannel<QueryProgress>) {
        this.actor = actor
    }

    override fun getActor(): SendChannel<QueryProgress> = actor

    override suspend fun queryProgress(): Progress {
        val query = QueryProgress(CompletableDeferred())
        getActor().send(query)
        return query.completableDeferred.await()
    }
}

/** The downloaded file, its resume data and the folder of an M3U8's segments. */
internal fun DownloadParam.file() = File(savePath, saveName)

internal fun DownloadParam.tmpFile() = File(savePath, "$saveName.tmp")

internal fun DownloadParam.segmentDir() = File(savePath, "$saveName.segments")

/** Joins the segments' files ("index.extension" in segmentDir) into the downloaded file in order, then drops the folder. */
internal suspend fun DownloadParam.joinSegments(ranges: List<Range>, extension: String) = withContext(Dispatchers.IO) {
    // The target file is overwritten from the start. A missing segment file throws before the
    // folder is deleted, so finished segments are kept.
    file().sink().buffer().use { sink ->
        ranges.sortedBy { it.index }.forEach { range ->
            File(segmentDir(), "${range.index}.$extension").source().use { sink.writeAll(it) }
        }
    }
    segmentDir().deleteRecursively()
}
