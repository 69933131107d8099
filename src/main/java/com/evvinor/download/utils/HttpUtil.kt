package com.evvinor.download.utils

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The Content-Length header, or -1 when the server sent none.
 */
fun Response<ResponseBody>.contentLength(): Long =
    headers()["Content-Length"]?.toLongOrNull() ?: -1L

/**
 * A 206 answer to "Range: bytes=0-" with a known length: the file can be fetched in ranges.
 */
fun Response<ResponseBody>.isSupportRange(): Boolean =
    code() == 206 && contentLength() > 0 && headers()["Content-Range"] != null

/**
 * True when the Content-Type names mpegurl or the final URL's path ends in .m3u8; case is ignored.
 */
fun Response<ResponseBody>.isM3u8(): Boolean {
    val type = headers()["Content-Type"]?.lowercase() ?: ""
    return type.contains("mpegurl") || raw().request.url.encodedPath.lowercase().endsWith(".m3u8")
}
