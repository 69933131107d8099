/*
 * Shows a web page and lets the user download the videos that the page plays. The url arrives as
 * an intent extra and goes into the activity's BrowsTabWebViewModel before the Compose content is
 * built. That view model then drives the title, the favourite star and the video list. The WebView
 * calls loadPage once; loadPage loads the url and starts a 7-second CountDownTimer that polls the
 * page through BrowsM3U8Helper. onPause and onResume stop and restart that timer, and the
 * isTimerStart flag keeps each lifecycle step from acting twice. A draggable floating button
 * either opens a bottom sheet of found videos or, when there are none, opens a dialog. The videos
 * selected in the sheet are handed to the application-wide download view model.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.format.Formatter
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.BrowsM3U8Helper
import com.lorrodex.videobrowsdownload.BrowsMyWebView
import com.lorrodex.videobrowsdownload.BrowsTabWebViewModel
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import com.lorrodex.videobrowsdownload.R
import com.security.brows.base.SecurityBaseActivity
import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable
import kotlinx.coroutines.launch

/**
 * The browser screen: the page in a WebView, its favourite star and menu, and a floating button
 * that lists the videos the page plays for download.
 */
class SecurityBrowsTabWebActivity : SecurityBaseActivity() {
    /**
     * Scoped to this activity, so the page state survives configuration changes while the activity
     * lives.
     */
    val tabWebViewModel: BrowsTabWebViewModel by viewModels()
    /**
     * Set by loadPage and read by onBackPressed; it stays null until the WebView has been handed
     * over.
     */
    private var webView: WebView? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * True only while the polling timer is counting. onPause and onResume flip it so that the
     * timer is never cancelled or started twice in a row.
     */
    private var isTimerStart = false

