/*
 * Chooses the Downloader to use for a task from its HTTP response.
 */
package com.evvinor.download.core

import okhttp3.ResponseBody
import retrofit2.Response

interface DownloadDispatcher {
    fun dispatch(downloadTask: DownloadTask, resp: Response<ResponseBody>): Downloader
}
