/*
 * Fills a lazy column with one row per prepared video in the observable list, then appends a fixed
 * spacer after the last row. Each row is built by LazyItems, which is given the same list,
 * context, drawable and colour schemes, and title state held by this class.
 */
package com.security.brows.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable

/**
 * displayItemTitle is one mutable state object shared by every row, not a separate copy per row.
 */
internal class VideoListContent(private val videoList: SnapshotStateList<BrowsVideoPrepare>, private val context: Context, private val drawableScheme: SecurityBrowsDrawable, private val colorsScheme: SecurityBrowsColorsScheme, private val displayItemTitle: MutableState<Int>) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Rows are keyed by videoId so that Compose keeps each row's state with its video as
        // entries change. Compose requires these keys to be unique, so two entries with the same
        // videoId would fail.
        lazyColumn.items(videoList, key = { browsVideoPrepare -> browsVideoPrepare.videoId }) { browsVideoPrepare ->
            LazyItems(browsVideoPrepare, videoList, context, drawableScheme, colorsScheme, displayItemTitle)
        }
        // Trailing space below the last list entry
        lazyColumn.item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
