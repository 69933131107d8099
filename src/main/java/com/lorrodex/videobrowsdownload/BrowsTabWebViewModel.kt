/*
 * Holds the page state of one browser tab and the videos found on it. The WebView client reports
 * page starts through startNewUrl and media sources through findVideoSrc. M3U8 and MP4 sources are
 * deduplicated and passed to addVideoToList, which starts each preparation and keeps track of it
 * so it can be cancelled. Successful results gather in cacheVideoList and reach observers of
 * findVideoList as a copy, posted one second after the last change. A change of page URL cancels
 * running preparations and empties every list, and the page's URL, title and icon feed the history
 * and favorite records.
 */
package com.lorrodex.videobrowsdownload

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.CopyOnWriteArrayList

import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.room.BrowsWebHistoryBean

class BrowsTabWebViewModel : ViewModel() {
    /**
     * Set when a page starts, and passed as the time of the history or favorite record.
     */
    var startWebTime: Long = 0
    var webIcon: Bitmap? = null
    var webIconUrl: String? = null
    var currentWebUrl = MutableLiveData<String>("https://www.google.com")
    var webTitle = MutableLiveData<String>("")
    /**
     * The URL the lists were last reset for. clearList compares against it to tell a new page from
     * a repeated start of the same one.
     */
    var lastWebUrl = ""
    val findVideoList = MutableLiveData<List<BrowsVideoPrepare>?>()
    /**
     * Successful preparations collected so far. Only copies of this list are published.
     */
    val cacheVideoList = mutableListOf<BrowsVideoPrepare>()
    /**
     * Sources already handed over for preparation on this page, used to skip repeats.
     */
    val cacheVideoUrlList = arrayListOf<String>()
    // Every preparation started on this page, finished or not, so a page change can cancel them.
    private val preparingVideoList = CopyOnWriteArrayList<BrowsVideoPrepare>()
    fun startNewUrl(url: String) {
        startWebTime = System.currentTimeMillis()
        Log.i("新网页开启", url)
        currentWebUrl.value = url
        clearList()
    }

    fun findVideoSrc(src: String) {
        // Only the previous source is remembered, so the sequence A, B, A reaches the helper three
        // times, while A, A reaches it once.
        if (lastVideoUrl == src) {
            return
        }
        lastVideoUrl = src
        clearList()
        BrowsM3U8Helper.findVideoSrc(src, this)
    }

    private fun clearList() {
        try {
            // Lists are reset only when the URL changes. A null current URL makes the !! throw,
            // the catch swallows it, and lastWebUrl stays as it was.
            if (currentWebUrl.value != lastWebUrl) {
                cancelJob()
                findVideoList.value = null
                cacheVideoUrlList.clear()
                cacheVideoList.clear()
            }
            lastWebUrl = currentWebUrl.value!!
        } catch (e: Exception) {
        }

    }

    private fun cancelJob() {
        try {
            for (videoPrepare in preparingVideoList) {
                videoPrepare.cancel()
            }
            preparingVideoList.clear()
            val findVideoListValue = findVideoList.value
            if (!findVideoListValue.isNullOrEmpty()) {
                for (videoPrepare in findVideoListValue) {
                    videoPrepare.cancel()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    var lastVideoUrl = ""
    val refreshListHandler = Handler(Looper.getMainLooper()) {
        try {
            // Publishes a copy, so later edits to the cache do not change a list that observers
            // already hold. Returning false lets the handler's own message handling run as well.
            val value = cacheVideoList.toMutableList()
            findVideoList.postValue(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        false
    }


    fun addVideoToList(videoPrepare: BrowsVideoPrepare) {
        preparingVideoList.add(videoPrepare)
        videoPrepare.prepare(
            BrowsApplication.context,
            webTitle.value
        ) { code: Int, data: Any? ->
            // A preparation cancelled by a page change reports nothing to the new page.
            if (videoPrepare.prepareJob?.isCancelled == true) {
                return@prepare
            }
            // A negative code means failure, and the entry is dropped. If the result is a list,
            // each string in it is fed back as a new source, so data of listOf("u1", 2, "u2")
            // starts lookups for u1 and u2 only.
            if (code < 0) {
                cacheVideoList.remove(videoPrepare)
                if (data != null) {
                    try {
                        if (data is List<*>) {
                            for (i in data) {
                                if (i is String) {
                                    findVideoSrc(i)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Removing and then rescheduling message 0 spreads out publication: results
                // arriving 200 ms apart are published once, one second after the last one.
                refreshListHandler.removeMessages(0)
                refreshListHandler.sendEmptyMessageDelayed(0, 1000)
            } else if (data is BrowsVideoPrepare) {
                cacheVideoList.add(data)
                refreshListHandler.removeMessages(0)
                refreshListHandler.sendEmptyMessageDelayed(0, 1000)
            }
        }
        // Also scheduled when a preparation starts, so the list is refreshed even if the callback
        // never fires.
        refreshListHandler.removeMessages(0)
        refreshListHandler.sendEmptyMessageDelayed(0, 1000)
    }

    fun findM3U8Video(src: String) {
        // The check lasts only for the current page, because the list is cleared when the page URL
        // changes. So the same playlist seen twice on one page is prepared once.
        if (cacheVideoUrlList.contains(src)) {
            return
        }
        cacheVideoUrlList.add(src)
        Log.i("发现测试M3U8", src)
        addVideoToList(BrowsM3U8Prepare(src,currentWebUrl.value?:""))
    }

    fun findMP4Video(src: String) {
        if (cacheVideoUrlList.contains(src)) {
            return
        }
        cacheVideoUrlList.add(src)
        Log.i("发现测试MP4", src)
        addVideoToList(BrowsMP4Prepare(src, currentWebUrl.value?:""))
    }


    override fun onCleared() {
        // Stops preparations still running when the view model is discarded.
        cancelJob()
        super.onCleared()
    }

    /**
     * Failures here are printed and ignored. In addFavorite, by contrast, exceptions reach the
     * suspending caller.
     */
    fun saveHistory() {
        try {
            BrowsWebHistoryBean.save(
                BrowsApplication.context,
                startWebTime,
                this.currentWebUrl.value,
                this.webIcon,
                this.webTitle.value,
                this.webIconUrl
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun addFavorite(): BrowsWebFavoriteBean? {
        return BrowsWebFavoriteBean.save(
            BrowsApplication.context,
            startWebTime,
            this.currentWebUrl.value,
            this.webIcon,
            this.webTitle.value,
            this.webIconUrl
        )
    }

}
