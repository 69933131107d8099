/*
 * Settings shared by the tasks that use this config. It is also where the downloaders here send
 * their requests: every download and segment fetch goes through request(), on one OkHttp client.
 * By default a ranged file is split into 5 MiB pieces, with at most five fetched at once.
 */
package com.evvinor.download.core

import com.evvinor.download.helper.Default
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Response

class DownloadConfig(
    val taskManager: TaskManager = DefaultTaskManager,
    val queue: DownloadQueue = DefaultDownloadQueue.get(),
    val dispatcher: DownloadDispatcher = DefaultDownloadDispatcher,
    val validator: FileValidator = DefaultFileValidator,
    httpClientFactory: HttpClientFactory = DefaultHttpClientFactory,
    /** 每个分段的大小 */
    val rangeSize: Long = 5L * 1024 * 1024,
    /** 同时下载的分段数 */
    val rangeCurrency: Int = 5
) {
    /**
     * Built on the first request, so the factory runs once per config and only when something is
     * fetched.
     */
    private val httpClient: OkHttpClient by lazy { httpClientFactory.create() }

    /**
     * GET of the url, with the app's User-Agent and the given headers; the caller closes the body.
     */
    suspend fun request(url: String, headers: Map<String, String> = emptyMap()): Response<ResponseBody> =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(url)
            if (Default.userAgentString.isNotEmpty()) builder.header("User-Agent", Default.userAgentString)
            // header() replaces any earlier value, so a User-Agent passed in headers overrides the
            // default set above.
            headers.forEach { (name, value) -> builder.header(name, value) }
            val raw = httpClient.newCall(builder.build()).execute()
            // Both outcomes keep the raw body open for the caller to close; on an error, a null
            // body makes !! throw.
            if (raw.isSuccessful) Response.success(raw.body, raw) else Response.error(raw.body!!, raw)
        }
}
