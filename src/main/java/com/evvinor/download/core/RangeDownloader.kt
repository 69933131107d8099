/*
 * Uses the first response only for its Content-Length and closes its body. It restores the ranges
 * from the tmp file when the header matches, and otherwise clears the part folder and lays the
 * ranges out afresh. Each unfinished range sends its own Range request, at most rangeCurrency at a
 * time, into an index.part file. The ranges are saved on any exit, then joined in index order and
 * checked by the validator before the tmp file is deleted.
 */
package com.evvinor.download.core

import com.evvinor.download.utils.contentLength
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 分段下载：按 rangeSize 切分，rangeCurrency 个分段同时下载；每个分段写进临时目录里自己的文件，
 * 完成后按顺序拼成一个文件，所以目录随收到的字节增长；进度存在临时文件里，停止后续传
 */
class RangeDownloader(coroutineScope: CoroutineScope) : BaseDownloader(coroutineScope) {
    override suspend fun download(downloadParam: DownloadParam, downloadConfig: DownloadConfig, response: Response<ResponseBody>) {
        response.body()?.close()
        val total = response.contentLength()
        val rangeSize = downloadConfig.rangeSize
        // Ceiling division: 12 MiB in 5 MiB ranges gives (12 + 5 - 1) / 5 = 3 ranges.
        val totalRanges = (total + rangeSize - 1) / rangeSize
        val file = downloadParam.file()
        file.parentFile?.mkdirs()
        val partDir = downloadParam.segmentDir()
        val tmp = RangeTmpFile(downloadParam.tmpFile())
        if (!tmp.read(total, totalRanges, rangeSize)) {
            // Parts from a layout that no longer matches are cleared, since their indexes and
            // offsets would not fit the new ranges.
            partDir.deleteRecursively()
            tmp.create(total, totalRanges, rangeSize)
        }
        partDir.mkdirs()
        totalSize = total
        // Resumes the counter from the saved ranges, so progress does not drop to zero on restart.
        downloadSize = tmp.fileContent.downloadSize()
        val semaphore = Semaphore(downloadConfig.rangeCurrency)
        try {
            coroutineScope {
                tmp.fileContent.ranges.filter { !it.isComplete() }.map { range ->
                    async(Dispatchers.IO) { semaphore.withPermit { downloadRange(downloadParam, downloadConfig, range, File(partDir, "${range.index}.part")) } }
                }.awaitAll()
            }
        } finally {
            tmp.save(totalRanges, rangeSize)
        }
        downloadParam.joinSegments(tmp.fileContent.ranges, "part")
        if (!downloadConfig.validator.validate(file, downloadParam, response)) {
            throw IOException("file size ${file.length()} does not match $total")
        }
        tmp.delete()
    }

    private suspend fun downloadRange(param: DownloadParam, config: DownloadConfig, range: Range, part: File) {
        val resp = config.request(param.url, mapOf("Range" to range.rangeHeader()))
        val body = resp.body()
        // Only 206 is accepted, because a 200 would resend the whole file from byte 0 into this
        // range's part.
        if (resp.code() != 206 || body == null) {
            resp.errorBody()?.close()
            body?.close()
            throw IOException("range ${range.rangeHeader()}: HTTP ${resp.code()}")
        }
        withContext(Dispatchers.IO) {
            body.use {
                RandomAccessFile(part, "rw").use { out ->
                    out.setLength(range.completeSize())
                    // The part is cut to the range's completed bytes and writing continues there,
                    // matching the Range header, which starts at current.
                    out.seek(range.completeSize())
                    val source = body.byteStream()
                    val buffer = ByteArray(8192)
                    while (!range.isComplete()) {
                        ensureActive()
                        // Never asks past end. For example, current 100 and end 149 reads at most
                        // 50 bytes, so extra bytes from the server cannot spill into this range.
                        val read = source.read(buffer, 0, minOf(buffer.size.toLong(), range.end + 1 - range.current).toInt())
                        if (read == -1) break
                        out.write(buffer, 0, read)
                        range.current += read
                        // Several ranges add at once. The lock keeps the shared sum exact, because
                        // += on a volatile field is not atomic.
                        synchronized(this@RangeDownloader) { downloadSize += read }
                    }
                }
            }
        }
        // A stream that ends early leaves the range incomplete. Throwing fails the task, and the
        // saved current lets a restart resume from there.
        if (!range.isComplete()) throw IOException("range ${range.index} ended at ${range.current}")
    }
}
