/*
 * Shows the download progress screen: a scrolling list of video download rows while the count is
 * positive, and a single finished image otherwise. ComposeVpProgress owns one remembered list of
 * BrowsVideoPrepare, fills it through refreshVideoList whenever the count changes, and hands each
 * entry to LazyItems. Each row observes its video's LiveData for download state and speed, and
 * recomposes as these change. A row's menu button sets a per-row flag that shows PopCompose.
 * PopCompose acts on the same video and the same shared list, so a change made there reaches the
 * LazyColumn directly.
 */
package com.security.brows.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.Formatter
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.evvinor.download.State as DownloadState
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import com.lorrodex.videobrowsdownload.R
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable
import coil.compose.AsyncImage
import java.util.Locale

@SuppressLint("SuspiciousIndentation", "MutableCollectionMutableState", "StringFormatMatches")
@Composable
fun ComposeVpProgress(
    downloadingSize: State<Int?>,
    colorsScheme: SecurityBrowsColorsScheme,
    drawableScheme: SecurityBrowsDrawable,
    stateDownloading: LazyListState,
    displayItemTitle: MutableState<Int>
) {
    val context = LocalContext.current
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // A null, zero or negative count falls through to the finished image, so the list and its
        // effect leave composition entirely when nothing is downloading.
        if (downloadingSize.value != null && downloadingSize.value!! > 0) {
            // Remembered so the same list survives recomposition, and refreshVideoList and
            // the popup delete action both change this one instance.
            val videoList =
                remember { mutableStateListOf<BrowsVideoPrepare>() }
            // Keyed on the count, so the effect restarts, and any earlier run is cancelled, each
            // time the count changes. For example, going from 3 to 2 triggers a fresh refresh of
            // the same list instance.
            LaunchedEffect(downloadingSize.value) {
                refreshVideoList(videoList)
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = stateDownloading,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Keyed by video, so a row's state, such as its open menu, leaves with its video.
                items(videoList, key = { it.videoId }) { videoPrepare ->
                    LazyItems(
                        videoPrepare,
                        videoList,
                        context,
                        drawableScheme,
                        colorsScheme,
                        displayItemTitle
                    )
                }
            }
        } else {
            // The empty state is top-aligned and horizontally centred, not centred vertically in
            // the box.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 80dp side padding with FillWidth scales the image to the screen width minus
                // 160dp, keeping its aspect ratio.
                Image(
                    painter = painterResource(id = drawableScheme.progressFinishDrawable),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 80.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(modifier = Modifier.height(13.dp))
            }


        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("MutableCollectionMutableState", "UnrememberedMutableState")
@Composable
internal fun LazyItemScope.LazyItems(
    videoPrepare: BrowsVideoPrepare,
    videoList: SnapshotStateList<BrowsVideoPrepare>,
    context: Context,
    drawableScheme: SecurityBrowsDrawable,
    colorsScheme: SecurityBrowsColorsScheme,
    displayItemTitle: MutableState<Int>
) {


    // The value is null until the LiveData emits, and every null-safe check below treats that like
    // an unknown state.
    val downloadInfo by videoPrepare.downloadWrapper.observeAsState()
    // Starts at 0 so the speed text has a value before the first emission.
    val downloadSpeedLength by videoPrepare.downloadSpeedLength.observeAsState(0L)

    // Remembered per item, so it belongs to this row's slot in the keyed list.
    val showPopupMenu = remember { mutableStateOf(false) }

    // animateItemPlacement animates rows into new positions when the list is reordered or entries
    // are removed, which relies on the stable keys given to items().
    Row(
        modifier = Modifier
            .animateItemPlacement()
            .fillMaxWidth()
            .height(88.dp)
            .background(color = colorsScheme.browsBg),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // The padding comes before fillMaxHeight and aspectRatio, so the inner size is measured
        // inside it. In the 88dp row the content is 72dp tall and about 110dp wide, because
        // aspectRatio takes height first.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .padding(8.dp)
                .fillMaxHeight()
                .aspectRatio(1.5277778f, true)
                .clickable {
                      // Stop a running task; otherwise try to start it and re-queue it if it failed
                      try {
                          // If downloadInfo or its task is null, every comparison here is false
                          // and the tap does nothing.
                          if (downloadInfo?.task?.isStarted() == true) {
                              downloadInfo?.task?.stop()
                          }else{
                              // When start() returns true nothing more happens. startDownload is
                              // reached only when start() returns false and the task also reports
                              // failed.
                              if (downloadInfo?.task?.start()==true) {

                              }else{
                                  if (downloadInfo?.task?.isFailed() == true) {
                                      BrowsApplication.browsMyViewModel.startDownload(context, videoPrepare)
                                  }
                              }
                          }
                      } catch (e :Exception){
                          // Any exception from the task calls is printed and swallowed, so a tap
                          // cannot crash composition's click handling.
                          e.printStackTrace()
                      }
                }
        ) {
            // The thumbnail fills the padded box and is cropped to the same 12dp corners,
            // independent of the outer clip.
            AsyncImage(
                model = videoPrepare.getThumbFile(context),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Succeed shows no overlay. Downloading shows the pause icon, matching the tap
                // that stops a started task. Every other state, including null info, shows the
                // download icon.
                if (downloadInfo?.state is DownloadState.Succeed) {
                } else  if (downloadInfo?.state is DownloadState.Downloading){
                    Image(
                        painter = painterResource(id = drawableScheme.progressPauseDrawable),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                } else {
                    Image(
                        painter = painterResource(id = drawableScheme.progressDownloadDrawable),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives this column all width left after the thumbnail, the spacers and the
        // 36dp menu box.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clickable {
                    // An empty webUrl makes this tap a no-op.
                    if (videoPrepare.webUrl.isNotEmpty()) {
                        SecurityBrowsTabWebActivity.start(
                            context,
                            videoPrepare.webUrl
                        )
                    }
                },
            verticalArrangement = Arrangement.Center
        ) {
            // Only the value 1 selects the title; any other value of displayItemTitle shows
            // fileName. Because this reads the shared MutableState, changing it elsewhere switches
            // every row at once.
            Text(
                text = if (displayItemTitle.value == 1) videoPrepare.title.toString() else videoPrepare.fileName,
                color = colorsScheme.progressDownloadTitle,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(5.dp))
            val videoWidth = videoPrepare.videoWidth.value
            val videoHeight = videoPrepare.videoHeight.value

            // A missing or zero width or height shows a single space so the resolution line keeps
            // its height. For example, 1920 and 1080 give "1920X1080".
            val placeHolder = if ((videoWidth == null || videoWidth == 0)||(videoHeight == null || videoHeight == 0)) {
                " "
            } else {
                "${videoWidth}X${videoHeight}"
            }
            Text(
                text = placeHolder,
                color = colorsScheme.progressDownloadResolution,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The state message and the speed share one full-width Box, with the speed pinned to
            // the end, so a long message can run underneath the speed text.
            Box(
                Modifier.fillMaxWidth()
            ) {
                // Recomputed on each recomposition from the latest observed downloadInfo,
                // including null.
                val stateMsg = (videoPrepare.getStateMessage(downloadInfo))
                // Only Downloading and Succeed get the normal colour. Paused, failed, null and any
                // other state use the error colour.
                val stateColor = (if (
                    downloadInfo?.state is DownloadState.Downloading||
                    downloadInfo?.state is DownloadState.Succeed
                ) colorsScheme.progressDownloadState else colorsScheme.progressDownloadStateError)

                Text(
                    text =stateMsg,
                    color = stateColor,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The formatted size has its spaces removed and is upper-cased with Locale.ROOT.
                // For example, a string such as "1.5 kB" becomes "1.5KB" plus "/S", giving
                // "1.5KB/S".
                Text(
                    text = Formatter.formatFileSize(
                            context,
                            downloadSpeedLength!!
                        ).replace(" ", "").uppercase(Locale.ROOT) + "/S",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    color = colorsScheme.progressDownloadResolution,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(2.dp))
            // Falls back to 0f when there is no info, state or progress, so an unknown download
            // shows an empty bar.
            LinearProgressIndicator(
                progress = (downloadInfo?.state?.progress?.progress() ?: 0f),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
                color = colorsScheme.progressPbColor,
                trackColor = colorsScheme.progressPbtrackColor,
                strokeCap = StrokeCap.Round
            )
        }
        // Remembered so the ripple state of the menu button survives recomposition of the row.
        val interactionSource = remember { MutableInteractionSource() }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(36.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple()
                ) {
                    // Only sets the flag. Whether the popup actually appears is decided by the
                    // check below.
                    showPopupMenu.value = true
                }
        ) {
            Image(
                painter = painterResource(id = drawableScheme.favoriteMenuDrawable),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(20.dp),
            )
            // A task that reports success keeps the menu closed even while the flag is true. A
            // null info or null task does not block it.
            if (showPopupMenu.value&&!(downloadInfo?.task!=null&&downloadInfo?.task!!.isSucceed())) {
                PopCompose(
                    showPopupMenu,
                    drawableScheme,
                    colorsScheme,
                    videoPrepare,
                    videoList
                )
            }
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
private fun PopCompose(
    showPopupMenu: MutableState<Boolean>,
    drawableScheme: SecurityBrowsDrawable,
    colorsScheme: SecurityBrowsColorsScheme,
    videoPrepare: BrowsVideoPrepare,
    videoList: SnapshotStateList<BrowsVideoPrepare>
) {
    val context = LocalContext.current
    // Enabled only while the menu is open, so back closes the popup first and otherwise passes to
    // the next handler.
    BackHandler(enabled = showPopupMenu.value) {
        showPopupMenu.value = false
    }
    // The popup anchors to the top end of the 36dp menu box and is shifted 8dp left and 8dp down.
    // At density 2.0, 8dp is 16px, giving IntOffset(-16, 16).
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(-LocalDensity.current.run { 8.dp.toPx() }.toInt(), LocalDensity.current.run { 8.dp.toPx() }.toInt()),
        onDismissRequest = { showPopupMenu.value = false }
    ) {
        // A 56dp-wide column holding three 56dp square buttons, with one border and background
        // drawn on the same rounded shape.
        Column(
            modifier = Modifier
                .width(56.dp)
                .border(1.dp, colorsScheme.homeTitleSpace, RoundedCornerShape(6.dp))
                .background(colorsScheme.browsBg, RoundedCornerShape(6.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Each button remembers its own interaction source, so their ripples run
            // independently.
            val interactionWeb = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clickable(
                        interactionSource = interactionWeb,
                        indication = rememberRipple()
                    ) {
                        // OpenWebUrlAction is called with the video and context, and its result is
                        // invoked at once with the trailing parentheses.
                        OpenWebUrlAction(videoPrepare, context)()
                    }
            ) {
                Image(
                    painter = painterResource(id = drawableScheme.videoNetDrawable),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    contentScale = ContentScale.FillBounds,
                )
            }

            // Its interaction source is separate from the other two buttons, so only the tapped
            // button shows a ripple.
            val interactionDelete = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clickable(
                        interactionSource = interactionDelete,
                        indication = rememberRipple()
                    ) {
                        // RemoveVideoAction receives the shared list that backs the LazyColumn, so
                        // any change it makes to that list is reflected in the rows immediately.
                        RemoveVideoAction(videoList, videoPrepare, context)()
                    }
            ) {
                Image(
                    painter = painterResource(id = drawableScheme.videoDownloadCancle),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    contentScale = ContentScale.FillBounds,
                )
            }

            // Its interaction source is separate from the web and delete buttons, so only the
            // tapped button shows a ripple.
            val interactionBrowser = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clickable(
                        interactionSource = interactionBrowser,
                        indication = rememberRipple()
                    ) {
                        // As with the other two buttons, the result of OpenSafariAction is invoked
                        // right away. None of the three taps clears showPopupMenu in this
                        // function.
                        OpenSafariAction(videoPrepare, context)()
                    }
            ) {
                // This icon comes straight from R.drawable rather than from drawableScheme, so it
                // does not change with the scheme passed in.
                Image(
                    painter = painterResource(id = R.drawable.brows_safari_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(20.dp),
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }
}
