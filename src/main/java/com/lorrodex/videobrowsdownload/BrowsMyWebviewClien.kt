/*
 * Watches the traffic of a tab's WebView to spot video resources, hands them to the tab's
 * BrowsTabWebViewModel, and also limits where the tab may navigate. onLoadResource sorts each
 * loaded resource by two things: the host of the page being shown and the path of the resource. On
 * Facebook or Instagram pages, byte-range MP4 or WebM requests are rewritten to ask for the full
 * range. M3U8 playlists and plain media files loaded over http(s) go to the helper or to the view
 * model, and Google or YouTube pages are skipped. onPageStarted reports each new URL to the view
 * model, which resets its video list only when that URL has changed.
 */
package com.lorrodex.videobrowsdownload

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import java.net.URL

class BrowsMyWebviewClien(val webView: WebView, val tabWebViewModel: BrowsTabWebViewModel) :
    WebViewClient() {
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        if (!url.isNullOrEmpty()) {
            var isFacebook: Boolean
            try {
                val host = URL(webView.url).host
                isFacebook = host.contains(".facebook.") || host.contains(".instagram.")
                if (!isFacebook) {
                    val isGoogle = host.contains(".google.")
                    val isYoutube = host?.contains(".youtube.") == true
                    // Video detection is skipped on Google and YouTube pages
                    if (isGoogle || isYoutube) {
                        return
                    }
                }
            } catch (e: Exception) {
                isFacebook = false
            }
            val path = BrowsM3U8Helper.getUrlPath(url)
            if (isFacebook && (path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(
                    ".ogg"
                ))
            ) {
                var newUrl: String? = null
                // Only requests that carry both range parameters are handled. Everything from
                // "&bytestart=" on is replaced by a full range, so
                // ".../v.mp4?oh=1&bytestart=500&byteend=900" becomes
                // ".../v.mp4?oh=1&bytestart=0&byteend=*". A Facebook media request without these
                // parameters is dropped and does not fall through to the generic branch below.
                if (url.contains("&bytestart=") && url.contains("&byteend=")) {
                    val startIndex = url.indexOf("&bytestart=")
                    val baseUrl = url.substring(0, startIndex)
                    newUrl = "$baseUrl&bytestart=0&byteend=*"
                }
                if (newUrl != null) {
                    var cutUrl = url
                    if (url.contains(".mp4")) {
                        val endIndex = url.indexOf(".mp4", 0, false) + 4
                        if (url.length != endIndex) {
                            cutUrl = url.substring(0, endIndex)
                        }
                    } else {
                        with(url) {
                            val endIndex = indexOf(".webm", 0, false) + 5
                            if (url.length != endIndex) {
                                cutUrl = url.substring(0, endIndex)
                            }
                        }
                    }
                    BrowsHash256.toHash(cutUrl)
                    Log.i("src_mp4_loadres", newUrl)
                    BrowsM3U8Helper.findMP4Video(newUrl, tabWebViewModel)
                }
            } else if (url.startsWith("https://") || url.startsWith("http://")) {
                if (path.endsWith(".m3u8")) {
                    val endIndex = url.indexOf(".m3u8", 0, false) + 5
                    val cutM3u8: String
                    if (endIndex == url.length) {
                        cutM3u8 = url
                    } else {
                        cutM3u8 = url.substring(0, endIndex)
                    }
                    BrowsHash256.toHash(cutM3u8)
                    Log.i("src_m3u8_loadres", url)
                    BrowsM3U8Helper.findM3U8Video(url, tabWebViewModel)
                } else if (path.endsWith(".mp4") || path.endsWith(".ogg") || path.endsWith(".webm")) {
                    // Plain media files go through the view model, which ignores a source equal to
                    // the one it received just before.
                    tabWebViewModel.findVideoSrc(url)
                }
            }
        }
    }

    /**
     * Holds the time of the first page finish that comes after a gap of more than 1500 ms.
     * Finishes that come closer together leave it unchanged.
     */
    var lastPageFinishedTime = 0L
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Blank or about: pages, such as about:blank, wipe the back history and the cache,
        // including cached files on disk.
        if (url.isNullOrEmpty() || url?.startsWith("about:") == true) {
            webView.clearHistory()
            webView.clearCache(true)
        } else {
            try {
                if (System.currentTimeMillis() - lastPageFinishedTime > 1500) {
                    lastPageFinishedTime = System.currentTimeMillis()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (!url.isNullOrEmpty()) {
            // Every non-empty URL is reported, but the view model clears its found videos only
            // when the URL differs from the one it last recorded.
            tabWebViewModel.startNewUrl(url)
        }
        // For http(s) pages, a script is injected that waits until the DOM is parsed and then sets
        // preload="auto" on each video element.
        if (url?.startsWith("https://") == true || url?.startsWith("http://") == true) {
            //自动收集视频页面
          webView.evaluateJavascript(
        "javascript:window.addEventListener(\"DOMContentLoaded\", (event) => {\n" +
                "                            var arr = document.getElementsByTagName(\"video\");\n" +
                "                           for(var i = 0;i < arr.length;i++){\n" +
                "                                arr[i].setAttribute(\"preload\",\"auto\");" +
                "                            }\n" +
                "             });",
        null
    )
        }
    }


    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // Any certificate error cancels the load, and the user is never given a choice to
        // continue.
        handler?.cancel()
    }

    override fun onSafeBrowsingHit(
        view: WebView?,
        request: WebResourceRequest?,
        threatType: Int,
        callback: SafeBrowsingResponse?
    ) {
        super.onSafeBrowsingHit(view, request, threatType, callback)
        // showInterstitial is available only from API 27 (O_MR1). The toast below is shown on
        // every hit, whatever the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            callback?.showInterstitial(true)
        }
        Toast.makeText(webView.context, "Attention: Unsafe site detected. Exit immediately.", Toast.LENGTH_SHORT)
            .show()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning true stops the WebView from loading the URL, and false lets it load. Schemes
        // other than https, http and about are blocked without further action. YouTube hosts are
        // blocked and a toast is shown. Everything else loads normally, and so does any request
        // that raises an exception here.
        try {
            if (request?.url?.toString()?.startsWith("https://") == true || request?.url?.toString()
                    ?.startsWith("http://") == true || request?.url?.toString()
                    ?.startsWith("about:") == true
            ) {
            } else {
                return true
            }
            if (request?.url?.host?.contains(".youtube.") == true ||
                request?.url?.toString()?.startsWith("https://m.youtube.") == true ||
                request?.url?.toString()?.startsWith("https://www.youtube.") == true
            ) {
                Toast.makeText(webView.context, "Doesn't support Youtube", Toast.LENGTH_LONG).show()
            } else {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }
}
