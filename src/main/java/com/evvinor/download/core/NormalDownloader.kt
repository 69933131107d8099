/*
 * Streams the single response body into the target file in 8 KiB reads. Each read is added to
 * downloadSize, so the progress actor sees the count grow while the file is written.
 */
package com.evvinor.download.core

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Response

/**
 * 普通下载：整个响应体写进文件，停止后从头再下
 */
class NormalDownloader(coroutineScope: CoroutineScope) : BaseDownloader(coroutineScope) {
    override suspend fun download(downloadParam: DownloadParam, downloadConfig: DownloadConfig, response: Response<ResponseBody>) {
        val body = response.body() ?: throw IOException("empty body")
        val file = downloadParam.file()
        file.parentFile?.mkdirs()
        // contentLength() is -1 when the length is unknown; clamping it to 0 makes Progress report
        // an unknown total.
        totalSize = body.contentLength().coerceAtLeast(0)
        downloadSize = 0
        body.use {
            file.sink().buffer().use { sink ->
                val source = body.source()
                val buffer = okio.Buffer()
                while (true) {
                    // Checked before every read, so stop() takes effect within one 8 KiB chunk.
                    coroutineContext.ensureActive()
                    val read = source.read(buffer, 8192L)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    downloadSize += read
                }
            }
        }
        // Validated only when the length is known. With an unknown length the total is taken from
        // the bytes received, so the finished Progress reads 100%.
        if (totalSize > 0 && !downloadConfig.validator.validate(file, downloadParam, response)) {
            throw IOException("file size ${file.length()} does not match $totalSize")
        }
        if (totalSize == 0L) totalSize = downloadSize
    }
}
