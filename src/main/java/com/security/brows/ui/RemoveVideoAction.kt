/*
 * Removes one prepared video from the displayed observable list, then from the view model's
 * downloading tasks, when invoked as a callback.
 */
package com.security.brows.ui

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare

internal class RemoveVideoAction(private val videoList: SnapshotStateList<BrowsVideoPrepare>, private val videoPrepare: BrowsVideoPrepare, private val context: Context) : () -> Unit {
    override fun invoke() {
        try {
            // Any exception from the list removal is swallowed, so the view model removal below
            // still runs.
            videoList.remove(videoPrepare)
        } catch (e: Exception) {
        }
        BrowsApplication.browsMyViewModel.rmDownloading(context, videoPrepare)
    }
}
