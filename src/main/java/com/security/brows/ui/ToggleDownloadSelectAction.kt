/*
 * Toggles one video's membership in the shared download selection list, removing it if present and
 * adding it if absent.
 */
package com.security.brows.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare

class ToggleDownloadSelectAction(
    private val downloadSelectList: SnapshotStateList<BrowsVideoPrepare>,
    private val item: BrowsVideoPrepare
) : () -> Unit {
    override fun invoke() {
        // Both contains and remove match by equals.
        if (downloadSelectList.contains(item)) {
            downloadSelectList.remove(item)
        } else {
            downloadSelectList.add(item)
        }
    }
}
