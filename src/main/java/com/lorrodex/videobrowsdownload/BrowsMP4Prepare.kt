/*
 * Probes a direct video URL on a background IO coroutine and fills the inherited LiveData fields
 * with its size, duration, dimensions and a JPEG thumbnail. prepare posts state 1 and returns this
 * at once. The job posts state 2 in its finally block whatever the outcome, so callers must watch
 * the LiveData rather than rely on the return value. A HEAD request gates the work: a short or
 * unknown length reports -3 through videoIsWrong and stops. Otherwise it reports 1, and
 * MediaMetadataRetriever reads the stream with a Referer header built from the URL host.
 */
package com.lorrodex.videobrowsdownload

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrowsMP4Prepare(url: String, webUrl: String) : BrowsVideoPrepare(url, webUrl) {
    override fun prepare(
        context: Context,
        title: String?,
        videoIsWrong: ((Int, Any?) -> Unit)?
    ): BrowsVideoPrepare {
        this.title = title
        stateLiveData.postValue(1)
        // The job is kept in prepareJob so it can be cancelled from outside; the coroutine scope
        // is created fresh for each call.
        prepareJob = CoroutineScope(Dispatchers.IO).launch {
            Log.i("MP4_封面thumb", "==============================")
            Log.i("MP4_封面thumb", url)
            // The millisecond timestamp prefix gives each call its own file in the thumbnail
            // directory.
            val thumbFileName = "${System.currentTimeMillis()}_thumb.jpg"
            val thumbFile = File(BrowsM3U8Helper.getThumbDir(context), thumbFileName)
            try {
                var httpContentLength: Long = 0
                kotlin.runCatching {
                    val conn = URL(this@BrowsMP4Prepare.url).openConnection() as HttpURLConnection
                    conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Linux; Android 11; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36"
                    )
                    conn.setRequestProperty("Connection", "close")
                    conn.readTimeout = 26000
                    try {
                        val urlHost = URL(this@BrowsMP4Prepare.url).host
                        conn.setRequestProperty("referer", "https://$urlHost/")
                    } catch (e: Exception) {
                    }

                    // Redirects are not followed, so the length read below comes from the first
                    // response, not from a redirect target.
                    conn.instanceFollowRedirects = false
                    conn.requestMethod = "HEAD"
                    conn.connect()
                    // contentLengthLong is -1 when the server sends no length, which also fails
                    // the 10000 check: -1 < 10000, so -3 is reported and the job returns.
                    httpContentLength = conn.contentLengthLong
                    if (httpContentLength < 10000) {
                        videoIsWrong?.invoke(-3, this@BrowsMP4Prepare)
                        // This leaves the whole coroutine, but the outer finally still posts state
                        // 2.
                        return@launch
                    } else {
                        videoLength.postValue(httpContentLength)
                        videoIsWrong?.invoke(1, this@BrowsMP4Prepare)
                    }
                    val retriever = MediaMetadataRetriever()
                    try {
                        val headers = HashMap<String, String>()
                        val host = URL(this@BrowsMP4Prepare.url).host
                        headers["Referer"] = "https://$host/"
                        retriever.setDataSource(this@BrowsMP4Prepare.url, headers)
                        val time =
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                                ?.toLong() ?: 0L
                        videoDuration.postValue(time.toDouble())
                        try {
                            // A missing width or height makes !! throw; this inner catch swallows
                            // it, so duration is kept and thumbnail extraction still runs.
                            val width =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                                    .toInt()
                            val height =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                                    .toInt()
                            videoWidth.postValue(width)
                            videoHeight.postValue(height)
                        } catch (e: Exception) {
                        }
                        // Times are in microseconds: it tries 30 s, then 10 s, 1 s and 0, taking
                        // the first non-null frame, so a clip shorter than 30 s can still get a
                        // thumbnail.
                        val thumb = try {
                            retriever.getFrameAtTime(30000000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: try {
                            retriever.getFrameAtTime(10000000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: try {
                            retriever.getFrameAtTime(1000000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } ?: try {
                            retriever.getFrameAtTime(0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // If every attempt returned null, thumb!! throws and control jumps to the
                        // catch below, skipping thumbPath.
                        FileOutputStream(thumbFile).use {
                            thumb!!.compress(Bitmap.CompressFormat.JPEG, 90, it)
                        }
                        // Only a non-empty file is published. changeThumbToDownloadFileDir is
                        // called only when a download wrapper already exists.
                        if (thumbFile.length() > 0) {
                            thumbPath.postValue(thumbFile.absolutePath)
                            if (downloadWrapper.value != null) changeThumbToDownloadFileDir(context)
                        }
                    } catch (e: Exception) {
                        // A metadata or thumbnail failure counts as wrong only for streams under
                        // 500000 bytes; a 2000000-byte file, for example, keeps the earlier result
                        // of 1.
                        if (httpContentLength < 500000) {
                            videoIsWrong?.invoke(-3, null)
                        }
                        e.printStackTrace()
                    } finally {
                        // Runs whether or not extraction succeeded, freeing the retriever's native
                        // resources.
                        retriever.release()
                    }
                }.onFailure {
                    // Failures outside the inner catch, such as a connect error, are reported as
                    // -3 here.
                    videoIsWrong?.invoke(-3, null)
                }
            } finally {
                //解析完毕 无论成功失败,都变更状态
                 stateLiveData.postValue(2)
            }
        }
        return this
    }
}
