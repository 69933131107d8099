/*
 * Picks the downloader from the first response. M3U8 is checked before range support, so a
 * playlist served with 206 still goes to M3u8Downloader; anything else has its whole body streamed
 * by NormalDownloader.
 */
package com.evvinor.download.core

import com.evvinor.download.utils.isM3u8
import com.evvinor.download.utils.isSupportRange
import okhttp3.ResponseBody
import retrofit2.Response

object DefaultDownloadDispatcher : DownloadDispatcher {
    override fun dispatch(downloadTask: DownloadTask, resp: Response<ResponseBody>): Downloader = when {
        resp.isM3u8() -> M3u8Downloader(downloadTask.coroutineScope)
        resp.isSupportRange() -> RangeDownloader(downloadTask.coroutineScope)
        else -> NormalDownloader(downloadTask.coroutineScope)
    }
}
