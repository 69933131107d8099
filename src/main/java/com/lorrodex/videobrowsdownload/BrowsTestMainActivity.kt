/*
 * Shows a web page in a WebView with a list of videos found on that page below it; tapping a row
 * starts a download, or shares the downloaded file once that download has succeeded. The start URL
 * comes from tabWebViewModel. It is loaded the first time BrowsMyWebView hands over a view with no
 * URL, and at that point a CountDownTimer begins calling BrowsM3U8Helper.tickShowHtmlVideo on the
 * view every 7 seconds. onPause cancels the timer and onResume restarts it, with isTimerStart
 * recording which of the two ran last. Each row observes LiveData on its BrowsVideoPrepare, so it
 * recomposes as thumbnails, sizes and download states arrive.
 */
package com.lorrodex.videobrowsdownload

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.Formatter
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import coil.compose.AsyncImage
import com.evvinor.download.State
import java.io.File
import java.net.URLConnection

class BrowsTestMainActivity : ComponentActivity() {

    /**
     * Created in BoxWebView and shared with onPause and onResume, which stop and restart it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Guards the pause and resume pair so each runs its timer call only once per cycle. onResume
     * can set this to true while countDownTimer is still null, and its start call then does
     * nothing.
     */
    var isTimerStart = false
    /**
     * Holds the view that received the first URL and is used by goBackInWebView. While it is null,
     * back presses fall through to the default behaviour.
     */
    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if currentWebUrl holds no value when the activity is created, so the model must
        // already have a URL by then.
        val url: String = tabWebViewModel.currentWebUrl.value!!
        setContent {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // BoxWebView takes weight 1f, so the page fills whatever height the spacer and the
                // 300dp list leave.
                BoxWebView(url)
                VideoList()
            }
        }
    }

    @Composable
    private fun VideoList() {
        // The state is null until the LiveData first emits.
        val liveData = tabWebViewModel.findVideoList.observeAsState()
        val spacedWidth = 10f
        // With a null or empty list nothing is drawn here, and the WebView gets the whole screen.
        if (!liveData.value.isNullOrEmpty()) {
            Spacer(Modifier
                .fillMaxWidth()
                .height(spacedWidth.dp)
                .background(Color.Magenta))
            LazyColumn(
                modifier = Modifier.height(300.dp),
                verticalArrangement = Arrangement.spacedBy(spacedWidth.dp),
            ) {
                items(liveData.value ?: mutableListOf<BrowsVideoPrepare>()) {
                    ItemLazy(it)
                }
            }
        }
    }

    @Composable
    fun ItemLazy(it: BrowsVideoPrepare) {
        val context = LocalContext.current
        // A value of 1 overlays a spinner on the row (see the end of this method).
        val videoState = it.stateLiveData.observeAsState()
        val thumbPath = it.thumbPath.observeAsState()
        val videoWidth = it.videoWidth.observeAsState()
        val videoHeight = it.videoHeight.observeAsState()
        val videoDuration = it.videoDuration.observeAsState()
        val videoLength = it.videoLength.observeAsState()
        // Read once as a plain field, not observed, so a change does not recompose the row.
        val isM3U8 = it.isM3U8
        val requestModel = it.downloadWrapper.observeAsState()
        // Kept across recompositions so the ripple keeps tracking the same presses.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        Box(
            Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(Color.White)
                .clickable(interactionSource = interactionSource, indication = rememberRipple()) {
                    // Only a Succeed state shares the file; any other state, including null or
                    // Downloading, shows the toast and calls startDownload.
                    if (requestModel.value?.state is State.Succeed) {
                        // If the task or its file is null, the tap does nothing.
                        var localFile = requestModel.value?.task?.file()
                        if (localFile != null) {
                            shareFile(context, localFile)
                        }
                    } else {
                        Toast
                            .makeText(context, "开始下载", Toast.LENGTH_SHORT)
                            .show()
                        BrowsApplication.browsMyViewModel.startDownload(context, it)
                    }
                }, Alignment.TopStart) {
            Row(Modifier.fillMaxSize(), Arrangement.Start, Alignment.Top) {
                AsyncImage(
                    model = thumbPath.value,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop,
                )
                Spacer(modifier = Modifier.width(10.dp))
                Column(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Text(text = it.path,
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                    // M3U8 durations are already in seconds, while the others are treated as
                    // milliseconds. For example, 125000.0 becomes 125.0, giving minute 2.08 (shown
                    // as 2) and s 5.0, so the row prints "02:05".
                    val du = videoDuration.value ?: 0.0
                    val videoDuration = if (isM3U8) {
                        du
                    } else {
                        du / 1000
                    }
                    val minute = videoDuration / 60
                    val s = videoDuration % 60
                    // A missing length formats as a zero size rather than failing.
                    val webStableFileLength = Formatter.formatFileSize(
                        context,
                        videoLength.value ?: 0
                    )
                    // Missing width or height print as "null", e.g. "02:05 1.20 MB nullXnull".
                    val infoString = String.format(
                        "%02d:%02d $webStableFileLength ${videoWidth.value}X${videoHeight.value}",
                        minute.toInt(),
                        s.toInt()
                    )
                    Text(text = infoString,
                        color = Color.Black,
                        fontSize = 12.sp
                    )
                    // Download rows appear only once downloadWrapper has emitted a value.
                    if (requestModel.value != null) {
                        val downloadState = requestModel.value?.state

                        val progress = downloadState?.progress?.percentStr()
                        Log.i("下载模型", "获取到新的信息: ${progress} ${downloadState?.progress?.downloadSize}/${downloadState?.progress?.totalSize}")
                        // String concatenation prints "null" for any missing progress part, so
                        // this line never fails on an absent state.
                        val info =
                            downloadState?.progress?.percentStr() + " " + downloadState?.progress?.downloadSize + "/" + downloadState?.progress?.totalSize
                        // Failed, Stopped and unknown states deliberately show an empty status
                        // line.
                        val statusText: String = when (downloadState) {
                            is State.None -> {
                                "无状态"
                            }
                            is State.Waiting -> {
                                "等待中"
                            }
                            is State.Downloading -> {
                                "下载中"
                            }
                            is State.Failed -> {
                                ""
                            }
                            is State.Stopped -> {
                                ""
                            }
                            is State.Succeed -> {
                                "下载成功：下载完成，点我分享视频"
                            }
                            else -> {
                                ""
                            }
                        }
                        Text(text = statusText,
                            color = Color.Black,
                            fontSize = 12.sp
                        )
                        Text(text = info,
                            color = Color.Black,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            // Drawn after the Row inside the Box, so the spinner sits centred on top of the row
            // content.
            if (videoState.value == 1) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }

    /**
     * A lazy delegate scoped to this activity, which makes the access in onCreate valid despite
     * this declaration coming later in the class.
     */
    val tabWebViewModel: BrowsTabWebViewModel by viewModels()

    @Composable
    private fun ColumnScope.BoxWebView(url:String) {
        Log.i("加载网页1", "" + url)

        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f), Alignment.TopStart) {
            // The callback acts only while the view has no URL. A view already showing a page is
            // not reloaded and does not get a second timer.
            BrowsMyWebView(tabWebViewModel) {
                if (it.url.isNullOrEmpty()) {
                    Log.i("加载网页2", "" + url)
                    webView = it
                    it.loadUrl(url)
                    // 每7秒一次
                    countDownTimer?.cancel()
                    // The total of 999999999 ms is about 11.6 days, so in practice this only ticks
                    // every 7000 ms; onFinish has nothing to do.
                    countDownTimer = object : CountDownTimer(999999999, 7000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // `it` here is the WebView captured from the enclosing callback.
                            BrowsM3U8Helper.tickShowHtmlVideo(it)
                        }

                        override fun onFinish() {

                        }
                    }
                    countDownTimer?.start()
                    isTimerStart = true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer is cancelled only if it was running, which keeps isTimerStart in step with the
        // timer.
        if (isTimerStart) {
            isTimerStart = false
            countDownTimer?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // CountDownTimer.start begins the full countdown again, so ticking resumes on the 7-second
        // cycle after a pause.
        if (isTimerStart.not()) {
            isTimerStart = true
            countDownTimer?.start()
        }
    }

    override fun onBackPressed() {
        // 如果WebView可以返回上一页面，则返回上一页；否则，使用默认的行为
        if (!goBackInWebView()) {
            super.onBackPressed()
        }
    }

    /**
     * Returns true after stepping back in the page history. Otherwise it loads about:blank and
     * returns false, so the current page is cleared before the activity handles back itself.
     */
    fun goBackInWebView(): Boolean {
        if (webView?.canGoBack() == true) {
            Log.d("canGoBack", "goBack: ${webView?.url}")
            webView?.goBack()
            return true
        } else {
            webView?.loadUrl("about:blank")
            return false
        }
    }

    /**
     * Any failure is swallowed, so a file that cannot be shared silently produces no chooser.
     */
    fun shareFile(context: Context, file: File) {
        try {
            // The authority is the package name, so a FileProvider with that authority and a path
            // covering the file must be declared. If either is missing, this call throws into the
            // outer catch.
            val fileUri = FileProvider.getUriForFile(context, context.packageName, file)
            val intent = Intent(Intent.ACTION_SEND)
            // Guesses the MIME type from the file's extension, falling back to a wildcard type if
            // the lookup throws.
            val mimeType = try {
                URLConnection.guessContentTypeFromName(file.name)
            } catch (e: Exception) {
                "*/*"
            }
            intent.type = mimeType
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "分享"))
        } catch (e: Exception) {
        }
    }
}
