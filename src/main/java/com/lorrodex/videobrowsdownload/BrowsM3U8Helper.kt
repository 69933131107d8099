/*
 * Holds stateless helpers for finding and storing web videos. findVideoSrc is the main path: it
 * resolves a page's src to an absolute URL and classifies it with getUrlPath. It then hands it to
 * the tab view model as HLS (.m3u8) or a direct file. The other helpers pick per-video folders,
 * copy files, sniff playlist headers and format byte counts.
 */
package com.lorrodex.videobrowsdownload

import android.content.Context
import android.util.Log
import android.webkit.WebView
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.math.BigDecimal
import java.util.Locale

object BrowsM3U8Helper {
    var useM3U8FakeContentLength = true

    fun getDownloadFileParentDir(context: Context, id: Long): File {
        val sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        var dir = File(context.filesDir, "video_download")
        // The "use_external" setting in the "settings" preferences picks the last external files
        // directory; otherwise, or if none is returned, internal storage is used.
        if (sharedPreferences.getBoolean("use_external", false)) {
            val dirList = context.getExternalFilesDirs("video_download")
            if (dirList != null && dirList.isNotEmpty()) {
                dir = dirList.last()
            }
        }
        // Each download id gets its own subfolder, created on demand, e.g. id 42 gives
        // video_download/42.
        val videoDir = File(dir, id.toString())
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }
        return videoDir
    }
    fun copyFile(sourceFile: File, destinationFile: File): Boolean {
        try {
            // The destination is created if missing and then overwritten; any exception is printed
            // and reported as false instead of thrown.
            if (!destinationFile.exists()) destinationFile.createNewFile()
            sourceFile.inputStream().use { input ->
                destinationFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
    fun getThumbDir(context: Context): File {
        val dir = File(context.filesDir, "video_thumb")
        if(!dir.exists()) dir.mkdirs()
        return dir
    }

    // utils
    fun tickShowHtmlVideo(webView: WebView) {
        // Runs only once the page has a URL and has loaded past 90 percent. The script collects
        // the outerHTML of every video element into an array and passes it to
        // window.VideoInfoJSI.showVideoHTML.
        if (!webView.url.isNullOrEmpty() && webView.progress > 90) {
            webView.evaluateJavascript(
                "javascript:window.VideoInfoJSI.showVideoHTML( function() { " +
                        "var length = document.getElementsByTagName('video').length;" +

                        "var arr = new Array(length);"+
                        "for(var i = 0; i < length; i++){"+
                        "arr[i] = document.getElementsByTagName('video')[i].outerHTML;"+
                        "}"+

                        "return arr; }());", null
            )
        }
    }
    fun findM3U8Video(src: String,tabWebViewModel: BrowsTabWebViewModel) {
        tabWebViewModel.findM3U8Video(src)
    }
    fun findMP4Video(src: String,tabWebViewModel: BrowsTabWebViewModel) {
        tabWebViewModel.findMP4Video(src)
    }
    fun getUrlParent(url: String): String {
        var sub = url
        if (url.contains("?")) {
            sub = url.substring(0, url.lastIndexOf("?"))
        }
        val index = sub.lastIndexOf("/")
        if (index > "https://".length + 1) {
            sub = sub.substring(0, index)
        }
        return sub
    }
    fun getUrlPath(videoUrl: String): String {
        val tail = videoUrl.indexOf('?')
        return if (tail == -1) {
            val start = videoUrl.lastIndexOf('/') + 1
            videoUrl.substring(start).lowercase(Locale.getDefault())
        } else {
            val end = videoUrl.lastIndexOf('/')
            val mid = if (end < tail) {
                val start = videoUrl.lastIndexOf('/') + 1
                videoUrl.substring(start, tail)
            } else {
                val start = videoUrl.substring(0, tail).lastIndexOf('/') + 1
                videoUrl.substring(start, tail)
            }
            mid.lowercase(Locale.getDefault())
        }
    }
    @Throws(IOException::class)
    fun checkM3U8isGood(file: File?):Boolean{
        var success = true
        val fileReader = FileReader(file)
        val bufferedReader = BufferedReader(fileReader)
        val firstLine: String? = bufferedReader.readLine()
        fileReader.close()
        bufferedReader.close()
        // A playlist counts as valid only when its first line starts with "#EXTM3U"; an empty file
        // fails.
        if (firstLine == null || !firstLine.startsWith("#EXTM3U")) {
            success = false
        }
        return success
    }
    @Throws(IOException::class)
    fun checkM3U8isSteamInf(file: File?):Boolean{
        var flag = false
        val fileReader = FileReader(file)
        val reader = BufferedReader(fileReader)
        var line = reader.readLine()
        // Scanning stops at end of file or at the first blank line. A master-playlist variant tag
        // or an init-segment map tag makes it return true.
        while (line?.isNotEmpty() == true) {
            if (line.startsWith("#EXT-X-STREAM-INF:") || line.startsWith("#EXT-X-MAP:URI=")) {
                flag = true
                break
            }
            line = reader.readLine()
        }
        reader.close()
        fileReader.close()
        return flag
    }
    fun findVideoSrc(src: String?,tabWebViewModel: BrowsTabWebViewModel) {
        if (src.isNullOrEmpty()) return
        var src: String = src
        if (src.startsWith("/") || src.startsWith("../")) {
            val current = tabWebViewModel.currentWebUrl.value!!
            val head = current.substring(0, current.indexOf("/", "https://".length + 1))
            val tail = if (src.startsWith("/")) {
                src.substring(1)
            }else if (src.startsWith("../")) {
                src.substring(3)
            }else ""
            src = "$head/$tail"
        } else if (!src.startsWith("https://") && !src.startsWith("http://")) {
            return
        }
        val urlPath = getUrlPath(src)
        if (urlPath.endsWith(".m3u8")) {
            val end = src.indexOf(".m3u8") + 5
            BrowsHash256.toHash(if (end == src.length) src else src.substring(0, end))
            findM3U8Video(src,tabWebViewModel)
        } else if (urlPath.endsWith(".mp4") || urlPath.endsWith(".ogg")|| urlPath.endsWith(".webm")) {
            if (tabWebViewModel.currentWebUrl.value!!.contains(".instagram.")) {
            }
            var index = src.indexOf(".mp4")
            if (index == -1) index = src.indexOf(".ogg")
            // Falls through the extensions in order: .mp4 and .ogg are four characters, and .webm
            // is five.
            val end = if (index == -1) src.indexOf(".webm") + 5 else index + 4
            BrowsHash256.toHash(if (end == src.length) src else src.substring(0, end))
            Log.i("src_mp4", src)
            findMP4Video(src,tabWebViewModel)
        } else {
            Log.d("tabf", "executeUrls: else")
        }
    }
    /**
     * Divides by 1024 until the value drops below one unit, then rounds half-up to two decimals.
     * For example, 1536 gives "1.50k", 512 gives "512.0b", and negatives give "0k".
     */
    fun formatFileSize(size: Double): String {
        if (size < 0) {
            return "0k"
        }
        val kb = size / 1024
        if (kb < 1) {
            return "${size}b"
        }
        val mb = kb / 1024
        if (mb < 1) {
            return BigDecimal(kb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "k"
        }
        val gb = mb / 1024
        if (gb < 1) {
            return BigDecimal(mb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "m"
        }
        val tb = gb / 1024
        if (tb < 1) {
            return BigDecimal(gb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "g"
        }
        return BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "t"
    }
}