    override fun preContent() {
        // A missing or empty extra leaves the view model's url as it was. The url is set before
        // the base class's preContent runs.
        intent.getStringExtra("url")?.let { if (it.isNotEmpty()) tabWebViewModel.startNewUrl(it) }
        super.preContent()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun ComposeContent(
        darkTheme: Boolean,
        colorScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable
    ) {
        val scope = rememberCoroutineScope()
        val title = tabWebViewModel.webTitle.observeAsState()
        val videoList = tabWebViewModel.findVideoList.observeAsState()
        // Holds the favourite row for the current url, or null when the page is not a favourite.
        // The star icon reads it.
        val isFavorite = remember { mutableStateOf<BrowsWebFavoriteBean?>(null) }
        val showMenu = remember { mutableStateOf(false) }
        val openAlertDialog = remember { mutableStateOf(false) }
        // The videos the user has ticked in the sheet; they are cleared after each download
        // request.
        val selectList = remember { mutableStateListOf<BrowsVideoPrepare>() }
        // The drag displacement of the floating button, kept across recompositions.
        val offset = remember { mutableStateOf(Offset.Zero) }
        val shake = remember { Animatable(0f) }
        val scaffoldState = rememberBottomSheetScaffoldState(
            rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
        )
        // Keyed on the current url, so the favourite lookup runs again each time the WebView moves
        // to a different page.
        LaunchedEffect(tabWebViewModel.currentWebUrl.observeAsState().value) {
            LoadFavoriteAction(this@SecurityBrowsTabWebActivity, isFavorite)()
        }
        // The button shakes when the page yields more videos.
        LaunchedEffect(videoList.value?.size) {
            // Keyed on the list size, so it also runs when the list shrinks; an empty or null list
            // does not shake. The steps run one after another and end at 0, so the button comes to
            // rest in place. A new size cancels the running animation and starts it again.
            if (!videoList.value.isNullOrEmpty()) {
                for (x in listOf(12f, -12f, 8f, -8f, 0f)) shake.animateTo(x)
            }
        }
        // With a peek height of 0 and skipHiddenState set to false, the sheet is fully out of view
        // until something shows it.
        BottomSheetScaffold(
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetContainerColor = colorScheme.bottomDialogBg,
            sheetContent = {
                VideoSheet(videoList.value.orEmpty(), selectList, colorScheme, drawableScheme) {
                    // Every ticked video is started in turn. Clearing the list afterwards means
                    // the sheet opens empty next time, and hide() is launched because it is a
                    // suspend call.
                    selectList.forEach { BrowsApplication.browsMyViewModel.startDownload(this@SecurityBrowsTabWebActivity, it) }
                    selectList.clear()
                    scope.launch { scaffoldState.bottomSheetState.hide() }
                }
            }
        ) {
            Column(Modifier.fillMaxSize().background(colorScheme.browsBg)) {
                Row(Modifier.fillMaxWidth().height(50.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(drawableScheme.back, FinishActivityAction(this@SecurityBrowsTabWebActivity))
                    Text(
                        text = title.value.orEmpty(), modifier = Modifier.weight(1f),
                        color = colorScheme.homeTitle, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                    // The filled star appears exactly when isFavorite holds a row.
                    Icon(
                        if (isFavorite.value != null) drawableScheme.favoriteStarInDrawable else drawableScheme.favoriteStarOutDrawable,
                        FavoriteToggleAction(scope, isFavorite, this@SecurityBrowsTabWebActivity)
                    )
                    Box {
                        Icon(drawableScheme.historyMoreMenuDrawable) { showMenu.value = true }
                        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                            DropdownMenuItem(text = { Text("分享") }, onClick = ShareLinkAction(showMenu, this@SecurityBrowsTabWebActivity))
                            DropdownMenuItem(text = { Text("在浏览器中打开") }, onClick = {
                                showMenu.value = false
                                PopComposeOpenSafari(this@SecurityBrowsTabWebActivity)()
                            }, leadingIcon = { Image(painterResource(R.drawable.brows_safari_icon), null, Modifier.size(20.dp)) })
                            DropdownMenuItem(text = { Text("历史记录") }, onClick = {
                                showMenu.value = false
                                OpenHistoryAction(this@SecurityBrowsTabWebActivity)()
                            }, leadingIcon = { Image(painterResource(drawableScheme.historyLogoDrawable), null, Modifier.size(20.dp)) })
                            DropdownMenuItem(text = { Text("下载列表") }, onClick = {
                                showMenu.value = false
                                SecurityBrowsHomeActivity.start(this@SecurityBrowsTabWebActivity, fromWeb = 1)
                            }, leadingIcon = { Image(painterResource(drawableScheme.homeDrawable), null, Modifier.size(20.dp)) })
                        }
                    }
                }
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    // The WebView may call back on every recomposition; loadPage ignores every
                    // call after the first load.
                    BrowsMyWebView(tabWebViewModel) { loadPage(it) }
                    // offset comes before size, so dragging and shaking move the whole 56 dp
                    // button. pointerInput is keyed on Unit, so the drag handler is not restarted
                    // on recomposition.
                    Box(
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(24.dp)
                            .offset(ShakeOffsetLambda(shake, offset))
                            .size(56.dp)
                            .pointerInput(Unit) { DownloadDragGesture(offset).invoke(this) }
                            .clickable(onClick = DownloadButtonClick(videoList, scope, openAlertDialog, scaffoldState.bottomSheetState))
                    ) {
                        DownloadImageContent(videoList, drawableScheme)()
                    }
                }
            }
        }
        // Shown when the button is pressed while no video has been found; both the dismiss action
        // and the button close it through the same action.
        if (openAlertDialog.value) {
            AlertDialog(
                onDismissRequest = DismissDialogAction(openAlertDialog),
                confirmButton = { TextButton(onClick = DismissDialogAction(openAlertDialog)) { Text("知道了") } },
                title = { Text("未发现视频") },
                text = { Text("请先播放网页中的视频，发现视频后即可下载。") }
            )
        }
    }

    /**
     * A 50 dp touch target around a 22 dp image, so small icons stay easy to tap.
     */
    @Composable
    private fun Icon(icon: Int, onClick: () -> Unit) {
        Box(Modifier.size(50.dp).clickable(onClick = onClick), Alignment.Center) {
            Image(painterResource(icon), null, Modifier.size(22.dp))
        }
    }

    @Composable
    private fun VideoSheet(
        videos: List<BrowsVideoPrepare>,
        selectList: SnapshotStateList<BrowsVideoPrepare>,
        colorScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable,
        download: () -> Unit
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // The height is capped at 360 dp, so a long video list scrolls inside the sheet
            // instead of growing it.
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(videos) { video ->
                    val thumbPath = video.thumbPath.observeAsState()
                    val length = video.videoLength.observeAsState()
                    val duration = video.videoDuration.observeAsState()
                    // M3U8 durations are seconds, MP4 durations milliseconds.
                    val seconds = (duration.value ?: 0.0).let { if (video.isM3U8) it else it / 1000 }.toInt()
                    Row(
                        Modifier.fillMaxWidth().clickable(onClick = ToggleDownloadSelectAction(selectList, video)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(thumbPath.value ?: drawableScheme.videoDrawable, null, Modifier.size(64.dp))
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(video.fileName, color = colorScheme.bottomDialogText, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // Worked example: an MP4 duration of 125500 ms becomes 125 s, which
                            // shows as "02:05". 6000 s shows as "100:00", because %02d only sets a
                            // minimum width. A null length is formatted as 0 bytes.
                            Text(
                                String.format("%02d:%02d  %s", seconds / 60, seconds % 60, Formatter.formatFileSize(this@SecurityBrowsTabWebActivity, length.value ?: 0)),
                                color = colorScheme.historyItemDesc, fontSize = 12.sp
                            )
                        }
                        // Selection is tested with `in`, which uses the list's equality check on
                        // BrowsVideoPrepare.
                        Image(
                            painterResource(if (video in selectList) R.drawable.brows_select_ else drawableScheme.historyAllDrawable),
                            null, Modifier.size(22.dp)
                        )
                    }
                }
            }
            // Disabled while nothing is ticked, so the download callback never runs with an empty
            // selection.
            TextButton(onClick = download, enabled = selectList.isNotEmpty(), modifier = Modifier.fillMaxWidth()) {
                Text("下载", fontSize = 16.sp)
            }
        }
    }

