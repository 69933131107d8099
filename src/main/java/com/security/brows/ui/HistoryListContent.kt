/*
 * Builds the history screen's lazy list: a top spacer, one row per history entry keyed by its
 * time, and a bottom spacer. Each row shows an icon, a title or address, the address again when a
 * title exists, and a formatted timestamp. A long press flips edit mode and selects the row if
 * edit mode turned on. In edit mode a tap toggles the row in the selection map; otherwise it opens
 * the entry's address. The selection map and edit-mode flag come in from the caller, so any row
 * that reads them recomposes when they change.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorrodex.videobrowsdownload.R
import com.security.brows.room.BrowsWebHistoryBean
import com.security.brows.values.SecurityBrowsColorsScheme
import java.util.Date
import java.util.Locale

/**
 * Has the shape of a one-argument function, so an instance can be passed wherever a LazyListScope
 * content block is expected.
 */
class HistoryListContent(private val historyList: State<List<BrowsWebHistoryBean>>,
                         private val colorsScheme: SecurityBrowsColorsScheme,
                         private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
                         private val isEditMode: MutableState<Boolean>,
                         private val context: Context
                         ) : Function1<LazyListScope, Unit> {


    /**
     * Opt-in is needed because animateItemPlacement and combinedClickable are experimental
     * foundation APIs.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(scope: LazyListScope) {

        scope.item { Spacer(Modifier.height(35.dp)) }
        // The list is read once so the count, keys and rows all come from the same snapshot
        val historyItems = historyList.value
        // A lazy list needs every key to be unique, so each entry's time must be distinct within
        // the list. The same time is also the key of the selection map, which ties selection to
        // these rows.
        scope.items(historyItems.size, key = {
            historyItems[it].time
        }, itemContent = { index ->
            val item = historyItems[index]
            Row(
                Modifier
                    .animateItemPlacement()
                    .fillMaxWidth()
                    .height(76.dp)
                    .background(
                        color = colorsScheme.historyItemBg,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = rememberRipple(),
                        onLongClick = {
                        isEditMode.value = !isEditMode.value
                        if(isEditMode.value){
                            // Turning edit mode off does not clear the map, so earlier selections
                            // stay in it and show again the next time edit mode turns on.
                            editList.put(item.time, item)
                        }
                    }, onClick = {
                        if(isEditMode.value){
                            // In edit mode a tap toggles selection by time. Outside edit mode a
                            // tap opens the entry's address in the browser screen.
                            if(editList.containsKey(item.time)){
                                editList.remove(item.time)
                            }else{
                                editList.put(item.time, item)
                            }
                        }else{
                            // Outside edit mode the entry's webUrl and the given context are
                            // passed to the tab web activity.
                            SecurityBrowsTabWebActivity.start(context, item.webUrl)
                        }
                    }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(14.dp))
                // Uses the stored icon when it is non-empty and falls back to iconUrl otherwise.
                // The image has no content description and is cropped into a 38dp circle.
                AsyncImage(
                    item.icon.takeIf { !it.isNullOrEmpty() } ?: item.iconUrl,
                    null,
                    Modifier
                        .clip(CircleShape)
                        .size(38.dp),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(11.dp))
                Column(Modifier.weight(1f)) {
                    // A null or empty title falls back to the address, and a null address falls
                    // back to an empty string.
                    Text(
                        item.title.takeIf { !it.isNullOrEmpty() } ?: item.webUrl
                        ?: "",
                        fontSize = 14.sp,
                        color = colorsScheme.historyItemTitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The address line appears only under a real title, so a row without a title
                    // does not show its address twice.
                    if (!item.title.isNullOrEmpty()) {
                        Spacer(Modifier.height(3.dp))
                        Text(
                            item.webUrl
                                ?: "",
                            fontSize = 12.sp,
                            color = colorsScheme.historyItemDesc,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Spacer(Modifier.height(3.dp))
                    // The row builds a new formatter each time it composes. It reads time as epoch
                    // milliseconds and shows the abbreviated month, day, year, and 12-hour time
                    // with seconds and an AM/PM marker.
                    Text(
                        SimpleDateFormat(
                            "MMM dd, yyyy hh:mm:ss a",
                            Locale.getDefault()
                        )
                            .format(Date(item.time)), fontSize = 8.sp, color = colorsScheme.historyItemDesc,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The check mark appears only in edit mode, so leaving edit mode hides the marks
                // even though the selections remain.
                if(isEditMode.value && editList.containsKey(item.time)){
                    Spacer(Modifier.width(11.dp))
                   Image(painterResource(R.drawable.brows_select_), null, Modifier.size(18.dp))
                }
                Spacer(Modifier.width(12.dp))
            }

            })
        // A 40dp trailing spacer after the last row, matching the 35dp spacer before the first.
        scope.item { Spacer(Modifier.height(40.dp)) }
    }

}
