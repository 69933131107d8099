/*
 * Supplies the OkHttp client; DownloadConfig calls create() lazily, once per config.
 */
package com.evvinor.download.core

import okhttp3.OkHttpClient

interface HttpClientFactory {
    fun create(): OkHttpClient
}