    /**
     * Loads the page once into the WebView, and from then on asks the page for its video tags
     * every 7 s while the screen is resumed.
     */
    private fun loadPage(view: WebView) {
        // A WebView that already has a url has been loaded before, so this returns and neither the
        // page nor the timer is restarted.
        if (!view.url.isNullOrEmpty()) return
        webView = view
        // With a null url nothing loads, but the polling timer still starts.
        tabWebViewModel.currentWebUrl.value?.let { view.loadUrl(it) }
        // Any earlier timer is stopped so that only one polls the page.
        countDownTimer?.cancel()
        // The length of 999999999 ms is about 11.5 days, so ticks go on for the whole visit;
        // CountDownTimer also sends the first tick as soon as it starts. After that length the
        // ticks stop, because onFinish does nothing.
        countDownTimer = object : CountDownTimer(999999999, 7000) {
            override fun onTick(millisUntilFinished: Long) {
                BrowsM3U8Helper.tickShowHtmlVideo(view)
            }

            override fun onFinish() {
            }
        }.start()
        isTimerStart = true
    }

    override fun onPause() {
        super.onPause()
        if (isTimerStart) {
            isTimerStart = false
            // Polling stops while the screen is not in the foreground.
            countDownTimer?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer restarts only if loadPage has created it. start() runs the full length again
        // from now.
        if (!isTimerStart && countDownTimer != null) {
            isTimerStart = true
            countDownTimer?.start()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView's history first, and leaves the screen only when there is
        // no earlier page.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * A null url is put into the intent as null, and preContent then ignores it.
         */
        fun start(context: Context, url: String?) {
            val intent = Intent(context, SecurityBrowsTabWebActivity::class.java)
            intent.putExtra("url", url)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Hands the url to the device's browser app.
         */
        fun startSafari(context: Context, url: String) {
            // If no app can handle the url, startActivity throws; the exception is printed and
            // nothing else happens.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
