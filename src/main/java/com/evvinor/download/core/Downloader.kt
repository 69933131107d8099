/*
 * Contract for a downloader that saves a Retrofit response for a DownloadParam and DownloadConfig,
 * reports Progress, and holds a channel for QueryProgress messages.
 */
package com.evvinor.download.core

import com.evvinor.download.Progress
import kotlinx.coroutines.channels.SendChannel
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 下载器
 */
interface Downloader {
    fun setActor(actor: SendChannel<QueryProgress>)
    fun getActor(): SendChannel<QueryProgress>
    suspend fun download(downloadParam: DownloadParam, downloadConfig: DownloadConfig, response: Response<ResponseBody>)
    suspend fun queryProgress(): Progress
}
