/*
 * Shows the finished downloads as a scrolling list, with a storage line pinned at the bottom; when
 * the list is empty, a placeholder image takes the list's place. ComposeVpDownloaded reads the
 * shared list state once and passes that snapshot to videoItemKey and videoItem, which build the
 * key and row lambdas that LazyColumn calls by index. Each row owns a showPopupMenu flag that
 * opens PopCompose, and the popup clears the flag on back press or dismissal. The shared
 * displayItemTitle state picks, for every row at once, whether the title or the file name is
 * shown.
 */
package com.security.brows.ui

import android.os.Build
import android.text.format.Formatter
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorrodex.videobrowsdownload.R
import com.security.brows.room.BrowsVideoDownloadBean
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable

@Composable
fun ComposeVpDownloaded(
    downloadedVideoList: State<MutableList<BrowsVideoDownloadBean>>,
    colorsScheme: SecurityBrowsColorsScheme,
    drawableScheme: SecurityBrowsDrawable,
    state: LazyListState,
    displayItemTitle: MutableState<Int>
) {
    // The context is used both for formatting byte counts and for building the click actions that
    // the rows and the popup hand down.
    val context = LocalContext.current
    // The lifecycle owner is read during composition so the effect below can tie the memory
    // polling to this screen's lifecycle.
    val lifecycle = LocalLifecycleOwner.current
    // The three sizes start at 0, so the footer shows zero values until updateMemoryUsage writes the
    // first reading.
    val totalMemorySize = remember {
        mutableStateOf(0L)
    }
    val usedMemorySize = remember {
        mutableStateOf(0L)
    }
    val availableMemorySize = remember {
        mutableStateOf(0L)
    }
    // With a Unit key the effect starts once when this composable enters composition and is not
    // restarted on recomposition, so it keeps the context and lifecycle captured on the first
    // pass.
    LaunchedEffect(Unit ) {
        // repeatOnLifecycle runs updateMemoryUsage only while the screen is at least RESUMED, cancels
        // it when the screen pauses and restarts it on resume, so the footer stops refreshing in
        // the background.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            updateMemoryUsage(context, totalMemorySize, availableMemorySize, usedMemorySize)
        }
    }
    Box(modifier = Modifier
        .fillMaxSize()) {
        // The check treats a size of 0 as empty, and then no LazyColumn is built, so the scroll
        // state goes unused until a first item arrives.
        if (downloadedVideoList.value.size<=0){
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){
                Image(
                    painter = painterResource(id = drawableScheme.progressFinishDrawable),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 80.dp)
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                Spacer(modifier = Modifier.height(13.dp))
            }
        }else{
            // The LazyListState comes from the caller, so the scroll position is kept by whoever
            // owns it rather than being reset when this list leaves and re-enters composition.
            LazyColumn(modifier = Modifier
                .fillMaxSize(),
                state = state,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The list is read once here, so count, key and row content all index the same
                // snapshot, and no index can fall outside it during this pass.
                val dataList = downloadedVideoList.value
                items(
                    count = dataList.size,
                    key = videoItemKey(dataList),
                    itemContent = videoItem(dataList, colorsScheme, context, drawableScheme, displayItemTitle)
                )
                // The footer goes after all the rows so the last row can scroll clear of the
                // storage bar that overlaps the list's bottom edge.
                item {
                    videoListFooter()
                }
            }
        }
        // Declared after the list inside the same Box, this row is drawn on top of it, aligned to
        // the bottom, with an opaque tab background so the rows beneath stay hidden.
        Row(modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .background(colorsScheme.homeTabBg), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // formatFileSize returns a locale-dependent string such as "1.50 GB", and removing the
            // spaces gives "1.50GB" for the compact footer.
            val usedMemory = Formatter.formatFileSize(context,usedMemorySize.value).replace(" ","")
            // The footer reports used and available space; totalMemorySize is never displayed.
            val availableMemory = Formatter.formatFileSize(context,availableMemorySize.value).replace(" ","")
            Text(
                text = "已使用: $usedMemory, 可用:  $availableMemory",
                modifier = Modifier
                    .padding(vertical = 2.dp),
                color = colorsScheme.homeTable,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws the per-row action menu as a narrow popup column of 56dp icon cells: open page, remove,
 * open in browser, save to gallery and share; only the save action receives showPopupMenu.
 */
@Composable
private fun PopCompose(
    showPopupMenu: MutableState<Boolean>,
    drawableScheme: SecurityBrowsDrawable,
    colorsScheme: SecurityBrowsColorsScheme,
    downloadedBean: BrowsVideoDownloadBean
) {
    val context = LocalContext.current
    // Back closes the menu only while it is showing; when the handler is disabled, back passes on
    // to the next handler.
    BackHandler(enabled = showPopupMenu.value) {
        showPopupMenu.value = false
    }
    with(LocalDensity.current) {
        val offsetPx = 8.dp.toPx()
        // A Popup is placed relative to its parent layout, here the row's 48dp menu box, and sits
        // at its top-end corner. The offset shifts it 8dp left and 8dp down; at a density of 2.75,
        // 8dp is 22px, giving IntOffset(-22, 22). toInt truncates any fraction.
        Popup(
            alignment = Alignment.TopEnd,
            offset = IntOffset(-offsetPx.toInt(), offsetPx.toInt()),
            onDismissRequest = { showPopupMenu.value = false },
        ) {
            Column(
                modifier = Modifier
                    .width(56.dp)
                    .border(1.dp, colorsScheme.homeTitleSpace, RoundedCornerShape(6.dp))
                    .background(
                        colorsScheme.browsBg, RoundedCornerShape(6.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each cell remembers its own interaction source so that a ripple on one cell does
                // not light up the others.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = OpenWebPageAction(
                                downloadedBean, context
                            )
                        )
                ) {
                    Image(
                        painter = painterResource(id = drawableScheme.videoNetDrawable),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = RemoveDownloadedAction(context, downloadedBean)
                        )
                ) {
                    Image(
                        painter = painterResource(id = drawableScheme.videoDownloadCancle),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = OpenSafariAction(downloadedBean, context)
                        )
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.brows_safari_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
                // The gallery action is only offered on Android 10 (Q) and above, so on older
                // devices the menu has four entries.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    Box(
                        modifier = Modifier
                            .size(56.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = rememberRipple(),
                                onClick = SaveDownloadedVideoAction(
                                    downloadedBean, context, showPopupMenu
                                )
                            )
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.brows_gallery),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(20.dp),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = ShareDownloadedVideo(context, downloadedBean)
                        )
                ) {
                    // The share cell shows a text label, not an icon, and keeps the same 56dp cell
                    // size as the icon entries.
                    Text("分享", modifier = Modifier.align(Alignment.Center), color = colorsScheme.homeTitle, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * The list key of a finished download: its id.
 */
fun videoItemKey(dataList: List<BrowsVideoDownloadBean>): (Int) -> Any = { index ->
    DownloadIdSelector(dataList[index]) ?: index
}

/**
 * One finished download: a tap on the picture plays it, a tap on the text opens its page, and the
 * menu icon opens the action menu.
 */
fun videoItem(
    dataList: List<BrowsVideoDownloadBean>,
    colorsScheme: SecurityBrowsColorsScheme,
    context: Context,
    drawableScheme: SecurityBrowsDrawable,
    displayItemTitle: MutableState<Int>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val downloadedBean = dataList[index]
    val showPopupMenu = remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .background(color = colorsScheme.browsBg),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The leading spacer and the thumbnail's 8dp padding together inset the picture 16dp from
        // the row's start.
        Spacer(modifier = Modifier.width(8.dp))
        // The row is 88dp tall and the thumbnail's padding takes 8dp off the top and bottom, so it
        // is 72dp high. Because matchHeightConstraintsFirst is true, the width comes from that
        // height: 72 × 1.5277778 ≈ 110dp. clip comes before background and clickable, so the fill
        // colour and the ripple both keep the rounded corners.
        AsyncImage(
            model = downloadedBean.getThumbFile(context),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(12.dp))
                .fillMaxHeight()
                .aspectRatio(1.5277778f, true)
                .background(colorsScheme.homeTitleSpace)
                .clickable(onClick = OpenDownloadedVideo(downloadedBean, context)),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the text column all the width left between the thumbnail and the 48dp
        // menu box, and Ellipsis on the one-line title then cuts long names at that edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = OpenWebPageAction(downloadedBean, context)),
        ) {
            // A displayItemTitle of exactly 1 shows the title; any other value shows the file
            // name.
            Text(
                text = (if (displayItemTitle.value == 1) downloadedBean.title else downloadedBean.fileName).toString(),
                color = colorsScheme.progressDownloadTitle,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(5.dp))
            // When getVideoFileSize yields null the size falls back to 0, which Formatter shows as
            // a zero-byte string.
            Text(
                text = Formatter.formatFileSize(context, downloadedBean.getVideoFileSize() ?: 0),
                color = colorsScheme.progressDownloadResolution,
                fontSize = 14.sp,
            )
        }
        // The menu icon is 20dp, but the clickable box is 48dp, so the touch target is larger than
        // the drawing.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clickable(onClick = ShowPopupMenuAction(showPopupMenu))
        ) {
            Image(
                painter = painterResource(id = drawableScheme.favoriteMenuDrawable),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(20.dp)
            )
            // The popup is composed inside the menu box and so follows that box's position. Its
            // open flag comes from a remember in the lazy item, scoped to the item key, so an open
            // menu stays with its download if the list changes order.
            if (showPopupMenu.value) {
                PopCompose(showPopupMenu, drawableScheme, colorsScheme, downloadedBean)
            }
        }
    }
}

/**
 * Room below the last row for the storage line that is drawn over the list's bottom edge.
 */
@Composable
fun videoListFooter() {
    // The 40dp spacer, plus the list's 16dp item spacing, is the room kept free below the last
    // row.
    Spacer(modifier = Modifier.height(40.dp))
}
