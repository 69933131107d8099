/*
 * Builds a new OkHttp client on each call, limited to HTTP/1.1, with 15-second connect and
 * 120-second read/write timeouts.
 */
package com.evvinor.download.core

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

object DefaultHttpClientFactory : HttpClientFactory {
    override fun create(): OkHttpClient = OkHttpClient().newBuilder()
        .protocols(listOf(Protocol.HTTP_1_1))
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()
}
